/*
 * Stand-in for an obfuscated merged task (no such class in room-runtime), told apart by a case
 * number: 5 runs once the keyboard cover under the art text is laid out and tells the page how far
 * the keyboard reaches over the text (the page moves the video up by it).
 */
package androidx.room;

import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardTransYEvent;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Ref;

public final class s implements Runnable {
    private final Object a;
    private final Object b;
    private final Ref.IntRef c;
    private final int d;

    public s(Object a, Object b, Ref.IntRef c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void run() {
        if (d == 5) {
            MediaArtTextKeyboardTransYEvent event = new MediaArtTextKeyboardTransYEvent();
            event.setShow(true);
            event.setTransHeight(c.element);
            EventBus.getDefault().post(event);
        }
    }
}
