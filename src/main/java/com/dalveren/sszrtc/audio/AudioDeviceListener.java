package com.dalveren.sszrtc.audio;

/** Hears the audio device the room's sound goes to ("speaker", "earpiece"). */
public interface AudioDeviceListener {
    void onDevice(String device);
}
