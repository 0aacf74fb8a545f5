/*
 * Horizontal list of beauty items that reports which items were seen and restores their values.
 * The constructor builds the RecyclerView and its adapter, and hands this view to the item and
 * scroll listeners it creates. reportExposure posts a pass over the visible positions and reports
 * each position to the MmcViewCallback only once. restoreBeautyValues applies the values cached in
 * cachedBeautyVal to the loaded items, with itemMap as a fallback; without cached values it sets
 * each item's own value again. Set the callback through setMmcViewCallback before exposures are
 * reported.
 */
package com.dalveren.sz.mediaeffect.beauty;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.sz.mediaeffect.beauty.beautyitem.BeautyItem;
import com.dalveren.sz.mediaeffect.entity.BeautyParam;
import com.dalveren.sz.mediaeffect.entity.SSZMediaBeautyItem;
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediauicomponent.widget.SpaceItemDecoration;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SSZMmcBeautyView extends FrameLayout implements BeautyView {

    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    public MmcBeautyAdapter adapter;
    public MmcViewCallback mmcCallback;
    public StringBuilder textBuilder;
    /**
     * When false, reportExposure returns at once and reports nothing.
     */
    public boolean enabled = true;
    /**
     * Raw map from item id to BeautyItem; restoreBeautyValues reads it, casting each entry, for
     * cached ids that no loaded item has.
     */
    public HashMap itemMap;
    /**
     * Pending map from item id to value; null means nothing to restore. It is set back to null
     * after a non-empty restore, so cached values are applied only once.
     */
    public Map<Integer, Integer> cachedBeautyVal;
    public boolean hasLoaded;
    /**
     * Becomes true after the first default pass, so later passes still set the values but do not
     * report them again.
     */
    public boolean defaultApplied = false;

    // 记录已上报的曝光 item
    public HashSet<Integer> reportedPositions = new HashSet<>();

    /**
     * Inflates the layout into this FrameLayout with a default style of 0; the adapter's item
     * listener and the scroll listener both hold this view.
     */
    public SSZMmcBeautyView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        View.inflate(getContext(), R.layout.media_sdk_view_mmc_beauty, this);
        recyclerView = findViewById(R.id.rv_mmc_beauty);
        // recyclerView添加margin
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration();
        spaceItemDecoration.setSpace(androidx.appcompat.c.n(getContext(), 14));
        spaceItemDecoration.edgeSpace = androidx.appcompat.c.n(getContext(), 8);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // 布局管理器，水平
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // 绑定adapter
        adapter = new MmcBeautyAdapter(getContext());
        adapter.itemListener = new MmcBeautyItemListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MmcBeautyScrollListener(this));
    }

    /**
     * The pass is posted to the RecyclerView rather than run inline, so the visible range is read
     * when the runnable runs, not at call time.
     */
    public final void reportExposure() {
        if (!enabled) {
            return;
        }
        if (adapter == null || recyclerView == null) return;
        if (reportedPositions == null) {
            reportedPositions = new HashSet<>();
        }
        recyclerView.post(     new Runnable() {
            @Override
            public final void run() {
                // trace only when running on the main thread
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    TraceLogger.beginTrace("run", "com/dalveren/sz/mediaeffect/beauty/SSZMmcBeautyView$3", "runnable");
                }
                // Thread CPU time at the start, handed to CpuAsmEntry with the runnable's name on
                // both exit paths.
                long startTime = SystemClock.currentThreadTimeMillis();
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager gives first and last visible positions; any other
                // manager ends the run with the same bookkeeping as the normal exit.
                if (!(lm instanceof LinearLayoutManager)) {
                    CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/sz/mediaeffect/beauty/SSZMmcBeautyView$3");
                    if (isMainThread) {
                        TraceLogger.endTrace("run", "com/dalveren/sz/mediaeffect/beauty/SSZMmcBeautyView$3", "runnable");
                    }
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                // Both calls return RecyclerView.NO_POSITION (-1) when nothing is visible.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                List<BeautyItem> adapterData = adapter.getDataList();
                for (int i = first; i <= last; i++) {
                    // Stops on -1 or on a position past the list. For example, first=2 and last=6
                    // with 5 items reports positions 2, 3 and 4, then breaks at 5.
                    if (i < 0 || last < 0 || i >= adapterData.size()) {
                        break;
                    }
                    // Positions are keyed by index, not by item, and are marked even when
                    // mmcCallback is null. Such a position is therefore never reported later, even
                    // after a callback is set or the data changes.
                    if (!reportedPositions.contains(i)) {
                        if (mmcCallback != null) {
                            mmcCallback.onItemExposed(adapterData.get(i), i);
                        }
                        reportedPositions.add(i);
                    }
                }
                CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/sz/mediaeffect/beauty/SSZMmcBeautyView$3");
                if (isMainThread) {
                    TraceLogger.endTrace("run", "com/dalveren/sz/mediaeffect/beauty/SSZMmcBeautyView$3", "runnable");
                }
            }
        });
    }

    /**
     * Without a cache, an adapter or loaded items, it logs and returns and keeps the cache for a
     * later call. The restore flag only enables the itemMap fallback.
     */
    public final void restoreBeautyValues(boolean restore) {
        if (cachedBeautyVal == null) {
            Logger2.warn("SSZMmcBeautyView", " checkAndSetCurBeautyVal cacheBeauty = null wait set cur val");
            return;
        } else if (adapter != null) {
            adapter.getDataList();
            if (adapter.getDataList().size() <= 0) {
                Logger2.warn("SSZMmcBeautyView", " checkAndSetCurBeautyVal not set data wait model downloading complete");
                return;
            } else {
                if (cachedBeautyVal.size() > 0) {
                    Logger2.info("SSZMmcBeautyView", " has last beauty val record auto exe beauty set");
                    // For each cached id, every loaded item with that id gets the value. Reported
                    // ids are shifted down by one: cache {11:40} sets item 11 to 40 and reports
                    // "10 40".
                    for (int temId : cachedBeautyVal.keySet()) {
                        // 缓存值生效
                        boolean restored = false;
                        for (BeautyItem item : adapter.getDataList()) {
                            int itemId = item.getId();
                            if (temId == itemId) {
                                int value = cachedBeautyVal.get(itemId);
                                item.setValue(value, false);
                                KeyEventReporter.KeyEventReporter.report("UpdateBeautyParams", (itemId - 1) + " " + value);
                                restored = true;
                            }
                        }
                        // 预设
                        HashMap itemMap = this.itemMap;
                        // Falls back to itemMap only for ids that matched no loaded item. A
                        // missing entry or a null value skips the id.
                        if (!restored && restore && itemMap != null) {
                            BeautyItem beautyItem = (BeautyItem) itemMap.get(temId);
                            if (beautyItem != null) {
                                Integer value = cachedBeautyVal.get(temId);
                                if (value != null) {
                                    beautyItem.setValue(value, false);
                                    KeyEventReporter.KeyEventReporter.report("UpdateBeautyParams", (temId - 1) + " " + value);
                                }
                            }
                        }
                    }
                    cachedBeautyVal = null;
                } else {
                    Logger2.info("SSZMmcBeautyView", " not has last beauty val record auto exe beauty set by adapter default val");
                    // Sets each item's current value again so it takes effect; only the first such
                    // pass reports the values.
                    for (BeautyItem item : adapter.getDataList()) {
                        item.setValue(item.getValue(), false);
                        if (!defaultApplied) {
                            KeyEventReporter.KeyEventReporter.report("UpdateBeautyParams", (item.getId() - 1) + " " + item.getValue());
                        }
                    }
                    defaultApplied = true;
                }
                return;
            }
        } else {
            Logger2.warn("SSZMmcBeautyView", " checkAndSetCurBeautyVal not set data wait model downloading complete");
            return;
        }
    }

    /**
     * Holds the view through a WeakReference, so keeping this object does not keep the view
     * reachable.
     */
    public static final class BeautyViewRef implements BeautyCallback {
        public final WeakReference<SSZMmcBeautyView> viewRef;

        public BeautyViewRef(SSZMmcBeautyView bView) {
            super();
            this.viewRef = new WeakReference<>(bView);
        }
    }

    @Override
    public void setDisableDefaultBeautify(boolean disabled) {
        // Only true changes anything: it sets every loaded item to 0.
        if (disabled && adapter != null) {
            for (BeautyItem item : adapter.getDataList()) {
                item.setValue(0, false);
            }
        }
    }

    /**
     * Maps item id to value for every loaded item; a later item with the same id overwrites an
     * earlier one. The map is empty without an adapter or list.
     */
    public Map<Integer, Integer> getBeautyVal() {
        HashMap map = new HashMap<>();
        if (!(adapter == null || adapter.getDataList() == null)) {
            Logger2.info("SSZMmcBeautyView", " getBeautyVal success");
            for (BeautyItem item : adapter.getDataList()) {
                map.put(item.getId(), item.getValue());
            }
        }
        return map;
    }

    public BeautyItem getCurrentSelectBeautyItem() {
        if (adapter == null) {
            return null;
        }
        return adapter.selectedItem;
    }

    /**
     * A listener that does not implement MmcViewCallback makes this cast throw ClassCastException.
     */
    public void setMmcViewCallback(MmcViewListener listener) {
        mmcCallback = (MmcViewCallback) listener;
    }

    public interface MmcViewCallback extends MmcViewListener {

        void onBeautyChanged(BeautyParam beautyParam, boolean isFlush);

        void onPanelShown();

        void onReset();

        void onItemSelected(SSZMediaBeautyItem item);

        void onItemChanged(int position, BeautyItem item);

        /**
         * reportExposure calls this with the item and its list position.
         */
        void onItemExposed(BeautyItem item, int position);

        void onItemClick(SSZMediaBeautyItem item);
    }
}
