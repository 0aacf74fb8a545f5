/*
 * Stacks a title, a centered subtitle and a tappable action line in a vertical, centered column.
 * No text is set here, so callers fill the three views. A tap on the action line is forwarded to
 * the listener registered through setOnTipsClickListener.
 */
package com.dalveren.sz.mediasdk.ui.view.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.c;

import com.dalveren.br.R;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class CameraPermissionTipsView extends LinearLayout {

    public RobotoTextView titleView;

    public RobotoTextView subtitleView;

    public RobotoTextView actionView;

    public OnClickListener tipsClickListener;

    public CameraPermissionTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        titleView = new RobotoTextView(getContext(), null);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.WHITE);
        titleView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleView);

        // Center gravity keeps wrapped subtitle lines centered; the title has no such setting.
        subtitleView = new RobotoTextView(getContext(), null);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextColor(getResources().getColor(R.color.media_sdk_white_85));
        LayoutParams subTitleLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subTitleLayoutParam.topMargin = c.n(getContext(), 16);
        subtitleView.setLayoutParams(subTitleLayoutParam);
        addView(subtitleView);

        // Uses the default text size, unlike the 16 dip title and subtitle.
        actionView = new RobotoTextView(getContext(), null);
        actionView.setTextColor(getResources().getColor(R.color.media_sdk_pick_button_open_permission));
        LayoutParams actionLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLayoutParam.topMargin = c.n(getContext(), 22);
        actionView.setLayoutParams(actionLayoutParam);
        // The field is read at click time, so the listener may be set or replaced after
        // construction, and with none set, taps are ignored. The listener receives this whole tips
        // view, not the tapped text view.
        actionView.setOnClickListener((v) -> {
            if (tipsClickListener != null) {
                tipsClickListener.onClick(this);
            }
        });
        addView(actionView);
    }

    public void setOnTipsClickListener(OnClickListener onClickListener) {
        this.tipsClickListener = onClickListener;
    }
}
