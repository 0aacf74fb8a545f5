/*
 * Turns on the platform echo canceller and noise suppressor for one audio session and holds them
 * until release.
 */
package com.dalveren.sz.yasea.capture;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

/** The platform's echo canceller and noise suppressor on a recording session, where the device has them. */
public class SSZAudioEffects {
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;

    public void enable(int audioSessionId) {
        // Releasing first lets enable be called again for a new session without keeping the
        // previous effects.
        release();
        if (AcousticEchoCanceler.isAvailable()) {
            echoCanceler = AcousticEchoCanceler.create(audioSessionId);
            // create can return null even when isAvailable is true, so only an effect that was
            // made gets enabled.
            if (echoCanceler != null) {
                echoCanceler.setEnabled(true);
            }
        }
        if (NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(audioSessionId);
            if (noiseSuppressor != null) {
                noiseSuppressor.setEnabled(true);
            }
        }
    }

    public void release() {
        // Fields are set to null, so a second release, or a release after an enable that made
        // nothing, does nothing.
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
    }
}
