/*
 * Source-only @IntDef for the decoder kind: UNKNOWN 0, MEDIA_CODEC 1, FFMPEG 2, used by
 * SSPEditorConfig's decoder preferences.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
  SSPEditorDecoderType.UNKNOWN,
  SSPEditorDecoderType.MEDIA_CODEC,
  SSPEditorDecoderType.FFMPEG,
})
@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface SSPEditorDecoderType {
  int UNKNOWN = 0;
  int MEDIA_CODEC = 1;
  int FFMPEG = 2;
}
