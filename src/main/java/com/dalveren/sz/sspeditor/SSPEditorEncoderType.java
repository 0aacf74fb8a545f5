/*
 * Source-only @IntDef for the encoder kind: FFMPEG 0, MEDIA_CODEC 1. This is the reverse of
 * SSPEditorDecoderType, where MEDIA_CODEC is 1 and FFMPEG 2.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(
  {
    SSPEditorEncoderType.FFMPEG,
    SSPEditorEncoderType.MEDIA_CODEC,
  }
)
@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface SSPEditorEncoderType {
  int FFMPEG = 0;
  int MEDIA_CODEC = 1;
}
