/*
 * Runs a tabbed media picker: a TabLayout bound to a ViewPager2 whose adapter creates
 * GalleryPageFragment pages for all, video and photo media, or only the first page for preview
 * jobs. The host pushes state into the view. bindCursors comes first, because it builds the
 * adapter and attaches the tab mediator; folder, mode, media lists and selection follow. Each
 * value is stored and also forwarded to every live page, found through weak references the adapter
 * keeps, so pages created later pick it up in createFragment. Pages call back through
 * GalleryPageFragment.Callback, and the view relays those queries and events to the
 * GalleryImageSelectedListener, or returns defaults when none is set. A page-change callback keeps
 * currentTab up to date and reports each tab switch as a click or a scroll, and most methods first
 * offer the call to the static perfEntry hook and skip their own body when it reports the call
 * handled.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.garena.android.appkit.tools.StringTools;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dalveren.br.R;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.config.SSZMediaGalleryType;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.media.MediaTypeUtil;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.dalveren.sz.mediasdk.preview.PreviewUtil;
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Helper;
import com.dalveren.sz.mediasdk.ui.inter.ChangeSettingListener;
import com.dalveren.sz.mediasdk.util.ConfigUtils;
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MediaPickGalleryGroupView extends LinearLayout implements GalleryPageFragment.Callback {
    /**
     * Shared hook: when non-null, methods pass their arguments to it first and return its result
     * when it reports the call as handled. While it is null, every method runs its own body.
     */
    public static IAFz3z perfEntry;
    public GalleryPagerAdapter adapter;
    public SSZMediaGlobalConfig globalConfig;
    public View changeSettingView;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Cursors keyed by media kind, set only by bindCursors. They are read by getCurrentCursor and
     * by createFragment, which gives each new page the cursor for its media type.
     */
    public HashMap<Integer, Cursor> cursorMap;
    public TabLayoutMediator tabLayoutMediator;
    public MediaPickGalleryView.GalleryImageSelectedListener galleryImageSelectedListener;
    /**
     * Folder shown by every page: new pages receive it in createFragment, live pages in
     * setCurrentFolder.
     */
    public SSZLocalMediaFolder currentSelectFolder;
    /**
     * Chooses which tab-change event reportTabChange sends: 1 gives the template library event, 0
     * or 2 the other page event. It is also written into each page's arguments.
     */
    public int galleryType = 0;
    public GalleryCallbacks.LoadMoreListener loadMoreListener;
    public ChangeSettingListener changeSettingListener;
    public int maxCount;
    public BiTrackReporter tracker;
    public View rootView;
    public String routeSubPageName;

    /**
     * Passed by reference to each page; setSelectedMedia replaces the reference rather than
     * copying the list.
     */
    public List<SSZLocalMedia> selectedMediaList = new ArrayList<>();
    public int mode;
    /**
     * Built lazily on the first setSelectedMedia with a pager and reused, so later calls post the
     * same instance.
     */
    public Runnable refreshRunnable;
    public boolean isPendingUpdate = false;
    public boolean darkColorTheme = false;
    /**
     * Page index written by PageChangeCallback; getCurrentCursor and getCurretnTab read it.
     */
    public int currentTab;
    public View lineView;
    /**
     * The adapter copies this flag when bindCursors builds it, and setMode reads that copy.
     * setCurrentFolder, setLocalMediaList and setSelectedMedia read this field directly, so set it
     * before bindCursors to keep both in step.
     */
    public boolean shouldFindGalleryPageByKey = false;

    public MediaPickGalleryGroupView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (perfEntry == null || !((Boolean) ShPerfB.perf(new Object[]{context}, this, perfEntry, false, 34, new Class[]{Context.class}, Void.TYPE)[0]).booleanValue()) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.media_sdk_layout_gallery_group, this, true);
            tabLayout = rootView.findViewById(R.id.tabs_gallery);
            lineView = rootView.findViewById(R.id.v_line);
            viewPager = rootView.findViewById(R.id.viewpager_gallery);
            // The mediator is only built here and is attached in bindCursors, because
            // TabLayoutMediator.attach throws when the ViewPager2 has no adapter yet.
            tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, TabStrategies.INSTANCE);
            // Registered once for the view's lifetime, so it keeps working when bindCursors swaps
            // in a new adapter.
            viewPager.registerOnPageChangeCallback(new PageChangeCallback(this));
        }
    }


    /**
     * Static bridge that lets PageChangeCallback reach the private reportTabChange.
     */
    public static void trackTabChange(MediaPickGalleryGroupView mediaPickGalleryGroupView, boolean isScroll) {
        if (perfEntry == null || !((Boolean) ShPerfB.perf(new Object[]{mediaPickGalleryGroupView, new Byte(isScroll ? (byte) 1 : (byte) 0)}, null, perfEntry, true, 10, new Class[]{MediaPickGalleryGroupView.class, Boolean.TYPE}, Void.TYPE)[0]).booleanValue()) {
            mediaPickGalleryGroupView.reportTabChange(isScroll);
        }
    }

    /**
     * Returns the hook result if the hook claims the call, else the listener's answer, else -1
     * when no listener is set.
     */
    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public int getPositionByKey(String key) {
        AFz2aModel model = ShPerfA.perf(new Object[]{key}, this, perfEntry, false, 30, new Class[]{String.class}, Integer.TYPE);
        if (model.on) {
            return ((Integer) model.result).intValue();
        } else if (this.galleryImageSelectedListener != null) {
            return this.galleryImageSelectedListener.getPositionByKey(key);
        } else {
            return -1;
        }
    }

    /**
     * With no listener set, every key reports as unavailable.
     */
    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public boolean isKeyAvailable(String key) {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] result = ShPerfB.perf(new Object[]{key}, this, entry, false, 19, new Class[]{String.class}, Boolean.TYPE);
            if (((Boolean) result[0]).booleanValue()) {
                return ((Boolean) result[1]).booleanValue();
            }
        }
        if (this.galleryImageSelectedListener != null) {
            return this.galleryImageSelectedListener.isKeyAvailable(key);
        }
        return false;
    }

    /**
     * Without a listener nothing is selectable, so selection only works once
     * setGalleryImageSelectedListener has been called.
     */
    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public boolean isMediaSelectable(SSZLocalMedia mediaInfo) {
        AFz2aModel model = ShPerfA.perf(new Object[]{mediaInfo}, this, perfEntry, false, 18, new Class[]{SSZLocalMedia.class}, Boolean.TYPE);
        if (model.on) {
            return ((Boolean) model.result).booleanValue();
        } else if (this.galleryImageSelectedListener != null) {
            return this.galleryImageSelectedListener.isMediaSelectable(mediaInfo);
        } else {
            return false;
        }
    }

    /**
     * Relays the click unchanged; it is dropped when no listener is set.
     */
    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public void onMediaClicked(int itemOrderInSelectedMedia, SSZLocalMedia media, SSZLocalMediaFolder parent) {
        if (perfEntry == null || !((Boolean) ShPerfB.perf(new Object[]{new Integer(itemOrderInSelectedMedia), media, parent}, this, perfEntry, false, 40, new Class[]{Integer.TYPE, SSZLocalMedia.class, SSZLocalMediaFolder.class}, Void.TYPE)[0]).booleanValue()) {
            MediaPickGalleryView.GalleryImageSelectedListener galleryImageSelectedListener = this.galleryImageSelectedListener;
            if (galleryImageSelectedListener != null) {
                galleryImageSelectedListener.onMediaClicked(itemOrderInSelectedMedia, media, parent);
            }
        }
    }

    public void setGalleryImageSelectedListener(MediaPickGalleryView.GalleryImageSelectedListener listener) {
        this.galleryImageSelectedListener = listener;
    }

    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public void onMediaSelected(int tabId, int itemOrderInSelectedMedia, SSZLocalMedia media) {
        // tabId is accepted for the Callback contract, but only the order and the media reach the
        // listener.
        if (ShPerfA.perf(new Object[]{new Integer(tabId), new Integer(itemOrderInSelectedMedia), media}, this, perfEntry, false, 42, new Class[]{Integer.TYPE, Integer.TYPE, SSZLocalMedia.class}, Void.TYPE).on) {
            return;
        }
        MediaPickGalleryView.GalleryImageSelectedListener galleryImageSelectedListener = this.galleryImageSelectedListener;
        if (galleryImageSelectedListener != null) {
            galleryImageSelectedListener.onMediaSelected(itemOrderInSelectedMedia, media);
        }
    }

    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public void onMediaDeselected(int tabId, int itemOrderInSelectedMedia, SSZLocalMedia media) {
        if (perfEntry == null || !((Boolean) ShPerfB.perf(new Object[]{new Integer(tabId), new Integer(itemOrderInSelectedMedia), media}, this, perfEntry, false, 43, new Class[]{Integer.TYPE, Integer.TYPE, SSZLocalMedia.class}, Void.TYPE)[0]).booleanValue()) {
            MediaPickGalleryView.GalleryImageSelectedListener galleryImageSelectedListener = this.galleryImageSelectedListener;
            if (galleryImageSelectedListener != null) {
                galleryImageSelectedListener.onMediaDeselected(itemOrderInSelectedMedia, media);
            }
        }
    }

    /**
     * Chooses the cursor for the visible tab. For example, currentTab 1 with a three-entry map
     * gives key 4. The guard compares the tab index with the map size, so a map holding only two
     * entries returns null for tab 2 even if key 5 is present.
     */
    public Cursor getCurrentCursor() {
        int cursorKey = 0;
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 23, new Class[0], Cursor.class)) {
            return (Cursor) ShPerfC.perf(new Object[0], this, perfEntry, false, 23, new Class[0], Cursor.class);
        }
        HashMap<Integer, Cursor> hashMap = this.cursorMap;
        if (hashMap == null || this.currentTab >= hashMap.size()) {
            return null;
        }
        // Cursor keys per tab: all -> 3, video -> 4, photo -> 5
        int tab = this.currentTab;
        if (tab != 0) {
            if (tab == 1) {
                cursorKey = 4;
            } else if (tab == 2) {
                cursorKey = 5;
            }
        } else {
            cursorKey = 3;
        }
        return this.cursorMap.get(Integer.valueOf(cursorKey));
    }

    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public long getGalleryViewMaxDuration() {
        // Long.MAX_VALUE with no listener, so there is no upper duration limit.
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 27, new Class[0], Long.TYPE);
        if (model.on) {
            return ((Long) model.result).longValue();
        } else if (this.galleryImageSelectedListener != null) {
            return this.galleryImageSelectedListener.getGalleryViewMaxDuration();
        } else {
            return Long.MAX_VALUE;
        }
    }

    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public long getGalleryViewMinDuration() {
        // Zero with no listener, so there is no lower duration limit.
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] result = ShPerfB.perf(new Object[0], this, entry, false, 28, new Class[0], Long.TYPE);
            if (((Boolean) result[0]).booleanValue()) {
                return ((Long) result[1]).longValue();
            }
        }
        if (this.galleryImageSelectedListener != null) {
            return this.galleryImageSelectedListener.getGalleryViewMinDuration();
        }
        return 0;
    }

    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public int getMaxSelectNum() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 29, new Class[0], Integer.TYPE)) {
            return ((Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 29, new Class[0], Integer.TYPE)).intValue();
        } else if (this.galleryImageSelectedListener != null) {
            return this.galleryImageSelectedListener.getMaxSelectNum();
        } else {
            return 0;
        }
    }

    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public String getTemplateId() {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] result = ShPerfB.perf(new Object[0], this, entry, false, 31, new Class[0], String.class);
            if (((Boolean) result[0]).booleanValue()) {
                return (String) result[1];
            }
        }
        if (this.galleryImageSelectedListener != null) {
            return this.galleryImageSelectedListener.getTemplateId();
        }
        return "";
    }

    @Override // com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPageFragment.Callback
    public int getTotalSelectCount() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 32, new Class[0], Integer.TYPE)) {
            return ((Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 32, new Class[0], Integer.TYPE)).intValue();
        } else if (this.galleryImageSelectedListener != null) {
            return this.galleryImageSelectedListener.getTotalSelectCount();
        } else {
            return 0;
        }
    }

    public GalleryPagerAdapter getAdapter() {
        return this.adapter;
    }

    public MediaPickGalleryView.GalleryImageSelectedListener getGalleryImageSelectedListener() {
        return this.galleryImageSelectedListener;
    }

    /**
     * Each call builds a new adapter, so pages of the previous adapter are replaced. The view's
     * context must be a FragmentActivity, or the cast below throws ClassCastException.
     * setLocalMediaList dereferences adapter and so needs this call first.
     */
    public void bindCursors(HashMap<Integer, Cursor> cursors, int tab) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{cursors, new Integer(tab)}, this, perfEntry, false, 47, new Class[]{HashMap.class, Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{cursors, new Integer(tab)}, this, perfEntry, false, 47, new Class[]{HashMap.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.cursorMap = cursors;
        // A second hook check covers only the adapter setup, so even when the hook claims it,
        // cursorMap has already been stored.
        if (!ShPerfA.perf(new Object[]{new Integer(tab)}, this, perfEntry, false, 33, new Class[]{Integer.TYPE}, Void.TYPE).on) {
            this.adapter = new GalleryPagerAdapter((FragmentActivity) rootView.getContext(), this.darkColorTheme, this.shouldFindGalleryPageByKey);
            this.viewPager.setAdapter(this.adapter);
            // tab uses its own numbering: 2 opens page 1 (video) and 3 opens page 2 (photo). Any
            // other value makes no setCurrentItem call.
            if (tab == 2) {
                this.viewPager.setCurrentItem(1, false);
            } else if (tab == 3) {
                this.viewPager.setCurrentItem(2, false);
            }
            // The isAttached check keeps a repeated bindCursors from attaching twice, which
            // TabLayoutMediator rejects with an exception. The divider is shown only in the light
            // theme.
            if (!this.tabLayoutMediator.isAttached()) {
                this.tabLayoutMediator.attach();
                if (!this.darkColorTheme) {
                    this.lineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public SSZLocalMediaFolder getCurrentSelectFolder() {
        return this.currentSelectFolder;
    }

    public void setCurrentFolder(SSZLocalMediaFolder localMediaFolder) {
        SSZLocalMediaFolder previousFolder;
        IAFz3z entry = perfEntry;
        if (entry == null || !((Boolean) ShPerfB.perf(new Object[]{localMediaFolder}, this, entry, false, 61, new Class[]{SSZLocalMediaFolder.class}, Void.TYPE)[0]).booleanValue()) {
            // The previous folder's loader type is copied onto the new folder before it is stored,
            // so the loader type carries across folder switches.
            if (!(this.currentSelectFolder == null || (previousFolder = this.currentSelectFolder) == null)) {
                localMediaFolder.setLoaderType(previousFolder.getLoaderType());
            }
            this.currentSelectFolder = localMediaFolder;
            // Before bindCursors the adapter is null; the folder is then only stored and reaches
            // pages when createFragment runs.
            if (this.adapter != null) {
                // With lookup by key, index i walks the stored entries in ascending position order
                // through keyAt. Without it, i is used as the position itself, up to the page count.
                int count = this.shouldFindGalleryPageByKey ? this.adapter.fragmentRefs.size() : this.adapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    WeakReference<GalleryPageFragment> weakReference = null;
                    if (this.shouldFindGalleryPageByKey) {
                        SparseArray<WeakReference<GalleryPageFragment>> sparseArray = this.adapter.fragmentRefs;
                        weakReference = sparseArray.get(sparseArray.keyAt(i));
                    } else {
                        weakReference = this.adapter.fragmentRefs.get(i);
                    }
                    // An entry is null when that page was never created and empty when the
                    // fragment was collected; both are skipped.
                    if (weakReference != null) {
                        GalleryPageFragment galleryPageFragment = weakReference.get();
                        if (galleryPageFragment != null) {
                            galleryPageFragment.setCurrentFolder(localMediaFolder);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps currentTab to the tracking tab name; any value other than 1 or 2 reports "all".
     */
    private String getCurretnTab() {
        int tab = this.currentTab;
        if (tab == 1) {
            return "video";
        }
        if (tab == 2) {
            return "photo";
        }
        return "all";
    }

    public void setGalleryType(@SSZMediaGalleryType int galleryType) {
        this.galleryType = galleryType;
    }

    /**
     * Dark theme hides the divider. Turning it off does not show the divider here; bindCursors
     * shows it when it attaches. The adapter copies this flag, so set it before bindCursors.
     */
    public void setDarkColorTheme(boolean darkColorTheme) {
        if (!ShPerfA.perf(new Object[]{new Byte(darkColorTheme ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 48, new Class[]{Boolean.TYPE}, Void.TYPE).on) {
            this.darkColorTheme = darkColorTheme;
            if (darkColorTheme) {
                this.lineView.setVisibility(View.GONE);
            }
        }
    }

    public class GalleryPagerAdapter extends FragmentStateAdapter {
        public static IAFz3z perfEntry;
        /**
         * Weak references keyed by page position, written in createFragment. A missing or cleared
         * entry means that page is not live.
         */
        public final SparseArray<WeakReference<GalleryPageFragment>> fragmentRefs;
        public boolean darkColorTheme;
        public final boolean shouldFindByKey;

        public GalleryPagerAdapter(@NonNull FragmentActivity fragmentActivity, boolean darkColorTheme, boolean shouldFindByKey) {
            super(fragmentActivity);
            this.fragmentRefs = new SparseArray<>();
            this.darkColorTheme = darkColorTheme;
            this.shouldFindByKey = shouldFindByKey;
        }

        /**
         * Builds a page for a position and applies the view's current state, so values set before
         * the page existed still reach it.
         */
        @Override
        @NonNull
        public Fragment createFragment(int position) {
            GalleryPageFragment fragment;
            String title;
            int type;
            if (perfEntry != null) {
                Object[] result = ShPerfB.perf(new Object[]{new Integer(position)}, this, perfEntry, false, 1, new Class[]{Integer.TYPE}, Fragment.class);
                if (((Boolean) result[0]).booleanValue()) {
                    return (Fragment) result[1];
                }
            }
            // Page 1 shows videos (type 2), page 2 shows photos (type 1)
            if (position != 0) {
                if (position == 1) {
                    title = StringTools.getString(R.string.media_sdk_title_video);
                    type = 2;
                } else if (position != 2) {
                    title = "";
                    type = 0;
                } else {
                    title = StringTools.getString(R.string.media_sdk_title_photo);
                    type = 1;
                }
            } else {
                title = StringTools.getString(R.string.media_sdk_title_all);
                type = 0;
            }
            MediaPickGalleryGroupView mediaPickGalleryGroupView = MediaPickGalleryGroupView.this;
            SSZMediaGlobalConfig config = mediaPickGalleryGroupView.globalConfig;
            int galleryType = mediaPickGalleryGroupView.galleryType;
            int maxCount = mediaPickGalleryGroupView.maxCount;
            boolean colorTheme = this.darkColorTheme;
            // The fragment's own hook may supply the instance. Either way, the folder, cursor,
            // mode, selection and listeners below are applied to it.
            AFz2aModel model = ShPerfA.perf(new Object[]{new Integer(position), config, new Integer(type), title, mediaPickGalleryGroupView, new Integer(galleryType), new Integer(maxCount), new Byte(colorTheme ? (byte) 1 : (byte) 0)}, null, GalleryPageFragment.perfEntry, true, 9, new Class[]{Integer.TYPE, SSZMediaGlobalConfig.class, Integer.TYPE, String.class, GalleryPageFragment.Callback.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, GalleryPageFragment.class);
            if (model.on) {
                fragment = (GalleryPageFragment) model.result;
            } else {
                fragment = new GalleryPageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putParcelable("config", config);
                bundle.putInt("type", type);
                bundle.putString("title", title);
                bundle.putInt("gallery_type", galleryType);
                bundle.putInt("max_count", maxCount);
                bundle.putBoolean("color_theme", colorTheme);
                fragment.setArguments(bundle);
                // The callback, media type and position are set on the instance directly, in
                // addition to the arguments bundle.
                fragment.galleryCallback = mediaPickGalleryGroupView;
                fragment.mediaType = type;
                fragment.position = position;
            }
            SSZLocalMediaFolder folder = currentSelectFolder;
            if (folder != null) {
                fragment.setCurrentFolder(folder);
            }
            // Stored after creation and replaces any earlier reference at this position, so the
            // maps walked by the setters see the newest page.
            this.fragmentRefs.put(position, new WeakReference<>(fragment));
            HashMap<Integer, Cursor> cursors = cursorMap;
            if (cursors != null) {
                // Uses the same cursor key per media type as getCurrentCursor.
                if (type == 0) {
                    fragment.setCursor(cursors.get(3));
                } else if (type == 1) {
                    fragment.setCursor(cursors.get(5));
                } else if (type == 2) {
                    fragment.setCursor(cursors.get(4));
                }
            }
            fragment.setMode(mode);
            fragment.setSelectedMedia(selectedMediaList);
            GalleryCallbacks.LoadMoreListener loadMoreListener = MediaPickGalleryGroupView.this.loadMoreListener;
            // A page whose gallery view does not exist yet only gets the field set; the click
            // listener is attached when the view is present.
            if (!ShPerfA.perf(new Object[]{loadMoreListener}, fragment, GalleryPageFragment.perfEntry, false, 21, new Class[]{GalleryCallbacks.LoadMoreListener.class}, Void.TYPE).on) {
                fragment.loadMoreListener = loadMoreListener;
                MediaPickGalleryView galleryView = fragment.galleryView;
                if (galleryView != null) {
                    galleryView.setOnLoadMoreClickListener(loadMoreListener);
                }
            }
            ChangeSettingListener changeSettingListener = MediaPickGalleryGroupView.this.changeSettingListener;
            IAFz3z fragmentEntry = GalleryPageFragment.perfEntry;
            if (fragmentEntry == null || !((Boolean) ShPerfB.perf(new Object[]{changeSettingListener}, fragment, fragmentEntry, false, 16, new Class[]{ChangeSettingListener.class}, Void.TYPE)[0]).booleanValue()) {
                fragment.changeSettingListener = changeSettingListener;
                MediaPickGalleryView galleryView = fragment.galleryView;
                if (galleryView != null) {
                    galleryView.setOnClickListenerForChangeSetting(changeSettingListener);
                }
            }
            return fragment;
        }

        /**
         * Three pages normally, one (the all page) when globalConfig names a preview job. A null
         * config counts as not a preview, giving 3.
         */
        @Override
        public int getItemCount() {
            IAFz3z entry = perfEntry;
            if (entry != null) {
                Object[] result = ShPerfB.perf(new Object[0], this, entry, false, 4, new Class[0], Integer.TYPE);
                if (((Boolean) result[0]).booleanValue()) {
                    return ((Integer) result[1]).intValue();
                }
            }
            SSZMediaGlobalConfig config = globalConfig;
            if (config == null || !PreviewUtil.isPreviewJob(config.getJobId())) {
                return 3;
            }
            return 1;
        }
    }

    /**
     * Falls back to the default LinearLayout state unless the hook supplies one.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 44, new Class[0], Parcelable.class)) {
            return (Parcelable) ShPerfC.perf(new Object[0], this, perfEntry, false, 44, new Class[0], Parcelable.class);
        }
        return super.onSaveInstanceState();
    }

    public void setOnClickListenerForChangeSetting(ChangeSettingListener changeSettingListener) {
        this.changeSettingListener = changeSettingListener;
    }

    /**
     * Acts only when changeSettingView is set, and only then notifies the listener.
     */
    public void hideChangeSettingView() {
        if (!ShPerfC.checkNotNull(perfEntry) || !ShPerfC.on(new Object[0], this, perfEntry, false, 20, new Class[0], Void.TYPE)) {
            if (this.changeSettingView != null) {
                this.changeSettingView.setVisibility(GONE);
                if (this.changeSettingListener != null) {
                    this.changeSettingListener.onChangeSettingHidden();
                }
            }
        } else {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 20, new Class[0], Void.TYPE);
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Reads globalConfig's job id whenever a tracker is set, so globalConfig must be assigned
     * before this runs.
     */
    public void trackPageExposure() {
        if (!ShPerfA.perf(new Object[0], this, perfEntry, false, 45, new Class[0], Void.TYPE).on && this.tracker != null) {
            String tabName = getCurretnTab();
            MediaPickGalleryView.GalleryImageSelectedListener galleryImageSelectedListener = this.galleryImageSelectedListener;
            String templateId = galleryImageSelectedListener != null ? galleryImageSelectedListener.getTemplateId() : "";
            this.tracker.reportGalleryExposure(this.globalConfig.getJobId(), tabName, templateId);
        }
    }

    /**
     * The galleryType checks are separate: 1 sends the template library event, 0 or 2 the page
     * event named from SSZNewMediaFragment, and any other value sends nothing. The action is
     * "scroll" for drags and "click" otherwise.
     */
    private void reportTabChange(boolean isScroll) {
        if (perfEntry == null || !((Boolean) ShPerfB.perf(new Object[]{new Byte(isScroll ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 46, new Class[]{Boolean.TYPE}, Void.TYPE)[0]).booleanValue()) {
            if (this.galleryType == 1) {
                TrackReporter reporter = TrackReporter.getInstance();
                int businessId = ConfigUtils.getBusinessId(this.globalConfig.getJobId());
                String subPageName = TrackV3Helper.INSTANCE.getSubPageName(this.globalConfig.getJobId(), this.routeSubPageName);
                String jobId = this.globalConfig.getJobId();
                String action = "click";
                if (isScroll) {
                    action = "scroll";
                }
                String tabName = getCurretnTab();
                // When the reporter's hook claims the call, the direct reportGalleryTab below is
                // skipped.
                if (ShPerfC.checkNotNull(TrackReporter.perfEntry) && ShPerfC.on(new Object[]{new Integer(businessId), "template_library_page", subPageName, jobId, action, tabName}, reporter, TrackReporter.perfEntry, false, 320, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{new Integer(businessId), "template_library_page", subPageName, jobId, action, tabName}, reporter, TrackReporter.perfEntry, false, 320, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
                } else {
                    reporter.reportGalleryTab(businessId, "template_library_page", subPageName, jobId, action, tabName);
                }
            }
            if (this.galleryType == 0 || this.galleryType == 2) {
                TrackReporter reporter = TrackReporter.getInstance();
                int businessId = ConfigUtils.getBusinessId(this.globalConfig.getJobId());
                TrackV3Helper trackV3Helper = TrackV3Helper.INSTANCE;
                String pageName = trackV3Helper.getPageName("SSZNewMediaFragment");
                String routePageName = trackV3Helper.getSubPageName(this.globalConfig.getJobId(), this.routeSubPageName);
                String jobId = this.globalConfig.getJobId();
                String action = "click";
                if (isScroll) {
                    action = "scroll";
                }
                String tabName = getCurretnTab();
                if (ShPerfC.checkNotNull(TrackReporter.perfEntry) && ShPerfC.on(new Object[]{new Integer(businessId), pageName, routePageName, jobId, action, tabName}, reporter, TrackReporter.perfEntry, false, 146, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{new Integer(businessId), pageName, routePageName, jobId, action, tabName}, reporter, TrackReporter.perfEntry, false, 146, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                reporter.reportGalleryTab(businessId, pageName, routePageName, jobId, action, tabName);
            }
        }
    }

    /**
     * Walks positions 0 to getItemCount()-1. In key mode i indexes stored entries, and the bounds
     * check matters: with 3 pages but only pages 0 and 2 created, i=0 finds key 0, i=1 finds key
     * 2, and i=2 is out of range and yields null.
     */
    public void setMode(int mode) {
        IAFz3z entry = perfEntry;
        if (entry == null || !((Boolean) ShPerfB.perf(new Object[]{new Integer(mode)}, this, entry, false, 55, new Class[]{Integer.TYPE}, Void.TYPE)[0]).booleanValue()) {
            this.mode = mode;
            if (this.adapter != null) {
                for (int i = 0; i < this.adapter.getItemCount(); i++) {
                    GalleryPagerAdapter pagerAdapter = this.adapter;
                    // The adapter's own hook may return the page; otherwise the weak-reference
                    // lookup below finds it, using the flag the adapter copied at construction.
                    AFz2aModel model = ShPerfA.perf(new Object[]{new Integer(i)}, pagerAdapter, GalleryPagerAdapter.perfEntry, false, 3, new Class[]{Integer.TYPE}, Fragment.class);
                    Fragment fragment;
                    if (model.on) {
                        fragment = (Fragment) model.result;
                    } else {
                        WeakReference<GalleryPageFragment> weakReference;
                        if (pagerAdapter.shouldFindByKey) {
                            int size = pagerAdapter.fragmentRefs.size();
                            if (i >= 0 && i < size) {
                                SparseArray<WeakReference<GalleryPageFragment>> sparseArray = pagerAdapter.fragmentRefs;
                                weakReference = sparseArray.get(sparseArray.keyAt(i));
                            } else {
                                weakReference = null;
                            }
                        } else {
                            weakReference = pagerAdapter.fragmentRefs.get(i);
                        }
                        fragment = weakReference != null ? weakReference.get() : null;
                    }
                    GalleryPageFragment galleryPageFragment = (GalleryPageFragment) fragment;
                    if (galleryPageFragment != null) {
                        galleryPageFragment.setMode(mode);
                    }
                }
            }
        }
    }

    public void setListener(GalleryCallbacks.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * A null list is ignored, and adapter must already exist. Items whose media type resolves to 2
     * go to the video list, all others to the photo list.
     */
    public void setLocalMediaList(ArrayList<SSZLocalMedia> localMediaList) {
        GalleryPageFragment galleryPageFragment;
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{localMediaList}, this, perfEntry, false, 53, new Class[]{ArrayList.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{localMediaList}, this, perfEntry, false, 53, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        if (localMediaList != null) {
            ArrayList<SSZLocalMedia> photoList = new ArrayList<>();
            ArrayList<SSZLocalMedia> videoList = new ArrayList<>();
            Iterator<SSZLocalMedia> it = localMediaList.iterator();
            while (it.hasNext()) {
                SSZLocalMedia next = it.next();
                if (MediaTypeUtil.getMediaType(next.getPictureType()) == 2) {
                    videoList.add(next);
                } else {
                    photoList.add(next);
                }
            }
            // Same walk as setCurrentFolder. For example, with 2 videos and 3 photos, the all page
            // gets 5 items, the photo page 3 and the video page 2.
            int count = this.shouldFindGalleryPageByKey ? this.adapter.fragmentRefs.size() : this.adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                WeakReference<GalleryPageFragment> weakReference = null;
                if (this.shouldFindGalleryPageByKey) {
                    SparseArray<WeakReference<GalleryPageFragment>> sparseArray = this.adapter.fragmentRefs;
                    weakReference = sparseArray.get(sparseArray.keyAt(i));
                } else {
                    weakReference = this.adapter.fragmentRefs.get(i);
                }
                if (weakReference != null && (galleryPageFragment = weakReference.get()) != null) {
                    int mediaType = galleryPageFragment.mediaType;
                    if (mediaType == 0) {
                        galleryPageFragment.setLocalMediaList(localMediaList);
                    } else if (mediaType == 1) {
                        galleryPageFragment.setLocalMediaList(photoList);
                    } else if (mediaType == 2) {
                        galleryPageFragment.setLocalMediaList(videoList);
                    }
                }
            }
            // Refreshes the pager after all live pages have their new lists.
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setRouteSubPageName(String routeSubPageName) {
        this.routeSubPageName = routeSubPageName;
    }

    /**
     * The reference is stored before the loop, so pages created later also receive it through
     * createFragment.
     */
    public void setSelectedMedia(List<SSZLocalMedia> selectedMediaList) {
        IAFz3z entry = perfEntry;
        if (entry == null || !((Boolean) ShPerfB.perf(new Object[]{selectedMediaList}, this, entry, false, 58, new Class[]{List.class}, Void.TYPE)[0]).booleanValue()) {
            this.selectedMediaList = selectedMediaList;
            if (this.adapter == null) {
                return;
            }
            int count = this.shouldFindGalleryPageByKey ? this.adapter.fragmentRefs.size() : this.adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                WeakReference<GalleryPageFragment> weakReference = null;
                if (this.shouldFindGalleryPageByKey) {
                    SparseArray<WeakReference<GalleryPageFragment>> sparseArray = this.adapter.fragmentRefs;
                    weakReference = sparseArray.get(sparseArray.keyAt(i));
                } else {
                    weakReference = this.adapter.fragmentRefs.get(i);
                }
                if (weakReference != null) {
                    GalleryPageFragment galleryPageFragment = weakReference.get();
                    if (galleryPageFragment != null) {
                        galleryPageFragment.setSelectedMedia(selectedMediaList);
                    }
                }
            }
            if (this.viewPager != null) {
                if (this.refreshRunnable == null) {
                    this.refreshRunnable = new Runnable() {
                        public static IAFz3z perfEntry;

                        @Override
                        public void run() {
                            IAFz3z entry = perfEntry;
                            if (entry != null && ((Boolean) ShPerfB.perf(new Object[0], this, entry, false, 1, new Class[0], Void.TYPE)[0]).booleanValue()) {
                                return;
                            }
                            // Thread time is captured before the work so CpuAsmEntry can report
                            // how long this run took.
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                            // Trace begin and end are gated by the same flag, so they always pair.
                            if (isMainThread) {
                                TraceMonitor.begin("run", "com/dalveren/sz/mediasdk/ui/view/gallery/MediaPickGalleryGroupView$2", "runnable");
                            }
                            RecyclerView.Adapter pagerAdapter = MediaPickGalleryGroupView.this.adapter;
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                            }
                            if (isMainThread) {
                                TraceMonitor.end("run", "com/dalveren/sz/mediasdk/ui/view/gallery/MediaPickGalleryGroupView$2", "runnable");
                            }
                            CpuAsmEntry.asmRunnableEntry(currentThreadTimeMillis, "java/lang/Object-com/dalveren/sz/mediasdk/ui/view/gallery/MediaPickGalleryGroupView$2");
                        }
                    };
                }
                // Posting defers notifyDataSetChanged to the pager's message queue, after every
                // page has been given the new selection.
                this.viewPager.post(this.refreshRunnable);
            }
        }
    }

    public void setShouldFindGalleryPageByKey(boolean shouldFindGalleryPageByKey) {
        this.shouldFindGalleryPageByKey = shouldFindGalleryPageByKey;
    }

    /** Names the tabs: all, video, photo. */
    public enum TabStrategies implements TabLayoutMediator.TabConfigurationStrategy {
        INSTANCE;

        @Override
        public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
            // Uses the same position order as createFragment. Positions other than 1 and 2 get the
            // "all" title, whereas createFragment gives an empty title beyond position 2.
            int title = position == 1 ? R.string.media_sdk_title_video
                    : position == 2 ? R.string.media_sdk_title_photo : R.string.media_sdk_title_all;
            tab.setText(StringTools.getString(title));
        }
    }

    /** Keeps the current tab and tracks each change, as a swipe when the page was dragged to. */
    public static final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        public final MediaPickGalleryGroupView view;
        public boolean dragging;

        public PageChangeCallback(MediaPickGalleryGroupView view) {
            this.view = view;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // SETTLING leaves the flag as it is, so a drag that settles onto a new page still
            // counts as a drag in onPageSelected.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                dragging = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Reports only a real change, and only once globalConfig is set, since reportTabChange
            // reads its job id.
            boolean changed = view.currentTab != position;
            view.currentTab = position;
            if (changed && view.globalConfig != null) {
                trackTabChange(view, dragging);
            }
            // Reset after each selection, so a later programmatic page change reports as a click.
            dragging = false;
        }
    }
}
