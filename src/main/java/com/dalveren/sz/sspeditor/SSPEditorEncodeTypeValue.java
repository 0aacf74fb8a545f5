/*
 * Only holds annotations that mark int settings with their allowed values; SOURCE retention means
 * they are gone after compiling.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The value types of SSPEditorExportConfig's encoder settings.
 */
@Keep
public final class SSPEditorEncodeTypeValue {

    /**
     * Private so the holder is never instantiated.
     */
    private SSPEditorEncodeTypeValue() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EncodeProfile {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioEncodeProfile {
    }

    /**
     * Lint accepts only the H264 and HEVC codec constants where this annotation marks an int.
     */
    @IntDef({SSPEditorEncodeCodecType.ENCODE_CODEC_TYPE_H264, SSPEditorEncodeCodecType.ENCODE_CODEC_TYPE_HEVC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EncodeCodecType {
    }
}
