/*
 * Stand-in for an obfuscated lambda class of the product's build (androidx.window.layout.r, which
 * no library holds): run against a button and its laid-out parent, it widens the button's touch
 * area to the parent's full height, by the given number of dp on each side.
 */
package androidx.window.layout;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

public final class r implements Runnable {
    private final View view;
    private final ViewGroup parent;
    private final int dp;

    public r(View view, ViewGroup parent, int dp) {
        this.view = view;
        this.parent = parent;
        this.dp = dp;
    }

    @Override
    public void run() {
        Rect area = new Rect();
        view.getHitRect(area);
        int extra = Math.round(dp * view.getResources().getDisplayMetrics().density);
        area.left -= extra;
        area.right += extra;
        area.top = 0;
        area.bottom = parent.getHeight();
        parent.setTouchDelegate(new TouchDelegate(area, view));
    }
}
