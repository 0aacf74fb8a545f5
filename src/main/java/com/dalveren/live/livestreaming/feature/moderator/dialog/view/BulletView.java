/*
 * Dot view placed inside BulletItemView, which sizes it through its layout params; this class only
 * sets a BadgeDrawable background in the white_64 color when it is constructed.
 */
package com.dalveren.live.livestreaming.feature.moderator.dialog.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.common.view.badge.BadgeDrawable;
import com.dalveren.live.livestreaming.util.ResourceUtils;

public class BulletView extends AppCompatImageView {
    public BulletView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        setBackground(new BadgeDrawable(ResourceUtils.getColor(R.color.white_64)));
    }
}
