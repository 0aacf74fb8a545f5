/*
 * Screen for picking one frame of a video as its cover. onCreate checks that a media job and a
 * cover config exist, resolves the video file, and reads its duration and rotation-aware size from
 * an extractor and a metadata retriever. It then builds a horizontal thumbnail strip under a
 * draggable overlay. A CoverDataProvider bound to the surface view loads the starting frame and
 * the strip thumbnails. Each drag turns a fraction into a time and requests that frame, and
 * FrameListener writes the decoded frame's time back into currentTimeMillis, which is saved across
 * recreation and reported on back. handleFinishState releases the provider's director.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.internal.c0;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.cover.CoverCallback;
import com.dalveren.sz.mediasdk.cover.CoverDataProvider;
import com.dalveren.sz.mediasdk.cover.OverlayThumbnailPreviewView;
import com.dalveren.sz.mediasdk.cover.SSZMECustomVideoCoverConfig;
import com.dalveren.sz.mediasdk.cover.ThumbnailAdapter;
import com.dalveren.sz.mediasdk.mediautils.bean.media.SSZMediaExtractor;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.mediautils.utils.media.MediaUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper;
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewMarginUtils;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.track.ExportTrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.videoengine.blacklist.BlacklistConfig;
import com.dalveren.sz.videoengine.director.VideoDirector;
import com.dalveren.sz.videoengine.view.SSZStaticSurfaceView;
import com.dalveren.livetechsdk.trackreport.util.TransformUtil;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.io.File;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class SSZMediaChooseCoverActivity extends BaseActivity implements NotchListener {

    private static final String TAG = "CoverChooser";
    public static final int DEFAULT_FRAME_INDEX = 0;

    public String jobId = "";
    public String prePage = "";
    public String videoPath = "";
    public String pendingCompressedCoverPath = "";
    public String compressedCoverLocalPath = "";
    /**
     * Number of thumbnail cells in the strip; onCreate sets it to 11, and the same value sizes the
     * adapter, the overlay and the thumbnail load.
     */
    public int frameCount;
    public int videoWidth;
    public int videoHeight;
    public int thumbnailBitmapWidth;
    public int thumbnailBitmapHeight;
    /**
     * Selected frame time in ms: seeded from saved state or the config, clamped to the selectable
     * range, then replaced by each decoded frame's time.
     */
    public long currentTimeMillis = 0;
    public long videoDurationMillis = 0;
    /**
     * videoDurationMillis minus a 120 ms tail; drag fractions are multiplied by this value, so a
     * full drag never reaches the last 120 ms.
     */
    public long adjustedVideoDurationMillis = 0;
    /**
     * Time of the most recent frame request; -1 means none, so the next seek always goes through
     * even if its time repeats.
     */
    public long lastSeekTimeMillis = -1;
    public CoverCallback callback;
    public SSZMECustomVideoCoverConfig chooseCoverConfig;
    public CoverDataProvider chooseCoverDataProvider;
    public FrameListener frameListener;
    public Bitmap currentFrameBitmap;
    public FrameLayout topBarLayout;
    public TextView cancelButton;
    public TextView saveButton;
    public TextView titleView;
    public TextView descriptionView;
    public SSZStaticSurfaceView chosenCoverView;
    public ImageView initialFrameView;
    public RecyclerView thumbnailRecyclerView;
    public OverlayThumbnailPreviewView overlayThumbnailView;
    public ThumbnailAdapter thumbnailAdapter;
    public boolean isSeekPending = false;
    public boolean isSaveTracked = false;
    /**
     * Makes the cancel report fire at most once per activity, even if onBackPressed runs again.
     */
    public boolean cancelTracked = false;
    /**
     * Maps overlay drags to frame requests; dragging and releasing both seek, while pressing down
     * only clears the last-seek marker.
     */
    public final OverlayThumbnailPreviewView.OnDragListener dragListener = new OverlayThumbnailPreviewView.OnDragListener() {

        @Override
        public void onDragUp(final float percent, final int index) {
            Logger2.log(TAG, "onDragUp: progress = " + percent + " thumbnailIndex = " + index + " mChooseCoverDataProvider != null? " + (chooseCoverDataProvider != null));
            seekToProgress(percent);
        }

        @Override
        public void onDragDown(final float percent, final int index) {
            Logger2.log(TAG, "onDragDown: progress = " + percent + " thumbnailIndex = " + index);
            // Resetting to -1 makes sure the first seek of a new gesture loads a frame, even at
            // the time already shown.
            lastSeekTimeMillis = -1;
        }

        @Override
        public void onDragging(final float percent) {
            seekToProgress(percent);
        }

        // Converts a fraction to a time and asks the provider for that frame, skipping repeats.
        // For example, with adjustedVideoDurationMillis 4880 and percent 0.5, the time is 2440. A
        // second call that truncates to 2440 again sends no new request.
        private void seekToProgress(float percent) {
            // The provider is created late in onCreate, so a drag that arrives before that does
            // nothing.
            CoverDataProvider provider = chooseCoverDataProvider;
            if (provider != null) {
                long timeMillis = (long) (adjustedVideoDurationMillis * percent);
                if (timeMillis != lastSeekTimeMillis) {
                    lastSeekTimeMillis = timeMillis;
                    provider.loadFrame(timeMillis,
                            videoWidth,
                            videoHeight,
                            frameListener);
                }
            }
        }
    };

    /**
     * Carries the cover file path and a weak link to the activity. The same instance goes to both
     * the background callable and the UI-thread continuation, so neither keeps a closed activity
     * alive.
     */
    public static final class CoverLoadTask {

        public final WeakReference<SSZMediaChooseCoverActivity> activityRef;
        public final String path;

        public CoverLoadTask(SSZMediaChooseCoverActivity activity, String path) {
            this.activityRef = new WeakReference<>(activity);
            this.path = path;
        }
    }

    /**
     * Immutable holder for a context, bitmap, cover path, video path, format string and callback;
     * every field is final and set only here.
     */
    public static final class CoverParams {

        public final Context context;
        public final Bitmap bitmap;
        public final String coverLocalPath;
        public final String videoPath;
        public final String coverFormat;
        public final CoverCallback callback;

        public CoverParams(Context context, Bitmap bitmap, String coverLocalPath, String videoPath, String coverFormat, CoverCallback callback) {
            this.context = context;
            this.bitmap = bitmap;
            this.coverLocalPath = coverLocalPath;
            this.videoPath = videoPath;
            this.coverFormat = coverFormat;
            this.callback = callback;
        }
    }

    /**
     * Receives thumbnails from the provider and fills the adapter. It holds the activity weakly,
     * so callbacks that arrive after the activity is gone are ignored.
     */
    public static final class ThumbnailListener implements CoverDataProvider.OnThumbnailLoadListener {

        public final WeakReference<SSZMediaChooseCoverActivity> activityRef;

        public ThumbnailListener(SSZMediaChooseCoverActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onKeyframeLoad(final Bitmap bitmap, final int index, final long keyframeTimeMillis) {
            final SSZMediaChooseCoverActivity activity = activityRef.get();
            Logger2.log(TAG, "OnThumbnailLoadListener: onKeyframeLoad: bitmap = " + (bitmap == null ? "null" : ("" + bitmap.getWidth() + "x" + bitmap.getHeight())) + " index = " + index + " keyframeTimeMillis = " + keyframeTimeMillis + " activity != null? " + (activity != null) + " adapter != null? " + (activity != null && activity.thumbnailAdapter != null));
            if (activity != null) {
                if (activity.overlayThumbnailView != null && activity.thumbnailAdapter != null) {
                    // The first thumbnail also reveals the overlay, which keeps the strip hidden
                    // until at least one image exists; later indexes fill their own cells.
                    if (index == 0) {
                        activity.overlayThumbnailView.setVisibility(View.VISIBLE);
                        activity.thumbnailAdapter.setFirstThumbnail(bitmap);
                    } else {
                        activity.thumbnailAdapter.setThumbnail(index, bitmap);
                    }
                }
            }
        }

        @Override
        public void onComplete() {
            Logger2.log(TAG, "OnThumbnailLoadListener: onComplete");
        }

        @Override
        public void onError(final Throwable error) {
            Logger2.log(TAG, "OnThumbnailLoadListener: onError: " + error);
        }
    }

    /**
     * Receives decoded frames for the chosen time and updates the preview, the stored bitmap and
     * currentTimeMillis.
     */
    public static final class FrameListener implements CoverDataProvider.OnFrameLoadListener {

        public final WeakReference<SSZMediaChooseCoverActivity> activityRef;

        public FrameListener(SSZMediaChooseCoverActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFrameLoaded(final Bitmap frameBitmap, final long cameraTime) {
            final SSZMediaChooseCoverActivity activity = activityRef.get();
            // Ignores frames that arrive after the activity is collected or before its views were
            // bound.
            if (activity == null || activity.overlayThumbnailView == null) {
                return;
            }
            // The placeholder image loaded from an existing cover file is hidden on the first
            // decoded frame, so the live frame replaces it; later frames skip this block because
            // the view is already GONE.
            if (activity.initialFrameView != null && activity.initialFrameView.getVisibility() != View.GONE) {
                activity.initialFrameView.setVisibility(View.GONE);
                ImageView initialFrameView = activity.initialFrameView;
                // The placeholder's bitmap is cleared only when the c0.j check on it returns
                // false.
                if (!c0.j(null, initialFrameView)) {
                    initialFrameView.setImageBitmap(null);
                }
            }
            activity.overlayThumbnailView.setCurrentFrameBitmap(frameBitmap);
            activity.currentFrameBitmap = frameBitmap;
            // A negative frame time is stored as 0, so the saved and reported time is never below
            // zero.
            activity.currentTimeMillis = cameraTime < 0 ? 0 : cameraTime;
        }
    };

    public final String normalizeFilePath(final String path) {
        if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
            String trimmedFilePath = path.substring(7);
            if (!trimmedFilePath.startsWith(File.separator)) {
                trimmedFilePath = File.separator + trimmedFilePath;
            }
            return trimmedFilePath;
        }
        return path;
    }

    /**
     * Returns the job's business id as an int; an empty id, a lookup failure or a non-numeric
     * string all give 0.
     */
    public final int parseBusinessId() {
        int businessId = 0;
        try {
            String businessIdStr = JobUtils.getBusinessId(jobId);
            if (!TextUtils.isEmpty(businessIdStr)) {
                businessId = Integer.parseInt(businessIdStr);
            }
        } catch (Exception e) {
            Logger2.logError(TAG, "fail to parse business id", e);
        }
        return businessId;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Reports the cancel action with the frame time then selected, then marks it done so it is
        // reported once.
        if (!cancelTracked) {
            TrackReporter.instance.reportCoverAction(parseBusinessId(), prePage, jobId, "cancel", currentTimeMillis);
        }
        cancelTracked = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_sdk_activity_choose_cover);
        // With no media jobs there is nothing to pick a cover for, so the screen closes before
        // reading any input.
        int mediaJobCount = SSZMediaManager.getInstance().getMediaJobCount();
        if (mediaJobCount <= 0) {
            Logger2.log(TAG, "No media job, finish");
            finish();
            return;
        }
        boolean goNextStep;
        Intent intent = getIntent();
        if (intent != null) {
            jobId = intent.getStringExtra("choose_cover_job_id");
            prePage = intent.getStringExtra("pre_page");
            Logger2.log(TAG, "initData: parameters from intent, jobId = " + jobId + " prePage = " + prePage);
        } else {
            Logger2.log(TAG, "initData: intent is null");
        }

        // A missing intent or extra leaves jobId null; it becomes an empty string before the
        // config lookup.
        if (jobId == null) {
            Logger2.log(TAG, "initData: jobId is null");
            jobId = "";
        }

        SSZMediaChooseCoverActivity activity = this;
        chooseCoverConfig = SSZMediaManager.getInstance().getCoverChooser().getCoverConfig(jobId);
        if (chooseCoverConfig == null) {
            Logger2.log(TAG, "initData: choose cover config is null");
            goNextStep = false;
        } else {
            ExportTrackReporter.InstanceHolder.INSTANCE.reportPageEnter(jobId, "selectcover");
            if (TextUtils.isEmpty(prePage)) {
                Logger2.log(TAG, "initData: no pre_page in intent");
                prePage = "add_caption_page";
            }
            videoPath = chooseCoverConfig.getVideoPath();
            // After recreation, the saved time wins over the config's starting time; a missing key
            // gives 0.
            currentTimeMillis = savedInstanceState != null ? savedInstanceState.getLong("save_state_current_time", 0) : chooseCoverConfig.getCurrentTimeMillis();
            // From here on the config's job id replaces the one from the intent, for tracking and
            // getJobId.
            jobId = chooseCoverConfig.getJobId();
            compressedCoverLocalPath = chooseCoverConfig.getCompressedCoverLocalPath();
            callback = chooseCoverConfig.getCallback();
            // Fixed strip size; the later check that it is positive applies the same default.
            frameCount = 11;
            Logger2.log(TAG, "initData: videoPath = " + videoPath + " frameCount = " + frameCount + " currentTimeMillis = " + currentTimeMillis + " jobId = " + jobId + " compressedCoverLocalPath = " + compressedCoverLocalPath + " mCallback != null? " + (callback != null) + " savedInstanceState != null? " + (savedInstanceState != null));
            videoPath = normalizeFilePath(videoPath);
            pendingCompressedCoverPath = compressedCoverLocalPath;
            compressedCoverLocalPath = normalizeFilePath(pendingCompressedCoverPath);
            goNextStep = true;
        }
        if (!goNextStep) {
            Logger2.log(TAG, "Fail to initData, cannot find the choose cover config");
            finish();
            return;
        }

        // A missing file ends the screen before any probing, so the extractor and retriever below
        // only see an existing path.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Logger2.log(TAG, "onCreate: video path is empty or video file cannot be found, " + "videoPath = " + videoPath);
            activity.finish();
            return;
        }

        long videoDuration = 0;
        int videoWidth = 0;
        int videoHeight = 0;
        int rotation = 0;
        boolean getVideoDurationSuccessfully = false;
        SSZMediaExtractor extractor = null;
        try {
            // First duration source: the video track's durationUs, converted by dividing by 1000.
            // For example, 5,000,000 us gives 5000 ms. Any exception leaves the duration at 0 and
            // the flag false.
            extractor = new SSZMediaExtractor(BlacklistConfig.get());
            extractor.setDataSource(videoPath);
            int trackIndex = MediaUtils.findVideoTrackIndex(extractor);
            Logger2.log(TAG, "initVideoData: trackIndex = " + trackIndex);
            if (trackIndex >= 0) {
                MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
                Logger2.log(TAG, "initVideoData: mediaFormat != null? " + (mediaFormat != null));
                if (mediaFormat != null) {
                    if (mediaFormat.containsKey("durationUs")) {
                        videoDuration = mediaFormat.getLong("durationUs") / 1000;
                        getVideoDurationSuccessfully = true;
                        Logger2.log(TAG, "initVideoData: from extractor, videoDurationMillis = " + videoDuration);
                    } else {
                        Logger2.log(TAG, "initVideoData: from extractor, not contain duration key");
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(TAG, "initVideoData: fail to use extractor, error = " + e.getMessage());
        } finally {
            if (extractor != null) {
                // Released in finally, so the extractor is freed whether probing succeeds or
                // throws.
                extractor.release();
            }
        }

        String widthStr = null;
        String heightStr = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // Second pass with the platform retriever. It reads the size strings and the rotation,
            // and fills in the duration only when the extractor gave none or a non-positive one.
            mediaMetadataRetriever.setDataSource(videoPath);
            widthStr = mediaMetadataRetriever.extractMetadata(18);
            heightStr = mediaMetadataRetriever.extractMetadata(19);
            long originalVideoDurationMillis = videoDuration;
            if (videoDuration <= 0 || !getVideoDurationSuccessfully) {
                videoDuration = TransformUtil.parseLong(mediaMetadataRetriever.extractMetadata(9));
                Logger2.log(TAG, "initVideoData: from retriever, videoDurationMillis = " + videoDuration + " originalVideoDuration = " + originalVideoDurationMillis + " getVideoDurationSuccessfully = " + getVideoDurationSuccessfully);
            }
            // If the rotation entry is missing or not numeric, the exception is caught and
            // rotation stays 0; the size strings read above are kept.
            rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
        } catch (Exception e) {
            Logger2.log(TAG, "initVideoData: error = " + e);
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        // Size is derived only when both strings exist. At 90 or 270 degrees width and height are
        // swapped, so 1920x1080 with rotation 90 becomes 1080 wide and 1920 high. A string that
        // fails to parse falls back to 100.
        if (!TextUtils.isEmpty(heightStr) && !TextUtils.isEmpty(widthStr)) {
            if (rotation != 90 && rotation != 270) {
                videoWidth = 100;
                try {
                    videoWidth = Integer.parseInt(widthStr);
                } catch (Exception ignored) {
                }
                videoHeight = 100;
                try {
                    videoHeight = Integer.parseInt(heightStr);
                } catch (Exception ignored) {
                }
            } else {
                videoWidth = 100;
                try {
                    videoWidth = Integer.parseInt(heightStr);
                } catch (Exception ignored) {
                }
                videoHeight = 100;
                try {
                    videoHeight = Integer.parseInt(widthStr);
                } catch (Exception ignored) {
                }
            }
        }

        videoDurationMillis = videoDuration;
        // The last 120 ms of the video are left out of the selectable range
        if (videoDuration > 120) {
            videoDuration -= 120;
        }
        adjustedVideoDurationMillis = videoDuration;

        // Non-positive sizes become 100, which keeps the thumbnail width division below from
        // dividing by zero.
        if (videoWidth <= 0) {
            videoWidth = 100;
        }
        this.videoWidth = videoWidth;

        if (videoHeight <= 0) {
            videoHeight = 100;
        }
        this.videoHeight = videoHeight;

        // Keeps the start time inside the selectable range. For example, a saved 6000 with
        // adjustedVideoDurationMillis 4880 becomes 4880, and a negative value becomes 0.
        currentTimeMillis = Math.max(0, Math.min(currentTimeMillis, adjustedVideoDurationMillis));
        Logger2.log(TAG, "initVideoData: videoWidth = " + videoWidth + " videoHeight = " + videoHeight + " rotation = " + rotation + " videoDurationMillis = " + videoDurationMillis + " adjustedVideoDurationMillis = " + adjustedVideoDurationMillis + " currentTimeMillis = " + currentTimeMillis);

        topBarLayout = findViewById(R.id.fl_top_bar);
        cancelButton = findViewById(R.id.tv_cancel);
        saveButton = findViewById(R.id.tv_save);
        titleView = findViewById(R.id.tv_choose_cover_title);
        descriptionView = findViewById(R.id.tv_choose_cover_description);
        chosenCoverView = findViewById(R.id.sv_chosen_cover);
        initialFrameView = findViewById(R.id.iv_initial_frame);
        thumbnailRecyclerView = findViewById(R.id.rv_frame_thumbnails);
        overlayThumbnailView = findViewById(R.id.overlay_thumbnail_view);
        cancelButton.setText(ConfigCenter.getString(R.string.media_sdk_btn_cover_cancel));
        saveButton.setText(ConfigCenter.getString(R.string.media_sdk_btn_cover_save));
        titleView.setText(ConfigCenter.getString(R.string.media_sdk_cover_title));
        descriptionView.setText(ConfigCenter.getString(R.string.media_sdk_cover_desc));
        cancelButton.setOnClickListener(v -> {
            finish();
        });
        saveButton.setOnClickListener(v -> {
            finish();
        });

        if (frameCount <= 0) {
            frameCount = 11;
        }
        // When a cover file already exists, it is loaded in the background and shown in the
        // placeholder view; the continuation runs on the UI thread executor, so it can touch
        // views.
        if (!TextUtils.isEmpty(compressedCoverLocalPath)) {
            File tempFile = new File(compressedCoverLocalPath);
            boolean isCoverExisted = tempFile.exists();
            Logger2.log(TAG, "input compressedCoverLocalPath is not empty, try to load initial frame if cover exists, isCoverExisted = " + isCoverExisted);
            if (isCoverExisted) {
                CoverLoadTask coverLoadTask = new CoverLoadTask(activity, compressedCoverLocalPath);
                bolts.k.c(new LoadCoverCallable(coverLoadTask)).continueWith(new LoadCoverContinuation(coverLoadTask),
                        bolts.Task.UI_THREAD_EXECUTOR);
            }
        } else {
            Logger2.log(TAG, "input compressedCoverLocalPath is empty, compressedCoverLocalPath = " + compressedCoverLocalPath);
        }
        // Each of the frameCount cells gets an equal integer share of the width left after
        // subtracting two margins; integer division drops any remainder.
        int thumbnailViewWidth = (androidx.appcompat.c.z(activity) - 2 * androidx.appcompat.c.n(this, 26)) / frameCount;
        int thumbnailViewHeight = androidx.appcompat.c.n(this, 43);
        thumbnailBitmapHeight = androidx.appcompat.c.n(activity, 38);
        // Keeps the video's aspect ratio by multiplying before dividing. For example, a height of
        // 100 with a 1080x1920 video gives 100*1080/1920 = 56.
        thumbnailBitmapWidth = thumbnailBitmapHeight * videoWidth / videoHeight;
        float defaultDragPercentage = 0;
        // The handle's start position is currentTimeMillis as a fraction of the selectable range,
        // clamped to [0, 1]. It stays 0 when the duration is unknown, so every drag then maps to
        // time 0.
        if (adjustedVideoDurationMillis > 0) {
            defaultDragPercentage = currentTimeMillis / 1.0f / adjustedVideoDurationMillis;
            defaultDragPercentage = Math.max(0, Math.min(defaultDragPercentage, 1));
        }
        Logger2.log(TAG, "initViews: thumbnailViewWidth = " + thumbnailViewWidth + " thumbnailViewHeight = " + thumbnailViewHeight + " thumbnailBitmapWidth = " + thumbnailBitmapWidth + " thumbnailBitmapHeight = " + thumbnailBitmapHeight + " frameCount = " + frameCount + " defaultDragPercentage = " + defaultDragPercentage);
        thumbnailAdapter = new ThumbnailAdapter(this, frameCount, thumbnailViewWidth);
        thumbnailRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false));
        thumbnailRecyclerView.setAdapter(thumbnailAdapter);
        overlayThumbnailView.setThumbnailWidth(thumbnailViewWidth);
        overlayThumbnailView.setThumbnailHeight(thumbnailViewHeight);
        overlayThumbnailView.setThumbnailCount(frameCount);
        overlayThumbnailView.setDefaultDragPercentage(defaultDragPercentage);
        overlayThumbnailView.setOnDragListener(dragListener);
        // The listener must exist before loadFrame is called; it and the provider are created only
        // after all size and duration fields are final.
        frameListener = new FrameListener(activity);
        chooseCoverDataProvider = new CoverDataProvider(videoPath, videoDurationMillis,
                adjustedVideoDurationMillis, chosenCoverView,
                CoverDataProvider.DEFAULT_CONFIG);
        // prepare runs before any frame or thumbnail request is made to the provider.
        chooseCoverDataProvider.prepare();
        // Recording the starting time stops a drag that lands on the same millisecond from loading
        // that frame again.
        lastSeekTimeMillis = currentTimeMillis;
        chooseCoverDataProvider.loadFrame(currentTimeMillis,
                videoWidth, videoHeight,
                frameListener);
        chooseCoverDataProvider.loadThumbnails(frameCount,
                thumbnailBitmapWidth, thumbnailBitmapHeight,
                new ThumbnailListener(activity));
        // The flag is set before adapt, and the result comes back through onNotchAdapted.
        NotchHelper.adaptEnabled = true;
        NotchManager.Holder.INSTANCE.adapt(this, this);
    }

    @Override
    public final void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that onCreate reads, so the selected frame time survives
        // recreation.
        outState.putLong("save_state_current_time", currentTimeMillis);
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        Logger2.log(TAG, "onWindowFocusChanged hasFocus = " + hasFocus);
        if (hasFocus) {
            // Regaining focus sets the flag again and refreshes the notch adaptation, which can
            // call onNotchAdapted again.
            NotchHelper.adaptEnabled = true;
            NotchManager.Holder.INSTANCE.refresh(this, this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void onNotchAdapted(final NotchProperty notchProperty) {
        Logger2.log(TAG, "onNotchPropertyCallback: notchProperty != null? " + (true));
        // Moves the top bar down by the top margin that the resources helper returns for
        // notchProperty.
        ViewMarginUtils.setTopMargin(androidx.appcompat.resources.a.b(this, notchProperty).getMarginTop(),
                topBarLayout);
    }

    @Override
    public final void handleFinishState(final boolean isFinishing) {
        // Releases the provider's director if it was created, then marks the provider released;
        // provider and director may both be absent when onCreate finished early.
        CoverDataProvider provider = chooseCoverDataProvider;
        if (provider != null) {
            VideoDirector director = provider.director;
            if (director != null) {
                director.release();
            }
            provider.released = true;
        }
    }

    @Override
    public final String getJobId() {
        // After a successful onCreate this is the config's job id; otherwise it is the intent's
        // id, or an empty string if there was none.
        return this.jobId;
    }

    @Override
    public final boolean isBackHandled() {
        return false;
    }

}
