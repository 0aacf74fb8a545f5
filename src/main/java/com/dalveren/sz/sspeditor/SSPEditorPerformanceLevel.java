/*
 * Source-only int constants for a performance level, spaced ten apart: HIGH 0, MIDDLE 10, LOW 20,
 * so a smaller number means a higher level.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface SSPEditorPerformanceLevel {
    /**
     * 性能等级-高
     */
    int HIGH = 0;

    /**
     * 性能等级-中
     */
    int MIDDLE = 10;

    /**
     * 性能等级-低
     */
    int LOW = 20;
}
