/*
 * Hosts a video player in a FrameLayout with a placeholder image stacked above it, and serves as
 * both the player's handler and its callback. setParams stores the configuration, refreshes the
 * placeholder and calls init. init tears down any earlier player and, when a media source is set
 * and autoplay is allowed, creates a new one. start and stop are called from outside, for example
 * by PlayingController's updatePlayback. Three flags decide which StatusListener events fire, so
 * onStart is reported only after start has been called and the player has signalled its first
 * frame.
 */
package com.dalveren.leego.vaf.virtualview.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.impression.ImpressionManager;
import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.IContainer;
import com.dalveren.leego.vaf.virtualview.core.IView;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.Player;
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.PlayerCallBack;
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.PlayerHandler;
import com.dalveren.leego.vaf.virtualview.view.image.ImageBase;
import com.dalveren.leego.vaf.virtualview.view.image.NativeImage;
import com.dalveren.leego.virtualview.R;

public class NVideoImpl extends FrameLayout
        implements IView, IContainer, PlayerHandler, PlayerCallBack {

    private static final int RESIZE_MODE_FILL = 2;
    private static final int RESIZE_MODE_FIT = 1;
    private static final int RESIZE_MODE_ZOOM = 0;

    /**
     * Read by PlayingController.minPercentageIfVisible as the visibility threshold for this
     * video's card root.
     */
    public int minPercentageVisible;
    public int parentLevel;
    /**
     * Key passed to PlayingControllerConfig on bind, unbind and layout; the value "dd_video" also
     * gives this view a fixed id in setParams.
     */
    public String module;
    public boolean sendVideoEndEveryTime;
    private ViewCache cache;
    private Player player;
    private FrameLayout playerViewContainer;
    private int playerType;
    private String url;
    private boolean mute;
    private boolean loop;
    private boolean canBeAutoPlayed;
    private String mmsData;
    private int sceneId;
    private int maxSimultaneousPlay;
    /**
     * Owns the placeholder ImageView; setPlaceHolderData pushes scale type, size estimate, source
     * and tag into it.
     */
    private final NativeImage nativeImage;
    private ImageView imgPlaceholder;
    private int placeholderScaleType;
    private int mVideoGravity;
    private String placeHolderUrl;
    private String videoTag;
    private VafContext context;
    private NVideo virtualView;
    /**
     * True from a start that found a player until the next stop, destroyVideoPlayer or init; while
     * true, further start calls return early.
     */
    private boolean videoStartActionHappenedAlready = false;
    /**
     * Set by the player's first-frame callback; cleared by stop, destroyVideoPlayer and init.
     */
    private boolean firstFrameReady = false;
    private StatusListener statusListener;
    private String ubtOperation;

    /**
     * True once onStart has been reported; onPause, onStop and onRelease are reported only while
     * it is true, and it keeps onStart from being reported twice.
     */
    private boolean videoStarted;

    /**
     * placeholderScaleType is set to 1 before addViews because addViews applies it to the
     * placeholder ImageView.
     */
    public NVideoImpl(VafContext context, ViewCache cache) {
        super(context.forViewConstruction());
        this.context = context;
        this.cache = cache;
        nativeImage = new NativeImage(context, cache);
        placeholderScaleType = 1;
        addViews(context.forViewConstruction());
        setClipChildren(true);
    }

    /**
     * The player container is added first and the placeholder second, so the placeholder draws
     * above the player and covers it until setPlaceholderVisible(false).
     */
    private void addViews(Context context) {
        playerViewContainer = new FrameLayout(context);
        imgPlaceholder = (ImageView) nativeImage.getNativeView();
        addView(playerViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imgPlaceholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imgPlaceholder.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(placeholderScaleType));
    }

    @Override
    public void attachViews() {
    }

    public boolean canBeAutoPlayed() {
        return canBeAutoPlayed;
    }

    public void setCanBeAutoPlayed(boolean canBeAutoPlayed) {
        this.canBeAutoPlayed = canBeAutoPlayed;
    }

    /**
     * Returns null when PlayingControllerConfig reports no player available, and callers treat
     * null as no video. The current fields are read here, so setParams must assign them before
     * init runs.
     */
    private Player createPlayer(int type) {
        if (!PlayingControllerConfig.playerAvailable()) {
            return null;
        }
        return context.createPlayer(
                getPlayerViewContainer(),
                url,
                mute,
                loop,
                mmsData,
                sceneId,
                type,
                mVideoGravity,
                this);
    }

    @Override
    public void destroy() {
    }

    /**
     * The placeholder is shown again, onRelease fires only if a start was reported, and all three
     * flags plus the player reference are cleared so the next init builds a fresh player.
     */
    @Override
    public void destroyVideoPlayer() {
        if (player != null) {
            player.destroyVideoPlayer();
        }
        setPlaceholderVisible(true);
        if (statusListener != null && videoStarted) {
            statusListener.onRelease(generateVideoInfo(), context, this.virtualView);
        }
        firstFrameReady = false;
        videoStartActionHappenedAlready = false;
        player = null;
        videoStarted = false;
    }

    /**
     * Returns 0 when there is no player; the value feeds VideoInfo.
     */
    public long getCurrentPosition() {
        if (player != null) {
            return player.getPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    public FrameLayout getPlayerViewContainer() {
        return playerViewContainer;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public ViewBase getVirtualView() {
        return virtualView;
    }

    @Override
    public void setVirtualView(ViewBase view) {
        virtualView = (NVideo) view;
    }

    /**
     * Walks up the ancestors until a RecyclerView, remembering the last ancestor below it, and
     * returns that ancestor's child index. For this → card → RecyclerView it returns the card's
     * index. It returns 0 when no RecyclerView is found or when this view is its direct child.
     */
    public int index() {
        ViewParent childParent = null;
        ViewParent parent = this.getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            childParent = parent;
            parent = parent.getParent();
        }
        if (childParent != null && parent != null) {
            return ((RecyclerView) parent).indexOfChild((ViewGroup) childParent);
        }
        return 0;
    }

    /**
     * The flags are reset even when no video is needed; otherwise the old player is destroyed
     * first so initVideoPlayer's null check lets a new one be created.
     */
    @Override
    public void init() {
        videoStartActionHappenedAlready = false;
        firstFrameReady = false;
        if (!needVideo()) {
            return;
        }
        destroyVideoPlayer();
        initVideoPlayer();
    }

    /**
     * Does nothing if a player already exists.
     */
    private void initVideoPlayer() {
        if (player != null) {
            return;
        }
        player = createPlayer(playerType);
        if (player != null) {
            player.init();
        }
    }

    public boolean isPreparingOrPlaying() {
        return videoStartActionHappenedAlready;
    }

    /**
     * Delegates to the virtual view and always returns false.
     */
    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        virtualView.checkAndRebindImpression(impressionManager);
        return false;
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Bounds are recorded on the virtual view before the native layout.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        virtualView.setLTRB(l, t, r, b);
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    /**
     * Registers with PlayingControllerConfig only if needVideo already holds when the view is
     * attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needVideo()) {
            PlayingControllerConfig.bind(this, module);
        }
    }

    @Override
    public void onBufferEnd() {
    }

    @Override
    public void onBuffering() {
    }

    /**
     * Reports this view to PlayingControllerConfig after every layout pass, together with its
     * module and maxSimultaneousPlay.
     */
    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
        PlayingControllerConfig.videosAdded2ViewTree(this, module, maxSimultaneousPlay, context);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The player is destroyed before unbinding, so its release is reported while still bound.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (needVideo()) {
            destroyVideoPlayer();
            PlayingControllerConfig.unbind(this, module);
        }
    }

    /**
     * Reported every time the player signals the end, whether or not videoStarted is set.
     */
    @Override
    public void onEnd() {
        if (statusListener != null) {
            statusListener.onComplete(generateVideoInfo(), context, this.virtualView);
        }
    }

    @Override
    public void onError(int code, String msg) {
    }

    /**
     * This can arrive before or after start's own call to videoStarted(); whichever call comes
     * second, with both flags set, fires the start events.
     */
    @Override
    public void onFirstFrameReady() {
        firstFrameReady = true;
        videoStarted();
    }

    /**
     * Only videoStarted is cleared, so a later videoStarted() call, with the other two flags still
     * true, reports onStart again.
     */
    @Override
    public void onPause() {
        if (statusListener != null && videoStarted) {
            statusListener.onPause(generateVideoInfo(), context, this.virtualView);
        }
        videoStarted = false;
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onProgress(int progress, int duration) {
    }

    @Override
    public void seek2(int positionMs) {
        if (player != null) {
            player.seek2(positionMs);
        }
    }

    /**
     * The old player is destroyed first so it never runs with the new settings. videoTag is
     * assigned before setPlaceHolderData because that method tags the image, and init runs last
     * with every field in place.
     */
    public void setParams(
            int playerType,
            String url,
            String placeHolderUrl,
            int placeHolderScaleType,
            int placeHolderWidth,
            int placeHolderHeight,
            boolean mute,
            boolean loop,
            boolean canBeAutoPlayed,
            String mmsData,
            int sceneId,
            String module,
            int parentLevel,
            int minPercentageVisible,
            int maxSimultaneousPlay,
            boolean sendVideoEndEveryTime,
            String ubtOperation,
            String videoTag) {
        destroyVideoPlayer();
        this.videoTag = videoTag;
        setPlaceHolderData(
                placeHolderUrl, placeHolderWidth, placeHolderHeight, placeHolderScaleType);
        setCanBeAutoPlayed(canBeAutoPlayed);
        this.playerType = playerType;
        this.url = url;
        this.mute = mute;
        this.loop = loop;
        this.mmsData = mmsData;
        this.sceneId = sceneId;
        this.module = module;
        this.parentLevel = parentLevel;
        this.minPercentageVisible = minPercentageVisible;
        this.maxSimultaneousPlay = maxSimultaneousPlay;
        this.ubtOperation = ubtOperation;
        this.sendVideoEndEveryTime = sendVideoEndEveryTime;
        // Must follow setPlaceHolderData, since the gravity is derived from placeholderScaleType.
        mVideoGravity = getVideoGravity();
        if ("dd_video".equals(this.module)) {
            this.setId(R.id.dd_video_item);
        }
        init();
    }

    /**
     * The ImageView's scale type is reset only when it differs, and the placeholder is left
     * visible until a first frame arrives.
     */
    private void setPlaceHolderData(
            String placeHolderUrl, int placeHolderWidth, int placeHolderHeight, int scaleType) {
        this.placeHolderUrl = placeHolderUrl;
        this.placeholderScaleType = scaleType;
        nativeImage.mScaleType = scaleType;
        if (imgPlaceholder.getScaleType() != ImageBase.IMAGE_SCALE_TYPE.get(scaleType)) {
            imgPlaceholder.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        }
        nativeImage.setEstimateWidth(placeHolderWidth);
        nativeImage.setEstimateHeight(placeHolderHeight);
        nativeImage.setSrc(this.placeHolderUrl);
        nativeImage.setImageTag(videoTag);
        setPlaceholderVisible(true);
    }

    /**
     * Updates a live player only; no player is created here.
     */
    @Override
    public void setUrl(String url) {
        this.url = url;
        if (player != null) {
            player.setUrl(url);
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Warmup is requested on every call, including duplicates. If a video is needed and no player
     * exists, init creates one. onCallStart is reported before player.start, and videoStarted()
     * reports onStart only if the first frame has already come.
     */
    @Override
    public void start() {
        PlayingControllerConfig.startPlayerWarmup();
        if (videoStartActionHappenedAlready) {
            return;
        }
        if (needVideo() && player == null) {
            init();
        }
        if (player != null) {
            videoStartActionHappenedAlready = true;
            if (statusListener != null) {
                statusListener.onCallStart(generateVideoInfo(), context, this.virtualView);
            }
            player.start();
            videoStarted();
        }
    }

    /**
     * Has no effect unless a start found a player. onStop is reported only if onStart was, and the
     * placeholder covers the player again.
     */
    @Override
    public void stop() {
        if (videoStartActionHappenedAlready) {
            videoStartActionHappenedAlready = false;
            firstFrameReady = false;
            if (player != null) {
                player.stop();
            }
            setPlaceholderVisible(true);
            if (statusListener != null && videoStarted) {
                statusListener.onStop(generateVideoInfo(), context, this.virtualView);
            }
            videoStarted = false;
        }
    }

    /**
     * A source is a non-empty url, or mmsData that is neither empty nor the literal "null". For
     * example, url "" with mmsData "null" gives false, and the result is false whenever autoplay
     * is off.
     */
    private boolean needVideo() {
        boolean needVideo =
                (!TextUtils.isEmpty(url))
                        || (!TextUtils.isEmpty(mmsData) && !"null".equals(mmsData));
        return canBeAutoPlayed() && needVideo;
    }

    /**
     * Snapshot of the current state; position and duration are 0 when there is no player.
     */
    private VideoInfo generateVideoInfo() {
        return new VideoInfo(url, mute, loop, ubtOperation, getCurrentPosition(), getDuration());
    }

    /**
     * Maps the placeholder scale type to the gravity passed to createPlayer: 2, 3, 4 and 7 give 1,
     * 5 and 6 give 0, and anything else gives 2. For example, the constructor's default of 1 gives
     * 2.
     */
    private int getVideoGravity() {
        switch (placeholderScaleType) {
            case 2:
            case 3:
            case 4:
            case 7:
                return 1;
            case 5:
            case 6:
                return 0;
        }
        return 2;
    }

    private void setPlaceholderVisible(boolean visible) {
        imgPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs from both start and onFirstFrameReady. It reports onFirstFrameReady and then onStart
     * once, after both have happened, and hides the placeholder at that point.
     */
    private void videoStarted() {
        if (videoStartActionHappenedAlready && firstFrameReady && !videoStarted) {
            videoStarted = true;
            setPlaceholderVisible(false);
            if (statusListener != null) {
                statusListener.onFirstFrameReady(generateVideoInfo(), context, this.virtualView);
                statusListener.onStart(generateVideoInfo(), context, this.virtualView);
            }
        }
    }
}
