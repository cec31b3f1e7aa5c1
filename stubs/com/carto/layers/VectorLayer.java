// Stand-in for Carto's mobile SDK (the renderer): a layer that draws the elements of a vector data source.
package com.carto.layers;

import com.carto.datasources.LocalVectorDataSource;

public class VectorLayer extends Layer {
  private final LocalVectorDataSource dataSource;
  private VectorElementEventListener vectorElementEventListener;

  public VectorLayer(LocalVectorDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public LocalVectorDataSource getDataSource() {
    return dataSource;
  }

  public VectorElementEventListener getVectorElementEventListener() {
    return vectorElementEventListener;
  }

  public void setVectorElementEventListener(VectorElementEventListener listener) {
    vectorElementEventListener = listener;
  }
}
