package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * Filled by the Sargeras editor engine's native side and handed back through SSPEditorClip; a new
 * instance is the clip's answer when there is no native clip.
 */
@Keep
public class SSPEditorClipBoxInfo {
    /** The clip's box edges as fractions of the player's container. */
    public float left;
    public float top;
    public float right;
    public float bottom;
}
