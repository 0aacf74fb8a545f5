package com.dalveren.sz.mediasdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalveren.br.R;

/**
 * The media pages' note that a load failed; a tap on it asks its callback to load again.
 */
public class LoadingFailedView extends AppCompatTextView {
    public LoadingFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.media_sdk_music_load_failed);
    }

    /** Told when the note is tapped to load again. */
    public interface LoadingFailedCallback {
        void onLoadingFailedButtonClicked();
    }

    public void setLoadingFailedCallback(LoadingFailedCallback callback) {
        setOnClickListener(callback == null ? null : view -> callback.onLoadingFailedButtonClicked());
    }
}
