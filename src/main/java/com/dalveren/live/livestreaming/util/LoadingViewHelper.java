package com.dalveren.live.livestreaming.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.fragment.SessionFragment;
import com.dalveren.live.livestreaming.common.view.LoadingView;

/**
 * The layer a swipe container lays over its session page: the login prompt ({@code isLogin}) or the
 * first-time guide. A tap on it confirms, and either way it goes; its callback hears which.
 */
public final class LoadingViewHelper {
    /** Hears the layer confirmed or dismissed, with the page's session (0 without one). */
    public interface Callback {
        void onConfirm(long audienceSessionId);

        void onDismiss(long audienceSessionId);
    }

    private LoadingViewHelper() {
    }

    /** Lays a new layer over the page in place of the old one; the layer, or null without a page to lay it on. */
    public static LoadingView create(Context context, SessionFragment fragment, LoadingView old, boolean isLogin, final Callback callback) {
        if (old != null) {
            old.dismiss();
        }
        View pageView = fragment != null ? fragment.getView() : null;
        if (!(pageView instanceof ViewGroup)) {
            return null;
        }
        final long sessionId = fragment.getSessionId();
        final LoadingView view = new LoadingView(context);
        view.message.setText(isLogin ? R.string.live_streaming_login_to_continue : R.string.live_streaming_swipe_up_guide);
        view.setOnClickListener(v -> {
            callback.onConfirm(sessionId);
            view.dismiss();
            callback.onDismiss(sessionId);
        });
        ((ViewGroup) pageView).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
