/*
 * Inflates a binding holding avatar, name and info views plus a chronometer, hands the first three
 * views to an AnchorInfoPresenter, and registers itself as the chronometer's time-show listener.
 * startChronometer restarts the count from a given number of seconds and only then makes the
 * chronometer and its icon visible.
 */
package com.dalveren.live.livestreaming.anchor.anchorinfo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.live.livestreaming.anchor.view.ChronometerView;
import com.dalveren.live.livestreaming.databinding.AnchorInfoBinding;
import com.dalveren.live.livestreaming.feature.anchorinfo.AnchorInfoPresenter;

public class AnchorInfoView extends ConstraintLayout implements ChronometerView.OnTimeShowListener {
    public final AnchorInfoBinding binding;

    public boolean isDirty = false;
    public int lastState = -1;

    public final AnchorInfoPresenter infoPresenter;

    public int memberCount;
    public int infoWidth;

    public AnchorInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        binding = (AnchorInfoBinding) com.chinanetcenter.wcs.android.entity.c.q(context, this, new a(context));
        // The presenter receives the views at construction, so the binding must already be
        // inflated on the line above.
        infoPresenter = new AnchorInfoPresenter(binding.ivAvatar, binding.tvName, binding.tvInfo);
        binding.chronometer.setOnTimeShowListener(this);
        binding.infoArea.setOnClickListener(new com.dalveren.app.ui.auth2.g(this, 5));
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getInfoWidth() {
        return 0;
    }

    public final void startChronometer(long upSeconds) {
        ChronometerView chronometer = binding.chronometer;
        // Each call runs stop, then sets the new base, then queues one delayed message, so calling
        // it again restarts the count from the new upSeconds.
        chronometer.stop();
        chronometer.baseTime = upSeconds;
        // schedules the first tick one second from now
        chronometer.handler.sendEmptyMessageDelayed(19, 1000L);
        binding.chronometer.setVisibility(VISIBLE);
        binding.chronometerIcon.setVisibility(VISIBLE);
    }
}
