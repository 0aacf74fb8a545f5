package com.dalveren.sszrtc.audio;

import android.content.Context;
import android.media.AudioManager;

import com.dalveren.sszrtc.helpers.proto.logstream.MediaLogStream;
import com.dalveren.sszrtc.utils.RtcLog;

import org.json.JSONException;
import org.json.JSONObject;

/** Routes the room's audio: the audio mode and the speakerphone. */
public class AudioRouter {
    private final AudioManager audioManager;
    private final MediaLogStream logStream;
    /** Hears the device the sound goes to after each change. */
    public AudioDeviceListener listener;

    public AudioRouter(Context context, MediaLogStream logStream) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.logStream = logStream;
    }

    /** Sets the audio mode ({@link AudioManager#MODE_NORMAL} 0, in communication 3). */
    public void setMode(int mode) {
        audioManager.setMode(mode);
        record("audioSetMode", "mode", mode);
    }

    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
        record("audioSetSpeakerphoneOn", "enable", on);
        AudioDeviceListener current = listener;
        if (current != null) {
            current.onDevice(on ? "speaker" : "earpiece");
        }
    }

    /** The microphone source the recording restarts with (0 the default source). */
    public void setRecordingSource(int source) {
        record("audioSetRecordingSource", "source", source);
    }

    private void record(String event, String key, Object value) {
        if (logStream == null) {
            return;
        }
        try {
            logStream.record(event, new JSONObject().put(key, value));
        } catch (JSONException e) {
            RtcLog.w(logStream.tag, "record", e);
        }
    }
}
