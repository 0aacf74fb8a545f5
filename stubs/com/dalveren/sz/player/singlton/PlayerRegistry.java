/*
 * Stand-in for the player SDK's registry of shared players (the player engine is outside code): hands
 * out one handle per tag and tells whether a handle's player can take commands. Matting (cutting the
 * person out of a video's background) runs in the engine's native renderer, which is absent: no
 * session is matted.
 */
package com.dalveren.sz.player.singlton;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.player.base.BaseVideoView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public final class PlayerRegistry {
    public static final LinkedHashMap<String, PlayerHandle> handles = new LinkedHashMap<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private PlayerRegistry() {
    }

    public static PlayerHandle obtain(Context context, String tag, PlaybackControl control) {
        PlayerHandle handle = handles.get(tag);
        if (handle == null) {
            handle = new PlayerHandle(tag, new BaseVideoView(context));
            handles.put(tag, handle);
        }
        handle.observers.add(new WeakReference<>(control));
        return handle;
    }

    /** A handle stands under that id. */
    public static boolean isRegistered(String id) {
        return handles.containsKey(id);
    }

    /** The handle is registered and one of its observers is attached. */
    public static boolean isAvailable(String id) {
        PlayerHandle handle = handles.get(id);
        if (handle == null) return false;
        for (WeakReference<PlaybackControl> ref : handle.observers) {
            if (handle.isAttached(ref.get())) return true;
        }
        return false;
    }

    /** The engine cuts the person of that player session's video out of its background. */
    public static boolean hasMatted(String id) {
        return false;
    }
}
