/*
 * Adapts a generic video-view interface onto a concrete IVideoPlayer and a player view chosen by
 * PlayerType. The player type is first resolved from the biz code. setSource and getView record
 * the URL, play type, cache settings, session and context, and each then tries to create a live or
 * VOD player, but only once both a URL and a context exist. Whenever the created player reports a
 * different PlayerType, the old view is released and a matching one is built. Until a player
 * exists, every forwarding call goes to a do-nothing stub.
 */
package com.dalveren.leego.comp.live.sdk.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.velviria.player.IMMCAVPlayerView;
import com.dalveren.PlayerConfig;
import com.dalveren.leego.comp.live.sdk.iface.ICheckPlayerType;
import com.dalveren.leego.comp.live.sdk.iface.IRecycleCallback;
import com.dalveren.leego.comp.live.sdk.iface.IVideoPlayer;
import com.dalveren.leego.comp.live.sdk.iface.IVideoView;
import com.dalveren.leego.comp.live.wrapper.abtest.AbTestManager;
import com.dalveren.leego.comp.live.wrapper.utils.PlayerRecycleManager;
import com.dalveren.leego.comp.live.wrapper.utils.ViewContext;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.log.LogUtils;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.sz.player.api.PlayerType;
import com.dalveren.video_player.view.MmcVideoView;
import com.dalveren.video_player.view.ReleasableVideoView;
import com.dalveren.video_player.view.SSZPlayerCloudVideoView;

import java.util.List;

public class VideoViewPlayerImpl implements IVideoView {

    private static final String TAG = "TXVideoView: %s";

    /**
     * Play-type codes read from the source JSON; setSource forces any value outside 0..3 back to
     * TYPE_LIVE_RTMP.
     */
    private static final int TYPE_LIVE_RTMP = 0;
    private static final int TYPE_LIVE_FLV = 1;
    private static final int TYPE_VOD = 2;
    private static final int TYPE_LIVE_HLS = 3;

    /**
     * Values reported by getPlayerType: MMC maps to 4 and every other PlayerType maps to 0.
     */
    public static final int TYPE_SHOPEE = 0;
    public static final int TYPE_MMC = 4;

    private IVideoView.IVideoListener mVideoListener;
    private IVideoPlayer mIVideoPlayer;
    private View mVideoView;
    private Context mContext;
    /**
     * An empty URL keeps ifCanInitThenInitPlayer from creating a player.
     */
    private String mPlayUrl = "";
    private int mPlayType = TYPE_SHOPEE;
    private boolean mRenderAdjust;
    private boolean mAutoAdjustCacheTime = true;
    /**
     * These three defaults are passed to a new live player unchanged when the source omits the
     * cache keys.
     */
    private float mCacheTime = 1f;
    private float mMaxAutoAdjustCacheTime = 1f;
    private float mMinAutoAdjustCacheTime = 1f;
    private long mSessionId;
    private IRecycleCallback mCallback;
    private int mPlayerMode = 0;
    private int mBiz;
    private final boolean disableSurfaceView;

    /**
     * Kept so that mute can be reapplied to a newly created or re-attached player; only a true
     * value is pushed again.
     */
    private boolean mMute;

    private PlayerType mPlayerType;

    public VideoViewPlayerImpl(int biz) {
        this(biz, false);
    }

    public VideoViewPlayerImpl(int biz, boolean disableSurfaceView) {
        // The initial type comes from the biz lookup; setSource, reloadVideoView and
        // checkPlayerType may later replace it with the player's own type.
        mPlayerType = PlayerConfig.PlayerTypeProvider.INSTANCE.getPlayerType(biz);
        if (DREDebugUtil.INSTANCE.getEnable()) {
            LogUtils.i(TAG, "mPlayerType: " + mPlayerType);
        }
        this.mBiz = biz;
        this.disableSurfaceView = disableSurfaceView;
    }

    @Override
    public int getPlayerType() {
        PlayerType mPlayerType = this.mPlayerType;
        if (mPlayerType == PlayerType.MMC) {
            return TYPE_MMC;
        }
        return TYPE_SHOPEE;
    }

