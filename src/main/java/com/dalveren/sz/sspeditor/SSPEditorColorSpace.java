/*
 * Mutable holder for three integer color-space codes (primaries, transfer function, YCbCr matrix);
 * the no-argument constructor fills them with 0, 0 and 1.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

@Keep
public class SSPEditorColorSpace {
  public int colorPrimaries;
  public int transferFunction;
  public int yCbCrMatrix;

  public SSPEditorColorSpace() {
    this(0, 0, 1);
  }

  public SSPEditorColorSpace(int colorPrimaries, int transferFunction, int yCbCrMatrix) {
    this.colorPrimaries = colorPrimaries;
    this.transferFunction = transferFunction;
    this.yCbCrMatrix = yCbCrMatrix;
  }
}
