/*
 * Shows one polling option as a title, a percentage label and an animated progress bar, inflated
 * from a layout into this constraint layout. initViews runs from each constructor and must find
 * all three child views, which it stores in binding; every setter then reads through binding.
 * setPercentage writes the clamped text and animates the bar from its current position, while
 * setTitle checks after layout whether a single-line title was cut and reports it through the
 * listener.
 */
package com.dalveren.live.livestreaming.feature.polling.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.addon.commonerrorhandler.impl.databinding.MergedViewBinding;
import com.dalveren.br.R;
import com.dalveren.sz.szwidget.progress.ProgressUpdateListener;
import com.dalveren.sz.szwidget.progress.SZAnimatedProgressBar;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class PollingPercentageBar extends ConstraintLayout {
    /**
     * Filled by initViews before the constructor returns; the setters cast its fields back to the
     * concrete view types.
     */
    public MergedViewBinding binding;
    public final NumberFormat numberFormat = NumberFormat.getNumberInstance();
    public EllipsisListener onTextLineListener;

    public interface EllipsisListener {
        void onEllipsis();
    }

    public PollingPercentageBar(Context context) {
        super(context);
        initViews();
    }

    public PollingPercentageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setOnTextLineListener(EllipsisListener listener) {
        this.onTextLineListener = listener;
    }

    public void setTitle(String title) {
        ((RobotoTextView) binding.titleView).setText(title);
        ((RobotoTextView) binding.titleView).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            // Runs once on the next pre-draw, after the new text is laid out, and unregisters
            // itself first so later frames do not repeat the check.
            @Override
            public boolean onPreDraw() {
                RobotoTextView titleView = (RobotoTextView) binding.titleView;
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                int lines = titleView.getLineCount();
                // Fires only for a title limited to one line whose last line is ellipsized; with
                // maxLines of 2 or more, or text that fits, nothing is reported. Returning false
                // cancels this drawing pass.
                if (lines > 0 && titleView.getMaxLines() < 2 && titleView.getLayout().getEllipsisCount(lines - 1) > 0) {
                    if (onTextLineListener != null) {
                        onTextLineListener.onEllipsis();
                    }
                    return false;
                }
                return true;
            }
        });
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_streaming_layout_polling_percentage_bar, this);
        // missingId tracks the first lookup that fails, so the exception names the view absent
        // from the inflated layout.
        int missingId = com.facebook.R.id.progress_bar;
        SZAnimatedProgressBar progressBar = (SZAnimatedProgressBar) findViewById(com.facebook.R.id.progress_bar);
        if (progressBar != null) {
            missingId = R.id.tv_percentage;
            RobotoTextView percentageView = (RobotoTextView) findViewById(R.id.tv_percentage);
            if (percentageView != null) {
                missingId = R.id.tv_title;
                RobotoTextView titleView = (RobotoTextView) findViewById(R.id.tv_title);
                if (titleView != null) {
                    binding = new MergedViewBinding(this, progressBar, percentageView, titleView, 3);
                    numberFormat.setMaximumFractionDigits(2);
                    numberFormat.setRoundingMode(RoundingMode.UP);
                    return;
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setPercentage(float value) {
        // Clamps to 0..100 before formatting, so 123.456 shows "100.00%" and -5 shows "0.00%";
        // Locale.ENGLISH keeps the dot as decimal separator.
        float correctedValue = Math.max(Math.min(value, 100), 0);
        ((RobotoTextView) binding.percentageView).setText(String.format(Locale.ENGLISH, "%.2f", correctedValue) + "%");
        SZAnimatedProgressBar progressBar = (SZAnimatedProgressBar) binding.progressView;
        // Animate from the current progress to the new value, replacing any running animation
        if (!(correctedValue < 0) && !(correctedValue > progressBar.maxProgress)) {
            ValueAnimator animator = progressBar.animator;
            if (animator != null) {
                animator.cancel();
            }
            // Starting from getCurrent() means a call made mid-animation continues from the bar's
            // present position over a fresh 1000 ms.
            progressBar.animator = ValueAnimator.ofFloat(progressBar.getCurrent(), correctedValue);
            progressBar.animator.setDuration(1000L);
            progressBar.animator.addUpdateListener(new ProgressUpdateListener(progressBar));
            progressBar.animator.start();
        }
    }

    public final void setPercentageStyle(int color, boolean isBold) {
        ((RobotoTextView) binding.percentageView).setTextColor(color);
        Typeface typeface = RobotoTypefaces.getTypeface(getContext(), isBold ? 5 : 0);
        ((RobotoTextView) binding.percentageView).setTypeface(typeface);
    }

    public void setProgressColor(int color) {
        ((SZAnimatedProgressBar) binding.progressView).setProgressColor(color);
    }

    public void setBgColor(int color) {
        ((SZAnimatedProgressBar) binding.progressView).setBgColor(color);
    }

    /**
     * Applies one text size to both labels but maxLines to the title only; a maxLines of 1 is what
     * lets the ellipsis check in setTitle fire.
     */
    public final void setTextStyle(int textSize, int maxLines) {
        ((RobotoTextView) binding.titleView).setTextSize(textSize);
        ((RobotoTextView) binding.titleView).setMaxLines(maxLines);
        ((RobotoTextView) binding.percentageView).setTextSize(textSize);
    }
}
