package com.dalveren.sz.sargeras.audio;

import androidx.annotation.Keep;

import com.dalveren.sz.sargeras.camera.data.SSPCameraMediaFrame;

/**
 * Audio capture of the camera engine; its recorded samples go to an AudioRecordSamplesListener.
 */
@Keep
public class AudioCapture {

    @Keep
    public interface AudioRecordSamplesListener {
        void onAudioRecordSamplesReady(SSPCameraMediaFrame frame);
    }
}
