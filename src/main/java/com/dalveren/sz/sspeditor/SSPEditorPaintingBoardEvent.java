/*
 * Integer event codes 100 to 105 grouped in an annotation that is kept only in source.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface SSPEditorPaintingBoardEvent {
    int EventNone = 100;
    int EventDrawFrame = 101;
    int EventDrawFirstFrame = 102;
    int EventUpdateDraft = 103;
    int EventUndo = 104;
    int EventOnError = 105;
}
