package com.google.android.play.core.appupdate;

import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore;

/**
 * Stand-in for an obfuscated helper that no published library holds: the media SDK's switches for the effects that run
 * on the face and body model engine (libmmu_sdk). That native engine is absent, so each answers off: {@code s()}
 * portrait segmentation, {@code r()} the portrait cartoon, {@code A()} the video freeze, {@code D()} the templates, {@code y()} the
 * magic effects, {@code w()} a magic's start toast.
 * The media SDK's endpoint flags: {@code v(key)} a feature toggle by its hashed key, {@code E()} text,
 * {@code B()} music, {@code F()} voice-over, {@code z()} the model SDK's switch (the edit menu's automatic captions
 * and, with {@code D()}, the album's template guide card), {@code q()} generated voice-over; a flag never set is off.
 */
public final class d {

    private d() {
    }

    public static boolean s() {
        return false;
    }

    public static boolean r() {
        return false;
    }

    public static boolean A() {
        return false;
    }

    public static boolean D() {
        return false;
    }

    public static boolean v(String key) {
        return EndpointConfigStore.getBoolean(key, false);
    }

    public static boolean E() {
        return EndpointConfigStore.getBoolean("enable_edit_text", false);
    }

    public static boolean B() {
        return EndpointConfigStore.getBoolean("enable_edit_music", false);
    }

    public static boolean F() {
        return EndpointConfigStore.getBoolean("enable_edit_voice_over", false);
    }

    public static boolean z() {
        return EndpointConfigStore.getBoolean("enable_aigc_auto_caption", false);
    }

    public static boolean q() {
        return EndpointConfigStore.getBoolean("enable_aigc_voice_over", false);
    }

    /** The magic effects on that engine. */
    public static boolean y() {
        return false;
    }

    /** The camera's beauty on the MMC effect engine (the endpoint switch {@code enable_camera_beauty}, on unless set off). */
    public static boolean x() {
        return EndpointConfigStore.getBoolean("enable_camera_beauty", true);
    }

    /** The recording speed on the audio SDK (the endpoint switch {@code enable_camera_speed}). */
    public static boolean C() {
        return EndpointConfigStore.getBoolean("enable_camera_speed", false);
    }

    /** The application's context, as the process had it when the switches were first read. */
    public static final android.content.Context d_3 = me.lwn.library.globalcontext.a.a();

    /** A magic's start toast on that engine. */
    public static boolean w() {
        return false;
    }
}
