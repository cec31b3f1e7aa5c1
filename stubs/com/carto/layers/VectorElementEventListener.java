// Stand-in for Carto's mobile SDK (the renderer): hears clicks on a vector layer's elements; the renderer
// calls it with the element and the clicked position in map coordinates.
package com.carto.layers;

import com.carto.core.MapPos;
import com.carto.vectorelements.VectorElement;

public interface VectorElementEventListener {
  boolean onVectorElementClicked(VectorElement element, MapPos clickPos);
}
