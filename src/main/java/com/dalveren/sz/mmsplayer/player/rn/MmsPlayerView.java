/*
 * Plays one video on an ExoPlayer drawn into a SurfaceView or TextureView child, and turns the
 * player's callbacks into PlayerEventListener calls. The setters only store props.
 * onAfterUpdateTransaction resolves the url (the source or an MmsData format), makes the player on
 * first need, prepares the url when it changed and plays when autoPlay is on. A main-thread
 * handler runs three timed jobs: progress ticks while playing, the first-frame timeout after play,
 * and the volume fade-in. destroy releases the player, tells the recycle callbacks and forgets the
 * prepared url, so the next transaction starts afresh.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayControlIndexPath;
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayManagerImpl;
import com.dalveren.sz.mmsplayer.player.playerview.PlayRecycleCallback;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerEventListener;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerStateCallback;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.player.api.PlayerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MMS video view: plays one video (a url, or the best format of an MmsData) on ExoPlayer in a
 * surface or texture view, and reports its states to a PlayerEventListener. Props set by the RN
 * view managers take effect in onAfterUpdateTransaction.
 */
public class MmsPlayerView extends FrameLayout {

    /** Error code reported when no first frame came within the timeout. */
    public static final int ERROR_TIMEOUT = -1001;
    /**
     * The progress tick reports every 500 ms and only while the player says it is playing.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;
    /**
     * Length of the fade-in: the volume rises linearly from 0 to 1 over 500 ms, so it is 0.5 at
     * 250 ms.
     */
    private static final int FADE_IN_MS = 500;

    /**
     * Bound to the main looper, so the progress, timeout and fade runnables all run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExoPlayer player;
    /**
     * The current video child at index 0; null while no player is attached and after destroy.
     */
    private View surfaceView;
    private String surfaceType = "texture_view";

    private String source;
    /**
     * Compared with the resolved url so that a transaction with an unchanged url does not prepare
     * again; null means nothing is prepared.
     */
    private volatile String preparedSource;
    /**
     * Follows ExoPlayer's isPlaying through onIsPlayingChanged, so isPlaying() needs no player
     * call.
     */
    private volatile boolean playing;
    private MmsData mmsData;
    /**
     * At -1 until set, so resolveUrl usually falls back to the default format unless some format
     * carries the number -1.
     */
    private int format = -1;
    private String vid;
    private String mmsTag;
    private long updateTime = -1;
    private int sceneId;
    private int typeId;
    private int pageId;
    private int bizId;
    private int playFlag;
    private String pageName;
    private boolean isFirstVideo;
    private final List<String> businessAbTests = new ArrayList<>();
    private Map<String, Object> placeHolder;

    private boolean repeat;
    private boolean mute;
    private boolean autoPlay;
    private boolean audioFadeIn;
    private int videoGravity;
    private int timeout;
    private int videoWidth;
    private int videoHeight;
    /**
     * Cleared on each new url and on destroy; while it is false, play arms the timeout.
     */
    private boolean firstFrameRendered;
    /** When the current url was prepared (uptime, ms), for the start-up time of its first play. */
    private long preparedAtMs = -1;

    private PlayerEventListener playCallback;
    private final List<PlayRecycleCallback> recycleCallbacks = new ArrayList<>();

    private boolean useAutoPlayControl;
    private int pageControlId;
    private AutoPlayControlIndexPath autoPlayIndexPath;

