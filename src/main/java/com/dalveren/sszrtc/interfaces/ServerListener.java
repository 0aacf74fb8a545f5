package com.dalveren.sszrtc.interfaces;

/** Hears the room's errors and the local user's events as the server and the engine report them. */
public interface ServerListener {
    void onRoomError(int code, Throwable t);

    void onLocalUserEvent(int event);

    void onLocalAudioVolume(float volume);

    void onLocalAudioError(int code, Throwable t);

    void onLocalVideoError(int code, Throwable t);
}
