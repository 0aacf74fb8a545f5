/*
 * Stand-in for an obfuscated merged task (no such class in room-runtime), told apart by a case
 * number: 24 plays the one-media edit page's video again from where it was sought to (its kept
 * start) once the video has come to its end; 8 preloads the home page's image at its URL (a daily
 * discovery card's core image).
 */
package androidx.room;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.home.native_home.HomeImageLoader;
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
        } else if (b == 8 && a instanceof String && !((String) a).isEmpty()) {
            HomeImageLoader.get().with(ShopeeApplication.get()).load((String) a).preload();
        }
    }
}
