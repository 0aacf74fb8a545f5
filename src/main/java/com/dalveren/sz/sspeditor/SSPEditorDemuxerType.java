/*
 * Source-only @IntDef for the demuxer kind: UNKNOWN 0, EXTRACTOR 1, FFMPEG 2; SSPEditorConfig
 * defaults video and audio to FFMPEG.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
  SSPEditorDemuxerType.UNKNOWN,
  SSPEditorDemuxerType.EXTRACTOR,
  SSPEditorDemuxerType.FFMPEG,
})
@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface SSPEditorDemuxerType {
  int UNKNOWN = 0;
  int EXTRACTOR = 1;
  int FFMPEG = 2;
}