    private void checkPlayerType() {
        // Runs only in the recycle case (biz 2124, mode 1, recycling on), where the live player is
        // built with the session ID and callback. If that player reports a different type, a
        // matching view is built and attached to it.
        if (mBiz == 2124 && mPlayerMode == 1 && PlayerRecycleManager.isOpenRecyclePlayer()) {
            if (mIVideoPlayer != null) {
                PlayerType t = mIVideoPlayer.getPlayerType();
                if (t != this.mPlayerType) {
                    this.mPlayerType = t;
                    mVideoView = getVideoView(new ViewContext(mContext), this.mPlayerType);

                    // 设置VideoView
                    mIVideoPlayer.setVideoView(mVideoView);
                }
            }
        }
    }

    @Override
    public View getView(Context context, IRecycleCallback callback) {
        mContext = context;
        // The view is built before the player is created, and checkPlayerType runs afterwards, so
        // it can replace this view if the player's type differs.
        mVideoView = getVideoView(new ViewContext(context), mPlayerType);
        this.mCallback = callback;
        ifCanInitThenInitPlayer();
        checkPlayerType();
        return mVideoView;
    }

    private void ifCanInitThenInitPlayer() {
        // Both a URL and a context are required; whichever of setSource or getView runs second
        // creates the player.
        if (TextUtils.isEmpty(mPlayUrl) || mContext == null) {
            return;
        }

        // An existing player is reused. Callers that need a fresh one set mIVideoPlayer to null
        // first.
        if (mIVideoPlayer != null) {
            return;
        }

        if (isLive()) {
            VideoPlayerLiveImpl playerLive;
            if (mBiz == 2124 && mPlayerMode == 1 && PlayerRecycleManager.isOpenRecyclePlayer()) {
                playerLive = new VideoPlayerLiveImpl(mContext, mPlayerType, mSessionId, mCallback);
            } else {
                playerLive = new VideoPlayerLiveImpl(mContext, mPlayerType);
            }


            // Cache settings apply only to live players; the VOD branch ignores them.
            playerLive.setAutoAdjustCacheTime(this.mAutoAdjustCacheTime, this.mMinAutoAdjustCacheTime, this.mMaxAutoAdjustCacheTime, this.mCacheTime);

            mIVideoPlayer = playerLive;
        } else {
            mIVideoPlayer = new VideoPlayerVodImpl(mContext, mPlayerType);
        }

        mIVideoPlayer.setRenderAdjust(this.mRenderAdjust);
        // A listener registered before the player existed went to the stub, so the stored one is
        // attached here.
        if (mVideoListener != null) {
            mIVideoPlayer.setVideoListener(this.mVideoListener);
        }
    }

    @Override
    public void setPlayerMode(int playerMode) {
        this.mPlayerMode = playerMode;
    }

    @Override
    public boolean isPlaying() {
        // With no player, the stub check is skipped and false is returned.
        return getIVideoPlayer() != null ? getIVideoPlayer().isPlaying() : false;
    }

    @Override
    public void onDestroy() {
        // With no player this stops the stub, so only the view is released.
        getIVideoPlayer().stop();
        View videoView = this.mVideoView;
        destroyVideoView(videoView, mPlayerType);
    }

    @Override
    public void play() {
        // The view is re-attached only when both exist. start is then called through
        // getIVideoPlayer, which does nothing if no player exists.
        if (mVideoView != null && mIVideoPlayer != null) {
            if (mMute) {
                mIVideoPlayer.setMute(mMute);
            }
            mIVideoPlayer.setVideoView(mVideoView);
        }
        getIVideoPlayer().start(mVideoView, mPlayUrl, mPlayType);
    }

    @Override
    public void prepare(String url) {
        getIVideoPlayer().setVideoView(mVideoView);

        getIVideoPlayer().prepare(url);
    }

    @Override
    public void setMute(boolean mute) {
        this.mMute = mute;
        // Before a player exists the value only lands in mMute and is applied later by play or
        // reloadVideoView.
        getIVideoPlayer().setMute(mute);
    }

    @Override
    public void setSceneInfo(int sceneId, int sceneSessionId){
        getIVideoPlayer().setSceneInfo(sceneId, sceneSessionId);
    }

    @Override
    public void setSceneInfo(int sceneId, int sceneSessionId, long sceneSessionKey, long sceneStartTime){
        getIVideoPlayer().setSceneInfo(sceneId, sceneSessionId, sceneSessionKey, sceneStartTime);
    }

