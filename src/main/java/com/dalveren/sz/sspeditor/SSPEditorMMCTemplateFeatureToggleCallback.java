package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * Handed to the MMC template library's A/B test (SSPEditorMMCTemplateHelper.abTest), which calls
 * back on the native side; nothing on the Java side calls its members.
 */
@Keep
public interface SSPEditorMMCTemplateFeatureToggleCallback {
}
