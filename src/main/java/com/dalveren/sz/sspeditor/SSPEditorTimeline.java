package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The editor's timeline, handed whole to the native player (SSPEditorPlayer.updateTimeline).
 */
@Keep
public class SSPEditorTimeline {
    private final ArrayList<SSPEditorClip> clips = new ArrayList<>();

    public void addClip(SSPEditorClip clip) {
        clips.add(clip);
    }

    /** The first clip with that tag, or null. */
    public SSPEditorClip findClipByTag(String tag) {
        for (SSPEditorClip clip : clips) {
            if (tag != null && tag.equals(clip.getTag())) {
                return clip;
            }
        }
        return null;
    }
}
