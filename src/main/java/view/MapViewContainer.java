/*
 * Builds one FrameLayout with the map view filling it and three controls layered above it in add
 * order: the compass top right, the target centred, and the button, whose corner refreshControls
 * sets. Options are read only in refreshControls, which the constructor calls once, so later
 * option changes appear after another call. The Controls holder is handed out so other code, such
 * as BMapEventListener turning the compass, can reach the views.
 */
package view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.carto.ui.MapView;

import io.flutter.plugin.common.MethodChannel;
import model.MapOptions;
import provider.DefaultBitmapProvider;

/**
 * The view that Flutter shows: the map view with its controls over it. A compass click turns the
 * map to north; a click on the adds-on-map button is sent to Flutter as
 * map#onAddsOnMapButtonClicked.
 */
public class MapViewContainer {
    private final FrameLayout view;
    /**
     * Held by reference, so setter changes on the same object show on the next refreshControls.
     */
    private final MapOptions mapOptions;
    private final Controls controls;

    public static class Controls {
        public final ImageView compass;
        public final ImageView target;
        public final Button addsOnMapButton;

        Controls(ImageView compass, ImageView target, Button addsOnMapButton) {
            this.compass = compass;
            this.target = target;
            this.addsOnMapButton = addsOnMapButton;
        }
    }

    public MapViewContainer(MethodChannel methodChannel, Context context, MapView mapView, MapOptions mapOptions) {
        this.mapOptions = mapOptions;
        view = new FrameLayout(context);
        // Added first, so it is child 0 and drawn under the controls; Harness finds it at that
        // index.
        view.addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView compass = new ImageView(context);
        compass.setImageBitmap(DefaultBitmapProvider.getInstance().getBitmap("compass.png"));
        // Asks the map for rotation 0 with a duration of 0.5 seconds.
        compass.setOnClickListener(v -> mapView.setMapRotation(0, 0.5f));
        view.addView(compass, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        final ImageView target = new ImageView(context);
        target.setImageBitmap(DefaultBitmapProvider.getInstance().getBitmap("target.png"));
        view.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final Button addsOnMapButton = new Button(context);
        addsOnMapButton.setText("Add");
        addsOnMapButton.setOnClickListener(v -> methodChannel.invokeMethod("map#onAddsOnMapButtonClicked", null, null));
        // Added without gravity; the cast to FrameLayout.LayoutParams in refreshControls relies on
        // these params being of that type.
        view.addView(addsOnMapButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        controls = new Controls(compass, target, addsOnMapButton);
        // Needed before first display, since visibility and the button's gravity are set only
        // there.
        refreshControls();
    }

    public View getView() {
        return view;
    }

    public Controls getControls() {
        return controls;
    }

    /**
     * Shows the compass and the target as the options say, and puts the adds-on-map button in the
     * corner that addsOnMapButtonPosition names, as watermarkPosition does: 1 top right, 2 bottom
     * left, 3 bottom right, any other top left.
     */
    public void refreshControls() {
        controls.compass.setVisibility(mapOptions.isCompassEnabled() ? View.VISIBLE : View.GONE);
        controls.target.setVisibility(mapOptions.isTargetEnabled() ? View.VISIBLE : View.GONE);
        final int position = mapOptions.getAddsOnMapButtonPosition();
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) controls.addsOnMapButton.getLayoutParams();
        // The horizontal and vertical halves are chosen separately: 3 gives RIGHT|BOTTOM, 2 gives
        // LEFT|BOTTOM, 0 gives LEFT|TOP.
        params.gravity = (position == 1 || position == 3 ? Gravity.RIGHT : Gravity.LEFT)
                | (position == 2 || position == 3 ? Gravity.BOTTOM : Gravity.TOP);
        // Setting the params again makes the button request a new layout; changing the gravity
        // field alone would not.
        controls.addsOnMapButton.setLayoutParams(params);
    }

    public void dispose() {
        controls.compass.setOnClickListener(null);
        controls.addsOnMapButton.setOnClickListener(null);
        // Also removes the map view, so the container cannot be reused afterwards.
        view.removeAllViews();
    }
}
