package com.dalveren.live.livestreaming.anchor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The streamer's up-time: counts whole seconds on from {@link #baseTime} and shows them as
 * HH:MM:SS, one tick a second (message 19 on its handler) until stopped.
 */
public class ChronometerView extends AppCompatTextView {
    public static final int MSG_TICK = 19;

    /** Told the text each time a tick shows it. */
    public interface OnTimeShowListener {
        default void onTimeShow(String time) {
        }
    }

    public long baseTime;
    public OnTimeShowListener onTimeShowListener;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                baseTime++;
                String time = format(baseTime);
                setText(time);
                if (onTimeShowListener != null) {
                    onTimeShowListener.onTimeShow(time);
                }
                sendEmptyMessageDelayed(MSG_TICK, 1000L);
            }
        }
    };

    public ChronometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeShowListener(OnTimeShowListener listener) {
        this.onTimeShowListener = listener;
    }

    public void stop() {
        handler.removeMessages(MSG_TICK);
    }

    public static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
