package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * One picture's category as the Sargeras engine's native identifier reports it.
 */
@Keep
public class SSPEditorCategoryIdentifyResult {
}
