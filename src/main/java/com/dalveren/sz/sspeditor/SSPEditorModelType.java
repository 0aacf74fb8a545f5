/*
 * Source-only @IntDef listing int codes 0 to 11 for model types: None is 0, and the rest run in
 * order from HeadSegment to VideoBlend. Lint checks parameters or fields annotated with it against
 * these twelve values, and the annotation itself is not kept at runtime.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(
            value = {
                SSPEditorModelType.None,
                SSPEditorModelType.HeadSegment,
                SSPEditorModelType.Morph,
                SSPEditorModelType.HumanSegment,
                SSPEditorModelType.FBlend,
                SSPEditorModelType.Baby,
                SSPEditorModelType.FatFace,
                SSPEditorModelType.Disney,
                SSPEditorModelType.BaldHead,
                SSPEditorModelType.ObjectSegment,
                SSPEditorModelType.Smile,
                SSPEditorModelType.VideoBlend,
            })
@Keep
public @interface SSPEditorModelType {
    int None = 0;
    int HeadSegment = 1;
    int Morph = 2;
    int HumanSegment = 3;
    int FBlend = 4;
    int Baby = 5;
    int FatFace = 6;
    int Disney = 7;
    int BaldHead = 8;
    int ObjectSegment = 9;
    int Smile = 10;
    int VideoBlend = 11;
}