    @Override
    public void reloadVideoView(boolean autoAdjustVideoView, final ICheckPlayerType checkPlayerType) {
        if (mVideoView == null) {
            return;
        }

        // 如果实例化过 VideoView，刷新一下就可以切了
        if (mIVideoPlayer != null && mIVideoPlayer.isPlaying()) {
            mIVideoPlayer.setVideoView(mVideoView);
            if (mMute) {
                mIVideoPlayer.setMute(mMute);
            }
            mIVideoPlayer.reloadVideoView(mVideoView, mPlayUrl, mPlayType);
            return;
        }

        // 1、不一致的话，可能是 PlayerType 不少改变了
        // 2. 这里 ifCanInitThenInitPlayer 是有缓存 mIVideoPlayer 的
        if (autoAdjustVideoView) {
            // Drops the cached player so that ifCanInitThenInitPlayer builds a new one, whose
            // PlayerType may differ from the current view's.
            mIVideoPlayer = null;
            ifCanInitThenInitPlayer();
        }

        if (mIVideoPlayer == null) {
            return;
        }

        // On a type change the old view is released and rebuilt, and the caller is handed the new
        // view. checkPlayerType is used here without a null check.
        if (this.mPlayerType != mIVideoPlayer.getPlayerType()) {
            destroyVideoView(mVideoView, this.mPlayerType);
            this.mPlayerType = mIVideoPlayer.getPlayerType();
            mVideoView = getVideoView(new ViewContext(mContext), this.mPlayerType);

            // 更新View
            checkPlayerType.callbackForView(mVideoView);
        }

        if (mMute) {
            mIVideoPlayer.setMute(mMute);
        }

        // 设置VideoView
        mIVideoPlayer.setVideoView(mVideoView);

        // 刷新
        mIVideoPlayer.reloadVideoView(mVideoView, mPlayUrl, mPlayType);
    }

    @Override
    public void setSource(JsonObject jsonObject, ICheckPlayerType checkPlayerType) {
        // 获取Url
        if (jsonObject.s("url") != null) {
            mPlayUrl = jsonObject.s("url").l();
        }
        // 获取视频类型
        if (jsonObject.s("type") != null) {
            try {
                mPlayType = jsonObject.s("type").f();
            } catch (Exception e) {
                LogUtils.ex(TAG, e);
            }
        }

        // 获取视频超出部分是否裁剪
        if (jsonObject.s("renderAdjust") != null) {
            try {
                mRenderAdjust = jsonObject.s("renderAdjust").b();
            } catch (Exception e) {
                LogUtils.ex(TAG, e);
            }
        }

        // 获取是否需要自动调整缓存策略
        if (jsonObject.s("autoAdjustCacheTime") != null) {
            mAutoAdjustCacheTime = jsonObject.s("autoAdjustCacheTime").b();
        }

        // 获取自动调整缓存-最小
        if (jsonObject.s("minAutoAdjustCacheTime") != null) {
            mMinAutoAdjustCacheTime = jsonObject.s("minAutoAdjustCacheTime").e();
        }

        // 获取自动调整缓存-最大
        if (jsonObject.s("maxAutoAdjustCacheTime") != null) {
            mMaxAutoAdjustCacheTime = jsonObject.s("maxAutoAdjustCacheTime").e();
        }

        // 获取自动调整缓存，否则的值
        if (jsonObject.s("cacheTime") != null) {
            mCacheTime = jsonObject.s("cacheTime").e();
        }

        // sessionId
        if (jsonObject.s("sessionId") != null) {
            try {
                long sessionId = jsonObject.s("sessionId").j();
                // 如果是重复进房间，那么不做销毁
                if (mSessionId > 0 && sessionId > 0 && mSessionId != sessionId) {
                    getIVideoPlayer().stop();
                    mIVideoPlayer = null;
                }
                mSessionId = sessionId;
            } catch (Exception e) {
                LogUtils.ex(TAG, e);
            }
        }

        // Example: a type of 4 or -1 becomes 0, which isLive treats as live.
        if (mPlayType < TYPE_LIVE_RTMP || mPlayType > TYPE_LIVE_HLS) {
            mPlayType = TYPE_LIVE_RTMP;
        }

        // 如果可以，初始化 mIVideoPlayer
        ifCanInitThenInitPlayer();

        // Same type-swap as in reloadVideoView, but it is skipped when no callback is given. In
        // that case the view and mPlayerType stay as they were.
        if (mIVideoPlayer != null && checkPlayerType != null && this.mPlayerType != mIVideoPlayer.getPlayerType()) {
            destroyVideoView(mVideoView, this.mPlayerType);
            this.mPlayerType = mIVideoPlayer.getPlayerType();
            mVideoView = getVideoView(new ViewContext(mContext), this.mPlayerType);

            // 更新View
            checkPlayerType.callbackForView(mVideoView);
        }
    }

