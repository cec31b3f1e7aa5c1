/*
 * Turns the map view's move, click and idle callbacks into channel calls to Flutter, reading the
 * live map view at each event. Positions are converted from the map's base projection to WGS84.
 * onMapMoved also turns the compass to the current rotation before reporting.
 */
package vn.garridex.bplugin.bmap;

import com.carto.core.MapPos;
import com.carto.ui.MapView;

import java.util.HashMap;
import java.util.Map;

import app.listener.MapEventListener;
import io.flutter.plugin.common.MethodChannel;
import view.MapViewContainer;

/**
 * Sends the map's events to Flutter: map#onMapMoved and map#onMapIdle with the camera (shaped like
 * newBCameraPosition), map#onMapClicked with the clicked latitude and longitude. The compass
 * follows the map's rotation.
 */
public class BMapEventListener extends MapEventListener {
    private final MapView mapView;
    private final MethodChannel methodChannel;
    private final MapViewContainer.Controls controls;

    public BMapEventListener(MapView mapView, MethodChannel methodChannel, MapViewContainer.Controls controls) {
        this.mapView = mapView;
        this.methodChannel = methodChannel;
        this.controls = controls;
    }

    @Override
    public void onMapMoved() {
        // Done on every move call, not only on idle, so the compass follows each step.
        controls.compass.setRotation(mapView.getMapRotation());
        // The null result means no reply from Flutter is awaited or handled.
        methodChannel.invokeMethod("map#onMapMoved", camera(), null);
    }

    @Override
    public void onMapClicked(MapPos clickPos) {
        methodChannel.invokeMethod("map#onMapClicked", position(clickPos), null);
    }

    @Override
    public void onMapIdle() {
        methodChannel.invokeMethod("map#onMapIdle", camera(), null);
    }

    private Map<String, Object> camera() {
        final Map<String, Object> camera = new HashMap<>();
        camera.put("target", position(mapView.getFocusPos()));
        camera.put("zoom", mapView.getZoom());
        camera.put("bearing", mapView.getMapRotation());
        camera.put("tilt", mapView.getTilt());
        return camera;
    }

    private Map<String, Object> position(MapPos pos) {
        // Converted so Flutter gets degrees; the WGS84 MapPos holds longitude in X and latitude in
        // Y, hence the order below.
        final MapPos wgs84 = mapView.getOptions().getBaseProjection().toWgs84(pos);
        final Map<String, Object> position = new HashMap<>();
        position.put("latitude", wgs84.getY());
        position.put("longitude", wgs84.getX());
        return position;
    }
}
