package com.dalveren.live.livestreaming.audience.fragment;

import android.view.View;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.view.CleanableLayout;
import com.dalveren.live.livestreaming.common.bubble.BubbleInfo;
import com.dalveren.live.livestreaming.common.bubble.BubbleManager;
import com.dalveren.live.livestreaming.common.bubble.BubblePopup;

/**
 * The session page's side of its clean layout: it shows the clean mode's tip bubble over the resume button
 * (the page's primary popup), and a clean mode entered at once shows no tip.
 */
public class SessionCleanBubbleCallback implements CleanableLayout.CleanBubbleCallback, BubbleManager.Shower {
    public final SessionFragment fragment;
    public final View anchor;

    public SessionCleanBubbleCallback(SessionFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
        BubbleManager.getInstance().setShower(this);
    }

    @Override
    public void showBubble(BubbleInfo info) {
        if (info.getType() != BubbleInfo.TYPE_CLEAN_MODE || fragment.getContext() == null || anchor.getWindowToken() == null) {
            return;
        }
        fragment.primaryPopup = new BubblePopup(fragment.getContext(), info.getType(),
            fragment.getString(R.string.live_streaming_clean_mode_tip));
        fragment.primaryPopup.showAbove(anchor);
    }

    /** Clean mode entered: the tips over the page go. */
    public void onEnterCleanMode(boolean immediately) {
        if (fragment.primaryPopup != null) {
            fragment.primaryPopup.dismiss();
        }
        if (fragment.secondaryPopup != null) {
            fragment.secondaryPopup.dismiss();
        }
    }
}
