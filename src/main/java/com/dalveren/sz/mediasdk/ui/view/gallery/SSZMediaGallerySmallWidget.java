/*
 * Shows a horizontal strip of device media inside a creation screen and turns a tap on one item
 * into a background choice reported through MediaGallerySmallWidgetCallback. show() checks album
 * permission, starts the shared album-change observer once, and fills the list either from a
 * cached cursor or through a MediaLoader kept per media type. Taps from the strip arrive in
 * onMediaSelected, and picks from the full album screen opened by the add button arrive as a
 * MediaAlbumClickEvent. For mediaType 2 a pick first goes through LowResolutionHelper and then the
 * trimmer, whose result returns to trimmerListener under key 3. Other types are reported at once.
 * show() and hide() pair the EventBus and trimmer-listener registrations, and unregister() also
 * releases the album observer.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.garena.android.appkit.thread.ThreadManager;
import com.garena.android.appkit.tools.StringTools;
import com.dalveren.br.R;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.MediaEventBus;
import com.dalveren.sz.mediasdk.data.SSZMediaGalleryBgInfo;
import com.dalveren.sz.mediasdk.data.SSZTrimEntranceBean;
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent;
import com.dalveren.sz.mediasdk.event.MediaGalleryShowEvent;
import com.dalveren.sz.mediasdk.export.MediaEngine;
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.dalveren.sz.mediasdk.media.loader.MediaLoader;
import com.dalveren.sz.mediasdk.mediautils.permission.helper.PermissionHelper;
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.album.AlbumChangeObserver;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;
import com.dalveren.sz.mediasdk.ui.uti.LowResolutionHelper;
import com.dalveren.sz.mediasdk.ui.uti.TrimmerLauncher;
import com.dalveren.sz.mediasdk.ui.uti.VideoDurationUtils;
import com.dalveren.sz.mediasdk.ui.view.trimmer.TrimmerResultManager;
import com.dalveren.sz.mediasdk.util.ConfigUtils;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Queue;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's listener. Nearly every method starts with a ShPerfA, ShPerfB or ShPerfC
 * guard that can take over the call, and the plain body below each guard is the normal path.
 */
public class SSZMediaGallerySmallWidget extends RelativeLayout implements GalleryAdapter.GalleryAdapterListener {
    /**
     * Static hook entry shared by the guards. While it is null the ShPerfB and ShPerfC checks skip
     * the hook and the plain body runs.
     */
    public static IAFz3z perfEntry;

