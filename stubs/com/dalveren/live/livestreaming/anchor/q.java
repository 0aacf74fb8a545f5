/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged observer that no published library holds):
 * case 2, the live room shows the viewer's lucky-draw prize.
 */
package com.dalveren.live.livestreaming.anchor;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

public final class q implements Observer<String> {
    private final Object target;
    private final int kind;

    public q(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(String prize) {
        if (kind == 2 && target instanceof Activity && !TextUtils.isEmpty(prize)) {
            Toast.makeText((Activity) target, prize, Toast.LENGTH_SHORT).show();
        }
    }
}
