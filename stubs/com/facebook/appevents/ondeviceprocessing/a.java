package com.facebook.appevents.ondeviceprocessing;

import android.widget.CompoundButton;

/**
 * Stand-in for an obfuscated merged task (no class of this name in the Facebook SDK), told apart by
 * a case number: 9 turns the green-screen safe frame's switch on (its panel the second value),
 * which shows the frame.
 */
public final class a implements Runnable {
    private final Object a;
    private final Object b;
    private final int c;

    public a(Object a, Object b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        if (c == 9 && a != null && !((CompoundButton) a).isChecked()) {
            ((CompoundButton) a).setChecked(true);
        }
    }
}
