/*
 * Stand-in for yoga-android's com.facebook.yoga.android.YogaLayout, which no registry serves: only its
 * ViewMeasureFunction, which measures the Android view a Yoga node holds as its data. The layout pass itself runs
 * in the served Yoga engine (see stubs/com/facebook/yoga/YogaNative).
 */
package com.facebook.yoga.android;

import android.view.View;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public class YogaLayout {

    /** Measures the node's view (its data) under the node's size limits; a node with no view measures 0 x 0. */
    public static class ViewMeasureFunction implements YogaMeasureFunction {

        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height,
                YogaMeasureMode heightMode) {
            Object data = node.getData();
            if (!(data instanceof View) || ((View) data).getVisibility() == View.GONE) {
                return YogaMeasureOutput.make(0, 0);
            }
            View view = (View) data;
            view.measure(spec(width, widthMode), spec(height, heightMode));
            return YogaMeasureOutput.make(view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        private static int spec(float size, YogaMeasureMode mode) {
            if (mode == YogaMeasureMode.EXACTLY) {
                return View.MeasureSpec.makeMeasureSpec((int) size, View.MeasureSpec.EXACTLY);
            }
            if (mode == YogaMeasureMode.AT_MOST) {
                return View.MeasureSpec.makeMeasureSpec((int) size, View.MeasureSpec.AT_MOST);
            }
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
    }
}
