package model;

import java.util.Map;

/**
 * The camera: its target, zoom, bearing and tilt. Its map is shaped like newBCameraPosition's:
 * bearing, tilt, zoom and a target map with latitude and longitude.
 */
public class CameraPosition {
    private float bearing;
    private float tilt;
    private float zoom;
    private float latitude;
    private float longitude;

    /**
     * The arguments run bearing, tilt, zoom, latitude, longitude, so latitude comes before
     * longitude here, unlike in MapPos.
     */
    public CameraPosition(float bearing, float tilt, float zoom, float latitude, float longitude) {
        this.bearing = bearing;
        this.tilt = tilt;
        this.zoom = zoom;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns null for a null map. A missing key throws NumberFormatException, a missing target
     * NullPointerException.
     */
    public static CameraPosition fromMap(Map<String, Object> camera) {
        if (camera == null) {
            return null;
        }
        // The target is a nested map, while bearing, tilt and zoom are read from the top level.
        Map<String, Object> target = (Map<String, Object>) camera.get("target");
        // Each value is parsed from its string form, so boxed numbers and strings read the same.
        // Doubles are narrowed to float, which keeps about seven significant digits.
        return new CameraPosition(
                Float.parseFloat(String.valueOf(camera.get("bearing"))),
                Float.parseFloat(String.valueOf(camera.get("tilt"))),
                Float.parseFloat(String.valueOf(camera.get("zoom"))),
                Float.parseFloat(String.valueOf(target.get("latitude"))),
                Float.parseFloat(String.valueOf(target.get("longitude"))));
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
}
