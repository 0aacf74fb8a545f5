/*
 * Builds a vertical button with a next icon above a small white label, and dims the whole view
 * when unchecked.
 */
package com.dalveren.sz.mediasdk.ui.view.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.c;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalveren.br.R;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.szconfigurationcenter.ConfigCenter;

public class CameraNextBtn extends LinearLayout {

    public AppCompatImageView iconView;

    public RobotoTextView labelView;

    /**
     * Starts false, but the alpha is untouched until setChecked runs, so a new button shows at
     * full opacity.
     */
    public boolean checked;

    public CameraNextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new AppCompatImageView(getContext());
        iconView.setPadding(
                c.n(getContext(), 1),
                c.n(getContext(), 1),
                c.n(getContext(), 1),
                c.n(getContext(), 1)
        );
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setImageResource(R.drawable.media_sdk_ic_next);
        // Square icon box; the same c.n call supplies both sides, just as it supplies the padding.
        addView(iconView, new LayoutParams(c.n(getContext(), 40), c.n(getContext(), 40)));

        labelView = new RobotoTextView(getContext(), null);
        // The label text comes from ConfigCenter by string resource id rather than from the layout
        // attributes.
        labelView.setText(ConfigCenter.getString(R.string.media_sdk_btn_name_next));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        labelView.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = c.n(getContext(), 3);
        addView(labelView, lp);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Opacity is 1 when checked and 0.6 otherwise; the flag itself affects nothing else here.
        setAlpha(checked ? 1f : 0.6f);
    }
}
