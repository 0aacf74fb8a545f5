/*
 * Keeps one mute flag for a page's videos and tells each registered listener, in order, whenever a
 * video dispatches a change. The copy-on-write list lets listeners be added during a dispatch
 * without breaking it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import java.util.concurrent.CopyOnWriteArrayList;

/** A page's videos share one mute state: a video muted or unmuted tells the others. */
public class VideoManager {
    public interface OnMuteChangeListener {
        void onMuteChange(boolean isMute);
    }

    private final CopyOnWriteArrayList<OnMuteChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first dispatch, which callers must tell apart from false.
     */
    private Boolean globalMute;

    public void addOnMuteChangeListener(OnMuteChangeListener listener) {
        listeners.addIfAbsent(listener);
    }

    public Boolean isGlobalMute() {
        return globalMute;
    }

    public void dispatchVideoMute(boolean isMute) {
        globalMute = isMute;
        for (OnMuteChangeListener listener : listeners) {
            listener.onMuteChange(isMute);
        }
    }
}
