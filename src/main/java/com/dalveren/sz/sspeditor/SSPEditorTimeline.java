package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * The editor's timeline, handed whole to the native player (SSPEditorPlayer.updateTimeline).
 */
@Keep
public class SSPEditorTimeline {
}
