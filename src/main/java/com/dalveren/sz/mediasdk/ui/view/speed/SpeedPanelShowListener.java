package com.dalveren.sz.mediasdk.ui.view.speed;

import android.animation.AnimatorListenerAdapter;

/** The speed row's fade-in: the row is already shown, nothing is left to do at its end. */
public final class SpeedPanelShowListener extends AnimatorListenerAdapter {
}
