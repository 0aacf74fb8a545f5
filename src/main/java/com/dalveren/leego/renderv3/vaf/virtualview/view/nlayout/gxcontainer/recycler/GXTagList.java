/*
 * A virtual-view container that lays out tag items in wrapping rows inside a chip-group native
 * view. After data binding, onVirtualNodeBindFinished sizes every item with a separate synchronous
 * adapter, then walks those sizes row by row to set the container's own yoga height and maximum
 * width. initChildren then fills the native view with one GXItemContainer per item key, reusing
 * holders cached in viewHolder and binding each to the view base the task manager holds for that
 * key. parseContainerConfig loads insets, spacing and gravity into fields that
 * setPaddingAndSpacing and setAdapterToNative push onto the native view.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.os.Trace;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTagListConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.RectKt;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class GXTagList extends GXRecyclerContainer<GXTagListConfig, GXTagListAdapter> {

    public static final String TAG = "VV-GXTagList";

    /** The most rows the tags may fill; 0 for no limit. */
    public int maxLines = 0;

    /** How many items fit within maxLines, as the adapter last counted them. */
    public int realItemCount = -1;

    /**
     * Vertical gap between rows, read from the config and passed to the chip group as its vertical
     * spacing.
     */
    public int rowSpacing;
    /**
     * Starts as top and is replaced by the config gravity, which setAdapterToNative forwards to
     * the native view.
     */
    public int gravity = Gravity.TOP;
    /**
     * Set in createNativeView or setNativeView, and each time linked back to this virtual view.
     */
    public GXTagListImpl mNative;

    public boolean scrollEnable = true;

    /**
     * When true, onVirtualNodeBindFinished never wraps on width, and the native view measures with
     * a zero width spec.
     */
    public boolean singleLine = false;

    /**
     * Set through setLastShrink; only together with singleLine does it make initChildren cap items
     * that overflow the remaining width.
     */
    private boolean lastItemShrink = false;

    /**
     * Holder views by item key, kept across initChildren calls so holders are reused rather than
     * recreated.
     */
    public Map<Object, GXItemContainer> viewHolder = new ConcurrentHashMap<>();

    // adapter used only to measure the items synchronously
    public GXTagListAdapter calculateAdapter;

    public GXTagList(VafContext context, DREViewCache manager) {
        super(context, manager);
    }

    /**
     * Tries three sources in order: the view pre-built for this node path (only when
     * templateNodeInfo is set), an asynchronously pre-created instance, then a fresh instance.
     */
    @Override
    public void createNativeView(Context context) {
        if (templateNodeInfo != null) {
            mNative = (GXTagListImpl) mContext.getViewManager().getNativeView(getNodePath());
        }
        if (mNative == null) {
            mNative = (GXTagListImpl) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(GXTagListImpl.class);
        }
        if (mNative == null) {
            if (DETAIL_TRACE) {
                Trace.beginSection("new GXTagListImpl");
            }
            mNative = new GXTagListImpl(context);
            if (DETAIL_TRACE) {
                Trace.endSection();
            }
        }
        // The back link lets the native view's onMeasure and debug getters read this node.
        mNative.setVirtualView(this);
    }

    @Override
    public void setLayoutManager() {

    }

    @Override
    public GXTagListAdapter createAdapter() {
        GXTagListAdapter adapter = new GXTagListAdapter(this);
        return adapter;
    }

    /**
     * Always 0, and this is what goes to the native view, while the binding adapter and the size
     * pass in onVirtualNodeBindFinished read the inherited direction field instead.
     */
    @Override
    public int getDirection() {
        return 0;
    }

    /**
     * Only the insets are applied here; item and row spacing are set in setAdapterToNative.
     */
    @Override
    public void setPaddingAndSpacing() {
        mNative.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }


    @Override
    public View getNativeView() {
        return mNative;
    }

    @Override
    public void setNativeView(View nativeView) {
        mNative = (GXTagListImpl) nativeView;
        if (mNative != null) {
            mNative.setVirtualView(this);
        }
    }

    /**
     * Under the "dre_memory_opt" toggle this list takes over the other list's cached holders and
     * empties that list's map, so each holder sits in one map only; vb must be a GXTagList.
     */
    @Override
    public void swapNativeView(DREViewBase vb) {
        super.swapNativeView(vb);
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")) {
            Map<Object, GXItemContainer> old = ((GXTagList) vb).viewHolder;
            if (old != null && !old.isEmpty()) {
                viewHolder.putAll(old);
                old.clear();
            }
        }
    }

    @Override
    public void onVirtualNodeBindFinished(boolean isSuccess) {
        // Parsed before the early returns so even a failed or gone bind records a config change;
        // the |= keeps an earlier true.
        containerConfigChanged |= parseContainerConfig();
        if (!isSuccess) {
            return;
        }
        if (isFinallyGone()) {
            return;
        }
        if (keyList == null) {
            keyList = new ArrayList<>();
        }
        keyList.clear();

        if (calculateAdapter == null) {
            calculateAdapter = new GXTagListAdapter(this);
            calculateAdapter.setNeedSyncCalculate(true);
        }
        // Data is set and all sizes computed first, so each item's yoga node has a layout width
        // and height before the loop reads them.
        calculateAdapter.setContainerData(containerData, false);
        calculateAdapter.calculateAllItemSizeInternal("", false);

        int externalWidth = externalLayoutWidth;
        // Without a known external width, the screen width bounds each row.
        if (externalWidth <= 0) {
            externalWidth = ValueUtils.getScreenWidth();
        }

        // x offset inside the current row
        int realW = 0;
        int realH = 0;
        int totalWidth = 0;
        // top of the current row
        int totalHeight = 0;
        int itemCount = calculateAdapter.getItemCount();
        // With no items the container's yoga size is left as it was.
        if (itemCount <= 0) {
            return;
        }
        for (int index = 0; index < itemCount; index++) {
            Object key = calculateAdapter.getItemKey(index);
            keyList.add(key);

            DREFlexBase base = taskManager.consumeByKey(key);
            int radioW = (int) base.mLayoutParams.yogaNode.getLayoutWidth();

            // direction 1: every item starts a new row; otherwise wrap when the row is full
            if (direction == 1 || realW + radioW > externalWidth && !singleLine) {
                // The new row starts below the lowest bottom so far; vertical GXFlexContainer2
                // uses itemSpacing after its first item. Since && binds tighter than ||,
                // singleLine only stops width wraps. Example: width 300, itemSpacing 10,
                // rowSpacing 8, items 120x40: the second item ends at 250, the third would end at
                // 380, so it starts a row at 48, giving height 88 and widest row 250.
                totalHeight = realH + (this instanceof GXFlexContainer2 && direction == 1 && index != 0 ? itemSpacing : rowSpacing);
                realW = 0;
            }
            int rowWidth = realW + radioW;
            // A single line takes the tallest item. Multi-line likewise takes the lowest bottom in
            // the current row, so a row's height follows its tallest item.
            if (singleLine) { // If it is a single line scroll
                realH = Math.max(realH,  (int) base.mLayoutParams.yogaNode.getLayoutHeight() + totalHeight);
            } else {
                realH = Math.max(realH, (int) base.mLayoutParams.yogaNode.getLayoutHeight() + totalHeight);
            }

            // Row width leaves out the spacing that follows its last item.
            if (rowWidth > totalWidth) {
                totalWidth = rowWidth;
            }
            if (this instanceof GXFlexContainer2 && direction == 1) {
                realW += radioW;
            } else {
                realW += radioW + itemSpacing;
            }
            if (index == itemCount - 1) {
                totalWidth += 0;
            }
        }

        // Locks on the root so these yoga writes do not interleave with other code that locks the
        // same root.
        synchronized (getRoot()) {
            // Only auto or percent heights are replaced by the measured height; a fixed height is
            // kept.
            if (mLayoutParams.isHeightAuto() || mLayoutParams.isHeightPercent()) {
                mLayoutParams.yogaHeight = realH + "";
                mLayoutParams.yogaNode.setHeight(realH);
            }
            if (this instanceof GXFlexContainer2 && direction == 1) {
                if (mLayoutParams.isWidthAuto()) {
                    mLayoutParams.yogaMaxWidth = externalWidth + "";
                    mLayoutParams.yogaNode.setMaxWidth(externalWidth);
                    mLayoutParams.yogaWidth = "100%";
                    mLayoutParams.yogaNode.setWidthPercent(100);
                } else if (mLayoutParams.isWidthPercent()) {
                    if (mLayoutParams.flexBox != null) {
                        mLayoutParams.yogaMaxWidth =  externalWidth * (((GXSize)mLayoutParams.flexBox.getSize().getWidth()).getValueFloat()) + "";
                        mLayoutParams.yogaNode.setMaxWidth(externalWidth * (((GXSize)mLayoutParams.flexBox.getSize().getWidth()).getValueFloat()));
                        mLayoutParams.yogaWidth = (((GXSize)mLayoutParams.flexBox.getSize().getWidth()).getValueFloat() * 100) + "%";
                        mLayoutParams.yogaNode.setWidthPercent((((GXSize)mLayoutParams.flexBox.getSize().getWidth()).getValueFloat() * 100));
                    }
                }
            } else {
                // The widest row caps the width, so the container shrinks to its content but never
                // grows past 100% of its parent.
                if (mLayoutParams.isWidthAuto() || mLayoutParams.isWidthPercent()) {
                    mLayoutParams.yogaMaxWidth =  totalWidth + "";
                    mLayoutParams.yogaNode.setMaxWidth(totalWidth);
                    mLayoutParams.yogaWidth = "100%";
                    mLayoutParams.yogaNode.setWidthPercent(100);
                }
            }
        }
    }

    @Override
    public boolean parseContainerConfig() {
        GXTagListConfig containerConfig = templateNodeInfo.getFinalTagListConfig();
        if (containerConfig == null) {
            return false;
        }
        if (Objects.equals(this.containerConfig, containerConfig)) {
            return false;
        }
        this.containerConfig = containerConfig;
        this.insets = RectKt.toSysRect(containerConfig.getEdgeInsets());
        this.itemSpacing = (int) containerConfig.getItemSpacing();
        this.rowSpacing = (int) containerConfig.getRowSpacing();
        this.gravity = containerConfig.getGravity();
        return true;
    }

    @Override
    public void prepareBindingAdapter() {
        super.prepareBindingAdapter();
        // Forwards the direction to the binding adapter after the base class has prepared it.
        bindingAdapter.setDirection(direction);
    }

    @Override
    public void reset(boolean isInReUse) {
        super.reset(isInReUse);
        // On reuse under the memory toggle, the measuring adapter is cleared and a detached native
        // view is emptied on the UI thread, where Android requires view hierarchy changes.
        if (isInReUse && DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")) {
            if (calculateAdapter != null) {
                calculateAdapter.reset();
            }
            if (mNative != null && !mNative.isAttachedToWindow()) {
                mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNative.removeAllViews();
                    }
                });
            }
        }
    }

    @Override
    public void setAdapterToNative() {
        // The adapter is replaced only when it differs, but the spacing, line mode, direction and
        // gravity are pushed on every call.
        if (mNative.adapter == null || mNative.adapter != bindingAdapter) {
            mNative.adapter = this.bindingAdapter;
        }

        mNative.setChipSpacingHorizontal(itemSpacing);
        mNative.setChipSpacingVertical(rowSpacing);
        mNative.setSingleLine(this.singleLine);
        mNative.setDirection(getDirection());
        mNative.setGravity(gravity);
    }

    public void setLastShrink(Boolean b){
        lastItemShrink=b;
    }

    /**
     * Rebuilds the native children in adapter order; with singleLine and lastItemShrink, width is
     * a budget that each item uses up.
     */
    public void initChildren() {
        createNativeViewIfNeeded();

        if (bindingAdapter == null) {
            return;
        }
        // Everything is removed first so re-adding each holder gives adapter order and drops items
        // no longer present.
        mNative.removeAllViews();

        int width = getComMeasuredWidth();
        if (width <= 0) {
            width = ValueUtils.getScreenWidth();
        }
        int itemCount = bindingAdapter.getItemCount();
        for (int index = 0; index < itemCount; index++) {
            Object key = bindingAdapter.getItemKey(index);
            GXItemContainer holderView = viewHolder.get(key);
            if (holderView == null) {
                holderView = new GXItemContainer(mContext.getApplicationContext());
                viewHolder.put(key, holderView);
            }
            holderView.setTag(R.id.DRE_ITEM_KEY, key);
            // A view base already bound for the key is preferred over consuming a new one.
            DREViewBase vb = taskManager.getBindViewBase(key);
            if (vb == null) {
                vb = taskManager.consumeByKey(key);
            }
            if (vb == null) {
                // Without a view base, the empty holder still goes to the task manager and into
                // the list, keeping its position, and the case is reported.
                taskManager.updateContainer(key, holderView);
                ViewGroup viewGroup = (ViewGroup) holderView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(holderView);
                }
                mNative.addView(holderView);
                ExceptionReporter.INSTANCE.report(new Exception(key + "GXTagList vb is null"));
                continue;
            }
            vb.containerParent = this;
            int itemWidth =  (int) vb.getDREComLayoutParams().yogaNode.getLayoutWidth();
            // Example with width 300 and itemSpacing 10: an item of 200 fits and leaves 90; an
            // item of 150 is capped to 90 and relaid out, leaving -70, so every later wider item
            // is capped at 0.
            if (singleLine && lastItemShrink){ // If it is a single line scroll
                if(itemWidth > width){
                    if (width <= 0) {
                        width = 0;
                    }
                    vb.getDREComLayoutParams().yogaNode.setMaxWidth(width);
                    vb.calculateLayout();
                }
                width = width - itemWidth;
                width = width - itemSpacing;
            }
            // The first use of a holder builds its inner view through the container service; later
            // uses only rebind the view base.
            if (holderView.getInnerView() == null) {
                View innerView = mContext.getContainerService().prepareContainerForViewBase(vb);
                holderView.setInnerView(innerView);
                holderView.setViewBase(vb);
                vb.updateViewForSubTree();
            } else {
                holderView.updateViewBase(vb);
            }
            ViewGroup viewGroup = (ViewGroup) holderView.getParent();
            // Android's addView fails for a child that still has a parent, so the holder is
            // detached first.
            if (viewGroup != null) {
                viewGroup.removeView(holderView);
            }
            mNative.addView(holderView);
        }
    }

}
