/*
 * Shows a tabbed panel for picking a magic effect. It loads the tab list either from a shared
 * memory cache or through a helper whose result comes back in tabCallback. displayMagicData then
 * fills a pager whose adapter builds one list fragment per tab, caches it by tab id and pushes the
 * current default, edit or recommended pick into it. The view keeps that pick state and reports
 * tab exposures, tab clicks and button clicks to analytics. It also drives a small gallery widget
 * that attaches background media to the camera default. Set the job id, callback and defaults
 * first, because setPhotoMagicType or setMagicTypeAndIndexNumber start the load that reads them.
 */
package com.dalveren.sz.mediasdk.magic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.UiThreadUtil;
import com.garena.android.appkit.thread.ThreadExecutor;
import com.google.android.material.tabs.TabLayout;
import com.dalveren.br.R;
import com.dalveren.sz.mediacamera.video.resource.ResourceManager;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaGalleryBgInfo;
import com.dalveren.sz.mediasdk.external.ExternalAnalytics;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils;
import com.dalveren.sz.mediasdk.ui.adapter.FragmentPagerAdapterBase;
import com.dalveren.sz.mediasdk.ui.view.gallery.SSZMediaGallerySmallWidget;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder;
import com.dalveren.sz.mediasdk.util.track.TrackMagicTabTask;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackSendTask;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView;
import com.dalveren.sz.mediauicomponent.widget.SSZTabLayout;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Listens to its own clear and retry buttons, and receives gallery widget events through the small
 * widget callback. magicType 0 takes the camera reporting and gallery paths; magicType 1 takes the
 * edit paths.
 */
public class MagicEffectSelectView extends FrameLayout implements View.OnClickListener, SSZMediaGallerySmallWidget.MediaGallerySmallWidgetCallback {
    public ViewPager viewPager;
    public MagicEffectPagerAdapter adapter;
    public MagicEffectSelectCallback callback;
    /**
     * Starts at 0; setPhotoMagicType switches it to 1. It picks which entity checkChange and
     * getMagicInfoActionType compare, and trackTabExposure and trackTabClick only report while it
     * is 0.
     */
    public int magicType = 0;
    public String postType = "";
    /**
     * getCameraTypeName maps 1 to "photo" and 2 to "video". -1 is the value setPhotoMagicType
     * sets, and onClick treats -1 as the edit case.
     */
    public int cameraType = -1;
    /**
     * Read by fragments through ViewPositionProvider and copied into the gallery widget;
     * setPhotoMagicType resets it to -1.
     */
    public int segmentNumber = 0;
    public String jobId = "";
    /**
     * Only reported with the edit-mode clear click; set by setMagicTypeAndIndexNumber.
     */
    public int indexNumber = 1;
    public ImageView clearImage;
    public FrameLayout contentContainer;
    public LinearLayout loadingFailedView;
    public TextView loadingFailedText;
    public RobotoTextView retryText;
    public FrameLayout loadingContainer;
    public SSZTabLayout tabLayout;
    public ViewPositionProvider positionProvider;
    public static final int DEFAULT_INDEX = 0;
    public MagicEffectHelper magicEffectHelper;
    public SSZMediaGallerySmallWidget galleryWidget;
    /**
     * Baseline pick against which isMagicChanged and computeActionType measure the current choice.
     * When magicType is 0, displayMagicData overwrites it with the photo or video default.
     */
    public SSZMediaMagicEffectEntity defaultSelectMagic;
    public SSZMediaMagicEffectEntity defaultPhotoMagic;
    public SSZMediaMagicEffectEntity defaultVideoMagic;
    /**
     * Latest pick from a list fragment, stored by onMagicClicked. The clear button sets it to
     * null, and in edit mode displayMagicData seeds it from defaultSelectMagic.
     */
    public SSZMediaMagicEffectEntity editSelectMagic;
    /**
     * Given only to the fragment whose tab id matches its own; refreshFragments clears it.
     */
    public SSZMediaMagicEffectEntity recommendedMagic;
    public ExternalAnalytics externalCallback;
    /**
     * View-wide request that makes applyMagicEntity ask the matching fragment to scroll to its
     * selected entry, whatever the entity's own flag says.
     */
    public boolean scrollToDefaultMagic = false;
    public String prePage = "";
    /**
     * Goes into both the "position" and "resource_index_number" fragment arguments, and into the
     * retry reports.
     */
    public int resourceIndexNumber;

    public boolean mediaLoaded = false;
    /**
     * Counts every tab selection event, including programmatic tab.select() calls from
     * displayMagicData.
     */
    public int tabSelectionCount = 0;
    /**
     * Stays false until the first displayMagicData, so trackTabClick sends nothing while tabs are
     * still being built.
     */
    public boolean dataDisplayed = false;
    /**
     * Tab ids already reported as impressions. Nothing in this class removes entries, so each tab
     * id is reported at most once per view instance.
     */
    public final HashSet<String> exposedTabIds = new HashSet<>();

    /**
     * Shared singleton that hands out helpers and holds tab lists keyed by
     * MagicEffectMemoryCache.buildKey(magicType, cameraType).
     */
    public final MagicEffectMemoryCache memoryCache = MagicEffectMemoryCache.getInstance();

    /**
     * Host hooks. This class fires onMagicSelected (false from displayMagicData, true from a user
     * tap), onNoDefaultMagic, onMagicCleared, onMagicUsed, onShowCenterToast and onTogglePanel.
     */
    public interface MagicEffectSelectCallback {
        void onShowCenterToast();

