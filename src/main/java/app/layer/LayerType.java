/*
 * Three layer kinds. A nested counter numbers them 0, 1 and 2 in declaration order, because an
 * enum constructor cannot read the enum's own static fields.
 */
package app.layer;

public enum LayerType {
    B_VECTOR_LAYER,
    B_CLUSTER_LAYER,
    B_RASTER_LAYER;
    private final int index;

    private static class IndexCounter {
        private static int nextIndex = 0;
    }

    LayerType() {
        index = IndexCounter.nextIndex++;
    }
}
