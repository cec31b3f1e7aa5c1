// Stand-in for Carto's mobile SDK (the renderer): a bitmap as RGBA bytes, four a pixel, row by row.
package com.carto.graphics;

public class Bitmap {
  private final byte[] pixelData;
  private final int width;
  private final int height;

  public Bitmap(byte[] pixelData, int width, int height) {
    this.pixelData = pixelData;
    this.width = width;
    this.height = height;
  }

  public byte[] getPixelData() {
    return pixelData;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
