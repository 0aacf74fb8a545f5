/*
 * Lays out child items in a RecyclerView grid whose span count is the configured column count.
 * parseContainerConfig copies direction, insets, spacings, column count and the scroll flag from
 * the grid config, and setPaddingAndSpacing and setLayoutManager push them onto the native view.
 * After binding, a grid with automatic height computes its own height from the children's layout
 * heights. The isHeightWrapContent flag set there tells GXGridAdapter whether item containers wrap
 * their height or fill the parent.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXGridConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.RectKt;

import java.util.Objects;

public class GXGrid extends GXRecyclerContainer<GXGridConfig, GXGridAdapter> {

    public static final String TAG = "VV-GXGrid";
    /**
     * 一行几列
     */
    public int column = 1;
    /**
     * 行间距
     */
    public int rowSpacing;
    /**
     * 是否垂直Grid可以滑动
     */
    public boolean scrollEnable;

    /**
     * Read by GXGridAdapter to choose between WRAP_CONTENT and MATCH_PARENT for item height. It
     * keeps its previous value when the bind hook returns early.
     */
    private boolean isHeightWrapContent = false;

    @Override
    public void onVirtualNodeBindFinished(boolean bindChild) {
        super.onVirtualNodeBindFinished(bindChild);
        // 特殊处理目前为纵向Grid高自适应时对于特定高度是通过列数去计算的
        if (keyList == null || keyList.size() == 0 || column == 0) {
            return;
        }
        if (mLayoutParams.isHeightAuto()) {
            isHeightWrapContent = true;
            int currentTop = 0;
            int i = 0;
            // Walks the keys one row of column items at a time and adds the tallest child of each
            // row. For example, 5 keys with column 2 and heights 40,60 / 50,30 / 20 give 60+50+20
            // = 130.
            while (i < keyList.size()) {
                int itemHeight = 0;
                // 遍历column个数据
                for (int j = 0; j < column && i < keyList.size(); j++) {
                    DREFlexBase item = taskManager.consumeByKey(keyList.get(i));
                    if (item != null) {
                        int h = (int)item.getDREComLayoutParams().yogaNode.getLayoutHeight();
                        if (h > itemHeight) {
                            // 取这一行的最高值
                            itemHeight = h;
                        }
                    }

                    i++;
                }

                currentTop += itemHeight;
            }

            // Truncating (size - 0.5) / column gives the number of gaps between rows. With 5 keys
            // and column 2 it is 2.25, truncated to 2, so rowSpacing 8 adds 16 for a total of 146;
            // with 4 keys it gives 1 gap.
            if (rowSpacing > 0 && keyList.size() > column) {
                currentTop += (rowSpacing * (int)((keyList.size() - 0.5) / column));
            }

            // The height is written both as the yogaHeight string and onto the yoga node, under a
            // lock on the root node.
            synchronized (getRoot()) {
                mLayoutParams.yogaHeight = currentTop + "";
                mLayoutParams.yogaNode.setHeight(currentTop);
            }
        } else {
            // With the runtime switch on, any height that is neither automatic nor a percentage
            // makes items wrap their content. With the switch off, items always fill the parent.
            if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_ui_regression_bugfix_toggle")) {
                isHeightWrapContent = !mLayoutParams.isHeightPercent();
            } else {
                isHeightWrapContent = false;
            }
        }
    }

    public GXGrid(VafContext context, DREViewCache cache) {
        super(context, cache);
    }

    @Override
    public boolean parseContainerConfig() {
        GXGridConfig gridConfig = templateNodeInfo.getFinalGridConfig();
        if (gridConfig == null) return false;
        if (!Objects.equals(containerConfig, gridConfig)) {
            containerConfig = gridConfig;
            // 解析grid config
            direction = gridConfig.getDirection();
            insets = RectKt.toSysRect(gridConfig.getEdgeInsets());
            itemSpacing = (int)gridConfig.getItemSpacing();
            column = gridConfig.getColumn();
            rowSpacing =  (int)gridConfig.getRowSpacing();
            scrollEnable =  gridConfig.getScrollEnable();
            return true;
        }

        return false;
    }

    @Override
    public void setPaddingAndSpacing() {
        GXGridExtKt.setGridContainerItemSpacingAndRowSpacing(mNative, insets, itemSpacing, rowSpacing);
    }

    @Override
    public void setLayoutManager() {
        RecyclerView.LayoutManager layoutManager = mNative.getLayoutManager();
        if (layoutManager == null) {
            // The scroll flag is captured when the manager is first built. Later calls only update
            // the span count, so a changed scrollEnable does not reach an existing manager.
            final boolean scrollEnableFinal = scrollEnable;
            GridLayoutManager manager = new GridLayoutManager(getContext().forViewConstruction(),
                    this.column, this.getDirection(), false) {
                @Override
                public boolean canScrollVertically() {
                    // Vertical scrolling needs both direction 1 and the captured flag; horizontal
                    // scrolling is always refused.
                    return GXGrid.this.getDirection() == 1 && scrollEnableFinal;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                }
            };

            mNative.setLayoutManager(manager);
        } else {
            ((GridLayoutManager)layoutManager).setSpanCount(column);
        }
    }

    @Override
    public GXGridAdapter createAdapter() {
        return new GXGridAdapter(this);
    }

    public boolean isHeightWrapContent() {
        return isHeightWrapContent;
    }
}
