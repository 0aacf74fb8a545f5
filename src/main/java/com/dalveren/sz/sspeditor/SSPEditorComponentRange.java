/*
 * Source-only @IntDef under @Keep that lets lint flag ints other than 0 (limit range) or 1 (full
 * range) wherever this annotation marks a value.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
  SSPEditorComponentRange.SSPEditorComponentRange_LimitRange,
  SSPEditorComponentRange.SSPEditorComponentRange_FullRange,
})
@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface SSPEditorComponentRange {
  int SSPEditorComponentRange_LimitRange = 0;
  int SSPEditorComponentRange_FullRange = 1;
}
