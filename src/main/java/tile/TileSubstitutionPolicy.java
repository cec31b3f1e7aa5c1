package tile;

/**
 * Which tiles a raster layer may draw in place of those not yet loaded: all, only visible ones,
 * or none.
 */
public enum TileSubstitutionPolicy {
    TILE_SUBSTITUTION_POLICY_ALL,
    TILE_SUBSTITUTION_POLICY_VISIBLE,
    TILE_SUBSTITUTION_POLICY_NONE
}
