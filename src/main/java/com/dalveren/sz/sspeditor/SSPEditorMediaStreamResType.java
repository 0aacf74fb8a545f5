/*
 * Source-only @IntDef of int codes 0 to 5 for a media resource's kind, from UNKNOWN through GIF.
 * Lint checks ints annotated with it against these values, and the annotation is not kept at
 * runtime.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(
        value = {
                SSPEditorMediaStreamResType.UNKNOWN,
                SSPEditorMediaStreamResType.VIDEO,
                SSPEditorMediaStreamResType.AUDIO,
                SSPEditorMediaStreamResType.SEQANIM,
                SSPEditorMediaStreamResType.PIC,
                SSPEditorMediaStreamResType.GIF,
        })
@Keep
public @interface SSPEditorMediaStreamResType {
    int UNKNOWN = 0;
    int VIDEO = 1;
    int AUDIO = 2;
    int SEQANIM = 3;
    int PIC = 4;
    int GIF = 5;
}
