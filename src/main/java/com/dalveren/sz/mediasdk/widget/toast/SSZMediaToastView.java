package com.dalveren.sz.mediasdk.widget.toast;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The take page's toast: a message (with an optional icon) over a pulsing background. The page
 * fills the fields and starts {@link #animator}; {@link ToastAnimatorListener} hides the toast when
 * the animation ends, and a tap on it is handed to the action callback.
 */
public class SSZMediaToastView extends FrameLayout {
    /** Told when the showing toast is tapped. */
    public interface ActionCallback {
        void onAction(SSZMediaToastView view, int toastType);
    }

    public final View backgroundView;
    public final ImageView iconView;
    public final TextView messageView;
    public final Runnable hideRunnable = this::hide;
    public ObjectAnimator animator;
    public int toastType;
    private ActionCallback actionCallback;

    public SSZMediaToastView(Context context) {
        this(context, null);
    }

    public SSZMediaToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(0x99000000);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        content.addView(iconView);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        content.addView(messageView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (actionCallback != null) {
                actionCallback.onAction(this, toastType);
            }
        });
    }

    public void setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }

    /** Stops a running pulse and hides the toast. */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        hide();
    }
}
