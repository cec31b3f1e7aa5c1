// Stand-in for Carto's mobile SDK (the renderer): the layers that a map view draws, bottom first.
package com.carto.components;

import com.carto.layers.Layer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Layers {
  private final List<Layer> layers = new CopyOnWriteArrayList<>();

  public void add(Layer layer) {
    layers.add(layer);
  }

  public void remove(Layer layer) {
    layers.remove(layer);
  }

  public List<Layer> getAll() {
    return layers;
  }
}
