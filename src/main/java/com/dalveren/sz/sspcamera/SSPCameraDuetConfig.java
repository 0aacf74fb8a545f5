/*
 * Duet capture settings; the constructor gives the clip range and both render infos fresh default
 * objects so they start non-null, while duetPath and modelPath start null.
 */
package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

import com.dalveren.sz.sspeditor.SSPEditorTimeRange;

@Keep
public class SSPCameraDuetConfig {
  public SSPEditorTimeRange clipRange;
  public SSPCameraRenderInfo captureRenderInfo;
  public SSPCameraRenderInfo duetRenderInfo;
  public String duetPath;
  public String modelPath;

  public SSPCameraDuetConfig() {
    clipRange = new SSPEditorTimeRange();
    captureRenderInfo = new SSPCameraRenderInfo();
    duetRenderInfo = new SSPCameraRenderInfo();
  }
}
