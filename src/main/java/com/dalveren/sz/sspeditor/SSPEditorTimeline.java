package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's timeline, handed whole to the native player (SSPEditorPlayer.updateTimeline).
 */
@Keep
public class SSPEditorTimeline {
    private final ArrayList<SSPEditorClip> clips = new ArrayList<>();

    /** Another timeline over the same clips. */
    public SSPEditorTimeline clone() {
        SSPEditorTimeline copy = new SSPEditorTimeline();
        copy.clips.addAll(clips);
        return copy;
    }

    public void addClip(SSPEditorClip clip) {
        clips.add(clip);
    }

    public void removeClips(List<SSPEditorClip> removed) {
        clips.removeAll(removed);
    }

    /** A copy of the clips, in the order they were added. */
    public ArrayList<SSPEditorClip> getAllClips() {
        return new ArrayList<>(clips);
    }

    /** Seconds: where the last clip's display range ends. */
    public double duration() {
        double end = 0;
        for (SSPEditorClip clip : clips) {
            SSPEditorTimeRange range = clip.getDisplayRange();
            end = Math.max(end, range.start + range.duration);
        }
        return end;
    }

    public SSPEditorClip findClipById(long id) {
        for (SSPEditorClip clip : clips) {
            if (clip.getClipId() == id) {
                return clip;
            }
        }
        return null;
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
