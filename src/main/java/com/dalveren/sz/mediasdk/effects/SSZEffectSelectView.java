/*
 * Tabbed effect picker: each tab is an effect table, shown as an EffectListFragment inside a
 * NoScrollViewPager. initData must run after construction. Under the default source it builds the
 * EffectHelper, then either fills the tabs from the shared memory cache and restores the last
 * browsed tab, or shows a spinner and asks the helper to load tabs. Loaded results arrive through
 * the helper's load callback. The adapter creates fragments lazily, one per table id, and
 * registers each with the helper. onTabSelected reports a tab change to the listeners and closes
 * any open edit panel or tips in the selected table's fragment.
 */
package com.dalveren.sz.mediasdk.effects;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.biometric.c0;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.dalveren.br.R;
import com.dalveren.live.livewrapper.datastore.StringHelper;
import com.dalveren.sz.mediasdk.effects.multiple.EffectListDataListener;
import com.dalveren.sz.mediasdk.effects.multiple.EffectListFragment;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog;
import com.dalveren.sz.mediasdk.ui.adapter.DataFragmentPagerAdapter;
import com.dalveren.sz.mediasdk.ui.viewpager.NoScrollViewPager;
import com.dalveren.sz.mediasdk.widget.LoadingFailedView;
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView;
import com.dalveren.sz.mediauicomponent.widget.SSZTabLayout;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SSZEffectSelectView extends FrameLayout {
    /**
     * Null until tabs come from the cache or the load callback. The placeholder path never sets
     * it, so onTabSelected skips tracking there.
     */
    public ArrayList<SSZTransitionEffectTable> effectTables;
    public EffectActionListener effectActionListener;
    public EffectHelper effectHelper;
    /**
     * This and jobId are written by initData and copied into each new fragment's arguments. A
     * fragment created earlier keeps the values it was given.
     */
    public int effectType;
    public EffectTrackListener effectTrackListener;
    public String jobId;
    public LinearLayout mContentLayout;
    public View mBottomDividerView;
    public SSZMediaLoadingView mLoadingView;
    public LoadingFailedView mLoadingFailedView;
    public EffectPagerAdapter mPagerAdapter;
    public RobotoTextView mRetryTextView;
    public SSZTabLayout mTabLayout;
    public View mTopDividerView;
    public NoScrollViewPager mViewPager;
    /**
     * Only the default "from_multi" takes the tabbed cache-or-load path in initData. Any other
     * value set before initData produces a single placeholder table.
     */
    public String source = "from_multi";
    public HashSet<String> selectedIds = new HashSet<>();
    public HashSet<String> pendingIds = new HashSet<>();
    public HashSet<String> selectedTabIds = new HashSet<>();
    /**
     * Captured when the view is constructed.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * onTabSelected fires onEffectAction only when its notifyAction flag is true.
     */
    public interface EffectActionListener {
        void onEffectClick(SSZTransitionEffectEntity effect, int position);

        void onEffectAction();
    }

    /**
     * Every method has an empty default, so implementers override only the events they track;
     * onTrackSelect is the one exception.
     */
    public interface EffectTrackListener {
        default void onTrackOpen(String id) {}

        default void onTrackApply(String toolId, int position, String functionId) {}

        default void onTrackCancel() {}

        /**
         * Unless overridden, a selection is reported as a tab click with the same position and id.
         */
        default void onTrackSelect(int position, String effectTableId) {
            onTabClick(position, effectTableId);
        }

        default void onTrackDeselect(int position, String id) {}

        default void onTrackClose() {}

        default void onEffectsLoadingTime(String duration) {}

        default void onEffectItemImpression(String effectId, int position, String tabId) {}

        default void onTabLoadFail() {}

        default void onTabClick(int position, String tabId) {}

        default void onTabImpression(int position, String tabId) {}

        default void onTabRetry() {}
    }

    /**
     * Page titles and ids come from the table list held in dataList. Fragments are built on demand
     * and kept per table id.
     */
    public final class EffectPagerAdapter extends DataFragmentPagerAdapter {
        public EffectListFragment.EffectCallback fragmentCallback;
        /**
         * Keyed by effect table id. It is a raw map, so values are cast to EffectListFragment when
         * read.
         */
        public HashMap fragments = new HashMap<>();

        public EffectPagerAdapter(@NonNull FragmentManager manager) {
            super(manager);
        }

        public SSZEffectSelectView getSelectView() {
            return SSZEffectSelectView.this;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            androidx.core.graphics.e.e("getPageTitle position - ", position, "SSZEffectSelectView");
            return ((SSZTransitionEffectTable) this.dataList.get(position)).getEffectTableName();
        }

        /**
         * Returns the stored fragment for the table at position, or builds and stores one. Each
         * table id therefore gets a single fragment from this adapter, however often the pager
         * asks.
         */
        @Override
        public final Fragment getRealItem(Object obj, int position) {
            SSZTransitionEffectTable table = (SSZTransitionEffectTable) obj;
            androidx.core.graphics.e.e("crate fragment position - ", position, "SSZEffectSelectView");
            String effectTableId = ((SSZTransitionEffectTable) this.dataList.get(position)).getEffectTableId();
            EffectListFragment fragment = (EffectListFragment) this.fragments.get(effectTableId);
            if (fragment == null) {
                String jobId = SSZEffectSelectView.this.jobId;
                int effectType = SSZEffectSelectView.this.effectType;
                MediaSdkLog.info("EffectListFragment", "new effectList Fragment ...");
                EffectListFragment newFragment = new EffectListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("jobid", jobId);
                bundle.putInt("effect_type", effectType);
                newFragment.setArguments(bundle);
                // A fresh EffectPagerCallback is stored on the adapter for each new fragment and
                // then handed to it. Once destroy has cleared mPagerAdapter this step is skipped,
                // and whatever callback was stored last is handed on instead.
                if (SSZEffectSelectView.this.mPagerAdapter != null) {
                    SSZEffectSelectView.this.mPagerAdapter.fragmentCallback = new EffectPagerCallback(this);
                }
                newFragment.effectCallback = this.fragmentCallback;
                EffectHelper helper = SSZEffectSelectView.this.effectHelper;
                MediaSdkLog.info("EffectListFragment", " \u8bbe\u7f6e helper ");
                newFragment.effectTableId = effectTableId;
                newFragment.helper = helper;
                // Registers an EffectListDataListener for this fragment with the helper under its
                // table id. This needs effectHelper, so initData must have run before the pager
                // creates pages.
                helper.tableListeners.put(effectTableId, new EffectListDataListener(newFragment));
                this.fragments.put(effectTableId, newFragment);
                return newFragment;
            }
            return fragment;
        }
    }

    /**
     * Inflates the layout into this FrameLayout, binds the child views, links the tab strip to the
     * pager and attaches the adapter. No tabs exist until initData supplies tables.
     */
    public SSZEffectSelectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        View inflate = LayoutInflater.from(context).inflate(R.layout.media_sdk_layout_effects_select, this);
        this.mViewPager = (NoScrollViewPager) inflate.findViewById(R.id.vp_effects);
        this.mTabLayout = inflate.findViewById(R.id.tl_effects_tab);
        this.mLoadingView = inflate.findViewById(R.id.v_effect_loading);
        this.mLoadingFailedView = inflate.findViewById(R.id.v_effect_loading_failed);
        this.mRetryTextView = inflate.findViewById(R.id.tv_retry);
        this.mContentLayout = inflate.findViewById(R.id.ll_effect_content);
        this.mTopDividerView = inflate.findViewById(R.id.view_ver_divider);
        this.mBottomDividerView = inflate.findViewById(R.id.view_ver_divider_2);
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        // The view's context must be a FragmentActivity; any other context fails this cast with
        // ClassCastException.
        this.mPagerAdapter = new EffectPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
        this.mViewPager.setAdapter(this.mPagerAdapter);
        this.mRetryTextView.setOnClickListener(new RetryClickListener(this));
        // View.setOnScrollChangeListener exists only from API 23, so older devices get no tab
        // scroll listener.
        if (Build.VERSION.SDK_INT >= 23) {
            this.mTabLayout.setOnScrollChangeListener(new EffectSelectScrollListener(this));
        }
    }

    /**
     * Handles a tab change at position. It reports the selection to the track listener only when
     * position is inside effectTables, and optionally fires onEffectAction. It then tidies the
     * fragment for the selected table. Example: with three tables and position 1, onTrackSelect
     * receives 1 and the second table's id, and only the fragment stored under that id is touched.
     */
    public static void onTabSelected(SSZEffectSelectView view, int position, boolean notifyAction) {
        EffectPagerAdapter pagerAdapter;
        if (view.effectTrackListener != null && view.effectTables != null && view.effectTables.size() > position) {
            view.effectTrackListener.onTrackSelect(position, view.effectTables.get(position).getEffectTableId());
        }
        if (notifyAction) {
            EffectActionListener effectActionListener = view.effectActionListener;
            if (effectActionListener != null) {
                effectActionListener.onEffectAction();
            }
        }
        // Only fragments that have already been built are visited; a table whose page was never
        // created has nothing to close.
        if (view.effectTables != null && (pagerAdapter = view.mPagerAdapter) != null && pagerAdapter.fragments != null) {
            for (String tableId : (Set<String>) pagerAdapter.fragments.keySet()) {
                if (tableId.equals(view.effectTables.get(position).getEffectTableId())) {
                    EffectListFragment fragment = (EffectListFragment) view.mPagerAdapter.fragments.get(tableId);
                    // An open edit panel is closed and the helper is told which table it belonged
                    // to. With no helper, the panel stays open.
                    if (fragment.editPanel.getVisibility() == View.VISIBLE && fragment.helper != null) {
                        fragment.closeEditPanel();
                        fragment.helper.onEditPanelClosed(fragment.effectTableId);
                    }
                    // Tips are hidden whether or not an edit panel was closed.
                    if (fragment.tipsView.getVisibility() == View.VISIBLE) {
                        fragment.hideTips();
                    }
                }
            }
        }
    }

    /**
     * Drops the adapter and helper references. A tab load that finishes afterwards finds a null
     * adapter in the load callback and returns early. The view pager itself keeps the adapter it
     * was given.
     */
    public final void destroy() {
        MediaSdkLog.info("SSZEffectSelectView", "destroy");
        if (this.mPagerAdapter != null) {
            this.mPagerAdapter = null;
        }
        if (this.effectHelper != null) {
            this.effectHelper = null;
        }
    }

    /**
     * Must run before the pager creates any page, because fragment creation reads jobId,
     * effectType and effectHelper.
     */
    public final void initData(@NotNull String jobId, int effectType, int bizType, int sceneType) {
        this.jobId = jobId;
        this.effectType = effectType;
        MediaSdkLog.info("SSZEffectSelectView", "init Data 初始化helper ");
        getContext();
        this.effectHelper = new EffectHelper(this.effectType, this.jobId, bizType, sceneType);
        if (this.source.equals("from_multi")) {
            MediaSdkLog.info("SSZEffectSelectView", "is effect2.0");
            // Installed before any load starts, so results from loadEffectTabs reach this view.
            this.effectHelper.loadCallback = new EffectHelper.LoadCallback() {
                @Override
                public void onTabsLoaded(ArrayList<SSZTransitionEffectTable> tabs) {
                    // After destroy the adapter is null, so late results are dropped.
                    if (mPagerAdapter == null) {
                        return;
                    }
                    effectTables = tabs;
                    mPagerAdapter.setData(tabs);
                    onLoadingCompleted();
                }

                @Override
                public void onTabsFailed() {
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mLoadingFailedView.setVisibility(View.VISIBLE);
                    if (effectTrackListener != null) {
                        effectTrackListener.onTabLoadFail();
                    }
                }
            };
            // A cache hit fills the tabs immediately without calling loadEffectTabs. The cache key
            // comes from effectType alone, so views of the same type share both cached tabs and
            // browsing history.
            SSZTransitionEffectMemoryCache cache = SSZTransitionEffectMemoryCache.getInstance();
            int checkType = this.effectType;
            MediaSdkLog.debug("SSZTransitionEffectMemoryCache", "checkCahceEffectTab: magicType = " + checkType);
            if (cache.tabCache.containsKey(SSZTransitionEffectMemoryCache.getCacheKey(checkType))) {
                int magicType = this.effectType;
                c0.h("getMagicTabList: magicType = ", magicType, "SSZTransitionEffectMemoryCache");
                ArrayList cachedTables = (ArrayList) cache.tabCache.get(SSZTransitionEffectMemoryCache.getCacheKey(magicType));
                this.effectTables = cachedTables;
                this.mPagerAdapter.setData(cachedTables);
                SSZTransitionEffectMemoryCache historyCache = SSZTransitionEffectMemoryCache.getInstance();
                int historyType = this.effectType;
                String key = SSZTransitionEffectMemoryCache.getCacheKey(historyType);
                MediaSdkLog.info("SSZTransitionEffectMemoryCache", "getBrowsingHistory: type = " + historyType + " key = " + key);
                // Browsing history is stored under the same type key; an empty id skips
                // reselection.
                String lastTableId = (String) historyCache.browsingHistory.get(key);
                // Reselect the tab that was last browsed for this effect type
                if (!StringHelper.isEmpty(lastTableId)) {
                    // Walks the tab strip and selects each tab whose table id matches. Example: if
                    // history holds the third table's id, tab 2 is selected and a
                    // SelectTabRunnable for index 2 is posted to the tab strip's queue.
                    for (int index = 0; index < this.mTabLayout.getTabCount(); index++) {
                        TabLayout.Tab tab = this.mTabLayout.getTabAt(index);
                        ArrayList<SSZTransitionEffectTable> tables = this.effectTables;
                        if (tables != null && tables.size() > index && tab != null && Objects.equals(this.effectTables.get(index).getEffectTableId(), lastTableId)) {
                            this.mTabLayout.selectTab(tab, true);
                            this.mTabLayout.post(new SelectTabRunnable(this, index, 0));
                        }
                    }
                }
                // Shows the content; no spinner was shown on this path.
                onLoadingCompleted();
            } else {
                // The spinner stays until the load callback reports tabs or a failure.
                showLoading();
                EffectHelper helper = this.effectHelper;
                if (helper != null) {
                    helper.loadEffectTabs();
                }
            }
        } else {
            // Any other source gets one placeholder table built from "1" and "1". There is no tab
            // strip, no cache lookup and no helper load.
            MediaSdkLog.info("SSZEffectSelectView", "not  effect2.0");
            ArrayList<SSZTransitionEffectTable> tables = new ArrayList<>();
            tables.add(new SSZTransitionEffectTable("1", "1"));
            this.mPagerAdapter.setData(tables);
            onLoadingCompleted();
            // The bottom divider is only INVISIBLE, so it keeps its space.
            this.mTabLayout.setVisibility(View.GONE);
            this.mTopDividerView.setVisibility(View.VISIBLE);
            this.mBottomDividerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reached on every path that ends with tabs shown: a cache hit, the load callback, or the
     * placeholder table.
     */
    public final void onLoadingCompleted() {
        MediaSdkLog.info("SSZEffectSelectView", "loading Completed");
        // INVISIBLE, so both views keep their layout space.
        this.mLoadingView.setVisibility(View.INVISIBLE);
        this.mLoadingFailedView.setVisibility(View.INVISIBLE);
        this.mContentLayout.setVisibility(View.VISIBLE);
        // LoadingCompletedRunnable runs about 100 ms later on the tab strip's thread, after this
        // call has returned.
        this.mTabLayout.postDelayed(new LoadingCompletedRunnable(this), 100L);
        // A new listener instance is added on every call, on top of any added before.
        this.mTabLayout.addOnTabSelectedListener(new EffectTabSelectedListener(this));
    }

    public void setEffectActionListener(EffectActionListener effectActionListener) {
        this.effectActionListener = effectActionListener;
    }

    public void setEffectTrackListener(EffectTrackListener effectTrackListener) {
        this.effectTrackListener = effectTrackListener;
    }

    /**
     * Hides the content while tabs load; onLoadingCompleted or onTabsFailed later replaces this
     * state.
     */
    public final void showLoading() {
        MediaSdkLog.info("SSZEffectSelectView", "loading...");
        this.mLoadingView.setVisibility(View.VISIBLE);
        this.mLoadingFailedView.setVisibility(View.INVISIBLE);
        this.mContentLayout.setVisibility(View.INVISIBLE);
    }
}
