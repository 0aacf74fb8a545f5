/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged task that no published library holds):
 * case 13, the live room keeps its neighbouring sessions ready again (one page on each side).
 */
package com.facebook.login;

import androidx.viewpager.widget.ViewPager;

public final class g implements Runnable {
    private final Object target;
    private final int kind;

    public g(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13 && target instanceof ViewPager) {
            ((ViewPager) target).setOffscreenPageLimit(1);
        }
    }
}
