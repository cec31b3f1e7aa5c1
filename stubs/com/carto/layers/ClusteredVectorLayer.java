// Stand-in for Carto's mobile SDK (the renderer): a vector layer whose elements the renderer groups; which
// elements fall together is the renderer's work and is not rebuilt here.
package com.carto.layers;

import com.carto.datasources.LocalVectorDataSource;

public class ClusteredVectorLayer extends VectorLayer {
  private final ClusterElementBuilder clusterElementBuilder;
  private float minimumClusterDistance;
  private float maximumClusterZoom;
  private boolean animatedClusters;

  public ClusteredVectorLayer(LocalVectorDataSource dataSource, ClusterElementBuilder builder) {
    super(dataSource);
    clusterElementBuilder = builder;
  }

  public ClusterElementBuilder getClusterElementBuilder() {
    return clusterElementBuilder;
  }

  public void setMinimumClusterDistance(float minimumClusterDistance) {
    this.minimumClusterDistance = minimumClusterDistance;
  }

  public void setMaximumClusterZoom(float maximumClusterZoom) {
    this.maximumClusterZoom = maximumClusterZoom;
  }

  public void setAnimatedClusters(boolean animatedClusters) {
    this.animatedClusters = animatedClusters;
  }
}