    /**
     * Registered with TrimmerResultManager under key 3 in show() and removed in hide() and
     * unregister(). It receives the trimmer's result for picks launched from onComplete with
     * fromSource 3.
     */
    public TrimmerResultManager.ResultListener trimmerListener = new TrimmerResultManager.ResultListener() {
        public static IAFz3z perfEntry;

        @Override
        public void onTrimCancel(FragmentActivity fragment) {
        }

        @Override
        public boolean onTrimResult(FragmentActivity fragment, SSZTrimmerEntity trimmerEntity, Object object) {
            // A ShPerfB result is read as a flag in element 0 and a return value in element 1, and
            // the hook's value is used only when the flag is true.
            if (perfEntry != null) {
                Object[] perf = ShPerfB.perf(new Object[]{fragment, trimmerEntity, object}, this, perfEntry, false, 1, new Class[]{FragmentActivity.class, SSZTrimmerEntity.class, Object.class}, boolean.class);
                if ((Boolean) perf[0]) {
                    return (Boolean) perf[1];
                }
            }
            if (!ShPerfA.perf(new Object[]{trimmerEntity}, this, perfEntry, false, 3, new Class[]{SSZTrimmerEntity.class}, void.class).on &&
                    trimmerEntity != null) {
                // Reports the trimmed length as end time minus start time, cast to int. A clip
                // trimmed from 1500 to 6500 reports 5000. The segment index is segmentNumber - 1.
                TrackReporter.getInstance().reportTrimmerResult(ConfigUtils.getBusinessId(jobId), "trimmer_edit_page", TrackUtils.getTrackRoute(jobId, ""), jobId, (int) (trimmerEntity.getVideoEndTime() - trimmerEntity.getVideoStartTime()), segmentNumber - 1);
            }
            if (object != null && object instanceof SSZLocalMedia) {
                // Only trims started from this strip, with fromSource 3 and trim parameters
                // present, become a background choice. Any other result is just acknowledged by
                // returning true.
                if (trimmerEntity != null && trimmerEntity.getTrimVideoParams() != null && trimmerEntity.getFromSource() == 3) {
                    SSZLocalMedia localMedia = (SSZLocalMedia) object;
                    SSZMediaGalleryBgInfo mediaGalleryBgInfo = new SSZMediaGalleryBgInfo(mediaType);
                    mediaGalleryBgInfo.setLocalMedia(localMedia);
                    // Uses the position stored on the media by onMediaSelected, so the strip shows
                    // the item that was trimmed.
                    recyclerView.scrollToPosition(localMedia.getPosition());
                    mediaGalleryBgInfo.setTrimmerEntity(trimmerEntity);
                    if (callback != null) {
                        callback.onBgInfoSelected(mediaGalleryBgInfo);
                    }
                    // Closes the trimmer screen, then the album screen held in activityRef. That
                    // screen is set only for mediaType 2 picks made through the album, so after a
                    // strip tap activityRef may be null or cleared.
                    fragment.finish();

                    if (activityRef != null) {
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                    if (callback != null) {
                        callback.onGalleryVisibilityChanged(false);
                    }
                }
            }
            // Returns true for every result that reaches the plain path, whether or not it was
            // turned into a background choice.
            return true;
        }
    };

    /**
     * Implemented by the host screen, which is set with setMediaGallerySmallWidgetCallback. Every
     * call site checks for null, so a widget without a callback still works but reports nothing.
     */
    public interface MediaGallerySmallWidgetCallback {

        /**
         * Receives the media type, the chosen media and, for trimmed video, the trimmer entity.
         */
        void onBgInfoSelected(SSZMediaGalleryBgInfo bgInfo);

        void onJobIdChanged(String jobId);

        void onGalleryEmpty();

        /**
         * Called with false after a pick closes the album or trimmer screens. show and hide post
         * MediaGalleryShowEvent on EventBus instead.
         */
        void onGalleryVisibilityChanged(boolean show);
    }


    public MediaGallerySmallWidgetCallback callback;
    /**
     * Selects the loader, cursor cache and load-state entry used by show(). A value of 2 sends
     * picks through compression and trimming. A value of 1 is tracked as "photo" and anything else
     * as "video".
     */
    public int mediaType;
    /**
     * Passed to the trimmer and the album screen, and minDuration also becomes the adapter's
     * minAvailableDuration in show(). They must therefore be set before show() or a pick to take
     * effect.
     */
    public long maxDuration;
    public long minDuration;
    /**
     * One-based, since both tracking calls report segmentNumber - 1 as the segment index.
     */
    public int segmentNumber;
    public AlbumChangeObserver albumLoader;
    public AlbumLoadListener albumListener;
    /**
     * Set to true by each show() call before the permission check.
     */
    public boolean hasRequestedPermission;
    /**
     * Holds the last non-empty cursor delivered for each folder key. show() reuses it only when
     * the load state for the current type is 2.
     */
    public HashMap<Integer, Cursor> cursorMap = new HashMap<>();
    /**
     * Holds load state per folder key. A missing entry counts as 0 and makes show() start a load.
     * Entry 2 is written only when a load returned null or no rows.
     */
    public HashMap<Integer, Integer> loadStateMap = new HashMap<>();
    /**
     * Caches one MediaLoader per folder key, so repeated loads reuse the loader and the callback
     * created on first use.
     */
    public HashMap<Integer, MediaLoader> loaderMap = new HashMap<>();
    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public RobotoTextView emptyText;
    public SSZMediaLoadingView loadingView;
    public ImageView addButton;
    public GalleryAdapter adapter;
    public String jobId;
    public SSZMediaMagicEffectEntity magicEffectEntity;
    /**
     * Held weakly so a pending trimmer result can finish the album screen without keeping a
     * finished activity alive.
     */
    public WeakReference<Activity> activityRef = null;
    /**
     * Ensures show() attaches only one AlbumLoadListener to the shared observer across repeated
     * shows.
     */
    public boolean isAlbumRegistered = false;

    /**
     * Creates or reuses the loader for folderId and starts a load. The callback routes a non-empty
     * cursor into the adapter and an empty result into the load state and the empty view.
     */
    public final void loadFolder(int folderId) {

        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{folderId}, this, perfEntry, false, 25, new Class[]{int.class}, void.class)[0]) {
            return;
        }

