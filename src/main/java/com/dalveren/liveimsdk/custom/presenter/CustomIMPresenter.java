package com.dalveren.liveimsdk.custom.presenter;

import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The live IM presenter: once started it pulls the live room's messages on its timer, keeps them
 * in order and tells its listener of each batch on its own thread.
 */
public class CustomIMPresenter {

    public interface Listener {
        void onMessagesReceived(List<String> messages);
    }

    /** What a client that binds to the IM service holds. */
    public static class LocalBinder extends Binder {
    }

    public ExecutorService executorService;
    public final List<String> messageList = new CopyOnWriteArrayList<>();
    public Handler handler;
    public boolean started;
    public HandlerThread handlerThread;
    public Handler timerHandler;
    public HandlerThread timerThread;
    public Listener listener;
    /** The component the presenter works for. */
    public Object owner;

    /** Takes a batch of pulled messages: keeps them and tells the listener on the presenter's thread. */
    public void onMessages(List<String> messages) {
        messageList.addAll(messages);
        Handler current = handler;
        if (current != null) {
            current.post(() -> {
                Listener target = listener;
                if (target != null) {
                    target.onMessagesReceived(messages);
                }
            });
        }
    }
}
