/*
 * Holds audio device listeners in a copy-on-write list, so iterating it while listeners are added
 * or removed does not throw.
 */
package com.dalveren.sszrtc.utils.dispatchers;

import com.dalveren.sszrtc.audio.AudioDeviceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's AudioDeviceListeners of one engine. */
public class AudioListeners {
    public final List<AudioDeviceListener> listeners = new CopyOnWriteArrayList<>();
}
