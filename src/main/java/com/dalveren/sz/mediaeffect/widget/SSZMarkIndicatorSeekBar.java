/*
 * Wraps an IndicatorSeekBar in a frame with overlay views: a zero mark, a default mark, a line
 * with level text and a title. The constructor inflates the layout and attaches a weakly
 * referencing listener to the seek bar. The first layout change measures the track width, and the
 * pixel offsets in setMarkPosition and updateLevelTextPosition scale by it. Until that first
 * layout, the width is 0, so both offsets come out as only the left padding. Seek bar events move
 * the line and level text, and progress is forwarded to an OnIndicatorChangeListener after
 * shifting it by the custom minimum.
 */
package com.dalveren.sz.mediaeffect.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediauicomponent.widget.IndicatorSeekBar;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

import java.lang.ref.WeakReference;

public class SSZMarkIndicatorSeekBar extends FrameLayout implements
        View.OnLayoutChangeListener {

    public View zeroMarkView;
    public ImageView thumbView;
    public ImageView defaultMarkView;
    public IndicatorSeekBar seekBar;
    public View lineView;
    public RobotoTextView levelTextView;
    public RobotoTextView pbTitleTextView;
    /**
     * Kept in the caller's range, before the custom minimum is subtracted, so onLayoutChange can
     * place the default mark again once the width is known.
     */
    public int markPosition;
    /**
     * Track width in pixels without horizontal padding; it stays 0 until the first layout change
     * sets it.
     */
    public int seekBarVisualWidth;

    public SSZMarkIndicatorSeekBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(getContext(), R.layout.media_sdk_view_mark_indicator_seek_bar, this);
        zeroMarkView = findViewById(R.id.seek_bar_zero_mark);
        thumbView = findViewById(R.id.seek_bar_thumb);
        defaultMarkView = findViewById(R.id.seek_bar_default_mark);
        seekBar = findViewById(R.id.seek_bar);
        lineView = findViewById(R.id.v_line);
        levelTextView = findViewById(R.id.tv_level);
        pbTitleTextView = findViewById(R.id.tv_pb_title);
        // The listener reaches this view only through a WeakReference, so the seek bar's hold on
        // the listener does not keep this view strongly reachable.
        seekBar.setOnSeekBarChangeListener(new WeakSeekBarChangeListener(this));
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.media_sdk_bg_mmc_beauty_seek_bar_progress);
        seekBar.setProgressDrawable(drawable);
        // Registered once here; onLayoutChange removes it after its first call.
        addOnLayoutChangeListener(this);
        getSeekBarWidth();
    }

    private void getSeekBarWidth() {
    }

    /**
     * Turns on the custom range and makes the seek bar's progress run from 0 to max - min; for
     * example, setRange(-50, 50) calls setMax(100), so progress 0 stands for -50 and progress 100
     * for 50.
     */
    public final void setRange(int min, int max) {
        seekBar.useCustomRange = true;
        seekBar.customMin = min;
        seekBar.customMax = max;
        seekBar.customMinAbs = Math.abs(min);
        seekBar.setMax(max - min);
        seekBar.postInvalidate();
    }

    public final void setZeroMarkVisible(boolean marked) {
        if (marked)
            zeroMarkView.setVisibility(VISIBLE);
        else
            zeroMarkView.setVisibility(GONE);
    }


    public final void setDefaultMarkVisible(boolean marked) {
        defaultMarkView.setVisibility(marked ? VISIBLE : GONE);
    }

    /**
     * Scales seekBar.getProgressRatio() by the stored track width and adds the left padding to get
     * the line's margin; with a ratio of 0.25 and a width of 400, the margin is 100 plus the
     * padding.
     */
    public final void updateLevelTextPosition() {
        getSeekBarWidth();
        float ratio = seekBar.getProgressRatio();
        float offset = ratio * seekBarVisualWidth;
        Logger2.f("MarkIndicator", " updateLevelTvPosition seekBarVisualWidth = "+seekBarVisualWidth);
        MarginLayoutParams params = (MarginLayoutParams) lineView.getLayoutParams();
        params.leftMargin = (int) (offset + seekBar.getPaddingLeft());

        // Shows getProgress() as it stands, without the custom minimum that onProgressChanged adds
        // before forwarding.
        levelTextView.setText(getProgress() + "");
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        seekBarVisualWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        updateLevelTextPosition();
        setMarkPosition(markPosition);
        Logger2.f("MarkIndicator", " onLayoutChange seekBarVisualWidth = "+seekBarVisualWidth);
        removeOnLayoutChangeListener(this);
    }

    public final void hidePercent() {
        seekBar.setShowPercent(false);
    }

    public final void hideProgressText() {
        seekBar.setShowProgressText(false);
    }

    /**
     * Subtracts the custom minimum, divides by the progress max and scales by the track width;
     * with min -50, max 100 and width 600, position 0 becomes 50, ratio 0.5 and offset 300, so the
     * margin is 300 plus the left padding.
     */
    public void setMarkPosition(int position) {
        markPosition = position;
        getSeekBarWidth();
        int seekMin = seekBar.getCustomMin();
        position -= seekMin;
        int seekMax = seekBar.getMax();
        // The 1f factor forces float division, since integer division would give 0 for every
        // position below the max.
        float ratio = 1f * position / seekMax;
        float offset = ratio * seekBarVisualWidth;
        Logger2.f("TESTTEST", " seekBarVisualWidth = "+seekBarVisualWidth);
        MarginLayoutParams lp = (MarginLayoutParams) defaultMarkView.getLayoutParams();
        lp.leftMargin = (int) (offset + seekBar.getPaddingLeft());
        // Assigning the params again makes the view request a layout with the new margin.
        defaultMarkView.setLayoutParams(lp);
    }

    public int getMax() {
        return seekBar.getMax();
    }

    public TextView getPbTitleView() {
        return pbTitleTextView;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public float getProgressRatio() {
        return seekBar.getProgressRatio();
    }

    public IndicatorSeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * Gets values in the caller's range; it may stay null, and then progress events only move the
     * level text while touch events do nothing.
     */
    public OnIndicatorChangeListener indicatorListener;

    public void setIndicatorSeekBarChangeListener(OnIndicatorChangeListener listener) {
        indicatorListener = listener;
    }

    /**
     * Also makes the title view visible, so this call alone is enough to show it.
     */
    public void setPbTitle(String text) {
        pbTitleTextView.setVisibility(VISIBLE);
        pbTitleTextView.setText(text);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setSeekBarPaddingHor(int paddingHor) {
        seekBar.setSeekBarPaddingHor(paddingHor);
    }

    public void setSeekBarProgressDrawable(int id) {
        Drawable drawable = getContext().getResources().getDrawable(id);
        seekBar.setProgressDrawable(drawable);
    }

    /**
     * Uses the same resource for the seek bar thumb and for the separate thumb image, so both show
     * the same picture.
     */
    public void setSeekBarThumb(int id) {
        Drawable drawable = getContext().getResources().getDrawable(id);
        seekBar.setThumb(drawable);
        thumbView.setImageResource(id);
    }

    public void setTextPaddingThumb(int pading) {
        seekBar.setTextPaddingThumb(pading);
    }

    public interface OnIndicatorChangeListener {
        void onProgressChanged2(int progress, boolean fromUser);

        void onStartTrackingTouch2();

        void onStopTrackingTouch2();
    }

    /**
     * Passes the seek bar's callbacks to the outer view found through the weak reference, and
     * turns progress into the caller's range.
     */
    public static final class WeakSeekBarChangeListener implements
            SeekBar.OnSeekBarChangeListener {
        public WeakReference<SSZMarkIndicatorSeekBar> seekBarRef;

        public WeakSeekBarChangeListener(SSZMarkIndicatorSeekBar seekBar) {
            seekBarRef = new WeakReference<>(seekBar);
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBarRef != null) {
                seekBarRef.get().updateLevelTextPosition();
                if (seekBarRef.get().indicatorListener != null) {
                    int seekMin = seekBarRef.get().seekBar.getCustomMin();
                    // Shifts progress back into the range given to setRange; with a minimum of
                    // -50, progress 30 is reported as -20.
                    int value = progress + seekMin;
                    seekBarRef.get().indicatorListener.onProgressChanged2(value, fromUser);
                }
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBarRef != null) {
                OnIndicatorChangeListener listener = seekBarRef.get().indicatorListener;
                if (listener != null) {
                    listener.onStartTrackingTouch2();
                }
            }
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBarRef != null) {
                OnIndicatorChangeListener listener = seekBarRef.get().indicatorListener;
                if (listener != null) {
                    listener.onStopTrackingTouch2();
                }
            }
        }
    }
}
