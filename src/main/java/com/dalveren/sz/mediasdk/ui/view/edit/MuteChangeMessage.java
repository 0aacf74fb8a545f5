package com.dalveren.sz.mediasdk.ui.view.edit;

/**
 * Posted on the event bus when the edit page's sound is muted or unmuted: a muted page plays its
 * video track at 0, else at its media's volume.
 */
public class MuteChangeMessage {
    public final boolean isMute;

    public MuteChangeMessage(boolean isMute) {
        this.isMute = isMute;
    }
}
