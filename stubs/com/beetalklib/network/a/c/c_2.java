// Stand-in for the beetalklib TCP library's dispatcher (obfuscated name, no registry serves it): keeps
// the listeners registered per command id and hands each received packet, or each failed request, to
// those of its command id. The TCP connection that would feed it is the server's side and is not here.
package com.beetalklib.network.a.c;

import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private final SparseArray<List<a_2>> responseListeners = new SparseArray<>();
    private final SparseArray<List<b_2>> errorListeners = new SparseArray<>();

    public static c_2 a() {
        return INSTANCE;
    }

    public synchronized void a(a_2 listener) {
        listFor(responseListeners, listener.getCmdId()).add(listener);
    }

    public synchronized void a(b_2 listener) {
        listFor(errorListeners, listener.getCmdId()).add(listener);
    }

    /** A packet of the command arrived: each listener of the command reads its body. */
    public void onPacket(int cmdId, byte[] data, int len) throws IOException {
        List<a_2> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(listFor(responseListeners, cmdId));
        }
        for (a_2 listener : listeners) {
            listener.onResponse(data, len);
        }
    }

    /** A request of the command got no response. */
    public void onRequestFailed(int cmdId, String requestId) {
        List<b_2> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(listFor(errorListeners, cmdId));
        }
        for (b_2 listener : listeners) {
            listener.onError(requestId);
        }
    }

    private static <T> List<T> listFor(SparseArray<List<T>> table, int cmdId) {
        List<T> list = table.get(cmdId);
        if (list == null) {
            list = new ArrayList<>();
            table.put(cmdId, list);
        }
        return list;
    }
}
