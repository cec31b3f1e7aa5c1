// Stand-in for Carto's mobile SDK (the renderer): which tiles a raster layer may draw in place of those not
// yet loaded: all, only visible ones, or none.
package com.carto.layers;

public enum TileSubstitutionPolicy {
    TILE_SUBSTITUTION_POLICY_ALL,
    TILE_SUBSTITUTION_POLICY_VISIBLE,
    TILE_SUBSTITUTION_POLICY_NONE
}