        void onTogglePanel();

        void onMagicSelected(SSZMediaMagicEffectEntity mediaMagicEffectEntity, boolean doNeedBool);

        void onNoDefaultMagic();

        void onMagicReset();

        void onMagicUsed();

        void onMagicCleared();

        void onUnselect();

        void onClearMagic();

        void onMagicEdited(SSZMediaMagicEffectEntity magicEffectEntity);

        void onMagicPreset(SSZMediaMagicEffectEntity magicEffectEntity);

    }

    /**
     * Implemented by the pager adapter; list fragments report taps through it.
     */
    public interface MagicEffectAdapterListener {
        void onMagicClicked(SSZMediaMagicEffectEntity magic);
    }

    /**
     * The context must be a FragmentActivity, because the pager adapter is built on its support
     * fragment manager; any other context makes the cast throw ClassCastException.
     */
    public MagicEffectSelectView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.media_sdk_layout_magic_select, this);
        // A clickable root consumes touches on empty panel areas so they do not reach the views
        // behind it.
        view.setClickable(true);
        clearImage = view.findViewById(R.id.image_clear_magic);
        viewPager = view.findViewById(R.id.vp);
        contentContainer = view.findViewById(R.id.rl_content_container);
        tabLayout = view.findViewById(R.id.tab_magic);
        loadingContainer = view.findViewById(R.id.fl_loading_container);
        SSZMediaLoadingView loadingView = view.findViewById(R.id.loading_view);
        loadingView.setTvColor(R.color.media_sdk_a5ffffff);
        loadingFailedView = view.findViewById(R.id.loading_failed_view);
        loadingFailedText = view.findViewById(R.id.loading_failed);
        retryText = view.findViewById(R.id.tv_retry);
        galleryWidget = view.findViewById(R.id.v_gallery_small_widget);
        externalCallback = BiTrackHolder.getTracker();
        loadingFailedText.setText(ConfigCenter.getString(R.string.media_sdk_magic_loading_failed));
        retryText.setText(ConfigCenter.getString(R.string.media_sdk_btn_retry));
        clearImage.setOnClickListener(this);
        retryText.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabSelectionCount++;
                // Waits 100 ms so the tab strip can finish scrolling before visibility is checked.
                // trackTabExposure posts a further 100 ms, so impressions are evaluated about 200
                // ms after selection.
                tabLayout.postDelayed(MagicEffectSelectView.this::trackTabExposure, 100);
                trackTabClick(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselected tab counts as another click but adds no exposure pass, since the
                // visible tabs did not change.
                trackTabClick(tab);
            }
        });
        // Scrolling the strip can bring unreported tabs into view, so the same delayed exposure
        // pass runs after each scroll.
        tabLayout.setScrollListener(() -> tabLayout.postDelayed(MagicEffectSelectView.this::trackTabExposure, 100));
        galleryWidget.setMediaGallerySmallWidgetCallback(this);
        positionProvider = new ViewPositionProvider(this);
        // Inflates and measures one detached list item to learn its natural height, which sets the
        // height of the content area.
        View test = LayoutInflater.from(getContext()).inflate(R.layout.media_sdk_item_magic_effect, null, false);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.AT_MOST);
        test.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        test.measure(widthMeasureSpec, heightMeasureSpec);
        float magicHeight = test.getMeasuredHeight();
        // 内容区域高度为 2.5 个魔法条目的高度
        double contentViewHeight = 2.5 * magicHeight;
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        // The cast truncates, e.g. an item measured at 75 px gives 2.5 × 75 = 187.5, so the
        // container becomes 187 px tall.
        layoutParams.height = (int) contentViewHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentContainer.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        adapter = new MagicEffectPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
        adapter.positionProvider = positionProvider;
        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter's getPageTitle, so each tab text equals its table's
        // magic name. updateTabSelectionForTarget and the browsing history lookup rely on this
        // when they match tabs by text.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v == clearImage) {
            // -1 is the mode set by setPhotoMagicType, so this branch sends the edit clear event
            // with indexNumber; the other branch sends the camera event with type and capture mode
            // names.
            if (cameraType == -1) {
                externalCallback.reportEditClearMagicClick(jobId,
                        defaultSelectMagic == null ? "" : defaultSelectMagic.getUuid(),
                        indexNumber);
            } else {
                externalCallback.reportCameraClearMagicClick(jobId, getCameraTypeName(cameraType), getCaptureModeName(cameraType), segmentNumber, defaultSelectMagic == null ? "" : defaultSelectMagic.getUuid());
            }
            Logger2.info("MagicEffectSelectView", "handlerClearMagicClick: mCameraType = " +
                    cameraType +
                    " mMagicEffectPagerAdapter != null? " +
                    (adapter != null));
            if (null != adapter) {
                // Clears the selection and reloads the list in every cached fragment, and
                // schedules removal of the recommendation and scroll request.
                adapter.refreshFragments();
            }
            // The edit's pick goes with the lists' selections.
            editSelectMagic = null;
            if (callback != null) {
                callback.onMagicCleared();
            }
            String businessId = SSZMediaManager.getInstance().getBusinessId(jobId);
            new TrackSendTask(TrackReporter.instance,
                    TrackUtils.getBusinessType(businessId),
                    jobId,
                    TrackUtils.getPageName(),
                    TrackUtils.getPrePage(jobId, ""))
                    .execute();
        } else if (v == retryText) {
            if (magicType == 1) {
                externalCallback.reportEditRetryClick(jobId, "", resourceIndexNumber);
            } else if (magicType == 0) {
                externalCallback.reportCameraRetryClick(jobId,
                        getCameraTypeName(cameraType),
                        getCaptureModeName(cameraType),
                        segmentNumber,
                        "", resourceIndexNumber);
            }
            Logger2.debug("MagicEffectSelectView", "click retry btn: mMagicType = " + magicType);
            loadingContainer.setVisibility(View.VISIBLE);
            loadingFailedView.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            magicEffectHelper.loadMagicTabList();
            Logger2.info("MagicEffectSelectView", "Magic loading tab list");
            // The effect resource download is only attempted while connected; its business id
            // comes from jobId.
            if (NetworkUtils.isConnected()) {
                ResourceManager.INSTANCE.downloadMmsEffectResourceIfNot(null, JobUtils.getBusinessId(jobId));
            }
        }
    }

    /**
     * Pager adapter over the magic tables. Fragments are cached by tab id, so when the pager asks
     * again for a tab it gets the same instance back, with fresh pick state bound to it.
     */
    public final class MagicEffectPagerAdapter extends FragmentPagerAdapterBase<SSZMediaMagicTable> implements MagicEffectAdapterListener {
        public ViewPositionProvider positionProvider;
        /**
         * Keyed by magic tab id. Only createFragment adds entries, and it never stores null, so
         * the loops below can use each value directly.
         */
        public HashMap<String, MagicEffectListFragment> fragmentCache = new HashMap<>();

        public MagicEffectPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        /**
         * The recommendation and scroll flags are cleared on the UI thread through UiThreadUtil,
         * while the fragment loop runs on the calling thread.
         */
        public final void refreshFragments() {
            UiThreadUtil.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            clearRecommendedMagic();
                            clearScrollToDefaultMagicFlag(); // 去除自动定位，颗粒度为fragment
                        }
                    }
            );
            for (String tabId : fragmentCache.keySet()) {
                MagicEffectListFragment fragment = fragmentCache.get(tabId);
                fragment.clearSelection();
                fragment.refreshList();
            }
        }

        /**
         * Picks one candidate in fixed priority: photo default (magicType 0, cameraType 1), video
         * default (magicType 0, cameraType 2), edit pick (magicType 1), then defaultSelectMagic;
         * the first with a non-empty tab id wins. E.g. magicType 0, cameraType 1, photo default in
         * tab "A": fragment "A" selects it and fragment "B" selects nothing, even if
         * defaultSelectMagic sits in "B".
         */
        public final void bindFragmentMagic(String magicReferenceId, MagicEffectListFragment fragment, int position) {
            //默认魔法先分发
            if (magicType == 0 && cameraType == 1 && defaultPhotoMagic != null && !TextUtils.isEmpty(defaultPhotoMagic.getTabId())) {
                applyMagicEntity(magicReferenceId, fragment, defaultPhotoMagic);
            } else if (magicType == 0 && cameraType == 2 && defaultVideoMagic != null && !TextUtils.isEmpty(defaultVideoMagic.getTabId())) {
                applyMagicEntity(magicReferenceId, fragment, defaultVideoMagic);
            } else if (magicType == 1 && editSelectMagic != null && !TextUtils.isEmpty(editSelectMagic.getTabId())) {
                applyMagicEntity(magicReferenceId, fragment, editSelectMagic);
            } else if (defaultSelectMagic != null && !TextUtils.isEmpty(defaultSelectMagic.getTabId())) {
                applyMagicEntity(magicReferenceId, fragment, defaultSelectMagic);
            } else {
                fragment.selectedMagic = null;
                fragment.shouldScrollToDefaultMagic = false; // 去除自动定位，颗粒度为item
            }
            // The recommendation goes only to the fragment of its own tab; every other fragment
            // has it reset to null on each bind.
            if (recommendedMagic != null && !TextUtils.isEmpty(recommendedMagic.getTabId()) && recommendedMagic.getTabId().equals(magicReferenceId)) {
                fragment.setRecommendedMagic(recommendedMagic);
            } else {
                fragment.setRecommendedMagic(null);
            }
        }

        /**
         * Callers guarantee magicEntity and its tab id are non-null and non-empty. Only the
         * fragment whose tab matches keeps the entity as its selection; all others are cleared.
         */
        public final void applyMagicEntity(String magicReferenceId, MagicEffectListFragment fragment, @NonNull SSZMediaMagicEffectEntity magicEntity) {
            if (magicEntity.getTabId().equals(magicReferenceId)) {
                //这个是获取选中的魔法。如果是选中就是相同的tabId。
                fragment.selectedMagic = magicEntity;
                // This branch only ever sets the scroll request to true. A matching fragment that
                // already has it set keeps it until clearScrollToDefaultMagicFlag runs.
                if (scrollToDefaultMagic || magicEntity.isShouldScrollToDefaultMagic()) {
                    Logger2.debug("MagicEffectListFragment", "setShouldScrollToDefaultMagic");
                    fragment.shouldScrollToDefaultMagic = true; // 自动定位
                }
            } else {
                fragment.selectedMagic = null;
                fragment.shouldScrollToDefaultMagic = false; // 去除自动定位，颗粒度为item
            }
        }

        /**
         * Arguments are written only when a fragment is first created, so a reused fragment keeps
         * the mode, job id and camera type it was created with. Its pick state is re-bound on
         * every call.
         */
        @Override
        public final Fragment createFragment(Object data, int position) {
            String magicReferenceId = dataList.get(position).getMagicTabId();
            String magicTabName = dataList.get(position).getMagicName();
            MagicEffectListFragment fragment = fragmentCache.get(magicReferenceId);
            if (fragment == null) {
                Logger2.info("MagicEffectSelectView", "createFragment: create new fragment, position = " + position + " magicReferenceId = " + magicReferenceId + " magicTabName = " + magicTabName);
                fragment = new MagicEffectListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("magic_type", magicType);
                bundle.putString("magic_tab_name", magicTabName);
                bundle.putString("magic_tab_id", magicReferenceId);
                bundle.putString("jobid", jobId);
                bundle.putInt("camera_type", cameraType);
                bundle.putInt("position", resourceIndexNumber);
                bundle.putInt("resource_index_number", resourceIndexNumber);
                bundle.putString("post_type", postType);
                fragment.setArguments(bundle);
                // The provider holds the view weakly, so fragments kept by the cache do not keep
                // this view alive.
                fragment.listCallback = positionProvider;
                fragment.adapterListener = this;
                bindFragmentMagic(magicReferenceId, fragment, position);
                fragmentCache.put(magicReferenceId, fragment);
            } else {
                Logger2.info("MagicEffectSelectView", "createFragment: reuse fragment, position = " + position + " magicReferenceId = " + magicReferenceId + " magicTabName = " + magicTabName);
                bindFragmentMagic(magicReferenceId, fragment, position);
            }
            // Returns the cached entry, which is the same fragment that was just created or
            // reused.
            return fragmentCache.get(magicReferenceId);
        }

        /**
         * Drops the view-level recommendation and the copy held by each cached fragment, so a
         * later bind does not restore it.
         */
        public final void clearRecommendedMagic() {
            Logger2.debug("MagicEffectSelectView", "clearRecommendedMagic");
            recommendedMagic = null;
            if (fragmentCache != null) {
                for (String tabId : fragmentCache.keySet()) {
                    if (tabId != null) {
                        MagicEffectListFragment fragment = fragmentCache.get(tabId);
                        if (fragment != null) {
                            Logger2.debug("MagicEffectListFragment", "clearRecommendedMagic");
                            fragment.recommendedMagic = null;
                        }
                    }
                }
            }
        }

        /**
         * Clears the view-wide scroll request and each fragment's own request, so no list jumps to
         * its default on the next refresh.
         */
        public final void clearScrollToDefaultMagicFlag() {
            Logger2.debug("MagicEffectSelectView", "clearScrollToDefaultMagicFlag");
            scrollToDefaultMagic = false;
            if (fragmentCache != null) {
                for (String tabId : fragmentCache.keySet()) {
                    if (tabId != null) {
                        MagicEffectListFragment fragment = fragmentCache.get(tabId);
                        if (fragment != null) {
                            fragment.shouldScrollToDefaultMagic = false;
                        }
                    }
                }
            }
        }


        /**
         * Storing the tap here lets checkChange and getMagicInfoActionType compare it in edit
         * mode. The host gets true here, while the initial default is sent with false.
         */
        @Override
        public final void onMagicClicked(SSZMediaMagicEffectEntity magic) {
            editSelectMagic = magic;
            if (callback != null) {
                callback.onMagicSelected(magic, true);
            }
        }

        /**
         * These titles become the tab texts through setupWithViewPager.
         */
        @Override
        public final CharSequence getPageTitle(int position) {
            return dataList.get(position).getMagicName();
        }

    }

    /**
     * Lets list fragments read the current segment number without a strong reference to the view;
     * once the view is collected, getSegmentNumber returns 0.
     */
    public static final class ViewPositionProvider implements MagicEffectListFragment.MagicEffectListCallback {

        public WeakReference<MagicEffectSelectView> viewRef;

        public ViewPositionProvider(MagicEffectSelectView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final int getSegmentNumber() {
            if (viewRef.get() != null) {
                return viewRef.get().segmentNumber;
            }
            return 0;
        }
    }

    /**
     * Only acts in camera mode with a host callback. It attaches the chosen gallery media to the
     * default of the current camera type (1 photo, 2 video) and then tells the host the magic is
     * in use; other camera types are ignored.
     */
    @Override
    public final void onBgInfoSelected(SSZMediaGalleryBgInfo mediaGalleryBgInfo) {
        Logger2.debug("MagicEffectSelectView", "onUseLocalMedia: mMagicEffectSelectCallback != null? " + (callback != null) + " mMagicType = " + magicType + " mCameraType = " + cameraType);
        if (callback != null && magicType == 0) {
            if (cameraType == 1) {
                defaultPhotoMagic.setMediaGalleryBgInfo(mediaGalleryBgInfo);
                callback.onMagicUsed();
            } else if (cameraType == 2) {
                defaultVideoMagic.setMediaGalleryBgInfo(mediaGalleryBgInfo);
                callback.onMagicUsed();
            }
        }
    }

    /**
     * Same routing as onBgInfoSelected, but it detaches any background media before notifying the
     * host; a missing default is skipped and the host is still notified.
     */
    @Override
    public final void onGalleryEmpty() {
        Logger2.debug("MagicEffectSelectView", "unSelect: mMagicEffectSelectCallback != null? " + (callback != null) + " mMagicType = " + magicType + " mCameraType = " + cameraType);
        if (callback != null && magicType == 0) {
            if (cameraType == 1) {
                if (defaultPhotoMagic != null) {
                    defaultPhotoMagic.setMediaGalleryBgInfo(null);
                }
                callback.onMagicUsed();
            } else if (cameraType == 2) {
                if (defaultVideoMagic != null) {
                    defaultVideoMagic.setMediaGalleryBgInfo(null);
                }
                callback.onMagicUsed();
            }
        }
    }

    /**
     * The toast text is only logged; onShowCenterToast takes no argument.
     */
    @Override
    public final void onJobIdChanged(String toastContent) {
        Logger2.debug("MagicEffectSelectView", "showCenterToast: content = " + toastContent + " mMagicEffectSelectCallback != null? " + (callback != null));
        if (callback != null) {
            callback.onShowCenterToast();
        }
    }

    /**
     * Forwards without the show flag, so the host only learns that the panel should toggle.
     */
    @Override
    public final void onGalleryVisibilityChanged(boolean show) {
        Logger2.debug("MagicEffectSelectView", "togglePanel: isShow = false mMagicEffectSelectCallback != null? " + (callback != null));
        if (callback != null) {
            callback.onTogglePanel();
        }
    }

    /**
     * Always refreshes the widget's job id and segment number, and its duration bounds when a
     * camera config exists. The widget is shown only for an entity with magic mode 2, the album
     * feature enabled and an album media type above 0; otherwise it is hidden.
     */
    public final void selectVideoBgMagic(SSZMediaMagicEffectEntity mediaMagicEffectEntity, boolean doNeedReset) {
        int albumMediaType = 0;
        SSZMediaCameraConfig cameraConfig = JobUtils.getCameraConfig(jobId);
        galleryWidget.setJobId(jobId);
        galleryWidget.setSegmentNumber(segmentNumber);
        if (cameraConfig != null) {
            galleryWidget.setMinDuration(cameraConfig.getMinDuration());
            galleryWidget.setMaxDuration(cameraConfig.getMaxDuration());
        }
        if (mediaMagicEffectEntity != null) {
            albumMediaType = mediaMagicEffectEntity.getAlbumMediaType();
        }
        Logger2.debug("MagicEffectSelectView", "checkAndSelectVideoBGMagic: needReset = " + doNeedReset + " cameraConfig != null? " + (cameraConfig != null) + " albumMediaType = " + albumMediaType);
        if (mediaMagicEffectEntity != null && mediaMagicEffectEntity.getMagicMode() == 2 && ConfigCenter.isMagicAlbumEnabled() && albumMediaType > 0) {
            galleryWidget.setMediaType(albumMediaType);
            // Captured before show() runs, because show() changes the widget state. E.g. widget
            // already showing and doNeedReset false: no toast; widget hidden before the call:
            // toast.
            boolean loadRequested = galleryWidget.isShowing();
            if (galleryWidget.show(doNeedReset, mediaMagicEffectEntity)) {
                Logger2.debug("MagicEffectSelectView", "checkAndSelectVideoBGMagic: can show");
                if (callback != null && (doNeedReset || !loadRequested)) {
                    Logger2.debug("MagicEffectSelectView", "checkAndSelectVideoBGMagic: showCenterToast");
                    String centerToastContent;
                    if (mediaMagicEffectEntity.getAlbumMediaType() == 2) {
                        centerToastContent = ConfigCenter.getString(R.string.media_sdk_toast_magic_trigger_uploading_video);
                    } else {
                        centerToastContent = ConfigCenter.getString(R.string.media_sdk_toast_magic_trigger_uploading_photo);
                    }
                    callback.onShowCenterToast();
                } else {
                    Logger2.debug("MagicEffectSelectView", "checkAndSelectVideoBGMagic: can not showCenterToast");
                }
            } else {
                Logger2.debug("MagicEffectSelectView", "checkAndSelectVideoBGMagic: can not show");
            }
        } else {
            Logger2.debug("MagicEffectSelectView", "checkAndSelectVideoBGMagic: hide");
            galleryWidget.hide();
        }
    }

    /**
     * In camera mode it checks the video default when cameraType is 2 and the photo default
     * otherwise. E.g. after resetFragments clears the photo default while defaultSelectMagic is
     * still set, isMagicChanged(null) returns true.
     */
    public final boolean checkChange() {
        Logger2.debug("MagicEffectSelectView", "checkChange: mMagicType = " + magicType);
        boolean ret;
        if (magicType == 0) {
            ret = isMagicChanged(cameraType == 2 ? defaultVideoMagic : defaultPhotoMagic);
        } else {
            ret = isMagicChanged(editSelectMagic);
        }
        return ret;
    }

    /**
     * Same entity choice as checkChange, but the result is an action label from computeActionType.
     */
    public String getMagicInfoActionType() {
        Logger2.debug("MagicEffectSelectView", "getMagicInfoActionType: mMagicType = " + magicType);
        String ret;
        if (magicType == 0) {
            ret = computeActionType(cameraType == 2 ? defaultVideoMagic : defaultPhotoMagic);
        } else {
            ret = computeActionType(editSelectMagic);
        }
        return ret;
    }

    /**
     * Both present: changed when the magic ids differ. Both null: unchanged. Exactly one null:
     * changed.
     */
    public final boolean isMagicChanged(SSZMediaMagicEffectEntity magic) {
        boolean ret = true;
        if (defaultSelectMagic != null && magic != null) {
            ret = !magic.getMediaMagicModel().getMagicId().equals(defaultSelectMagic.getMediaMagicModel().getMagicId());
        } else if (defaultSelectMagic == null && magic == null) {
            ret = false;
        }
        Logger2.debug("MagicEffectSelectView", "checkChange: ret = " + ret);
        return ret;
    }

    /**
     * Reached through tabCallback or directly from the memory cache in setPhotoMagicType. It fixes
     * the baseline pick, notifies the host, fills the adapter and then chooses the starting tab:
     * default with a scroll request, then recommendation, then browsing history, and otherwise a
     * click report for tab 0.
     */
    public final void displayMagicData(List<SSZMediaMagicTable> magicData) {
        Logger2.debug("MagicEffectSelectView", "displayMagicData: magicData size = " + (magicData == null ? "null data" : magicData.size()) + " mMagicType = " + magicType + " mCameraType = " + cameraType + " mDefaultSelectMagic != null? " + (defaultSelectMagic != null));
        if (magicType == 0) {
            if (cameraType == 1) {
                defaultSelectMagic = defaultPhotoMagic;
            } else if (cameraType == 2) {
                defaultSelectMagic = defaultVideoMagic;
            }
        } else {
            // In edit mode the edit pick starts equal to the baseline, so checkChange reports no
            // change until the user taps another entry.
            editSelectMagic = defaultSelectMagic;
        }
        if (defaultSelectMagic != null) {
            callback.onMagicSelected(defaultSelectMagic, false);
        } else {
            callback.onNoDefaultMagic();
        }
        // The cast requires magicData to be an ArrayList, or it throws ClassCastException. Data
        // must be set before tab selection, because the tabs are rebuilt from it.
        adapter.setData((ArrayList<SSZMediaMagicTable>) magicData);
        // Set before the tab choice below so that trackTabClick, which checks this flag, can
        // report the first tab.
        dataDisplayed = true;
        if (defaultSelectMagic != null && (scrollToDefaultMagic || defaultSelectMagic.isShouldScrollToDefaultMagic())) {
            Logger2.debug("MagicEffectSelectView", "updateTabSelectionForTargetMagic default magic");
            updateTabSelectionForTarget(magicData, defaultSelectMagic);
        } else if (recommendedMagic != null) {
            Logger2.debug("MagicEffectSelectView", "updateTabSelectionForTargetMagic recommended magic");
            updateTabSelectionForTarget(magicData, recommendedMagic);
        } else {
            Logger2.debug("MagicEffectSelectView", "updateTabSelectionIfBrowsingHistoryCached");
            MagicEffectMemoryCache.BrowsingHistory browsingHistory = MagicEffectMemoryCache.getInstance().getBrowsingHistory(magicType, cameraType);
            Logger2.debug("MagicEffectSelectView", "updateTabSelectionIfBrowsingHistoryCached: browsingHistory != null? " + (browsingHistory != null));
            if (browsingHistory != null) {
                // Matches by tab text; if several tabs share the cached name, each one is selected
                // in turn and the last one stays selected.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null && TextUtils.equals(tab.getText(), browsingHistory.tabName)) {
                        tab.select();
                    }
                }
            } else if (tabLayout != null && tabLayout.getTabCount() > 0) {
                // Without history the first tab is reported as clicked.
                trackTabClick(tabLayout.getTabAt(0));
            }
        }
        Logger2.debug("MagicEffectSelectView", "showLoadingCompletedState");
        loadingContainer.setVisibility(View.INVISIBLE);
        loadingFailedView.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // In camera mode with a default, the gallery widget follows that entity; otherwise a
        // visible widget is hidden.
        if (magicType == 0 && defaultSelectMagic != null) {
            Logger2.debug("MagicEffectSelectView", "displayGallerySmallWidget checkAndSelectVideoBGMagic");
            selectVideoBgMagic(defaultSelectMagic, false);
        } else {
            boolean testDisplay = galleryWidget.getVisibility() == View.VISIBLE;
            if (testDisplay) {
                Logger2.debug("MagicEffectSelectView", "displayGallerySmallWidget hide");
                galleryWidget.hide();
            } else {
                Logger2.debug("MagicEffectSelectView", "displayGallerySmallWidget do nothing");
            }
        }
    }

    /**
     * First resolves the target's tab name from its tab id through the table list, writing it into
     * targetMagic, and then selects the tab with that text. If no table matches the id, the
     * entity's existing tab name is used unchanged.
     */
    public final void updateTabSelectionForTarget(List<SSZMediaMagicTable> magicTabData, SSZMediaMagicEffectEntity targetMagic) {
        if (magicTabData == null || targetMagic == null || tabLayout == null) {
            Logger2.debug("MagicEffectSelectView", "updateTabSelectionForTargetMagic: magicTabData == null? " + (magicTabData == null) + " targetMagic == null? " + (targetMagic == null) + " mMagicTab == null? " + (tabLayout == null));
            return;
        }
        Logger2.debug("MagicEffectSelectView", "updateTabSelectionForTargetMagic: magicTabData size = " + magicTabData.size() + " tab count: " + (tabLayout == null ? "null tabLayout" : tabLayout.getTabCount()));
        for (SSZMediaMagicTable table : magicTabData) {
            if (table != null && table.getMagicTabId() != null && table.getMagicTabId().equals(targetMagic.getTabId())) {
                targetMagic.setTabName(table.getMagicName());
                break;
            }
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                CharSequence tabText = tab.getText();
                if (tabText != null && tabText.equals(targetMagic.getTabName())) {
                    tab.select();
                }
            }
        }
    }

    /**
     * Clears the selection in every cached fragment and drops one camera default: cameraType 1
     * clears the photo default, and any other value, including 2 and -1, clears the video default.
     */
    public final void resetFragments() {
        if (adapter != null && adapter.fragmentCache != null) {
            for (String tabId : adapter.fragmentCache.keySet()) {
                adapter.fragmentCache.get(tabId).clearSelection();
            }
        }
        if (cameraType == 1) {
            defaultPhotoMagic = null;
        } else {
            defaultVideoMagic = null;
        }
    }

    /**
     * Analytics name for a camera type; any value other than 1 or 2 gives an empty string.
     */
    public final String getCameraTypeName(int cameraType) {
        String cameraTypeName = "";
        if (cameraType == 1) {
            cameraTypeName = "photo";
            Logger2.debug("MagicEffectSelectView", "cameraType = " + "PHOTO");
        } else if (cameraType == 2) {
            cameraTypeName = "video";
            Logger2.debug("MagicEffectSelectView", "cameraType = " + "VIDEO");
        }
        return cameraTypeName;
    }

    /**
     * Analytics capture mode for a camera type; again, values other than 1 and 2 map to an empty
     * string.
     */
    public final String getCaptureModeName(int cameraType) {
        String captureModeName = "";
        if (cameraType == 1) {
            captureModeName = "single_capture";
        } else if (cameraType == 2) {
            captureModeName = "mixed_interaction";
        }
        return captureModeName;
    }

    /**
     * No baseline but a pick gives "add". Both present gives "" for the same uuid and "edit"
     * otherwise. A null pick, with or without a baseline, gives "cancel". Unlike isMagicChanged,
     * this compares uuids rather than magic ids.
     */
    public final String computeActionType(SSZMediaMagicEffectEntity magic) {
        String result;
        if (defaultSelectMagic == null && magic != null) {
            result = "add";
        } else if (defaultSelectMagic != null && magic != null) {
            result = defaultSelectMagic.getUuid().equals(magic.getUuid()) ? "" : "edit";
        } else {
            result = "cancel";
        }
        Logger2.info("MagicEffectSelectView", "getMagicInfoActionType: result = " + result);
        return result;
    }

    /**
     * The helper comes from the shared memory cache and may outlive this view. Dropping its
     * callback and tab callbacks stops later loads from reaching this view, and the gallery widget
     * is unregistered.
     */
    public final void release() {
        Logger2.debug("MagicEffectSelectView", "release");
        if (magicEffectHelper != null) {
            magicEffectHelper.callback = null;
            Logger2.debug("MagicEffectHelper", "unregisterAllTabCallback");
            if (magicEffectHelper.tabCallbackMap != null) {
                magicEffectHelper.tabCallbackMap.clear();
            }
        }
        if (galleryWidget != null) {
            galleryWidget.unregister();
        }
    }

    /**
     * Success hands the list to displayMagicData; failure shows the failed view, whose retry
     * button calls the helper again.
     */
    public final MagicEffectHelper.MagicEffectHelperCallback tabCallback = new MagicEffectHelper.MagicEffectHelperCallback() {
        @Override
        public void onMagicTabListLoaded(List<SSZMediaMagicTable> magicTabList) {
            displayMagicData(magicTabList);
        }

        @Override
        public void onMagicTabListFailed() {
            loadingContainer.setVisibility(View.INVISIBLE);
            loadingFailedView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Only runs in camera mode. Tab index and dataList index line up because the tabs come from
     * the adapter, so each visible tab maps to its table by position.
     */
    public final void trackTabExposure() {
        if (magicType != 0) return;

        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabLayout == null || adapter == null) return;

                ArrayList<SSZMediaMagicTable> tabList = adapter.dataList;
                if (tabList == null) return;

                for (int position = 0; position < tabLayout.getTabCount(); position++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (tab == null) continue;

                    // Tabs that TrackUtils judges not visible are skipped and can be reported on a
                    // later pass once they scroll into view.
                    if (TrackUtils.isViewInvisible(tab.view)) continue;

                    if (position < tabList.size()) {
                        SSZMediaMagicTable table = tabList.get(position);
                        if (table != null && !exposedTabIds.contains(table.getMagicTabId())) {
                            Logger2.debug("MagicEffectSelectView", "曝光 tab  " + table.getMagicName());

                            // Marked before reporting, so a second pass that overlaps this one
                            // cannot report the same tab id again.
                            exposedTabIds.add(table.getMagicTabId());

                            TrackReporter.instance.reportMagicTabImpression(
                                    JobUtils.getBusinessType(jobId),
                                    (magicType == 0)
                                            ? TrackUtils.getPageName()
                                            : "magic_select_page",
                                    prePage,
                                    jobId,
                                    table.getMagicTabId(),
                                    table.getMagicName(),
                                    position,
                                    getPostType());
                        }
                    }
                }
            }
        }, 100);
    }

    private String getPostType() {
        // 默认魔法且为图片模式时为 "photo"，否则一律为 "video"
        if (magicType == 0 && ConfigCenter.isPhotoMode(jobId)) {
            return "photo";
        }
        return "video";
    }

    /**
     * Requires tab data to have been displayed and camera mode. The report is built on a
     * background executor, which reads the adapter's current list and skips positions beyond its
     * size.
     */
    public final void trackTabClick(final TabLayout.Tab tab) {
        if (adapter != null && tab != null && dataDisplayed && magicType == 0) {
            ThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<SSZMediaMagicTable> tabList = adapter.dataList;
                    if (tabList != null && tab.getPosition() < tabList.size()) {
                        int position = tab.getPosition();
                        SSZMediaMagicTable mediaMagic = tabList.get(position);
                        if (mediaMagic != null) {
                            new TrackMagicTabTask(TrackReporter.instance,
                                    JobUtils.getBusinessType(jobId),
                                    magicType == 0 ? TrackUtils.getPageName() : "magic_select_page",
                                    prePage,
                                    jobId,
                                    mediaMagic.getMagicTabId(),
                                    mediaMagic.getMagicName(),
                                    position)
                                    .execute();
                        }
                    }
                }
            });
        }
    }

    public final void setPhotoMagicType() {
        Logger2.debug("MagicEffectSelectView", "setMagicType magicType = " + 1 + " mediaType = " + -1 + " segmentNumber = " + -1);
        // Already in edit mode (magicType 1, cameraType -1): nothing reloads. The initial
        // magicType 0 means the first call always goes on.
        if (-1 == cameraType && 1 == magicType) {
            Logger2.debug("MagicEffectSelectView", "same cameraType and mediaType");
            return;
        }
        if (!TextUtils.isEmpty("")) {
            this.postType = "";
        }
        magicType = 1;
        cameraType = -1;
        segmentNumber = -1;
        if (galleryWidget != null) {
            galleryWidget.setSegmentNumber(-1);
        }
        // Detaches the previous helper before fetching a new one, so a load still pending on the
        // old helper cannot deliver into this view.
        if (magicEffectHelper != null) {
            magicEffectHelper.callback = null;
        }
        this.magicEffectHelper = memoryCache.getMagicEffectHelper(magicType,
                cameraType,
                jobId,
                getContext());
        // Must be set before loadMagicTabList below, or the loaded list would not reach
        // displayMagicData.
        magicEffectHelper.callback = tabCallback;
        int helperCameraType = magicEffectHelper.cameraType;
        Logger2.info("MagicEffectMemoryCache", "checkCacheMagicTab: magicType = " + magicType + " cameraType = " + helperCameraType);
        // The cache key uses the helper's camera type rather than the view's field.
        if (memoryCache.magicTabCache.containsKey(MagicEffectMemoryCache.buildKey(magicType, helperCameraType))) {
            Logger2.debug("MagicEffectSelectView", " load from memory cache");
            int cachedCameraType = magicEffectHelper.cameraType;
            Logger2.info("MagicEffectMemoryCache", "getMagicTabList: magicType = " + magicType + " cameraType = " + cachedCameraType);
            List<SSZMediaMagicTable> magicTabList = (List<SSZMediaMagicTable>) memoryCache.magicTabCache.get(MagicEffectMemoryCache.buildKey(magicType, cachedCameraType));
            // A cache hit displays synchronously, with no loading state shown.
            displayMagicData(magicTabList);
        } else {
            Logger2.debug("MagicEffectSelectView", " load from memory internet");
            // A cache miss shows the loading state until tabCallback reports success or failure.
            loadingContainer.setVisibility(View.VISIBLE);
            loadingFailedView.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            magicEffectHelper.loadMagicTabList();
        }
        // Runs on both paths, whether the list came from cache or is being loaded.
        if (NetworkUtils.isConnected()) {
            Logger2.debug("MagicEffectSelectView", " downloadMmsEffectResourceIfNot");
            ResourceManager.INSTANCE.downloadMmsEffectResourceIfNot(null, JobUtils.getBusinessId(jobId));
        }
    }

    public final void setMagicTypeAndIndexNumber(int indexNumber) {
        Logger2.debug("MagicEffectSelectView", "setMagicTypeAndIndexNumber magicType = " + 1 + " mediaType = " + -1 + " indexNumber = " + indexNumber);
        // Stored before the mode switch. If the view is already in edit mode, setPhotoMagicType
        // returns early and only this index changes.
        this.indexNumber = indexNumber;
        setPhotoMagicType();
    }

    /**
     * 设置jobId
     */
    public void setJobId(String jobId) {
        // Read by fragment arguments, the helper lookup, analytics and setPrePage, so set it
        // before those run.
        this.jobId = jobId;
    }

    /**
     * 设置callback
     */
    public void setMagicEffectSelectCallback(MagicEffectSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置魔法推荐时所选中的目标魔法
     */
    public void setRecommendedMagic(SSZMediaMagicEffectEntity recommendedMagic) {
        // Only used by fragments created or re-bound afterwards, and by the next displayMagicData;
        // refreshFragments clears it.
        this.recommendedMagic = recommendedMagic;
    }

    public void setDefaultPhotoMagic(SSZMediaMagicEffectEntity defaultPhotoMagic) {
        // Read in camera mode by displayMagicData, bindFragmentMagic and the gallery callbacks
        // when cameraType is 1.
        this.defaultPhotoMagic = defaultPhotoMagic;
    }

    public void setDefaultVideoMagic(SSZMediaMagicEffectEntity defaultVideoMagic) {
        // Read in camera mode when cameraType is 2, and also by checkChange whenever cameraType is
        // 2.
        this.defaultVideoMagic = defaultVideoMagic;
    }

    public SSZMediaMagicEffectEntity getEditSelectMagic() {
        return this.editSelectMagic;
    }

    public void setPrePage(@NonNull String prePage) {
        // Resolved through TrackUtils with the current jobId, so setJobId should come first.
        this.prePage = TrackUtils.getPrePage(jobId, prePage);
    }

    public void setResourceIndexNumber(int resourceIndexNumber) {
        // Also sent as the fragment "position" argument, so set it before fragments are created.
        this.resourceIndexNumber = resourceIndexNumber;
    }
}
