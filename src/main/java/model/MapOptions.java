/*
 * Holds the map's settings as plain fields. fromMap fills every field once from a string-keyed
 * map, keeping the list, map and string objects it is given. After that, setters can change every
 * field except apiKey and offlineMapPath, which only have getters. Numbers go through a string
 * parse and booleans through a cast, so the two kinds fail differently on bad input.
 */
package model;

import java.util.List;
import java.util.Map;

/**
 * The map's options, read from the creation parameters and changed by updateOptions. Its keys are
 * updateOptions' keys, apiKey and offlineMapPath.
 */
public class MapOptions {
    /**
     * Fixed after fromMap, since no setter exists.
     */
    private String apiKey;
    private int mapType;
    /**
     * Kept as given; nothing here checks its length or that its elements really are Double.
     */
    private List<Double> padding;
    private boolean compassEnabled;
    private boolean rotateGesturesEnabled;
    /**
     * Kept as given with no key checks; the test harness sends minZoom and maxZoom.
     */
    private Map<String, Object> minMaxCameraZoom;
    private boolean offlineMap;
    private String offlineMapPath;
    private String mapLanguage;
    private boolean mapEnabled;
    private int watermarkPosition;
    private int addsOnMapButtonPosition;
    private boolean targetEnabled;
    private String border;

    /**
     * Returns null for a null map. Padding and border may be null; a missing boolean key throws
     * NullPointerException on unboxing, and a missing number key NumberFormatException.
     */
    public static MapOptions fromMap(Map<String, Object> options) {
        if (options == null) {
            return null;
        }
        MapOptions mapOptions = new MapOptions();
        mapOptions.apiKey = (String) options.get("apiKey");
        // Going through String.valueOf accepts an Integer, a Long or a numeric String alike:
        // Integer 3 becomes "3" and then 3. A Double such as 3.0 becomes "3.0" and throws
        // NumberFormatException.
        mapOptions.mapType = Integer.parseInt(String.valueOf(options.get("mapType")));
        // The cast is unchecked, so a list of another element type passes here and throws
        // ClassCastException only when an element is later read as Double.
        mapOptions.padding = (List<Double>) options.get("padding");
        // A value that is present but not a Boolean, such as the string "true", throws
        // ClassCastException.
        mapOptions.compassEnabled = (Boolean) options.get("compassEnabled");
        mapOptions.rotateGesturesEnabled = (Boolean) options.get("rotateGesturesEnabled");
        // Unchecked like padding; a missing key leaves the field null.
        mapOptions.minMaxCameraZoom = (Map<String, Object>) options.get("minMaxCameraZoom");
        mapOptions.offlineMap = (Boolean) options.get("offlineMap");
        // May be null; fromMap does not check it against offlineMap.
        mapOptions.offlineMapPath = (String) options.get("offlineMapPath");
        mapOptions.mapLanguage = (String) options.get("mapLanguage");
        mapOptions.mapEnabled = (Boolean) options.get("mapEnabled");
        mapOptions.watermarkPosition = Integer.parseInt(String.valueOf(options.get("watermarkPosition")));
        mapOptions.addsOnMapButtonPosition = Integer.parseInt(String.valueOf(options.get("addsOnMapButtonPosition")));
        mapOptions.targetEnabled = (Boolean) options.get("targetEnabled");
        mapOptions.border = (String) options.get("border");
        return mapOptions;
    }

    public String getApiKey() {
        return apiKey;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public List<Double> getPadding() {
        return padding;
    }

    public void setPadding(List<Double> padding) {
        this.padding = padding;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
    }

    public Map<String, Object> getMinMaxCameraZoom() {
        return minMaxCameraZoom;
    }

    public void setMinMaxCameraZoom(Map<String, Object> minMaxCameraZoom) {
        this.minMaxCameraZoom = minMaxCameraZoom;
    }

    public boolean isOfflineMap() {
        return offlineMap;
    }

    public void setOfflineMap(boolean offlineMap) {
        this.offlineMap = offlineMap;
    }

    public String getOfflineMapPath() {
        return offlineMapPath;
    }

    public String getMapLanguage() {
        return mapLanguage;
    }

    public void setMapLanguage(String mapLanguage) {
        this.mapLanguage = mapLanguage;
    }

    public boolean isMapEnabled() {
        return mapEnabled;
    }

    public void setMapEnabled(boolean mapEnabled) {
        this.mapEnabled = mapEnabled;
    }

    public int getWatermarkPosition() {
        return watermarkPosition;
    }

    public void setWatermarkPosition(int watermarkPosition) {
        this.watermarkPosition = watermarkPosition;
    }

    public int getAddsOnMapButtonPosition() {
        return addsOnMapButtonPosition;
    }

    public void setAddsOnMapButtonPosition(int addsOnMapButtonPosition) {
        this.addsOnMapButtonPosition = addsOnMapButtonPosition;
    }

    public boolean isTargetEnabled() {
        return targetEnabled;
    }

    public void setTargetEnabled(boolean targetEnabled) {
        this.targetEnabled = targetEnabled;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }
}