    /**
     * Runs timeout ms after play and reports ERROR_TIMEOUT only if no frame has rendered by then;
     * pause, stop, a player error and the first frame all cancel it. It does not stop the player.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!firstFrameRendered && playCallback != null) {
                playCallback.onError(ERROR_TIMEOUT, "no first frame in " + timeout + " ms");
            }
        }
    };

    /**
     * Reports position and duration as int milliseconds and then posts itself again; once the
     * player is not playing it stops posting, and the next onIsPlayingChanged(true) starts it
     * again.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (playCallback != null) {
                    playCallback.onProgress((int) getCurrentPosition(), (int) getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (playCallback == null) {
                return;
            }
            // STATE_READY is sent as onBufferEnd also on the first ready after a prepare, not only
            // after a rebuffer; STATE_IDLE sends nothing.
            if (state == Player.STATE_BUFFERING) {
                playCallback.onBuffering();
            } else if (state == Player.STATE_READY) {
                playCallback.onBufferEnd();
            } else if (state == Player.STATE_ENDED) {
                playCallback.onEnd();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            playing = isPlaying;
            if (isPlaying) {
                // Removing before posting keeps a single progress loop even when playing flips on
                // and off quickly.
                handler.removeCallbacks(progressRunnable);
                handler.post(progressRunnable);
                if (playCallback != null) {
                    playCallback.onPlaying();
                    // The start-up time counts from the prepare to the first play; a resume has none.
                    long startUp = preparedAtMs >= 0 ? android.os.SystemClock.uptimeMillis() - preparedAtMs : 0;
                    // Clearing the mark makes later resumes report 0: prepared at 1000 ms and
                    // first played at 1350 ms gives 350, and a resume after a pause gives 0.
                    preparedAtMs = -1;
                    playCallback.onPlayingWithParam("startUpDuration", startUp);
                }
            } else if (player != null && player.getPlaybackState() == Player.STATE_READY
                    && !player.getPlayWhenReady() && playCallback != null) {
                // Sent only when the player is ready with playWhenReady off, so isPlaying going
                // false for buffering or the end of the media sends no onPause.
                playCallback.onPause();
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            // The timeout is cancelled so that a failed load reports its own error and not a
            // timeout as well.
            handler.removeCallbacks(timeoutRunnable);
            if (playCallback != null) {
                playCallback.onError(error.errorCode, error.getMessage());
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // Keeps a later play in the same url from arming the timeout again.
            firstFrameRendered = true;
            handler.removeCallbacks(timeoutRunnable);
            if (playCallback != null) {
                playCallback.onFirstFrameReady();
            }
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            videoWidth = videoSize.width;
            videoHeight = videoSize.height;
            // Stores the size first so the relayout's onMeasure can scale the surface to it.
            requestLayout();
        }
    };

    public MmsPlayerView(@NonNull Context context) {
        super(context);
    }

    public MmsPlayerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MmsPlayerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSource(String source) {
        // Clearing mmsData makes resolveUrl return this url, so whichever of source and mmsData is
        // set last wins.
        this.source = source;
        this.mmsData = null;
    }

    public void setMmsData(MmsData mmsData) {
        this.mmsData = mmsData;
        // The vid is replaced only when the data carries a non-empty one; otherwise an earlier vid
        // stays.
        if (mmsData != null && !TextUtils.isEmpty(mmsData.vid)) {
            this.vid = mmsData.vid;
        }
    }

    public void setMmsData(String mmsData) {
        // An empty string is ignored and leaves any earlier data in place.
        if (!TextUtils.isEmpty(mmsData)) {
            setMmsData(MmsData.createMmsData(mmsData));
        }
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setMmsTag(String mmsTag) {
        this.mmsTag = mmsTag;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setIsFirstVideo(boolean isFirstVideo) {
        this.isFirstVideo = isFirstVideo;
    }

    public void addBusinessAbTest(String businessAbTest) {
        // Empty and repeated tests are skipped; getVideoInfo joins the rest with commas.
        if (!TextUtils.isEmpty(businessAbTest) && !businessAbTests.contains(businessAbTest)) {
            businessAbTests.add(businessAbTest);
        }
    }

    public void setPlaceHolder(HashMap<String, Object> placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setIsRepeat(boolean repeat) {
        this.repeat = repeat;
        // Applied at once when a player exists; otherwise usePlayer applies the stored value.
        if (player != null) {
            player.setRepeatMode(repeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
        // A muted player gets volume 0, as in usePlayer.
        if (player != null) {
            player.setVolume(mute ? 0f : 1f);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        // Read at each onAfterUpdateTransaction, which then plays.
        this.autoPlay = autoPlay;
    }

    public void setAudioFadeInMode(boolean audioFadeIn) {
        // Used by play, and only when the view is not muted.
        this.audioFadeIn = audioFadeIn;
    }

    /**
     * 0 fits the whole video in the view, 1 fills the view and crops, other values stretch.
     */
    public void setVideoGravity(int videoGravity) {
        this.videoGravity = videoGravity;
        // The new gravity takes effect through onMeasure, so a relayout is needed.
        requestLayout();
    }

