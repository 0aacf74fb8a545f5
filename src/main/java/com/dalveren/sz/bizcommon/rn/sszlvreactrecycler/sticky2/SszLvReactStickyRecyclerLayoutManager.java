/*
 * Exposes StickyRecyclerView to React Native as SSZLVStickyRecyclerLayout. It registers the direct
 * events the view emits and places the JS children itself. The child at index 1 becomes the sticky
 * parallax header pinned at the top, and the parent listens to its progress. Every other child
 * fills the parent as the content view. Both paths finish with updateStickyLayout, so the sticky
 * layout is recomputed whenever a child is added.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky.StickyParallaxHeaderView;

import java.util.Map;

public class SszLvReactStickyRecyclerLayoutManager extends ViewGroupManager<StickyRecyclerView> {

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // The MapBuilder entry registers onStickyHeaderChanged under its own name, matching
        // StickyHeaderChangedEvent. The remaining arguments carry the onStickyParallaxMove name.
        return android.support.v4.media.session.b.e(
            "registrationName",
            "onStickyParallaxMove",
            MapBuilder
                .<String, Object>builder()
                .put(
                    "onStickyHeaderChanged",
                    MapBuilder.of(
                        "registrationName",
                        "onStickyHeaderChanged")),
            "onStickyParallaxMove");
    }

    /**
     * Returning true stops React from positioning the children, which leaves placement to the
     * FrameLayout params set in addView.
     */
    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    @Override
    public String getName() {
        return "SSZLVStickyRecyclerLayout";
    }

    /**
     * Lets this manager replace another one registered under the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public StickyRecyclerView createViewInstance(ThemedReactContext reactContext) {
        return new StickyRecyclerView(reactContext);
    }

    @Override
    public void addView(StickyRecyclerView parent, View child, int index) {
        // The cast requires the child at index 1 to be a StickyParallaxHeaderView, or it throws
        // ClassCastException. The parent is wired in as its progress listener.
        if (index == 1) {
            // second child is the sticky header, pinned to the top
            (parent.stickyHeaderView = (StickyParallaxHeaderView) child).setOnStickyParallaxProgressListener(parent);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            // headerTopMargin is read once, when the header is added.
            params.topMargin = parent.headerTopMargin;
            parent.addView(child, params);
            parent.updateStickyLayout();
        } else {
            parent.addView(child, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Any index other than 1 lands here, so contentView refers to the most recently added
            // such child.
            parent.contentView = child;
            parent.updateStickyLayout();
        }
    }

    @ReactProp(name = "actionBarHeight")
    public void setActionBarHeight(@NonNull StickyRecyclerView view, Integer mActionBarHeight){
        // A null prop leaves the view's current action bar height unchanged.
        if(mActionBarHeight != null){
            view.setActionBarHeight(mActionBarHeight);
        }
    }
}
