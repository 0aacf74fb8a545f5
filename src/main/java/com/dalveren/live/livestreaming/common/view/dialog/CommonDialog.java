/*
 * Callers set the public fields and the content before the view is created, because onCreateView
 * reads all of them except clickListener once and binds them to the views. clickListener is read
 * only when a button is clicked. The layout must hold the title, message, positive and negative
 * ids, since each is bound without a null check. A button click and the delayed close both end in
 * dismissAllowingStateLoss, so closing after the state has been saved does not throw. The width
 * ratio is applied in onStart, once the dialog's window exists.
 */
package com.dalveren.live.livestreaming.common.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalveren.br.R;

/**
 * The live pages' message dialog: its layout ({@link #layoutId}) shows the content's title,
 * message and two buttons in the given colours and sizes (-1 keeps the layout's); a button closes
 * it and tells the click listener. It takes {@link #setWidthRatio} of the screen's width and
 * closes itself after the content's delay when there is one.
 */
public class CommonDialog extends DialogFragment {
    public interface ClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public int layoutId = R.layout.live_streaming_dialog_custom;
    public final DialogContent content = new DialogContent();
    public ClickListener clickListener;
    /**
     * A value of 0 leaves the layout's colour; the same holds for positiveColor and negativeColor.
     */
    public int messageColor;
    public int positiveColor;
    public int negativeColor;
    /**
     * Sizes are in sp and apply only when above 0, so 0 also keeps the layout's size.
     */
    public int messageTextSize = -1;
    public int titleTextSize = -1;
    public int buttonTextSize = -1;
    /**
     * Compared only against -1, so 0 (Gravity.NO_GRAVITY) is applied.
     */
    public int messageGravity = -1;
    /**
     * 0 by default, which keeps the window's own width. For example, 0.8 on a screen 1080 px wide
     * gives 864 px.
     */
    private float widthRatio;

    public void setWidthRatio(float ratio) {
        widthRatio = ratio;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // Decides whether back or a touch outside closes the dialog.
        setCancelable(content.cancelable);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        TextView message = view.findViewById(R.id.tv_dialog_message);
        TextView positive = view.findViewById(R.id.tv_dialog_positive);
        TextView negative = view.findViewById(R.id.tv_dialog_negative);
        // A null or empty title hides the title view.
        title.setVisibility(TextUtils.isEmpty(content.title) ? View.GONE : View.VISIBLE);
        title.setText(content.title);
        setSize(title, titleTextSize);
        message.setText(content.message);
        if (messageColor != 0) {
            message.setTextColor(messageColor);
        }
        // Zero or less leaves the message's line count unlimited.
        if (content.maxLines > 0) {
            message.setMaxLines(content.maxLines);
        }
        if (messageGravity != -1) {
            message.setGravity(messageGravity);
        }
        setSize(message, messageTextSize);
        bindButton(positive, content.positiveText, positiveColor, true);
        bindButton(negative, content.negativeText, negativeColor, false);
        // The delay is in ms and the close runs on the view's thread; it is posted only for delays
        // above 0.
        if (content.autoDismissDelay > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, content.autoDismissDelay);
        }
        return view;
    }

    private void setSize(TextView view, int size) {
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    private void bindButton(TextView button, String text, int color, final boolean positive) {
        // A null or empty text hides the button, so passing no negative text gives a dialog with a
        // single button.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        }
        setSize(button, buttonTextSize);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener is told; without a listener the button
                // only closes it.
                dismissAllowingStateLoss();
                if (clickListener != null) {
                    if (positive) {
                        clickListener.onPositiveClick();
                    } else {
                        clickListener.onNegativeClick();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        // Applied after super.onStart has shown the dialog, so this width replaces the layout's
        // default; the height wraps the content.
        if (window != null && widthRatio > 0) {
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * widthRatio),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
