package com.dalveren.sz.mmsplayer.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Takes and gives back the system audio focus for the MMS player (music stream, one listener
 * shared by both).
 */
public class AudioFocusManager {
    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener listener = focusChange -> {
    };

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Whether the focus was granted. */
    public boolean requestAudioFocus() {
        return audioManager != null && audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /** Whether the focus was given back. */
    public boolean releaseAudioFocus() {
        return audioManager != null
                && audioManager.abandonAudioFocus(listener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
