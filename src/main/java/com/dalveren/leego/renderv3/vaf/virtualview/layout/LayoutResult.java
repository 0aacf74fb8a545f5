/*
 * Holds a node's computed frame as whole pixels copied from a Yoga node by update(), along with
 * four nullable Integer UI layout fields that start out null. toString prints the size and the
 * edge coordinates derived from x, y, width and height. Both methods can first be taken over by
 * the static perfEntry hook.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.facebook.yoga.YogaNode;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

public class LayoutResult {
    public static IAFz3z perfEntry;
    public int width;
    public int height;
    public int x;
    public int y;

    public Integer xLayoutOfUI = null;
    public Integer yLayoutOfUI = null;
    public Integer widthLayoutOfUI = null;
    public Integer heightLayoutOfUI = null;


    @Override
    public String toString() {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], String.class);
            if ((Boolean) perfResult[0]) {
                return (String) perfResult[1];
            }
        }
        StringBuilder result = new StringBuilder("LayoutResult{");
        // Right and bottom edges are derived as x + width and y + height; for example, w10 h20 at
        // x5 y7 prints "LayoutResult{w10h20 [5 15 7 27".
        result.append('w').append(width).append('h').append(height).append(" [").append(x).append(" ").append(x + width).append(" ").append(y).append(" ").append(y + height);

        return result.toString();
    }

    public void update(YogaNode yogaLayout) {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[]{yogaLayout}, this, perfEntry, false, 2, new Class[]{YogaNode.class}, void.class)) {
            ShPerfC.perf(new Object[]{yogaLayout}, this, perfEntry, false, 2, new Class[]{YogaNode.class}, void.class);
            return;
        }
        // A null node returns early, leaving the previous frame values unchanged.
        if (yogaLayout == null) {
            return;
        }
        // The int casts truncate toward zero; for example, a layout width of 12.7 becomes 12 and
        // an x of -0.5 becomes 0.
        width = (int) yogaLayout.getLayoutWidth();
        height = (int) yogaLayout.getLayoutHeight();
        x = (int) yogaLayout.getLayoutX();
        y = (int) yogaLayout.getLayoutY();
    }
}
