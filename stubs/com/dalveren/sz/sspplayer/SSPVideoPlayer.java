/*
 * Stand-in for the player SDK's editor video player (the engine is outside code): it hands the
 * timeline to the Sargeras editor's player controller, which stays inert without its native
 * library, and keeps whether it was prepared.
 */
package com.dalveren.sz.sspplayer;

import android.content.Context;

import com.dalveren.sz.sspeditor.SSPEditorPlayerController;
import com.dalveren.sz.sspeditor.SSPEditorTimeline;

public class SSPVideoPlayer {
    private final SSPEditorPlayerController controller;
    private SSPEditorTimeline timeline;
    private boolean prepared;

    public SSPVideoPlayer(Context context) {
        controller = new SSPEditorPlayerController(context);
    }

    public SSPEditorPlayerController getController() {
        return controller;
    }

    public void updateTimeline(SSPEditorTimeline timeline) {
        this.timeline = timeline;
        controller.updateTimeline(timeline);
    }

    public void prepareAsync() {
        prepared = true;
    }

    public boolean isReadyToPause() {
        return prepared && timeline != null;
    }

    public void onPause() {
        controller.pause();
    }

    public void onResume() {
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }
}
