/*
 * Writes one info log line whenever an animator it is added to ends, including an end that follows
 * a cancel; it changes no views.
 */
package com.dalveren.live.livestreaming.feature.polling.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dalveren.live.livestreaming.log.LiveLogger;

/** Logs the end of the poll card's collapse. */
public class PollingAnimationEndListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        LiveLogger.info("AnchorPollingCardView: collapse animation ended");
    }
}
