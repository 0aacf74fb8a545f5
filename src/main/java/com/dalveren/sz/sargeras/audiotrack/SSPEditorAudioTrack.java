/*
 * Wraps an Android AudioTrack for streamed PCM playback. setup maps a sample rate, channel count
 * and bit depth to AudioFormat constants, sizes the buffer with AudioTrack.getMinBufferSize and
 * creates the track. play, pause, write, flush, stop and setStereoVolume act on that track only
 * while it exists and is initialized, and release frees it. Each of these methods first consults
 * the static perfEntry hook and returns the hook's result when it reports that it handled the
 * call. setup must succeed first, because without a track the other calls return -1 or 0, or do
 * nothing.
 */
package com.dalveren.sz.sargeras.audiotrack;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.annotation.Keep;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;

@Keep
public class SSPEditorAudioTrack {
    /**
     * Static hook shared by all instances and passed to every perf call below, together with a
     * per-method number (7 for setup, 4 for play, 3 for pause and so on).
     */
    public static IAFz3z perfEntry;

    /**
     * Stays 0 until setup reaches getMinBufferSize; it is also the buffer size passed to the
     * AudioTrack constructor.
     */
    private int minBufferSize = 0;

    private AudioTrack mAudioTrack;
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private int mChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    private int mFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Streaming mode lets write feed PCM in pieces into the minBufferSize-sized buffer.
     */
    private int mMode = AudioTrack.MODE_STREAM;

    public SSPEditorAudioTrack() {
    }

    /**
     * Returns 0 on success and -1 in these cases: a non-positive rate, a channel count other than
     * 1 or 2, a bit depth other than 8, 16 or 32, a non-positive minimum buffer size, or a
     * rejection by the constructor. For example, 44100, 2, 16 gives stereo 16-bit PCM with the
     * buffer that getMinBufferSize reports.
     */
    public int setup(int samplerate, int channel_count, int bits_per_sample) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{samplerate, channel_count, bits_per_sample}, this,
                    perfEntry, false, 7, new Class[]{int.class, int.class, int.class}, int.class);
            // perfResult[0] tells whether the hook handled the call; perfResult[1] then holds the
            // int to return.
            if ((Boolean) perfResult[0]) {
                return (Integer) perfResult[1];
            }
        }

        int ret = 0;

        if (samplerate <= 0) {
            return -1;
        }

        switch (channel_count) {
            case 2:
                mChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            case 1:
                mChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            default:
                return -1;
        }

        switch (bits_per_sample) {
            case 8:
                mFormat = AudioFormat.ENCODING_PCM_8BIT;
                break;
            case 16:
                mFormat = AudioFormat.ENCODING_PCM_16BIT;
                break;
            case 32:
                // A 32-bit depth is mapped to float PCM, not to 32-bit integer samples.
                mFormat = AudioFormat.ENCODING_PCM_FLOAT;
                break;
            default:
                return -1;
        }

        // getMinBufferSize returns a negative error code when the platform rejects the rate,
        // channel and format combination, so any value of zero or less aborts setup.
        minBufferSize = AudioTrack.getMinBufferSize(samplerate, mChannelConfig, mFormat);
        if (minBufferSize <= 0) {
            return -1;
        }

        try {
            mAudioTrack = new AudioTrack(mStreamType, samplerate, mChannelConfig, mFormat, minBufferSize, mMode);
        } catch (IllegalArgumentException ex) {
            // The exception is swallowed, so the failure shows only in the -1 return, and
            // mAudioTrack keeps its previous value.
            suppressStackTrace(ex);
            ret = -1;
        }
        return ret;
    }

    public int play() {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], int.class);
            if ((Boolean) perfResult[0]) {
                return (Integer) perfResult[1];
            }
        }
        // A track left in STATE_UNINITIALIZED was constructed but not set up by the platform, so
        // it is treated like a missing one.
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            try {
                mAudioTrack.play();
            } catch (Exception e) {
                SSPEditorLogger.e("SSPEditorAudioTrack", "mAudioTrack.play() catch: " + e.getMessage(), e);
            }
            // A failure inside AudioTrack.play is only logged; the method still returns 0.
            return 0;
        } else {
            return -1;
        }
    }

    public int pause() {
        // ShPerfA is called even when perfEntry is null; its model.on flag decides whether
        // model.result is returned.
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], int.class);
        if (model.on) {
            return (Integer) model.result;
        }
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            mAudioTrack.pause();
            return 0;
        } else {
            return -1;
        }
    }

    public int write(final byte[] audioData, final int offsetInBytes, final int sizeInBytes) {
        AFz2aModel model = ShPerfA.perf(new Object[]{audioData, offsetInBytes, sizeInBytes}, this, perfEntry, false,
                9, new Class[]{byte[].class, int.class, int.class}, int.class);
        if (model.on) {
            return (Integer) model.result;
        }
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            // Passes on the platform result, which is the bytes written or a negative error code;
            // the method returns 0 when no usable track exists.
            return mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
        }
        return 0;
    }

    public void flush() {
        if (perfEntry != null
                && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], void.class)[0]) {
            return;
        }
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            mAudioTrack.flush();
        }
    }

    public void stop() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 8, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 8, new Class[0], void.class);
            return;
        }
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            mAudioTrack.stop();
        }
    }

    public void release() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], void.class);
            return;
        }
        // Flushing first discards queued data. Nulling the field makes later calls return -1 or 0
        // until setup runs again.
        if (mAudioTrack != null) {
            mAudioTrack.flush();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * Holds a meaningful value only after a setup call that reached getMinBufferSize.
     */
    public int getMinBufferSize() {
        return minBufferSize;
    }

    /**
     * Per-channel gains go to AudioTrack.setStereoVolume, and its status is returned; returns 0
     * when no usable track exists.
     */
    public int setStereoVolume(float v, float v1) {
        AFz2aModel model = ShPerfA.perf(new Object[]{v, v1}, this, perfEntry, false, 6,
                new Class[]{float.class, float.class}, int.class);
        if (model.on) {
            return (Integer) model.result;
        }
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            return mAudioTrack.setStereoVolume(v, v1);
        }
        return 0;
    }

    // Intentionally empty: the stack trace is not printed.
    public static void suppressStackTrace(IllegalArgumentException e) {
    }
}
