/*
 * Obfuscated class (no published library holds it): a click listener of several owners, told apart by a case
 * number. Case 5: a tap on the streamer's info area is a tap on the info view itself, for the page that listens
 * on it. Cases whose owners are not built do nothing.
 */
package com.dalveren.app.ui.auth2;

import android.view.View;

import com.dalveren.live.livestreaming.anchor.anchorinfo.AnchorInfoView;

public final class g implements View.OnClickListener {
    private final Object a;
    private final int b;

    public g(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void onClick(View v) {
        if (b == 5) {
            ((AnchorInfoView) a).performClick();
        }
    }
}