        MediaLoader loaderManager = loaderMap.get(folderId);
        if (loaderManager == null) {
            loaderManager = new MediaLoader();
            // Requires the widget's context to be a FragmentActivity, otherwise this cast throws.
            loaderManager.init((FragmentActivity) getContext(), new MediaLoader.Callback() {
                public static IAFz3z perfEntry;

                @Override
                public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {

                    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{loader, data}, this, perfEntry, false, 1, new Class[]{androidx.loader.content.Loader.class, Cursor.class}, void.class)[0]) {
                        return;
                    }

                    // Records state 2 for the folder but shows the empty view only when the folder
                    // is the type currently displayed, so a stale load for another type leaves the
                    // screen alone.
                    if (data == null || data.getCount() == 0) {
                        loadStateMap.put(folderId, 2);
                        if (folderId == mediaType) {
                            if (SSZMediaGallerySmallWidget.perfEntry == null || !(Boolean) ShPerfB.perf(new Object[]{SSZMediaGallerySmallWidget.this}, null, SSZMediaGallerySmallWidget.perfEntry, true, 13, new Class[]{SSZMediaGallerySmallWidget.class}, void.class)[0]) {
                                showEmptyState();
                            }
                        }
                        return;
                    }
                    if (ShPerfC.checkNotNull(SSZMediaGallerySmallWidget.perfEntry) && ShPerfC.on(new Object[]{SSZMediaGallerySmallWidget.this, folderId, data}, null, SSZMediaGallerySmallWidget.perfEntry, true, 14, new Class[]{SSZMediaGallerySmallWidget.class, int.class, Cursor.class}, void.class)) {
                        ShPerfC.perf(new Object[]{SSZMediaGallerySmallWidget.this, folderId, data}, null, SSZMediaGallerySmallWidget.perfEntry, true, 14, new Class[]{SSZMediaGallerySmallWidget.class, int.class, Cursor.class}, void.class);
                        return;
                    }
                    if (ShPerfC.checkNotNull(SSZMediaGallerySmallWidget.perfEntry) && ShPerfC.on(new Object[]{folderId, data}, SSZMediaGallerySmallWidget.this, SSZMediaGallerySmallWidget.perfEntry, false, 26, new Class[]{int.class, Cursor.class}, void.class)) {
                        ShPerfC.perf(new Object[]{folderId, data}, SSZMediaGallerySmallWidget.this, SSZMediaGallerySmallWidget.perfEntry, false, 26, new Class[]{int.class, Cursor.class}, void.class);
                        return;
                    }
                    // Keeps the cursor so a later show() for the same type can redisplay it
                    // without loading again.
                    SSZMediaGallerySmallWidget.this.cursorMap.put(folderId, data);
                    if (data.getCount() > 0) {
                        showGalleryList();
                        adapter.swapCursor(data);
                    } else {
                        adapter.clear();
                        showEmptyState();
                    }
                }

                @Override
                public void onLoaderReset() {
                }

            });
            // Copies the current mediaType only when the loader is created. A loader cached under
            // a folder key keeps the type it was built with.
            loaderManager.mediaType = mediaType;
            loaderMap.put(folderId, loaderManager);
        }
        // Each call loads the all-media album folder. folderId chooses only which cached loader
        // and which map entries are used.
        SSZLocalMediaFolder folder = new SSZLocalMediaFolder(SSZLocalMediaFolder.ALBUM_ID_ALL, "", 0L);
        loaderManager.load(folder);
    }

    /**
     * Inflates the strip into this layout, sizes the list from the screen width, and wires the
     * adapter, the add button and the overscroll effect. Data is not loaded until show().
     */
    public SSZMediaGallerySmallWidget(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (perfEntry == null || !(Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 22, new Class[0], void.class)[0]) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.media_sdk_gallery_small_widget, this, true);
            rootLayout = (RelativeLayout) layout.findViewById(R.id.lyt_widget_root);
            recyclerView = (RecyclerView) layout.findViewById(R.id.rv_gallery);
            emptyText = (RobotoTextView) layout.findViewById(R.id.tv_empty);
            loadingView = (SSZMediaLoadingView) layout.findViewById(R.id.loading_view);
            // 8 dp converted to pixels for the current density, for example 24 px at density 3.
            int margin = DimenUtils.dp2px(getContext(), 8);
            // Give each item of the loading view the same top and bottom margin
            if (!ShPerfA.perf(new Object[]{margin}, loadingView, SSZMediaLoadingView.perfEntry, false, 18, new Class[]{int.class}, void.class).on) {
                RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) loadingView.firstItem.getLayoutParams();
                firstParams.bottomMargin = margin;
                firstParams.topMargin = margin;
                loadingView.firstItem.setLayoutParams(firstParams);
                RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) loadingView.secondItem.getLayoutParams();
                secondParams.bottomMargin = margin;
                secondParams.topMargin = margin;
                loadingView.secondItem.setLayoutParams(secondParams);
                RelativeLayout.LayoutParams thirdParams = (RelativeLayout.LayoutParams) loadingView.thirdItem.getLayoutParams();
                thirdParams.bottomMargin = margin;
                thirdParams.topMargin = margin;
                loadingView.thirdItem.setLayoutParams(thirdParams);
            }
            addButton = (ImageView) layout.findViewById(R.id.iv_add);

            // Width left for items once the outer margins, the add icon and the add icon's margins
            // on both sides are taken from the screen width.
            final float availableDeviceWidth = DimenUtils.getScreenWidth(getContext()) - 2 * StringTools.getDimension(R.dimen.media_sdk_gallery_small_widget_margin) - StringTools.getDimension(R.dimen.media_sdk_gallery_small_widget_add_icon) - 2 * StringTools.getDimension(R.dimen.media_sdk_gallery_small_widget_add_margin);
            // Subtracts five 8 dp gaps between items.
            final float screenLayoutWidth = availableDeviceWidth - DimenUtils.dp2px(getContext(), 8) * 5;

            // With 900 px available and 8 dp = 24 px: 900 - 120 = 780, item width 780 / 5.67 ≈
            // 137.6 px, height 137.6 + 48 ≈ 185.6, and the list height is truncated to 185 px.
            float itemWidth = screenLayoutWidth / 5.67f;
            float itemHeight = itemWidth + 2 * DimenUtils.dp2px(getContext(), 8);

            // The cast requires the list's parent in the layout to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = (int) itemHeight;
            recyclerView.setLayoutParams(params);

            adapter = new GalleryAdapter(getContext());
            adapter.itemWidth = itemWidth;

            // A horizontal list, not reversed. setHasFixedSize holds because the list height is
            // fixed above.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

            OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);


            recyclerView.setAdapter(adapter);
            // The listener is set right after the adapter, so taps reach onMediaSelected in this
            // widget.
            adapter.listener = this;

            addButton.setOnClickListener(new AddButtonClickListener(this));

            // A clickable root consumes touches on empty parts of the strip, so they do not fall
            // through to views behind it.
            rootLayout.setClickable(true);

        }


    }

    /**
     * The job id keys every ConfigUtils, tracking, helper and trimmer call, so it should be set
     * before show().
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Undoes show(): it hides the widget, drops the magic entity, stops listening for trimmer
     * results and EventBus events, and announces the hidden state. The album observer stays
     * attached until unregister().
     */
    public void hide() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 20, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 20, new Class[0], void.class);
            return;
        }
        setVisibility(View.GONE);
        magicEffectEntity = null;
        TrimmerResultManager.getInstance().removeListener(3, trimmerListener);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Posted after unregistering, so this widget does not receive its own hide event.
        EventBus.getDefault().post(new MediaGalleryShowEvent(0, false));

    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public void setSegmentNumber(int segmentNumber) {
        this.segmentNumber = segmentNumber;
    }

    public void setMediaGallerySmallWidgetCallback(MediaGallerySmallWidgetCallback callback) {
        this.callback = callback;
    }

    /**
     * Handles a tap from the adapter or a pick from the album. Missing or deleted files are
     * ignored, mediaType 2 goes through LowResolutionHelper and the trimmer, and other types are
     * reported and ticked at once.
     */
    @Override
    public void onMediaSelected(SSZLocalMedia localMedia, int trackPosition, int trackSourceType, String subPage, GalleryAdapter.GallerySelectListener selectListener) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{localMedia, trackPosition, trackSourceType, subPage, selectListener}, this, perfEntry, false, 31, new Class[]{SSZLocalMedia.class, int.class, int.class, String.class, GalleryAdapter.GallerySelectListener.class}, void.class)[0]) {
            return;
        }
        if (localMedia == null || !localMedia.isFileExists()) {
            return;
        }

        // Stores the list position on the media so the trimmer result and later scrolls can find
        // the item again.
        localMedia.setPosition(trackPosition);

        if (mediaType == 2) {
            // Converted to 1 or 0 for LowResolutionHelper, from whether VideoDurationUtils says
            // the file needs compression.
            int needCompress = VideoDurationUtils.needCompress(localMedia, false) ? 1 : 0;
            // Prefers the context held by MediaEventBus and falls back to the widget's own context
            // when it is null.
            Context context = MediaEventBus.getInstance().getContext();
            if (null == context) {
                context = getContext();
            }
            // The boolean after jobId is true when no select listener was given, as for album
            // picks, which pass null.
            LowResolutionHelper lowResolutionHelper = new LowResolutionHelper(context, needCompress, jobId, selectListener == null, true, null, true);
            lowResolutionHelper.callback = new LowResolutionHelper.Callback() {
                public static IAFz3z perfEntry;

                @Override
                public void onStart() {
                }

                // Reports a "cancel_loading" click on the video library page with the job's shop
                // and user fields. The pick is dropped.
                @Override
                public void onCancel() {
                    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], void.class)[0]) {
                        return;
                    }
                    if (ShPerfC.checkNotNull(SSZMediaGallerySmallWidget.perfEntry) && ShPerfC.on(new Object[]{SSZMediaGallerySmallWidget.this}, null, SSZMediaGallerySmallWidget.perfEntry, true, 17, new Class[]{SSZMediaGallerySmallWidget.class}, void.class)) {
                        ShPerfC.perf(new Object[]{SSZMediaGallerySmallWidget.this}, null, SSZMediaGallerySmallWidget.perfEntry, true, 17, new Class[]{SSZMediaGallerySmallWidget.class}, void.class);
                        return;
                    }
                    if (!ShPerfA.perf(new Object[0], SSZMediaGallerySmallWidget.this, SSZMediaGallerySmallWidget.perfEntry, false, 33, new Class[0], void.class).on) {
                        TrackReporter.getInstance().reportButtonClick(ConfigUtils.getBusinessId(jobId), "video_library_page", TrackUtils.getTrackRoute(jobId, ""), jobId, "cancel_loading", "", "", "", ConfigUtils.getUserInfo(jobId).getShopID(), ConfigUtils.getUserInfo(jobId).getAccountType(), ConfigUtils.getUserInfo(jobId).getUserID(), ConfigUtils.getUserInfo(jobId).getSellerUserID());
                    }
                }

                // Posts the select listener's success callback through ThreadManager instead of
                // calling it from the helper's callback.
                @Override
                public void onSuccess() {
                    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 7, new Class[0], void.class)[0]) {
                        return;
                    }
                    ThreadManager.getInstance().post(new ImageMorphResultTask(selectListener));
                }

                // Queues the path and engine for the helper only when VideoDurationUtils returns
                // an engine. Both offer results are logged, and nothing is queued when the engine
                // is null.
                @Override
                public void onFillQueues(@NonNull Queue<MediaEngine> engineQueue, @NonNull Queue<String> pathQueue) {
                    if (ShPerfA.perf(new Object[]{engineQueue, pathQueue}, this, perfEntry, false, 6, new Class[]{Queue.class, Queue.class}, void.class).on) {
                        return;
                    }
                    MediaEngine wrapper = VideoDurationUtils.createEngine(localMedia, false, lowResolutionHelper);
                    if (wrapper != null) {
                        boolean isPathWrapperSuccess = pathQueue.offer(localMedia.getPath());
                        MediaLogger.info("LowResolutionHelper", "Path Queue insert success: " + isPathWrapperSuccess);
                        boolean isEngineWrapperSuccess = engineQueue.offer(wrapper);
                        MediaLogger.info("LowResolutionHelper", "Engine Queue insert success: " + isEngineWrapperSuccess);
                    }
                }

                @Override
                public void onFail() {
                    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], void.class)[0]) {
                        return;
                    }
                    ThreadManager.getInstance().post(new ImageMorphFailTask(selectListener));
                }


                // Builds the trimmer entry for this pick and launches it. Its result returns
                // through trimmerListener, because fromSource 3 matches both the listener key and
                // the check in onTrimResult.
                @Override
                public void onComplete() {
                    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], void.class)) {
                        ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], void.class);
                        return;
                    }
                    SSZTrimEntranceBean trimEntranceBean = new SSZTrimEntranceBean();
                    // When compression was required but the compressed path is empty or its file
                    // is missing, the error is logged and the trimmer is not opened.
                    if (VideoDurationUtils.needCompress(localMedia, false) && (TextUtils.isEmpty(localMedia.getCompressPath()) || !new File(localMedia.getCompressPath()).exists())) {
                        MediaLogger.error("LowResolutionHelper", "需要压缩，却没有压缩后的信息或视频");
                        return;
                    }
                    trimEntranceBean.localMedia = localMedia;
                    trimEntranceBean.fromSource = 3;
                    trimEntranceBean.trackFromSource = trackSourceType;
                    trimEntranceBean.minDuration = minDuration;
                    trimEntranceBean.maxDuration = maxDuration;
                    trimEntranceBean.jobId = jobId;
                    // An empty sub-page name leaves the bean's default in place. Album picks pass
                    // "SSZNewMediaFragment".
                    if (!TextUtils.isEmpty(subPage)) {
                        trimEntranceBean.subPageName = subPage;
                    }
                    trimEntranceBean.leftResId = R.drawable.media_sdk_ic_library_back;
                    trimEntranceBean.position = trackPosition;
                    // Requires the widget's context to be an Activity.
                    TrimmerLauncher.launch((Activity) getContext(), trimEntranceBean);
                }

            };
            // Callbacks are attached before start(), so none of them can be missed.
            lowResolutionHelper.start();
        } else {
            // Non-video types skip compression and trimming. The choice is reported immediately
            // and the adapter marks the item by position and path.
            SSZMediaGalleryBgInfo mediaGalleryBgInfo = new SSZMediaGalleryBgInfo(mediaType);
            mediaGalleryBgInfo.setLocalMedia(localMedia);
            if (callback != null) {
                callback.onBgInfoSelected(mediaGalleryBgInfo);
            }
            adapter.selectItem(trackPosition, localMedia.getPath());
        }

    }

    /**
     * Returns true after showing the strip. Without album permission it calls hide() and returns
     * false, so callers can fall back to asking for permission.
     */
    public boolean show(boolean needFake, SSZMediaMagicEffectEntity entity) {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{new Byte(needFake ? (byte) 1 : (byte) 0), entity}, this, perfEntry, false, 40, new Class[]{boolean.class, SSZMediaMagicEffectEntity.class}, boolean.class);
            if ((Boolean) perf[0]) {
                return (Boolean) perf[1];
            }
        }
        hasRequestedPermission = true;
        boolean hasPermission;
        Object[] permissionResult;
        // Permission is checked on every show, so access revoked since the last show hides the
        // strip.
        if (perfEntry != null && (Boolean) (permissionResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 19, new Class[0], boolean.class))[0]) {
            hasPermission = (Boolean) permissionResult[1];
        } else {
            hasPermission = PermissionHelper.Companion.hasAlbumPermission(getContext());
        }
        if (hasPermission) {
            // The observer is started and given one listener per widget, and the flag keeps later
            // shows from adding duplicates.
            if (!ShPerfA.perf(new Object[0], this, perfEntry, false, 21, new Class[0], void.class).on && !isAlbumRegistered) {
                albumLoader = AlbumChangeObserver.getInstance();
                albumLoader.start();
                albumListener = new AlbumLoadListener();
                albumLoader.addListener(albumListener);
                isAlbumRegistered = true;
            }
            setVisibility(View.VISIBLE);
            magicEffectEntity = entity;

            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{entity}, this, perfEntry, false, 32, new Class[]{SSZMediaMagicEffectEntity.class}, void.class)) {
                ShPerfC.perf(new Object[]{entity}, this, perfEntry, false, 32, new Class[]{SSZMediaMagicEffectEntity.class}, void.class);
            } else if (entity != null && entity.getMediaMagicModel() != null) {
                TrackReporter trackReporter = TrackReporter.getInstance();
                int businessId = ConfigUtils.getBusinessId(jobId);
                String route = TrackUtils.getTrackRoute(jobId, "");
                String magicId = entity.getMediaMagicModel().getMagicId();
                String mediaTypeName = mediaType == 1 ? "photo" : "video";
                if (!ShPerfA.perf(new Object[]{businessId, "video_create_page", route, jobId, magicId, mediaTypeName}, trackReporter, TrackReporter.perfEntry, false, 30, new Class[]{int.class, String.class, String.class, String.class, String.class, String.class}, void.class).on) {
                    trackReporter.reportGalleryShow(businessId, "video_create_page", route, jobId, magicId, mediaTypeName);
                }
            }

            // Load state
            Cursor cursor = cursorMap.get(mediaType);
            // A missing entry means nothing has been recorded for this type, which is treated like
            // state 0.
            Integer state = loadStateMap.get(mediaType);
            if (state == null) {
                state = 0;
            }

            // The tick marks the media already chosen for this magic entity. needFake, or a
            // missing background, clears it with position -1 and an empty path. The entity is
            // dereferenced here without the null check used above.
            if (entity.getMediaGalleryBgInfo() != null && !needFake) {
                SSZLocalMedia tickMedia = entity.getMediaGalleryBgInfo().getLocalMedia();
                if (ShPerfC.checkNotNull(GalleryAdapter.perfEntry) && ShPerfC.on(new Object[]{tickMedia}, adapter, GalleryAdapter.perfEntry, false, 20, new Class[]{SSZLocalMedia.class}, void.class)) {
                    ShPerfC.perf(new Object[]{tickMedia}, adapter, GalleryAdapter.perfEntry, false, 20, new Class[]{SSZLocalMedia.class}, void.class);
                } else if (tickMedia != null) {
                    adapter.tickPosition = tickMedia.getPosition();
                    adapter.tickPath = tickMedia.getPath();
                }
            } else {
                adapter.tickPosition = -1;
                adapter.tickPath = "";
            }
            // Refreshed on each show, so a changed minDuration reaches the adapter.
            adapter.minAvailableDuration = minDuration;
            // State 2 reuses the cached cursor when it has rows and otherwise shows the empty
            // view. Any state other than 0 or 2 changes nothing here.
            if (state == 2) {
                if (cursor != null && cursor.getCount() > 0) {
                    adapter.swapCursor(cursor);
                    showGalleryList();
                } else {
                    showEmptyState();
                }
            } else if (state == 0) {
                // The skeleton is shown only on the first load for this type. Later loads keep
                // whatever is on screen until the new cursor arrives.
                if (loaderMap.get(mediaType) == null) {
                    if (perfEntry == null || !(Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 43, new Class[0], void.class)[0]) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
                loadFolder(mediaType);
            }
            // Registered on every show. The EventBus registration is guarded so repeated shows do
            // not register twice.
            TrimmerResultManager.getInstance().addListener(3, trimmerListener);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            EventBus.getDefault().post(new MediaGalleryShowEvent(0, true));
            return true;
        } else {
            hide();
        }
        return false;
    }

    /**
     * Only forwards the job id to the callback. The widget's own jobId changes only through
     * setJobId.
     */
    public void notifyJobId(String jobId) {

        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{jobId}, this, perfEntry, false, 41, new Class[]{String.class}, void.class)) {
            ShPerfC.perf(new Object[]{jobId}, this, perfEntry, false, 41, new Class[]{String.class}, void.class);
            return;
        }
        if (callback != null) {
            callback.onJobIdChanged(jobId);
        }
    }

    /**
     * Reloads the current media type whenever the shared album observer reports a change, so new
     * or deleted files reach the strip.
     */
    public class AlbumLoadListener implements AlbumChangeObserver.Listener {
        public static IAFz3z perfEntry;

        @Override
        public void onAlbumChanged() {
            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], void.class)[0]) {
                return;
            }

            // Reads mediaType when the change arrives, so a type changed since show() is the one
            // reloaded.
            final int type = mediaType;

            if (!ShPerfA.perf(new Object[]{SSZMediaGallerySmallWidget.this, type}, null, SSZMediaGallerySmallWidget.perfEntry, true, 9, new Class[]{SSZMediaGallerySmallWidget.class, int.class}, void.class).on) {
                loadFolder(type);
            }
        }
    }

    /**
     * INVISIBLE keeps the list's space, so the strip height does not jump while the empty text is
     * shown.
     */
    public final void showEmptyState() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 42, new Class[0], void.class).on) {
            return;
        }
        recyclerView.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public final void showGalleryList() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 44, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 44, new Class[0], void.class);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onMediaAlbumClickEvent(MediaAlbumClickEvent event) {

        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{event}, this, perfEntry, false, 29, new Class[]{MediaAlbumClickEvent.class}, void.class)) {
            ShPerfC.perf(new Object[]{event}, this, perfEntry, false, 29, new Class[]{MediaAlbumClickEvent.class}, void.class);
            return;
        }

        // Handles only album picks made for this strip's entrance (source 3) that carry the album
        // activity. Deselections are tracked but nothing else happens.
        if (event != null && event.source == 3) {
            if (event.activity != null) {
                trackMediaSelected(event.localMedia, event.added, 10);
                if (event.added) {
                    // Album picks pass no select listener, so the compression helper runs with
                    // that flag set and no success or failure is delivered back.
                    onMediaSelected(event.localMedia, event.position, 10, "SSZNewMediaFragment", null);
                    if (activityRef != null) {
                        // Drops any album screen held from an earlier pick before a new one is
                        // stored.
                        activityRef.clear();
                    }
                    if (mediaType == 2) {
                        // Video picks keep the album screen open until the trimmer result finishes
                        // it in onTrimResult.
                        activityRef = new WeakReference<>(event.activity);
                    } else {
                        // Other types are complete at once, so the strip scrolls to the item and
                        // the album screen closes here.
                        recyclerView.scrollToPosition(event.position);
                        event.activity.finish();
                        if (callback != null) {
                            callback.onGalleryVisibilityChanged(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports a pick or deselection only while a magic entity with a model is set by show().
     * Source 9 is tracked as the create page and local component, and every other value as the
     * video library page.
     */
    public void trackMediaSelected(SSZLocalMedia localMedia, boolean doAdd, int trackFromSource) {

        if (ShPerfA.perf(new Object[]{new Byte(doAdd ? (byte) 1 : (byte) 0), new Integer(trackFromSource)} .length == 0 ? null : new Object[]{localMedia, new Byte(doAdd ? (byte) 1 : (byte) 0), new Integer(trackFromSource)}, this, perfEntry, false, 27, new Class[]{SSZLocalMedia.class, boolean.class, int.class}, void.class).on) {
            return;
        }

        if (localMedia != null && magicEffectEntity != null && magicEffectEntity.getMediaMagicModel() != null) {
            TrackReporter trackReporter = TrackReporter.getInstance();
            int businessId = ConfigUtils.getBusinessId(jobId);
            String pageName = trackFromSource == 9 ? "video_create_page" : "video_library_page";
            String route = TrackUtils.getTrackRoute(jobId, "");
            String magicId = magicEffectEntity.getMediaMagicModel().getMagicId();
            String mediaTypeName = mediaType == 1 ? "photo" : "video";
            int width = localMedia.getWidth();
            int height = localMedia.getHeight();
            int duration = (int) localMedia.getDuration();
            String localFrom = trackFromSource == 9 ? "local_component" : "video_library_page";
            // Zero-based segment index derived from the one-based segmentNumber.
            int segmentIndex = segmentNumber - 1;
            if (TrackReporter.perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{businessId, pageName, route, jobId, magicId, mediaTypeName, width, height, duration, localFrom, doAdd ? 1 : 0, segmentIndex}, trackReporter, TrackReporter.perfEntry, false, 31, new Class[]{int.class, String.class, String.class, String.class, String.class, String.class, int.class, int.class, int.class, String.class, int.class, int.class}, void.class)[0]) {
                return;
            }
            trackReporter.reportMediaSelect(businessId, pageName, route, jobId, magicId, mediaTypeName, width, height, duration, localFrom, doAdd ? 1 : 0, segmentIndex);
        }
    }

    /**
     * Releases what show() acquired, including the album observer, which is stopped here. It does
     * not hide the view.
     */
    public void unregister() {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 28, new Class[0], void.class)[0]) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        TrimmerResultManager.getInstance().removeListener(3, trimmerListener);
        // albumLoader stays null until a show() with permission, so this step is skipped until
        // then.
        if (albumLoader != null) {
            albumLoader.removeListener(albumListener);
            albumLoader.stop();
        }
    }

    /**
     * Both GONE and INVISIBLE count as not showing.
     */
    public boolean isShowing() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 24, new Class[0], boolean.class);
        if (perf.on) {
            return (Boolean) perf.result;
        }
        return getVisibility() == View.VISIBLE ? true : false;
    }

    /** Tells the pick's select listener, on the main thread, that its preparation succeeded. */
    public static final class ImageMorphResultTask implements Runnable {
        /**
         * May be null, which album picks pass, and run() then does nothing.
         */
        public final GalleryAdapter.GallerySelectListener selectListener;

        public ImageMorphResultTask(GalleryAdapter.GallerySelectListener selectListener) {
            this.selectListener = selectListener;
        }

        @Override
        public void run() {
            if (selectListener != null) {
                selectListener.onSelectResult(true);
            }
        }
    }

    /** Tells the pick's select listener, on the main thread, that its preparation failed. */
    public static final class ImageMorphFailTask implements Runnable {
        public final GalleryAdapter.GallerySelectListener selectListener;

        public ImageMorphFailTask(GalleryAdapter.GallerySelectListener selectListener) {
            this.selectListener = selectListener;
        }

        @Override
        public void run() {
            if (selectListener != null) {
                selectListener.onSelectResult(false);
            }
        }
    }

    /**
     * The add button opens the job's single-choice album for the strip's entrance (source 3), every
     * folder offered; a pick there comes back as a MediaAlbumClickEvent.
     */
    public static final class AddButtonClickListener implements View.OnClickListener {
        /**
         * Read at click time, so the job id, durations and media type set on the widget when
         * tapped are used.
         */
        public final SSZMediaGallerySmallWidget widget;

        public AddButtonClickListener(SSZMediaGallerySmallWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onClick(View v) {
            // Nothing opens when the widget's context is not an Activity.
            if (widget.getContext() instanceof android.app.Activity) {
                com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumSingleChoiceActivity.start(
                        (android.app.Activity) widget.getContext(),
                        com.dalveren.sz.mediasdk.util.JobUtils.getGlobalConfig(widget.jobId), 3,
                        widget.minDuration, widget.maxDuration, widget.mediaType, true);
            }
        }
    }
}
