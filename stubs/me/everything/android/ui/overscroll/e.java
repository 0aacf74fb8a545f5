package me.everything.android.ui.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.platforminfo.c;

/**
 * Stand-in for the over-scroll decor library's vertical decor (no registry serves it; obfuscated
 * {@code e}): a drag past the top or bottom of the view moves the view by a third of the drag, and
 * on release it slides back. {@code f.b()} is the state: 0 idle, 1 dragged past an edge, 3
 * sliding back; {@code c()} the decorated view.
 */
public final class e implements View.OnTouchListener {

    public static final class State {
        private int state;

        public int b() {
            return state;
        }
    }

    public final State f = new State();
    private final c adapter;
    private float startY;
    private boolean tracking;

    @SuppressLint("ClickableViewAccessibility")
    public e(c adapter) {
        this.adapter = adapter;
        View view = adapter.getView();
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(this);
    }

    public View c() {
        return adapter.getView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                tracking = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking || f.state == 3) {
                    return false;
                }
                float dy = event.getRawY() - startY;
                boolean pastEdge = dy > 0 && adapter.isInAbsoluteStart() || dy < 0 && adapter.isInAbsoluteEnd();
                if (pastEdge || f.state == 1) {
                    f.state = 1;
                    v.setTranslationY(dy / 3);
                    return true;
                }
                startY = event.getRawY();
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (f.state == 1) {
                    f.state = 3;
                    v.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            f.state = 0;
                        }
                    });
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
