// Stand-in for Carto's mobile SDK (the renderer): draws one element for a group of elements that the
// renderer puts together.
package com.carto.layers;

import com.carto.core.MapPos;
import com.carto.vectorelements.VectorElement;

import java.util.List;

public abstract class ClusterElementBuilder {
  public abstract VectorElement buildClusterElement(MapPos mapPos, List<VectorElement> elements);
}