    /**
     * Milliseconds from play to the first frame before an error is reported; 0 for none.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * "surface_view" or "texture_view" (the default).
     */
    public void setPlayerViewSurfaceType(String surfaceType) {
        // An empty or unchanged type returns at once, so the surface is not rebuilt for nothing.
        if (TextUtils.isEmpty(surfaceType) || surfaceType.equals(this.surfaceType)) {
            return;
        }
        this.surfaceType = surfaceType;
        // Only an attached surface is swapped; with no surface, usePlayer attaches the new type
        // later.
        if (surfaceView != null) {
            removeView(surfaceView);
            surfaceView = null;
            if (player != null) {
                attachSurface();
            }
        }
    }

    public void setToNativePlayCallback(PlayerEventListener callback) {
        // A single listener is kept; setting one replaces the previous one.
        this.playCallback = callback;
    }

    /** The React view manager's callback takes the view's states in place of another one. */
    public void addPlayerStateCallback(PlayerStateCallback callback) {
        // Wraps the React callback in a listener that forwards each event, which replaces any
        // listener set before; onTrackingData keeps the interface's empty default.
        setToNativePlayCallback(new PlayerEventListener() {
            @Override
            public void onPlaying() {
                callback.onPlaying();
            }

            @Override
            public void onPause() {
                callback.onPause();
            }

            @Override
            public void onEnd() {
                callback.onEnd();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onFirstFrameReady() {
                callback.onFirstFrameReady();
            }

            @Override
            public void onBuffering() {
                callback.onBuffering();
            }

            @Override
            public void onBufferEnd() {
                callback.onBufferEnd();
            }

            @Override
            public void onProgress(int currentPosition, int duration) {
                callback.onProgress(currentPosition, duration);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPlayerInfoUpdate(Map info) {
                // The raw map goes on as Map<String, Object> through an unchecked conversion.
                callback.onPlayerInfoUpdate(info);
            }

            @Override
            public void onPlayingWithParam(String param, long value) {
                callback.onPlayingWithParam(param, value);
            }

            @Override
            public void onTaskKeyUpdate(String taskKey) {
                callback.onTaskKeyUpdate(taskKey);
            }

            @Override
            public void onVideoUrlChanged(UrlResult urlResult) {
                callback.onVideoUrlChanged(urlResult);
            }
        });
    }

    /** Told each time the view releases its player. */
    public void addPlayRecycleCallback(PlayRecycleCallback callback) {
        // Each callback is called once for every destroy that releases a player; adding the same
        // callback twice calls it twice.
        recycleCallbacks.add(callback);
    }

    /** Whether the page's auto-play control picks this video, the control's id and the video's place. */
    public void setAutoPlayControlInfo(boolean useAutoPlayControl, int pageControlId, AutoPlayControlIndexPath indexPath) {
        this.useAutoPlayControl = useAutoPlayControl;
        this.pageControlId = pageControlId;
        this.autoPlayIndexPath = indexPath;
        if (useAutoPlayControl) {
            // Registers with the page's control under its id and index path only when the control
            // is on.
            AutoPlayManagerImpl.getInstance().register(pageControlId, indexPath, this);
        }
    }

    /** Whether the player is playing now. */
    public boolean isPlaying() {
        return playing;
    }

    /** Whether a video has been prepared since the last destroy. */
    public boolean isPrepared() {
        return preparedSource != null;
    }

    /**
     * The url this view plays: the source, or the MmsData's format of the given number, its
     * default format or its first one.
     */
    String resolveUrl() {
        // Without MmsData the plain source is the url.
        if (mmsData == null) {
            return source;
        }
        MmsData.Format chosen = null;
        if (mmsData.formats != null) {
            // The first format whose number equals format wins, and null entries are skipped.
            for (MmsData.Format f : mmsData.formats) {
                if (f != null && f.format == format) {
                    chosen = f;
                    break;
                }
            }
        }
        // For example, with format 2 and no such entry, the default format is used, and without a
        // default the first entry.
        if (chosen == null) {
            chosen = mmsData.default_format;
        }
        if (chosen == null && mmsData.formats != null && !mmsData.formats.isEmpty()) {
            chosen = mmsData.formats.get(0);
        }
        if (chosen == null) {
            // With no format found at all, the plain source is used, which may itself be null.
            return source;
        }
        // A non-empty url is preferred over path.
        return !TextUtils.isEmpty(chosen.url) ? chosen.url : chosen.path;
    }

    /**
     * Applies the props set since the last transaction: a new url is prepared, and with auto play
     * it starts.
     */
    public void onAfterUpdateTransaction() {
        String url = resolveUrl();
        // An empty url does nothing: no player is made and nothing is prepared.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ensurePlayer();
        // The same url is not prepared again, so prop-only transactions do not restart playback.
        if (!url.equals(preparedSource)) {
            preparedSource = url;
            // A new url needs a new first frame, so play arms the timeout again.
            firstFrameRendered = false;
            player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
            player.prepare();
            // Taken after prepare; the first onIsPlayingChanged(true) measures the start-up time
            // from here.
            preparedAtMs = android.os.SystemClock.uptimeMillis();
        }
        if (autoPlay) {
            // Runs on every transaction, so an unchanged url that was paused also resumes.
            play();
        }
    }

    private void ensurePlayer() {
        if (player != null) {
            return;
        }
        usePlayer(new ExoPlayer.Builder(getContext()).build());
    }

    /** Plays on the given player (one made ahead) from now on; a view that has one keeps it. */
    void usePlayer(ExoPlayer built) {
        if (player != null) {
            // The current player is kept, and the given one is not used by this view.
            return;
        }
        player = built;
        player.addListener(listener);
        // Repeat, volume and surface are applied here because their setters may have run before a
        // player existed.
        player.setRepeatMode(repeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        player.setVolume(mute ? 0f : 1f);
        attachSurface();
    }

    private void attachSurface() {
        // Any other value, including an unknown one, gets a TextureView.
        if ("surface_view".equalsIgnoreCase(surfaceType)) {
            SurfaceView view = new SurfaceView(getContext());
            surfaceView = view;
            player.setVideoSurfaceView(view);
        } else {
            TextureView view = new TextureView(getContext());
            surfaceView = view;
            player.setVideoTextureView(view);
        }
        // Index 0 puts the video behind other children; it fills the view until onMeasure resizes
        // it to the video's aspect.
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void play() {
        if (player == null) {
            // With no player yet, play first runs a transaction; the player stays null when there
            // is no url, and play does nothing.
            onAfterUpdateTransaction();
            if (player == null) {
                return;
            }
        }
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            // An idle player, for example after suspend or stop, is prepared again before playing.
            player.prepare();
        }
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            // An ended player restarts from 0, so play after the end replays the video.
            player.seekTo(0);
        }
        if (audioFadeIn && !mute) {
            fadeInVolume();
        }
        player.play();
        // Removing first keeps a single pending timeout across repeated plays.
        handler.removeCallbacks(timeoutRunnable);
        if (timeout > 0 && !firstFrameRendered) {
            handler.postDelayed(timeoutRunnable, timeout);
        }
    }

    private void fadeInVolume() {
        // Each step sets the volume to the elapsed share of FADE_IN_MS, every 50 ms: at 100 ms it
        // is 0.2, and at 500 ms it is 1 and the steps stop; the fade ends early if the view is
        // muted or the player released.
        final long start = System.currentTimeMillis();
        player.setVolume(0f);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player == null || mute) {
                    return;
                }
                float fraction = Math.min(1f, (System.currentTimeMillis() - start) / (float) FADE_IN_MS);
                player.setVolume(fraction);
                if (fraction < 1f) {
                    handler.postDelayed(this, 50);
                }
            }
        });
    }

    public void pause() {
        // A pause cancels the timeout, so a paused video that has not shown a frame is not
        // reported as timed out.
        handler.removeCallbacks(timeoutRunnable);
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Pauses and lets go of the decoder; the next play prepares the video again where it was.
     */
    public void suspend() {
        pause();
        if (player != null) {
            // Stopping leaves the player idle, which is why play prepares it again.
            player.stop();
        }
    }

    public void stop() {
        handler.removeCallbacks(timeoutRunnable);
        if (player != null) {
            player.stop();
            // Seeking to 0 makes the next play start from the beginning instead of where it
            // stopped.
            player.seekTo(0);
        }
    }

    /** Position in milliseconds. */
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void destroy() {
        // Drops every pending progress tick, timeout and fade step, not only the timeout.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            // The listener is removed before release, so no more events from this player reach the
            // view.
            player.removeListener(listener);
            player.release();
            player = null;
            // The callbacks are called only when there was a player to release.
            for (PlayRecycleCallback callback : recycleCallbacks) {
                callback.onPlayerRecycle("destroy");
            }
        }
        if (surfaceView != null) {
            removeView(surfaceView);
            surfaceView = null;
        }
        // Clearing these makes the next transaction make a new player and prepare the url again.
        preparedSource = null;
        playing = false;
        firstFrameRendered = false;
    }

    /** Milliseconds; 0 when unknown. */
    public long getDuration() {
        if (player == null) {
            return 0;
        }
        long duration = player.getDuration();
        // ExoPlayer returns a negative value while the duration is unknown, which is turned into 0
        // here.
        return duration < 0 ? 0 : duration;
    }

    /** Milliseconds. */
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * The kind of player behind this view, as a PlayerType ordinal: the app's own (ExoPlayer).
     */
    public int getSdkType() {
        return PlayerType.SHOPEE.ordinal();
    }

    /**
     * The asked keys that this view knows, with their values.
     */
    public Map<String, Object> getVideoInfo(List<String> infoKeys) {
        // Every known value is collected first and then filtered: keys vid and foo give a map with
        // vid only, and a null list gives an empty map.
        Map<String, Object> all = new HashMap<>();
        all.put("vid", vid);
        all.put("url", preparedSource);
        all.put("mmsTag", mmsTag);
        all.put("updateTime", updateTime);
        all.put("format", format);
        all.put("sceneId", sceneId);
        all.put("typeId", typeId);
        all.put("pageId", pageId);
        all.put("bizId", bizId);
        all.put("playFlag", playFlag);
        all.put("pageName", pageName);
        all.put("isFirstVideo", isFirstVideo);
        all.put("businessAbTest", TextUtils.join(",", businessAbTests));
        all.put("duration", getDuration());
        all.put("currentPosition", getCurrentPosition());
        all.put("videoWidth", videoWidth);
        all.put("videoHeight", videoHeight);
        all.put("isMute", mute);
        all.put("isRepeat", repeat);
        all.put("placeHolder", placeHolder);
        Map<String, Object> info = new HashMap<>();
        if (infoKeys != null) {
            for (String key : infoKeys) {
                if (all.containsKey(key)) {
                    info.put(key, all.get(key));
                }
            }
        }
        return info;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Nothing is resized with no surface, no known video size, or a gravity above 1; then the
        // surface keeps the full size given by super, which stretches the video.
        if (surfaceView == null || videoWidth <= 0 || videoHeight <= 0 || videoGravity > 1) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // For a 1080x1920 view and a 1280x720 video, the ratios are 0.84375 and 2.667: gravity 0
        // takes the smaller and gives 1080x608, and gravity 1 takes the larger and gives
        // 3413x1920, cropped by the view.
        float scale = videoGravity == 0
                ? Math.min(width / (float) videoWidth, height / (float) videoHeight)
                : Math.max(width / (float) videoWidth, height / (float) videoHeight);
        // Only the surface child is measured again, after super has measured everything; its
        // CENTER gravity centers it at layout.
        surfaceView.measure(MeasureSpec.makeMeasureSpec(Math.round(videoWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(videoHeight * scale), MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the progress ticks stop on detach; the player goes on, and its next
        // onIsPlayingChanged(true) posts the ticks again.
        handler.removeCallbacks(progressRunnable);
    }
}
