package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * Filled by the Sargeras editor engine's native side: one extracted audio track of an export
 * (SSPEditorExportInfo's audio map).
 */
@Keep
public class SSPEditorExtractAudioInfo {
}
