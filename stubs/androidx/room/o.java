/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged task that no published library holds):
 * case 11, the live room loads its neighbouring sessions once the first frame is up (one page on each side).
 */
package androidx.room;

import androidx.viewpager.widget.ViewPager;

public final class o implements Runnable {
    private final Object target;
    private final int kind;

    public o(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11 && target instanceof ViewPager) {
            ((ViewPager) target).setOffscreenPageLimit(1);
        }
    }
}
