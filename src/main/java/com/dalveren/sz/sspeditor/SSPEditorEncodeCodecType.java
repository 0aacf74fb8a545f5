/*
 * Source-only @IntDef naming the output codec: ENCODE_CODEC_TYPE_H264 is 0 and
 * ENCODE_CODEC_TYPE_HEVC is 1.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({SSPEditorEncodeCodecType.ENCODE_CODEC_TYPE_H264, SSPEditorEncodeCodecType.ENCODE_CODEC_TYPE_HEVC})
@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface SSPEditorEncodeCodecType {
  int ENCODE_CODEC_TYPE_H264 = 0;
  int ENCODE_CODEC_TYPE_HEVC = 1;
}
