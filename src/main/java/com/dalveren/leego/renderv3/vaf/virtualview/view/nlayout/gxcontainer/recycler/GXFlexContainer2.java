/*
 * Configures a single-line tag-list container from a flex config. parseContainerConfig copies
 * direction, insets, item spacing, gravity and the last-item-shrink flag into fields, and the
 * later hooks push those fields onto the native view. setAdapterToNative applies direction,
 * vertical spacing and gravity. prepareBindingAdapter passes on the shrink flag, and
 * onParseValueFinished re-applies gravity once parsing ends.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXFlexContainerConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.RectKt;

import java.util.Objects;

public class GXFlexContainer2 extends GXTagList{

    /**
     * The last config applied. It is compared with equals, so an unchanged config is not parsed a
     * second time.
     */
    public GXFlexContainerConfig flexContainerConfig;
    public boolean lastItemShrink = false;

    public GXFlexContainer2(VafContext context, DREViewCache cache) {
        super(context, cache);
        singleLine = true;
    }

    @Override
    public boolean parseContainerConfig() {
        GXFlexContainerConfig flexContainerConfig = templateNodeInfo.getFinalFlexContainerConfig();
        if (flexContainerConfig == null) return false;
        // Returns true only when a different config was copied in. A null config, or one equal to
        // the stored one, returns false and leaves every field as it was.
        if (!Objects.equals(this.flexContainerConfig, flexContainerConfig)) {
            this.flexContainerConfig = flexContainerConfig;
            // 解析flex config
            direction = flexContainerConfig.getDirection();
            insets = RectKt.toSysRect(flexContainerConfig.getEdgeInsets());
            itemSpacing = (int)flexContainerConfig.getItemSpacing();
            gravity = flexContainerConfig.getGravity();
            lastItemShrink = flexContainerConfig.getLastItemShrink();

            if (getDirection() == 1) {
                if (DREViewBase.LOG_LAYOUT) {
                    toString();
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public void setAdapterToNative() {
        super.setAdapterToNative();
        mNative.setDirection(direction);
        // Direction 1 is the vertical case. It is the only case where item spacing is applied as
        // vertical chip spacing.
        if (direction == 1) {
            // vertical方向控制间距
            mNative.setChipSpacingVertical(itemSpacing);
        }
        mNative.setGravity(gravity);
    }

    @Override
    public void prepareBindingAdapter() {
        super.prepareBindingAdapter();
        setLastShrink(lastItemShrink);
    }

    /**
     * Both size hooks return true unconditionally for this container, whatever the config says.
     */
    @Override
    public boolean decideContainerWidthBySelf() {
        return true;
    }

    @Override
    public boolean useNativeSize() {
        return true;
    }

    @Override
    public void onParseValueFinished(boolean notifyUI) {
        // mNative may not exist yet when parsing finishes, so gravity is re-applied only if it
        // does.
        super.onParseValueFinished(notifyUI);
        if (mNative != null) {
            mNative.setGravity(gravity);
        }
    }
}
