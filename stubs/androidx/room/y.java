/*
 * Stand-in for an obfuscated merged task (no such class in room-runtime), told apart by a case
 * number: 24 plays the one-media edit page's video again from where it was sought to (its kept
 * start) once the video has come to its end.
 */
package androidx.room;

import com.dalveren.sz.mediasdk.ui.view.edit.SSZMediaVideoEditFragment;

public final class y implements Runnable {
    private final Object a;
    private final int b;

    public y(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 24) {
            ((SSZMediaVideoEditFragment) a).resumePlayer();
        }
    }
}
