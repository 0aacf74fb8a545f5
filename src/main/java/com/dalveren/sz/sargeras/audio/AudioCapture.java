/*
 * Reads the microphone on its own thread and hands each successful read, copied to its exact
 * length, to the listener held in gorribalNative. init must build the AudioRecord first, because
 * startRecording does nothing while audioRecord is null. stopRecording waits for the reading
 * thread to end before it stops the recorder, and release stops and then frees it. The recording
 * flag is volatile so the loop sees a stop made on another thread, but the loop checks it only
 * between blocking reads.
 */
package com.dalveren.sz.sargeras.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.annotation.Keep;

import com.dalveren.sz.sargeras.camera.data.SSPCameraMediaFrame;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sspcamera.SSPCameraConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Audio capture of the camera engine; its recorded samples go to an AudioRecordSamplesListener.
 * The microphone is read with the config's sample rate, channels (1 mono, else stereo) and sample
 * format (1: 16-bit PCM, 2: float PCM); each read is handed on as a media frame of type 2.
 */
@Keep
public class AudioCapture {
    private static final String TAG = "AudioCapture";

    @Keep
    public interface AudioRecordSamplesListener {
        void onAudioRecordSamplesReady(SSPCameraMediaFrame frame);
    }

    /** Where the samples go: the engine's native pipeline. */
    public AudioRecordSamplesListener gorribalNative;
    private AudioRecord audioRecord;
    private int bufferSize;
    private volatile boolean recording;
    private Thread recordThread;

    /**
     * 0 once the microphone is ready; -1 for a format it cannot take, -2 when the recorder does not
     * start up. A capture already made is released first.
     */
    public int init(SSPCameraConfig config) {
        release();
        // Sample formats other than 1 and 2 become ENCODING_INVALID, which the next step turns
        // into a bufferSize of -1, so init returns -1 without asking the platform.
        int encoding = config.getSampleFormat() == 1 ? AudioFormat.ENCODING_PCM_16BIT
                : config.getSampleFormat() == 2 ? AudioFormat.ENCODING_PCM_FLOAT : AudioFormat.ENCODING_INVALID;
        int channelMask = config.getChannels() == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        bufferSize = encoding == AudioFormat.ENCODING_INVALID ? -1
                : AudioRecord.getMinBufferSize(config.getSampleRate(), channelMask, encoding);
        // getMinBufferSize returns a negative error code for parameters it cannot take, so this
        // one test covers both kinds of failure.
        if (bufferSize <= 0) {
            SSPEditorLogger.e(TAG, "unsupported audio format");
            return -1;
        }
        try {
            // The recorder's buffer is twice the minimum, while each read below asks for at most
            // bufferSize bytes.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(), channelMask, encoding,
                    bufferSize * 2);
        } catch (RuntimeException e) {
            SSPEditorLogger.e(TAG, "audio record failed: " + e);
            return -2;
        }
        // The constructor can fail without throwing. The recorder is then released and audioRecord
        // set back to null, so startRecording stays a no-op.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return -2;
        }
        return 0;
    }

    public synchronized void startRecording() {
        if (audioRecord == null || recording) {
            return;
        }
        recording = true;
        audioRecord.startRecording();
        // The thread keeps its own reference, so it goes on reading this recorder even after
        // release clears the field.
        AudioRecord record = audioRecord;
        recordThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            // A float takes 4 bytes, so a bufferSize of 3840 gives 960 floats. Each float read is
            // written into the byte buffer in native order.
            float[] floats = record.getAudioFormat() == AudioFormat.ENCODING_PCM_FLOAT ? new float[bufferSize / 4] : null;
            while (recording) {
                int read;
                if (floats != null) {
                    int n = record.read(floats, 0, floats.length, AudioRecord.READ_BLOCKING);
                    // Float counts become byte counts. Negative error codes pass through
                    // unchanged, and the read > 0 test below then drops them.
                    read = n > 0 ? n * 4 : n;
                    if (n > 0) {
                        ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder()).asFloatBuffer().put(floats, 0, n);
                    }
                } else {
                    read = record.read(buffer, 0, buffer.length);
                }
                // The listener is read once per pass, so it can be swapped or cleared while
                // recording runs.
                AudioRecordSamplesListener listener = gorribalNative;
                if (read > 0 && listener != null) {
                    // The buffer is reused on the next read, so each frame gets its own copy.
                    listener.onAudioRecordSamplesReady(new SSPCameraMediaFrame(2, Arrays.copyOf(buffer, read)));
                }
            }
        }, "SSPAudioCapture");
        recordThread.start();
    }

    public synchronized void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // The join waits for the current blocking read to return. If the wait is interrupted,
            // the flag is restored and the recorder is still stopped.
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
    }

    public synchronized void release() {
        // A running capture is stopped first, so its thread has ended before the recorder is
        // released.
        stopRecording();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
