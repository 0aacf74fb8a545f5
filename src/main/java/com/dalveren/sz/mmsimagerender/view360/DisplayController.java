package com.dalveren.sz.mmsimagerender.view360;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * Shows the render core's image in the 360 view's image, on the main thread, and tells the state's
 * listener how each load ended. View mode 1 fills the view with the image (cropped); any other
 * shows the whole image.
 */
public class DisplayController {
    public static final String STATE_SHOWN = "shown";
    public static final String STATE_FAILED = "failed";
    public static final int VIEW_MODE_FILL = 1;

    public final State state = new State();
    private final ImageView imageView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DisplayController(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setViewMode(int mode) {
        imageView.setScaleType(mode == VIEW_MODE_FILL ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    void show(Bitmap bitmap) {
        mainHandler.post(() -> {
            imageView.setImageBitmap(bitmap);
            state.set(STATE_SHOWN, null);
        });
    }

    void fail(String message) {
        mainHandler.post(() -> state.set(STATE_FAILED, message));
    }

    void clear() {
        imageView.setImageDrawable(null);
    }

    /** The display's state changes, told to its listener while it has one. */
    public static class State {
        public interface Listener {
            void onStateChanged(String state, @Nullable String message);
        }

        @Nullable
        public volatile Listener listener;

        void set(String value, @Nullable String message) {
            Listener current = listener;
            if (current != null) {
                current.onStateChanged(value, message);
            }
        }
    }
}
