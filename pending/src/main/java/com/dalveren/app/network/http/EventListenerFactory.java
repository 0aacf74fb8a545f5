/*
 * Supplies a shared OkHttp EventListener.Factory that asks d_2.a to create a listener for each
 * call; if that throws, the exception goes to two a_2.a calls and the call gets
 * EventListener.NONE.
 */
package com.dalveren.app.network.http;

import com.dalveren.f.a.d_2;

import okhttp3.EventListener;

public class EventListenerFactory {
    public static EventListener.Factory factory = call -> {
        try {
            return d_2.a.create(call);
        } catch (Exception e) {
            com.garena.android.appkit.d.a_2.a(e);
            com.garena.b.a.a_2.a("Shopee Network EventListener", e);
        }

        return EventListener.NONE;
    };
}
