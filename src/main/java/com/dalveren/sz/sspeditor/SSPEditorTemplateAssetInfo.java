package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * An asset of an MMC template, as SSPEditorMMCTemplateHelper keeps them; nothing reads its
 * members on the Java side.
 */
@Keep
public class SSPEditorTemplateAssetInfo {
}
