/*
 * Layout-side node for the ellipsis text component. Yoga sizes it by putting its text into an
 * EllipsisTextView owned by the node and reading that view's measured size. setThemedContext
 * creates the view, the prop setters and setNumberOfLines configure it, onBeforeLayout rebuilds
 * the spannable text, and the measure function then applies both. The view must therefore exist
 * before any setter runs, and the text must be rebuilt before measuring.
 */
package com.dalveren.sz.bizcommon.rn.expandText;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.view.MeasureUtil;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public final class EllipsisTextShadowNode extends ReactTextShadowNode {
    public final EllipsisMeasureFunction measureFunction = new EllipsisMeasureFunction();
    public Spannable spannedText;
    public EllipsisTextView ellipsisView;

    /**
     * Virtual nodes get no measure function of their own; only non-virtual nodes are measured
     * through it.
     */
    public EllipsisTextShadowNode() {
        if(!isVirtual()) {
            this.setMeasureFunction(measureFunction);
        }
    }

    @Override
    public void onBeforeLayout(NativeViewHierarchyOptimizer viewHierarchyUpdater) {
        super.onBeforeLayout(viewHierarchyUpdater);
        // Refreshed before each layout pass so that measure works on the current child text and
        // styles.
        spannedText = this.spannedFromShadowNode(this, null, true, viewHierarchyUpdater);
    }

    @Override
    public void setNumberOfLines(int numberOfLines) {
        super.setNumberOfLines(numberOfLines);
        boolean isSingleLine = false;
        // 0 means unlimited: the view gets Integer.MAX_VALUE, while super still received 0. For
        // example, 1 gives a single-line view with max 1 line, and 3 gives a multi-line view with
        // max 3.
        if(numberOfLines == 0) {
            numberOfLines = Integer.MAX_VALUE;
        }
        if(numberOfLines == 1) {
            isSingleLine = true;
        }
        ellipsisView.setSingleLine(isSingleLine);
        ellipsisView.setMaxLines(numberOfLines);
    }

    @Override
    public void setThemedContext(ThemedReactContext themedContext) {
        super.setThemedContext(themedContext);
        // A view owned by this node, configured like the displayed one but used only for
        // measuring; END ellipsizing is fixed here.
        this.ellipsisView = new EllipsisTextView(themedContext, true);
        this.ellipsisView.setEllipsize(TextUtils.TruncateAt.END);
        this.ellipsisView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @ReactProp(name = "hashTagRegex")
    public void setHashTagRegex(String regex) {
        ellipsisView.setHashTagRegex(regex);
    }

    @ReactProp(name = "userNameRegex")
    public void setUserNameRegex(String regex) {
        ellipsisView.setUserNameRegex(regex);
    }

    @ReactProp(name = "hashTagLength")
    public void setHashTagLength(int length) {
        ellipsisView.setHashTagLength(length);
    }

    @ReactProp(name = "userNameLength")
    public void setUserNameLength(int length) {
        ellipsisView.setUserNameLength(length);
    }

    @ReactProp(name = "ellipsisText")
    public void setEllipsizeText(String text) {
        ellipsisView.setEllipsizeText(text);
    }

    @ReactProp(name = "ellipsisFontSize")
    public void setEllipsizeFontSize(int fontSize) {
        ellipsisView.setEllipsizeFontSize(fontSize);
    }

    private final class EllipsisMeasureFunction implements YogaMeasureFunction {
        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
            EllipsisTextShadowNode.this.ellipsisView.setText(EllipsisTextShadowNode.this.spannedText);
            // MeasureUtil turns Yoga's size and mode into Android measure specs; for example, an
            // EXACTLY width of 300 becomes an exact 300 spec.
            EllipsisTextShadowNode.this.ellipsisView.measure(MeasureUtil.getMeasureSpec(width, widthMode), MeasureUtil.getMeasureSpec(height, heightMode));
            return YogaMeasureOutput.make(EllipsisTextShadowNode.this.ellipsisView.getMeasuredWidth(), EllipsisTextShadowNode.this.ellipsisView.getMeasuredHeight());
        }
    }
}
