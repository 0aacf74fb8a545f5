/*
 * Adapts an inner GXRecyclerAdapter to a slider pager. When the container config asks for infinite
 * scrolling, the data is presented as if repeated many times. Creating holders, binding them and
 * storing data are all passed to the inner adapter. This class only turns pager positions into
 * data positions by modulo and reports the enlarged item count. The infinityScroll flag is re-read
 * from the container config on every getItemCount call with two or more items, so it follows the
 * config after each notify.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXIContainerAdapter;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXRecyclerAdapter;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXViewHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GXPagerAdapterNewV2<N extends GXSliderNewV2> extends RecyclerView.Adapter implements GXIContainerAdapter {

    public GXRecyclerAdapter gxRecyclerAdapter;
    public N containerNode;
    public boolean infinityScroll = false;

    public static final String TAG = "VV-GXPagerAdapter";

    public static final int NON_BOUNCE_POSITION_OFFSET = 0;

    public static final int BOUNCE_POSITION_OFFSET = 1;

    public static final int LOOP_COUNT = 1000; // 循环滚动时，数据重复的倍数

    public static final int NON_BOUNCE_SIZE_OFFSET2 = 1;

    public static final int BOUNCE_SIZE_OFFSET = 2;

    public Map<String, GXViewHolder> viewHolder = new ConcurrentHashMap<>();

    public GXPagerAdapterNewV2(N containerNode) {
        this.containerNode = containerNode;
        gxRecyclerAdapter = new GXRecyclerAdapter(containerNode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public DREViewBase findNodeByRef(String ref) {
        for (int i = 0; i < gxRecyclerAdapter.getItemCount(); i++) {
            // Each real data item is looked up in the task manager by its key, and the search runs
            // inside that item's node tree. The first non-null match wins, so a ref that occurs in
            // several items resolves to the lowest data index.
            DREViewBase node = containerNode.getTaskManager().consumeByKey(gxRecyclerAdapter.getItemKey(i)).findNodeByRef(ref);
            if (node != null) {
                return node;
            }
        }
        return null;
    }


    public int getDataPosition(int position) {
        // A single item always maps to 0, so the one page it fills always shows that item.
        if (gxRecyclerAdapter.getItemCount() == 1) {
            return 0;
        }
        int dataSize = gxRecyclerAdapter.getItemCount();
        if (dataSize == 0) {
            // With no data, the position is returned unchanged, which also keeps the modulo below
            // from dividing by zero.
            return position;
        }
        // For example, with 3 items and infinite scroll the pager holds 3000 positions, and
        // position 1504 maps to 1504 % 3 = 1.
        return position % dataSize ;
    }

    @Override
    public int getItemCount() {
        if (gxRecyclerAdapter == null) {
            return 0;
        }
        int count = gxRecyclerAdapter.getItemCount();
        if (count == 0) {
            return 0;
        }

        // One item never loops, and the infinityScroll flag is left as it was.
        if (count == 1) {
            return 1;
        }

        if (containerNode == null || containerNode.getContainerConfig() == null) {
            infinityScroll = false;
        } else {
            infinityScroll = containerNode.getContainerConfig().getInfinite();
        }

        // For example, 4 items with infinite scroll give 4 * 1000 = 4000 pager positions, while
        // without it they give 4.
        return infinityScroll ? count * LOOP_COUNT : count;
    }


    public JSONObject getItemData(int position) {
        try {
            if (gxRecyclerAdapter == null) {
                return null;
            }
            // The position is checked against the real data count, not the enlarged pager count,
            // so callers must pass a data position.
            if (position >= gxRecyclerAdapter.getItemCount()) {
                return null;
            }
            return gxRecyclerAdapter.getItemData(position);
        } catch (Throwable throwable) {
            // Any failure yields null. It is reported only when an exception callback has been
            // set.
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                com.alibaba.fastjson.parser.deserializer.a.g("GXPagerAdapterNew#getItemData", throwable, DRERenderSDK.INSTANCE.getExceptionCallback());
            }
            return null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return gxRecyclerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int dataPosition = getDataPosition(position);
        // The cast relies on the holder having come from the inner adapter's onCreateViewHolder
        // above.
        gxRecyclerAdapter.onBindViewHolder((GXViewHolder) holder, dataPosition);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void setContainerData(JSONArray containerData) {
        gxRecyclerAdapter.setContainerData(containerData, false);
        // A full notify makes the pager call getItemCount again, which recomputes both the loop
        // size and the infinite flag.
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return gxRecyclerAdapter.getItemCount();
    }

    public boolean isHorizontal() {
        // A direction value of 0 is treated as horizontal, and any other value as vertical.
        return containerNode.getDirection() == 0;
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

}
