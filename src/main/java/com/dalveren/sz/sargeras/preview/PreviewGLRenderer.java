package com.dalveren.sz.sargeras.preview;

import com.dalveren.sz.sspeditor.SSPEditorPlayer;

/**
 * Draws the bound player's current frame into the preview's GL surface while enabled, and counts
 * the frames it drew.
 */
public class PreviewGLRenderer {
    public volatile SSPEditorPlayer player;
    public volatile boolean enabled = true;
    private volatile int renderFrameCnt;

    public PreviewGLRenderer(SSPEditorPlayer player) {
        this.player = player;
    }

    public int renderFrameCnt() {
        return renderFrameCnt;
    }

    /** Called on the preview's GL thread with the window surface current. */
    public boolean drawFrame() {
        SSPEditorPlayer current = player;
        if (!enabled || current == null) {
            return false;
        }
        current.drawFrame();
        renderFrameCnt++;
        return true;
    }
}
