/*
 * Adapts a slider node's item list to a ViewPager-style pager by handing item view creation,
 * binding and data lookup to a GXRecyclerAdapter built from the same node. The pager asks getCount
 * for its page total, which is multiplied by LOOP_COUNT when the node's config enables infinite
 * scrolling. instantiateItem then folds each page index back to a data index with getDataPosition
 * and reuses view holders cached per data index and view type. destroyItem undoes the attachment,
 * and setContainerData replaces the data and tells the pager to count again.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.deserializer.a;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXIContainerAdapter;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXRecyclerAdapter;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXViewHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GXPagerAdapterNew<N extends GXSliderNew> extends CustomizedPagerAdapter implements
        GXIContainerAdapter {

    public static final int BOUNCE_POSITION_OFFSET = 1;
    public static final int BOUNCE_SIZE_OFFSET = 2;
    public static final int LOOP_COUNT = 200;
    public static final int NON_BOUNCE_POSITION_OFFSET = 0;
    public static final int NON_BOUNCE_SIZE_OFFSET2 = 1;
    public N containerNode;
    public GXRecyclerAdapter gxRecyclerAdapter;
    public boolean infinityScroll = false;

    /**
     * Cache of view holders keyed by "dataPosition:viewType"; an entry is replaced whenever its
     * view is still attached somewhere, so each key maps to the latest holder created for it.
     */
    public Map<String, GXViewHolder> viewHolder = new ConcurrentHashMap<>();

    public static final String TAG = "VV-GXPagerAdapter";

    public GXPagerAdapterNew(N containerNode) {
        this.containerNode = containerNode;
        this.gxRecyclerAdapter = new GXRecyclerAdapter<>(containerNode);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // After the page is removed, the item view is also taken out of its GXItemContainer, and
        // its virtual node's containerParent is cleared.
        try {
            if (object instanceof GXItemContainer) {
                View child = ((GXItemContainer) object).getItemView();
                ((GXItemContainer) object).removeItemView();
                if (child instanceof DREFlexLayoutImpl) {
                    ((DREFlexLayoutImpl) child).getVirtualView().containerParent = null;
                }
            }
        } catch (Throwable e) {
            // Failures are reported only when an exception callback is registered; otherwise they
            // are dropped, and the page stays removed from the container either way.
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                a.g("GXPagerAdapterNew#destroyItem", e, DRERenderSDK.INSTANCE.getExceptionCallback());
            }
        }
    }

    @Override
    public DREViewBase findNodeByRef(String ref) {
        for (int i = 0; i < gxRecyclerAdapter.getItemCount(); i++) {
            // Each item's root node is fetched from the task manager by that item's key; the first
            // item whose subtree holds the ref wins, and null means no item matched.
            DREViewBase vbase = containerNode.getTaskManager().consumeByKey(gxRecyclerAdapter.getItemKey(i));
            DREViewBase result = vbase.findNodeByRef(ref);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        if (gxRecyclerAdapter == null) {
            return 0;
        }
        int size = gxRecyclerAdapter.getItemCount();
        if (size == 0) {
            return 0;
        }

        if (size == 1) {
            return 1;
        }

        // Reading the config here refreshes infinityScroll each time the pager counts; with one or
        // no items the field is left as it was and no looping applies.
        if (containerNode != null && containerNode.getContainerConfig() != null) {
            infinityScroll = containerNode.getContainerConfig().getInfinite();
        } else {
            infinityScroll = false;
        }

        // For example, 3 items with infinite scrolling give 3 * 200 = 600 pages; without it, 3.
        return infinityScroll ? (size * LOOP_COUNT) : size;
    }

    public int getDataPosition(int position) {
        if (gxRecyclerAdapter.getItemCount() == 1) {
            return 0;
        }
        int dataCount = gxRecyclerAdapter.getItemCount();

        // Folds a looping page index back into the data range, e.g. page 451 with 3 items maps to
        // 451 % 3 = 1.
        return dataCount == 0 ? position : position % dataCount;
    }

    public JSONObject getItemData(int position) {
        try {
            if (gxRecyclerAdapter == null) {
                return null;
            }
            // Expects a data index, not a looped page index; indexes past the last item give null
            // instead of reaching the recycler adapter.
            if (position >= gxRecyclerAdapter.getItemCount()) {
                return null;
            }

            return gxRecyclerAdapter.getItemData(position);
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                a.g("GXPagerAdapterNew#getItemData", e, DRERenderSDK.INSTANCE.getExceptionCallback());
            }
            return null;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GXViewHolder itemVh = null;
        try {
            position = getDataPosition(position);
            int viewType = gxRecyclerAdapter.getItemViewType(position);
            String key = position + ":" + viewType;
            itemVh = viewHolder.get(key);
            // In looping mode the same data item can be on screen at two pages at once, so a
            // cached holder whose view still has a parent is not reused; a fresh one is created
            // and cached in its place.
            if (itemVh == null || itemVh.itemView.getParent() != null) {
                itemVh = gxRecyclerAdapter.onCreateViewHolder(container, viewType);
                viewHolder.put(key, itemVh);
            }
            gxRecyclerAdapter.onBindViewHolder(itemVh, position);
            ViewParent viewParent = itemVh.itemView.getParent();

            // The view is already attached to this pager, so it is returned as is, since adding it
            // a second time would fail.
            if (viewParent == container) {
                return itemVh.itemView;
            }
            // A view still held by another parent must be detached first, because Android rejects
            // adding a view that already has a parent.
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(itemVh.itemView);
            }
            container.addView(itemVh.itemView);
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                String containerId = "";

                if (containerNode != null && containerNode.getContext() != null) {
                    containerId = androidx.core.e.t(containerNode.getContext().getDreBundleName()) + " " + androidx.core.e.t(containerNode.getContext().getBundleVersion());
                }
                DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXPagerAdapterNew#instantiateItem " + containerId, e));
            }
        }
        // If creation or binding failed, an empty View is added and returned so the pager still
        // gets an object that isViewFromObject matches and destroyItem can remove.
        if (itemVh == null || itemVh.itemView.getParent() != container) {
            View placeholder = new View(container.getContext());
            container.addView(placeholder);
            return placeholder;
        }
        return itemVh.itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are identified by the view itself, which is why instantiateItem returns the very
        // view it added to the container.
        return view == object;
    }

    @Override
    public void setContainerData(JSONArray data) {
        gxRecyclerAdapter.setContainerData(data, false);
        // Makes the pager call getCount again, which also refreshes infinityScroll.
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return gxRecyclerAdapter.getItemCount();
    }

    public boolean isHorizontal() {
        // Direction 0 is treated as horizontal; any other value counts as not horizontal.
        return containerNode.getDirection() == 0;
    }
}
