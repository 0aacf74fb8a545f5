/*
 * Binds a slider node to its recycler-view pager. createNativeView reuses the view that the view
 * manager keeps under the node's path when it has the right type, otherwise it builds a new one,
 * and links it back to this node. parseContainerConfig stores the template's slider config and
 * fixes the start position once. setAdapterToNative hands the binding adapter to the native view,
 * and onParseValueFinished scrolls to the start position after the base class finishes. The layout
 * manager and padding hooks are left empty, and the direction is always horizontal.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.IGXSlider;

import java.util.Objects;

/**
 * The slider node made while the "dre_enable_gx_slider_v2" switch is on: its pages are the items of a
 * recycler-view pager (GXSliderImplNewV2), fed by GXPagerAdapterNewV2.
 */
public class GXSliderNewV2 extends GXContainer<GXSliderConfig, GXPagerAdapterNewV2> implements IGXSlider {

    /**
     * -1 means not yet computed; parseContainerConfig sets it only while it is -1, so later config
     * changes keep the first start position.
     */
    public int sliderIndex = -1;

    public GXSliderImplNewV2 mNative;

    public GXSliderNewV2(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
        this.needCalculateFirstChild = true;
    }

    @Override
    public void createNativeView(Context context) {
        if (null != templateNodeInfo) {
            View kept = mContext.getViewManager().getNativeView(getNodePath());
            if (kept instanceof GXSliderImplNewV2) {
                mNative = (GXSliderImplNewV2) kept;
            }
        }
        if (mNative == null) {
            mNative = new GXSliderImplNewV2(context);
        }
        mNative.setVirtualViewOnly(this);
    }

    @Override
    public void setNativeView(View view) {
        // The cast throws ClassCastException for a view of another type; null is accepted and
        // leaves the node without a native view.
        this.mNative = (GXSliderImplNewV2) view;
        if (mNative != null) {
            mNative.setVirtualViewOnly(this);
        }
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    @Override
    public ViewGroup getActualContainerView() {
        return mNative == null ? null : mNative.getActualContainerView();
    }

    public GXSliderConfig getContainerConfig() {
        return this.containerConfig;
    }

    /**
     * As the first slider's: the start index is the selected one, moved to the middle of the looped range under
     * infinity scroll so that the pages before it can be reached too.
     */
    @Override
    public boolean parseContainerConfig() {
        GXSliderConfig newConfig = templateNodeInfo.getFinalSliderConfig();
        // An unchanged config, including two nulls, returns false and leaves sliderIndex as it is.
        if (Objects.equals(containerConfig, newConfig)) {
            return false;
        }
        containerConfig = newConfig;
        if (sliderIndex == -1 && newConfig != null) {
            // Multiplication comes before division. If LOOP_COUNT were 100, then 5 data items give
            // 5 * 100 / 2 = 250, so selected index 1 starts at 251. Without a binding adapter yet,
            // the offset is 0.
            int offset = newConfig.getInfinite() && bindingAdapter != null
                    ? bindingAdapter.getDataCount() * GXPagerAdapterNewV2.LOOP_COUNT / 2 : 0;
            sliderIndex = newConfig.getSelectedIndex() + offset;
        }
        return true;
    }

    @Override
    public void setAdapterToNative() {
        mNative.setAdapter(bindingAdapter);
    }

    @Override
    public void prepareBindingAdapter() {
        // Rebuilding the adapter is skipped unless the bound data changed.
        if (!containerDataChanged) {
            return;
        }
        super.prepareBindingAdapter();
    }

    @Override
    public void setLayoutManager() {
        // the pager keeps its own
    }

    @Override
    public void setPaddingAndSpacing() {
        // pages fill the slider
    }

    @Override
    public GXPagerAdapterNewV2 createAdapter() {
        return new GXPagerAdapterNewV2<>(this);
    }

    @Override
    public int getDirection() {
        return RecyclerView.HORIZONTAL;
    }

    @Override
    public void onParseValueFinished(boolean isRefresh) {
        super.onParseValueFinished(isRefresh);
        // A negative index, including the unset -1, skips the scroll.
        if (mNative != null && sliderIndex >= 0) {
            mNative.setCurrentItem(sliderIndex);
        }
    }
}
