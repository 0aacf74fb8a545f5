/*
 * Lays out a toast-style block with a fixed-size icon above a white message line, shown and hidden
 * through the WindowController calls. show and dismiss switch visibility and then notify the
 * optional windowStateListener, so the listener sees the new state. The listener must be a
 * WindowHelper$StateCallback, because both methods cast it to that type before calling it.
 */
package com.dalveren.sz.mediasdk.ui.view.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.c;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalveren.br.R;
import com.dalveren.sz.mediauicomponent.window.WindowController;
import com.dalveren.sz.mediauicomponent.window.WindowHelper$StateCallback;
import com.dalveren.sz.mediauicomponent.window.WindowStateListener;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class CameraToastLayout extends LinearLayout implements WindowController {

    /**
     * Null means show and dismiss only change visibility and notify no one.
     */
    @Nullable
    public WindowStateListener windowStateListener;

    public AppCompatImageView iconView;

    public RobotoTextView messageView;

    public CameraToastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        iconView = new AppCompatImageView(getContext());
        LayoutParams iconLayoutParams = new LayoutParams(
                c.n(getContext(), 36),
                c.m(getContext(), 40.5f)
        );
        iconLayoutParams.bottomMargin = c.n(getContext(), 6);
        // Set as the background, not the image source, so the FIT_XY scale type below does not
        // apply to this drawable.
        iconView.setBackgroundResource(R.drawable.media_sdk_ic_toast_import);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setLayoutParams(iconLayoutParams);
        addView(iconView);

        messageView = new RobotoTextView(getContext(), null);
        messageView.setGravity(Gravity.CENTER);
        // The width stays between the c.n values for 120 and 300, so longer text wraps instead of
        // widening the toast.
        messageView.setMinWidth(c.n(getContext(), 120));
        messageView.setMaxWidth(c.n(getContext(), 300));
        messageView.setMinHeight(c.n(getContext(), 16));
        messageView.setPadding(
                c.n(getContext(), 12),
                0,
                c.n(getContext(), 12),
                0
        );
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setTextColor(Color.WHITE);
        messageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(messageView);
    }

    /**
     * Replaces the message text; visibility is left to show and dismiss.
     */
    public void setText(String msg) {
        messageView.setText(msg);
    }
    @Override
    public final void show() {
        setVisibility(View.VISIBLE);
        if (windowStateListener != null) {
            ((WindowHelper$StateCallback) windowStateListener).onShow();
        }
    }

    @Override
    public final void dismiss() {
        // GONE rather than INVISIBLE, so the hidden toast takes no layout space.
        setVisibility(View.GONE);
        if (windowStateListener != null) {
            ((WindowHelper$StateCallback) windowStateListener).onDismiss();
        }
    }

    @Override
    public void setWindowStateListener(@Nullable WindowStateListener windowStateListener) {
        this.windowStateListener = windowStateListener;
    }
}
