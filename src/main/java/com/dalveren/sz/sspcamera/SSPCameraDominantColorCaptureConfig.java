/*
 * Settings for dominant color capture: whether to filter out human segments, on by default, and
 * the path of a segmentation model, which starts null. Instances come only from the nested
 * builder, whose build() copies both values into a new object. clone() then gives a separate copy
 * of a built one.
 */
package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class SSPCameraDominantColorCaptureConfig implements Cloneable {
  private SSPCameraDominantColorCaptureConfig() {}

  public boolean filterHumanSegment = true;
  public String segmentModelPath;

  /**
   * Returns a field-by-field copy from Object.clone, which never throws CloneNotSupportedException
   * here because the class implements Cloneable; segmentModelPath is shared by reference, and an
   * immutable String needs no deeper copy.
   */
  @NonNull
  @Override
  public Object clone() throws CloneNotSupportedException {
    return (SSPCameraDominantColorCaptureConfig) super.clone();
  }

  @Keep
  public static final class SSPCameraDominantColorCaptureConfigBuilder {
    private boolean filterHumanSegment = true;
    private String segmentModelPath;

    private SSPCameraDominantColorCaptureConfigBuilder() {}

    /**
     * Copies both fields into a new instance; the builder keeps its state, so repeated builds give
     * equal but separate objects.
     */
    public SSPCameraDominantColorCaptureConfig build() {
      SSPCameraDominantColorCaptureConfig sspCameraDominantColorCaptureConfig =
          new SSPCameraDominantColorCaptureConfig();
      sspCameraDominantColorCaptureConfig.filterHumanSegment = filterHumanSegment;
      sspCameraDominantColorCaptureConfig.segmentModelPath = segmentModelPath;
      return sspCameraDominantColorCaptureConfig;
    }

    public static SSPCameraDominantColorCaptureConfigBuilder newBuilder() {
      return new SSPCameraDominantColorCaptureConfigBuilder();
    }

    public SSPCameraDominantColorCaptureConfigBuilder withFilterHumanSegment(
        boolean filterHumanSegment) {
      this.filterHumanSegment = filterHumanSegment;
      return this;
    }

    public SSPCameraDominantColorCaptureConfigBuilder withSegmentModelPath(
        String segmentModelPath) {
      this.segmentModelPath = segmentModelPath;
      return this;
    }
  }
}
