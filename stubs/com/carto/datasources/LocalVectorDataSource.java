// Stand-in for Carto's mobile SDK (the renderer): vector elements kept in memory.
package com.carto.datasources;

import com.carto.projections.Projection;
import com.carto.vectorelements.VectorElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalVectorDataSource {
  private final Projection projection;
  private final List<VectorElement> elements = new CopyOnWriteArrayList<>();

  public LocalVectorDataSource(Projection projection) {
    this.projection = projection;
  }

  public Projection getProjection() {
    return projection;
  }

  public void add(VectorElement element) {
    elements.add(element);
  }

  public void remove(VectorElement element) {
    elements.remove(element);
  }

  public void clear() {
    elements.clear();
  }

  /**
   * Returns the live List, unlike Carto's, which returns a VectorElementVector.
   */
  public List<VectorElement> getAll() {
    return elements;
  }
}