    @Override
    public void setVideoListener(IVideoView.IVideoListener listener) {
        this.mVideoListener = listener;
        if (this.mVideoListener != null) {
            // With no player yet the call hits the stub; the field carries the listener to
            // ifCanInitThenInitPlayer.
            getIVideoPlayer().setVideoListener(this.mVideoListener);
        }
    }

    private boolean isLive() {
        // Every play type except 2 counts as live, including values clamped by setSource.
        return mPlayType != TYPE_VOD;
    }

    @Override
    public IVideoView.PlayerState getCurrentState() {
        return getIVideoPlayer().getCurrentState();
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityResumed() {
    }

    @Override
    public void pause() {
        getIVideoPlayer().pause();
    }

    @Override
    public void resume() {
        getIVideoPlayer().resume();
    }

    @Override
    public void seekTo(int position) {
        getIVideoPlayer().seekTo(position);
    }

    @Override
    public void setBiz(int biz) {
        // Forwards to the player only; mBiz, which drives the recycle checks, is not changed.
        getIVideoPlayer().setBiz(biz);
    }

    @Override
    public void setErrorCodes(List<Integer> errorCodes) {
        getIVideoPlayer().setErrorCodes(errorCodes);
    }

    @Override
    public void setHasPlay(boolean hasPlay) {
        getIVideoPlayer().setHasPlay(hasPlay);
    }

    private IVideoPlayer getIVideoPlayer() {
        // A new stub is returned on every call while no player exists, so anything set on it is
        // lost. Values that must survive are kept in fields instead.
        return mIVideoPlayer != null ? mIVideoPlayer : new IVideoPlayer() {

            @Override
            public void setRenderAdjust(boolean renderAdjust) {

            }

            @Override
            public void setVideoListener(IVideoView.IVideoListener listener) {

            }

            @Override
            public void setVideoView(View view) {

            }

            @Override
            public void setMute(boolean mute) {

            }

            @Override
            public void start(View mVideoView, String mPlayUrl, int mPlayType) {

            }

            @Override
            public void prepare(String url) {

            }

            @Override
            public void pause() {

            }

            @Override
            public void resume() {

            }

            @Override
            public void seekTo(int position) {

            }

            @Override
            public void stop() {

            }

            @Override
            public IVideoView.PlayerState getCurrentState() {
                // The stub reports empty strings, zeros and false flags.
                return new IVideoView.PlayerState("", "", false, 0, 0, false);
            }

        };
    }

    private View getVideoView(ViewContext context, PlayerType playerType) {
        // A surface view is used only if the constructor did not disable it and the AB test
        // enables it; the flag affects only MMC views.
        boolean enableSurfaceView = !disableSurfaceView && AbTestManager.isEnableSurfaceView();
        LogConfig.log("ShopeeVideoViewManager", "getVideoView " + playerType);
        FrameLayout layout;
        switch (playerType) {
            case MMC:
                // MMC gets an MmcVideoView; every other PlayerType falls to the cloud view below.
                layout = enableSurfaceView ? new MmcVideoView(context, null, 4) : new MmcVideoView(context, null);
                break;
            default:
                layout = new SSZPlayerCloudVideoView(context, null);
                break;
        }
        return layout;
    }

    private void destroyVideoView(View videoView, PlayerType playerType) {
        LogConfig.log("ShopeeVideoViewManager", "destroyVideoView " + playerType);
        // Releases the inner player view by the wrapper's concrete class. A null inner view, or
        // any other view type, is left untouched, and playerType is only logged.
        if (videoView instanceof SSZPlayerCloudVideoView) {
            View playerView = ((SSZPlayerCloudVideoView) videoView).playerView;
            if (playerView != null) {
                ((ReleasableVideoView) playerView).release();
            }
        } else if (videoView instanceof MmcVideoView) {
            View playerView = ((MmcVideoView) videoView).playerView;
            if (playerView != null) {
                ((IMMCAVPlayerView) playerView).release();
            }
        }
    }
}
