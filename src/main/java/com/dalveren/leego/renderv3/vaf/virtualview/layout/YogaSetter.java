package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

import com.facebook.yoga.YogaBaselineFunction;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDRESelfMeasureNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool;

/**
 * Writes the string form of a node's sizes ("120", "50%", "auto") onto its YogaNode, and measures
 * leaf views (text, input) for Yoga through their native view.
 */
public class YogaSetter {

    private static final String AUTO = "auto";

    /**
     * Measures a leaf node: a clone of the view is measured so the live view keeps its layout.
     */
    public static final YogaMeasureFunction VIEW_MEASURE_FUNCTION = new YogaMeasureFunction() {
        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height,
                YogaMeasureMode heightMode) {
            DREViewBase view = (DREViewBase) node.getData();
            if (view == null) {
                return YogaMeasureOutput.make(0, 0);
            }
            DREViewBase copy = view instanceof IDRESelfMeasureNode
                    ? ((IDRESelfMeasureNode) view).cloneLeafNode() : view;
            long ret = yogaMeasure(copy, width, widthMode, height, heightMode);
            if (copy != view) {
                MeasureViewPool.INSTANCE.release(copy);
            }
            return ret;
        }
    };

    public static final YogaBaselineFunction BASE_LINE_FUNCTION = new BaseLineFunction();

    /**
     * Measures the view's native view under Yoga's constraints and returns the size as a
     * YogaMeasureOutput.
     */
    public static long yogaMeasure(DREViewBase view, float width, YogaMeasureMode widthMode, float height,
            YogaMeasureMode heightMode) {
        View nativeView = view.getNativeView();
        if (nativeView == null) {
            return YogaMeasureOutput.make(0, 0);
        }
        // A pooled measuring view is in no parent; a text view that laid out once reads its layout params on each
        // new text.
        if (nativeView.getLayoutParams() == null) {
            nativeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        nativeView.measure(toMeasureSpec(width, widthMode), toMeasureSpec(height, heightMode));
        return YogaMeasureOutput.make(nativeView.getMeasuredWidth(), nativeView.getMeasuredHeight());
    }

    private static int toMeasureSpec(float size, YogaMeasureMode mode) {
        if (mode == YogaMeasureMode.EXACTLY) {
            return View.MeasureSpec.makeMeasureSpec((int) size, View.MeasureSpec.EXACTLY);
        }
        if (mode == YogaMeasureMode.AT_MOST) {
            return View.MeasureSpec.makeMeasureSpec((int) size, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public static boolean isAuto(String value) {
        return value != null && AUTO.equalsIgnoreCase(value.trim());
    }

    private static boolean isPercent(String value) {
        return value.endsWith("%");
    }

    /**
     * The number a size string holds ("12", "12.5", "12px", "50%"), cut to an int; 0 when it holds
     * none.
     */
    public static int parseInt(String value) {
        return (int) parseFloat(value);
    }

    private static float parseFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String number = value.trim().replaceAll("[^0-9.+\\-eE]", "");
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setWidth(YogaNode node, String width) {
        if (TextUtils.isEmpty(width) || isAuto(width)) {
            node.setWidthAuto();
        } else if (isPercent(width)) {
            node.setWidthPercent(parseFloat(width));
        } else {
            node.setWidth(parseFloat(width));
        }
    }

    public static void setHeight(YogaNode node, String height) {
        if (TextUtils.isEmpty(height) || isAuto(height)) {
            node.setHeightAuto();
        } else if (isPercent(height)) {
            node.setHeightPercent(parseFloat(height));
        } else {
            node.setHeight(parseFloat(height));
        }
    }

    public static void setMaxWidth(YogaNode node, String maxWidth) {
        if (TextUtils.isEmpty(maxWidth) || isAuto(maxWidth)) {
            // NaN removes the bound.
            node.setMaxWidth(Float.NaN);
        } else if (isPercent(maxWidth)) {
            node.setMaxWidthPercent(parseFloat(maxWidth));
        } else {
            node.setMaxWidth(parseFloat(maxWidth));
        }
    }

    /**
     * Writes a size string through the node's point or percent setter; an empty or "auto" value writes NaN,
     * which clears it.
     */
    public static void setValue(String value, Consumer<Float> points, Consumer<Float> percent) {
        if (TextUtils.isEmpty(value) || isAuto(value)) {
            points.accept(Float.NaN);
        } else if (isPercent(value)) {
            percent.accept(parseFloat(value));
        } else {
            points.accept(parseFloat(value));
        }
    }
}
