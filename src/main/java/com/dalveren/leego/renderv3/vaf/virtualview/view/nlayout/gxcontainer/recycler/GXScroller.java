/*
 * Scroll container node that turns a GXScrollConfig into a list on the native RecyclerView
 * mNative. parseContainerConfig copies direction, insets, item spacing and gravity into fields,
 * which setLayoutManager, setPaddingAndSpacing and GXScrollAdapter then read. Direction 0 lays
 * items out in a row and 1 in a column. Scroll-state callbacks report a touch start when a drag
 * begins and a touch end on the return to idle. After calculation, a column lays out auto-width
 * children again at the container's width.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDREParentRestraintContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXScrollConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.RectKt;

import java.util.Objects;

public class GXScroller extends GXRecyclerContainer<GXScrollConfig, GXScrollAdapter> implements IDREParentRestraintContainer {

    public final static String TAG = "VV-GXScroller";

    /**
     * TOP until parseContainerConfig copies the configured gravity in.
     */
    public int gravity = Gravity.TOP;

    public GXScroller(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
        needCalculateFirstChild = true;
    }

    @Override
    public boolean parseContainerConfig() {
        GXScrollConfig containerConfig = this.templateNodeInfo.getFinalScrollConfig();
        if (containerConfig == null) {
            return false;
        }
        // Returns true only when a non-null config differs from the current one by Objects.equals;
        // an unchanged config leaves every field as it was.
        if (Objects.equals(this.containerConfig, containerConfig)) {
            return false;
        }
        this.containerConfig = containerConfig;
        this.direction = containerConfig.getDirection();
        this.insets = RectKt.toSysRect(containerConfig.getEdgeInsets());
        // Spacing is truncated, for example 8.7 becomes 8.
        this.itemSpacing = (int) containerConfig.getItemSpacing();
        this.gravity = containerConfig.getGravity();
        return true;
    }

    @Override
    public GXScrollAdapter createAdapter() {
        return new GXScrollAdapter(this);
    }

    @Override
    public void setLayoutManager() {
        // A manager is created only once, with orientation from getDirection(), 0 horizontal and 1
        // vertical; on later calls the existing manager is kept as it is.
        if (mNative.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().forViewConstruction(), getDirection(), false) {
                @Override
                public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                }
            };
            mNative.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void setPaddingAndSpacing() {
        // Each branch adds a decoration only while none is attached, so repeated calls don't stack
        // offsets; the decorations read insets and itemSpacing from this node at each layout, so
        // later values reach an existing decoration.
        if (getDirection() == 0) {
            // Example with three items, insets of 16 left and right, and spacing 8: item 0 gets
            // left 16 and right 8, item 1 gets right 8, item 2 gets right 16. A single item gets
            // left 16 and right 16.
            if (insets.top == 0 && insets.bottom == 0) {
                //row且垂直方向没有inset时，首尾inset由ItemDecoration设置
                if (mNative.getItemDecorationCount() == 0) {
                    // Horizontal insets become offsets of the first and last item rather than
                    // padding, so they scroll with the content; this branch sets no padding.
                    RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            if (parent.getAdapter() != null) {
                                int position = parent.getChildLayoutPosition(view);
                                if (position == 0) {
                                    outRect.left = insets.left;
                                    outRect.right = parent.getAdapter().getItemCount() == 1 ? insets.right : itemSpacing;
                                } else if (position == parent.getAdapter().getItemCount() - 1) {
                                    outRect.right = insets.right;
                                } else {
                                    outRect.right = itemSpacing;
                                }
                            }
                        }
                    };
                    mNative.addItemDecoration(spaceDecoration);
                }
            } else {
                //row且垂直方向有inset时
                if (itemSpacing != 0 && mNative.getItemDecorationCount() == 0) {
                    // With vertical insets, all four insets go to padding and the decoration only
                    // adds spacing to the right of every item but the last; a spacing of 0 adds no
                    // decoration.
                    RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            if (parent.getAdapter() != null
                                    && parent.getChildLayoutPosition(view)
                                    != parent.getAdapter().getItemCount() - 1) {
                                outRect.right = itemSpacing;
                            }
                        }
                    };
                    mNative.addItemDecoration(spaceDecoration);
                }
                mNative.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            }
        } else {
            //col时
            if (itemSpacing != 0 && mNative.getItemDecorationCount() == 0) {
                // Column spacing goes below every item but the last: with three items and spacing
                // 8, items 0 and 1 get bottom 8 and item 2 gets none.
                RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getAdapter() != null
                                && parent.getChildLayoutPosition(view)
                                != parent.getAdapter().getItemCount() - 1) {
                            outRect.bottom = itemSpacing;
                        }
                    }
                };
                mNative.addItemDecoration(spaceDecoration);
            }
            mNative.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
    }

    @Override
    public void afterCalculate() {
        if (direction == 1) {
            handleColumnDRETaskParams();
        }
    }

    @Override
    public void actScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.actScrollStateChanged(recyclerView, newState);
        // States follow RecyclerView: 0 idle, 1 dragging, 2 settling. A drag, then a fling, then a
        // stop gives one start and one end. lastState must be updated last so both tests see the
        // previous state.
        if (lastState == 0 && newState == 1) {
            onDRETouch(mNative, true, posX, posY);
        }
        if (lastState != 0 && newState == 0) {
            onDRETouch(mNative, false, posX, posY);
        }
        lastState = newState;
    }

    /**
     * Previous scroll state, starting at idle.
     */
    public int lastState = 0;

    /**
     * Hold the latest dx and dy deltas from actScrolled, not positions, and stay -1 until the
     * first scroll.
     */
    public int posX = -1, posY = -1;

    @Override
    public void actScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.actScrolled(recyclerView, dx, dy);
        posX = dx;
        posY = dy;
    }

    private void handleColumnDRETaskParams() {
        if (this.direction != 1) {
            return;
        }
        // A null keyList does nothing; keys for which the task manager returns no node are
        // skipped.
        if (keyList != null) {
            for (int i = 0; i < keyList.size(); i++) {
                DREFlexBase childNode = getTaskManager().consumeByKey(keyList.get(i));
                if (childNode == null) {
                    continue;
                }
                //宽度为auto的子元素按容器宽度重新布局
                if (childNode.getDREComLayoutParams().isWidthAuto() ) {
                    float rootWidth = getDREComLayoutParams().yogaNode.getLayoutWidth();
                    // Children already at the container's width are left alone. Otherwise, for
                    // example, a 200-wide child in a 375.5-wide column gets doLayout(375,
                    // WRAP_CONTENT, true).
                    if (childNode.getDREComLayoutParams().yogaNode.getLayoutWidth() != rootWidth) {
                        childNode.doLayout((int)rootWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    }
                }
            }
        }
    }
}
