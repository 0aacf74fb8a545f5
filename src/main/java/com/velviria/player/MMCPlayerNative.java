/*
 * Wraps a native media player in a Java object: each instance holds a native handle
 * (mNativeContext) and forwards data-source, configuration, playback, surface and release calls to
 * the native methods at the end of the class. Most calls either run on the caller's thread or are
 * posted to a per-instance PlayHandler on a background looper. Which path is taken depends on
 * whether mPlayerHandler exists and on async flags read from MMCConfigManager in the constructor,
 * so queued work runs in posting order after the PLAYER_INIT and PLAYER_CREATE messages. Native
 * code reports back through onPlayEvent and onNetStatus, which update local state and relay events
 * to two listeners, posting some to the main thread. Surfaces move among the caller's surface, a
 * dummy placeholder and an optional offscreen SurfaceRender, guarded by renderObject and
 * surfaceLock.
 */
package com.velviria.player;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.velviria.player.common.MMCAttributes;
import com.velviria.player.common.MMCDefine;
import com.velviria.player.common.MMCRenderSurface;
import com.velviria.player.config.MMCConfig;
import com.velviria.player.config.MMCConfigManager;
import com.velviria.player.datasource.MMCPlayerIODataSource;
import com.velviria.player.decoder.HdrUtils;
import com.velviria.player.log.MMCLogDelegate;
import com.velviria.player.render.OuterRenderer;
import com.velviria.player.render.SurfaceRender;
import com.velviria.player.render.SurfaceRenderListener;
import com.velviria.player.report.FullPathReportHandler;
import com.velviria.player.utils.CalledByNative;
import com.velviria.player.utils.MMCCpuThreadPool;
import com.velviria.player.utils.MMCHandlerThreadPool;
import com.velviria.player.utils.MMCSPABTestUtilsV2;
import com.velviria.player.videoRender.DummySurface;
import com.velviria.player.videoRender.DummySurfaceV2;
import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.app.asm.fix.loadlibrary.SoLoadFallback;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import com.dalveren.monitor.trace.TraceLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.random.Random;

/**
 * class MMCPlayerNative 播放器 Native 层对象类
 *
 */
public class MMCPlayerNative {

    private final static String TAG = "MMCPlayerNative";

    /**
     * Set only after both libraries load without error; static and volatile because it is shared
     * by every instance and read without a lock.
     */
    private static volatile boolean isMMCPlayerSoLoaded = false;

    /**
     * Static lock shared by every instance that guards the render field, so render work in one
     * player can block render access in another.
     */
    private static final Object renderObject = new Object();

    static {
        // When the experiment switch returns true, nothing is scheduled here, and tryLoadMMCPlaySo
        // must run before any native method of this class is called.
        if (!MMCSPABTestUtilsV2.disableLoadSoInStaticField()) {
            MMCPlayerNative.tryLoadMMCPlaySo();
        }
    }

    /**
     * Native player handle returned by createContext; zero until creation runs. With async
     * creation it is assigned on the handler thread, so queued work sees it because PLAYER_CREATE
     * is queued ahead of it, while direct calls see it only once creation has run.
     */
    private long mNativeContext = 0;
    /**
     * Background handler for queued commands; null when setup failed or after PLAYER_RELEASE,
     * which sends every later call down the direct path.
     */
    private PlayHandler mPlayerHandler = null;
    /**
     * Offscreen renderer, created in PLAYER_INIT only when useOffscreen is set, and destroyed and
     * nulled in PLAYER_RELEASE; always accessed under renderObject except in draw-error recovery.
     */
    private SurfaceRender render = null;
    /**
     * Last surface delivered by a PLAYER_SET_SURFACE message; kept so the offscreen render can
     * later remove it or receive it again when resolution changes.
     */
    private Surface renderSurface = null;
    /**
     * Surface most recently handed to native by setRenderSurfaceInternal or prepareInternal; may
     * be the dummy or the render's own surface, and is released on stop or release only when
     * ownsSurface is set.
     */
    private Surface mSurface = null;
    /**
     * Placeholder surface created lazily on the handler looper when available; released by
     * releaseDummyThread.
     */
    private Surface mDummySurface = null;
    /**
     * Fallback renderer whose surface is used only when no dummy surface could be created and the
     * mmc_android_enable_fix_render key is on.
     */
    private SurfaceRender fakeRender = null;

    public final static int RELEASE_VERSION = 330;
    private final int SEI_USER_DATA_UNREGISTERED = 5;
    /**
     * sei_type value that passes the filter in onPlayEvent when enableSeiFilter is set.
     */
    private final int SEI_SPECIAL_MSG = 242;
    /**
     * The async flags below default to true and are read from config only when disableDefaultAsync
     * is set; each chooses whether its call is queued on PlayHandler or run on the caller's
     * thread.
     */
    private volatile boolean releaseAsync = true;
    private volatile boolean seekAsync = true;
    private volatile boolean pauseAsync = true;
    private volatile boolean setSurfaceAsync = true;
    private volatile boolean playAsync = true;
    private volatile boolean resumeAsync = true;
    /**
     * Governs queueing for data sources, configuration setters, prepare, volume, mute and surface
     * size; distinct from the per-command async flags above.
     */
    private volatile boolean enableSync = true;
    /**
     * When set, releaseDummyThread returns without releasing the dummy surface.
     */
    private volatile boolean releaseDummyThreadDisable = false;
    private volatile boolean disableDefaultAsync = false;
    private volatile boolean enableUseDummyPlaceJava = false;
    /**
     * When set, getCurrentPosition returns currentPts from progress events instead of asking
     * native code.
     */
    private volatile boolean enableProgressFix = false;
    /**
     * When set, PLAYER_STOP keeps the dummy surface and only PLAYER_RELEASE releases it.
     */
    private volatile boolean enableReleaseDummyThreadDelayed = false;
    /**
     * Written on each PLAYER_INIT from HdrUtils.hevcHDR10Support and shared by all instances.
     */
    private static boolean supportHdr10 = false;

    /**
     * Can change after construction through onRenderToggled or draw-error recovery, which decides
     * whether PLAYER_SET_SURFACE targets the render or native code.
     */
    private boolean useOffscreen = false;

    /**
     * Receives raw integer event codes, with 2012 subject to the SEI filter.
     */
    private MMCDefaultPlayEventListener mDefaultPlayEventListener;
    /**
     * Receives PLAY_STATE values mapped from a subset of event codes.
     */
    private MMCMediaPlayer.PlayEventListener mPlayListener;


    //message 消息类型
    private final int PLAYER_STOP = 1;
    /**
     * Message codes for PlayHandler: PREPARE carries a cache time in arg1, SEEK carries accuracy
     * in arg1 and time in arg2, SET_SURFACE carries the surface in obj and its width and height in
     * arg1 and arg2.
     */
    private final int PLAYER_RELEASE = 2;
    private final int PLAYER_SEEK = 3;
    private final int PLAYER_SET_SURFACE = 4;
    private final int PLAYER_PAUSE = 5;
    private final int PLAYER_PLAY = 6;
    private final int PLAYER_RESUME = 7;
    private final int PLAYER_CREATE = 8;
    private final int PLAYER_SET_CONFIG = 9;
    private final int PLAYER_PREPARE = 16;
    private final int PLAYER_INIT = 17;

    /**
     * Whether this object releases mSurface on stop (reused players only) and on release.
     */
    private boolean ownsSurface;
    /**
     * When set, the native context is created on the constructor's thread, the cache key is
     * applied directly, and every surface message jumps to the front of the queue.
     */
    private volatile boolean disableCreateAsync = false;

    /**
     * Main-thread handler used to deliver most listener callbacks; nulled during release.
     */
    private Handler mHandler;

    /**
     * Log prefix built from native_log_context in event 2028, for example the string "255" becomes
     * "[0xff]"; empty until that event arrives.
     */
    private String playerCtx = "";

    /**
     * Lock and condition for isSurfaceMessageProcessed, letting setRenderTargetView wait until the
     * handler has applied a surface.
     */
    private final Object surfaceLock = new Object();
    private boolean isSurfaceMessageProcessed;
    /**
     * True unless mmc_android_disable_sync_set_surface is set; controls the wait in
     * setRenderTargetView and is passed to every native_setRenderTargetView call.
     */
    private boolean syncSetSurface = false;
    /**
     * Assigned on the caller's thread by the setDataSource overloads and read by config, jitter,
     * event and heartbeat code.
     */
    private boolean isLive = false;
    private boolean enableSeiFilter = false;
    /**
     * Java-side flag updated at once on the caller's thread, before any queued command runs;
     * isPlay also requires native to report playing.
     */
    private boolean isPlaying = false;
    private volatile boolean enableSetNullSurfaceFront = false;
    /**
     * Either a thread started here or one borrowed from MMCHandlerThreadPool; released in
     * PLAYER_RELEASE.
     */
    private MMCHandlerThreadPool.ReuseHandlerThread mHandlerThread;
    /**
     * When set, PLAYER_STOP also drops mSurface, releasing it first if owned.
     */
    private boolean reusedCoreplayer = false;
    /**
     * Size from the last setRenderTargetView call, used with renderSurface when removing it after
     * a draw error and when toggling offscreen rendering.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    /**
     * Reads under renderObject because render is assigned and cleared on the handler thread.
     */
    public SurfaceRender getRender() {
        synchronized (renderObject) {
            return this.render;
        }
    }

    public String getContext() {
        return playerCtx;
    }

    /**
     * Marks the surface as a placeholder by passing true; failures are only logged. Posted by
     * createDecoder after the dummy surface is created.
     */
    private void setDummyRenderTargetView() {
        try {
            native_setRenderTargetView(this.mNativeContext, mDummySurface, true, syncSetSurface);
        } catch (Throwable e) {
            printStackTrace(e);
            MMCLogDelegate.w(TAG, "set render target view failed");
        }
    }

    //send seek failed event to java
    private void notifySeekFailed() {
        // Runs on the main thread, posted from onPlayEvent with a bundle for event 1202; no-op
        // once the listener is unregistered.
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onSeekFailed, null);
        }
    }

    //send seek success event to java
    private void notifySeekSuccess() {
        // Runs on the main thread, posted from the bundle variant of onPlayEvent for event 1202.
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onSeekSuccess, null);
        }
    }

    //send play failed event to java
    private void notifyPlayFailedDelayed() {
        // Posted to the main thread from the bundle variant of onPlayEvent for event 1011.
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onPlayFailed, null);
        }
    }

    /**
     * Posted to the main thread for event 2009, passing the resolution bundle unchanged.
     */
    private void notifyPlayInfo(final MMCBundle evt) {
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onPlayInfo, evt);
        }
    }

    //send seek failed event to java
    private void notifySeekFailedDelayed() {
        // Posted to the main thread from the int-only onPlayEvent for event 1203.
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onSeekFailed, null);
        }
    }

    //send seek success event to java
    private void notifySeekSuccessDelayed() {
        // Posted to the main thread from the int-only onPlayEvent for event 1202.
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onSeekSuccess, null);
        }
    }

    /**
     * Posted to the main thread from the int-only onPlayEvent for event 2004.
     */
    private void notifyPlayBegin() {
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onPlayBegin, null);
        }
    }

    /**
     * Posted to the main thread from the int-only onPlayEvent for event 8005.
     */
    private void notifyPreLoadSuccess() {
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onPreLoadSuccess, null);
        }
    }

    /**
     * Posted to the main thread from the int-only onPlayEvent for event 2006.
     */
    private void notifyPlayEnd() {
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onPlayEnd, null);
        }
    }

    /**
     * Posted to the main thread from the int-only onPlayEvent for events 1011 and 8002.
     */
    private void notifyPlayFailed() {
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onPlayFailed, null);
        }
    }

    /**
     * Posted to the main thread from the int-only onPlayEvent for event -2301.
     */
    private void notifyDisconnect() {
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onDisconnect, null);
        }
    }

    /**
     * 加载so
     */
    private static void loadPlaySo() {
        // A finished load makes later calls return at once.
        if (isMMCPlayerSoLoaded) {
            return;
        }

        // ffmpegsz is loaded before mmcplayersdk, and the flag is set only when both succeed, so
        // any failure leaves it false and a later tryLoadMMCPlaySo schedules another attempt.
        try {
            long start = System.currentTimeMillis();
            loadLibrary("ffmpegsz");
            loadLibrary("mmcplayersdk");
            isMMCPlayerSoLoaded = true;
            long cost = System.currentTimeMillis() - start;
        } catch (Throwable e) {
            e.toString();
        }
    }

    /**
     * Returns before loading finishes because the work runs on the CPU pool; isMMCPlayerSoLoaded
     * reports completion. The class lock serializes only the scheduling, and loadPlaySo's own flag
     * check turns repeat attempts into no-ops once one has succeeded.
     */
    public static void tryLoadMMCPlaySo() {
        if (!isMMCPlayerSoLoaded) {
            synchronized (MMCPlayerNative.class) {
                executeThreadWithProxy(MMCCpuThreadPool.get(), MMCPlayerNative::loadPlaySo);
            }
        }
    }

    /**
     * Loads a native library, falling back to the app's loader when the system loader fails.
     */
    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String libName) {
        // When the system loader throws and SoLoadFallback is disabled, the original error
        // propagates to the caller.
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            if (!SoLoadFallback.isEnabled()) {
                throw e;
            }
            SoLoadFallback.load(libName);
        }
    }

    /**
     * Submits the task through the ANR-safe proxy handler when available, else directly.
     */
    public static void executeWithProxy(ThreadPoolExecutor executor, Runnable runnable) {
        // With the ANR looper active, the runnable is wrapped and posted to that looper's handler;
        // if posting throws, it falls back to the global executor or the given one. Failures in
        // the fallback submission are reported to ApmLogger instead of thrown.
        if (AnrLooperThread.isEnabled() && AnrLooperThread.isInitialized()) {
            try {
                AnrLooperThread.handler.post(new AnrExecutionPolicy.AnrPostRunnable(executor, runnable));
            } catch (Throwable e) {
                e.getMessage();
                try {
                    if (AnrExecutionPolicy.shouldUseGlobal(runnable, executor)) {
                        GlobalExecutors.executor.execute(runnable);
                        return;
                    }
                    executor.execute(runnable);
                } catch (Throwable e2) {
                    ApmLogger.getInstance().report(e2);
                }
            }
        } else {
            try {
                if (AnrExecutionPolicy.shouldUseGlobal(runnable, executor)) {
                    GlobalExecutors.executor.execute(runnable);
                    return;
                }
                executor.execute(runnable);
            } catch (Throwable e) {
                ApmLogger.getInstance().report(e);
            }
        }
    }

    public static void executeThreadWithProxy(ThreadPoolExecutor executor, Runnable runnable) {
        // Runnables routed to the global executor skip the proxy entirely; the rest go through
        // executeWithProxy, which repeats this check on its fallback paths.
        if (AnrExecutionPolicy.shouldUseGlobal(runnable, executor)) {
            GlobalExecutors.executor.execute(runnable);
            return;
        }
        executeWithProxy(executor, runnable);
    }

    /**
     * ThreadFixer is applied before start; a failure there is reported and the thread still
     * starts.
     */
    public static void startThread(HandlerThread thread) {
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(thread);
            }
        } catch (Throwable e) {
            ApmLogger.getInstance().report(e);
        }
        thread.start();
    }

    // stack traces are intentionally not printed
    public static void printStackTrace(Throwable e) {
    }

    /**
     * Defaults to rendering without the offscreen renderer.
     */
    private MMCPlayerNative() {
        this(false);
    }

    /**
     * Setup order matters: the handler thread starts, PLAYER_INIT is queued, config flags are
     * read, creation is requested, then the remaining flags are read. mHandler is created whether
     * or not setup succeeds.
     */
    private MMCPlayerNative(boolean useOffscreen) {
        this.useOffscreen = useOffscreen;
        MMCLogDelegate.d(TAG, "useOffscreen:" + useOffscreen);
        this.enableProgressFix = MMCSPABTestUtilsV2.enableProgressFix();
        try {
            // A thread started here gets a name with a random suffix from 0 to 999; otherwise a
            // HEAVY thread is taken from the pool.
            if (!MMCHandlerThreadPool.isPoolEnabled()) {
                HandlerThread mHandlerThread = new HandlerThread("PlayerHandler" + Random.Default.nextInt(1000));
                startThread(mHandlerThread);
                this.mHandlerThread = new MMCHandlerThreadPool.ReuseHandlerThread(mHandlerThread);
            } else {
                MMCLogDelegate.d(TAG,"get handler thread from pool");
                this.mHandlerThread = MMCHandlerThreadPool.getInstance().acquire(MMCHandlerThreadPool.Type.HEAVY);
            }
            mPlayerHandler = new PlayHandler(mHandlerThread.getLooper());
            // INIT is queued before CREATE, so on the handler thread the offscreen render and the
            // HDR probe exist before the native context is created.
            mPlayerHandler.sendEmptyMessage(PLAYER_INIT);
            // Read before sendCreateMsg, which depends on it to choose queued or direct creation.
            disableCreateAsync = MMCConfigManager.getBooleanForKey("mmc_android_disable_create_async");
            disableDefaultAsync = MMCConfigManager.getBooleanForKey("mmc_android_disable_operation_asnyc");
            enableUseDummyPlaceJava = MMCConfigManager.getBooleanForKey("mmc_enable_use_dummy_place_java");
            enableReleaseDummyThreadDelayed = MMCConfigManager.getBooleanForKey("enable_release_dummy_thread_dealyed");
            sendCreateMsg();
            // Without disableDefaultAsync the per-command flags keep their true defaults.
            if (disableDefaultAsync) {
                releaseAsync = MMCConfigManager.getBooleanForKey("mmc_android_release_async");
                seekAsync = MMCConfigManager.getBooleanForKey("mmc_android_seek_async");
                pauseAsync = MMCConfigManager.getBooleanForKey("mmc_android_pause_async");
                setSurfaceAsync = MMCConfigManager.getBooleanForKey("mmc_android_set_surface_async");
                playAsync = MMCConfigManager.getBooleanForKey("mmc_android_play_async");
                resumeAsync = MMCConfigManager.getBooleanForKey("mmc_android_resume_async");
                enableSync = MMCConfigManager.getBooleanForKey("mmc_android_enable_sync");
            }
            // MediaCodec.OnFrameRenderedListener exists only from API 23, so on older devices
            // mFrameListener stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFrameListener = new MMCFrameListener();
            }
            releaseDummyThreadDisable = MMCConfigManager.getBooleanForKey("mmc_android_disable_release_dummy");
            // Inverted key: sync surface handoff stays on unless the disable key is set.
            syncSetSurface = !MMCConfigManager.getBooleanForKey("mmc_android_disable_sync_set_surface");
            enableSeiFilter = MMCConfigManager.getBooleanForKey("enable_sei_filter");
            enableSetNullSurfaceFront = MMCConfigManager.getBooleanForKey("mmc_enable_set_null_surface_front");

        } catch (Throwable e) {
            MMCLogDelegate.e(TAG, "create handler error " + e.toString());
            mHandlerThread = null;
            mPlayerHandler = null;
            mNativeContext = createContext(this);
        }
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Queued creation removes any pending PLAYER_CREATE first, so at most one is waiting; without
     * a handler, or with async creation disabled, the context is created on this thread.
     */
    private void sendCreateMsg() {
        MMCLogDelegate.d(TAG, "sendCreateMsg, async:" + !disableCreateAsync);
        if (mPlayerHandler != null && !disableCreateAsync) {
            Message msg = Message.obtain();
            msg.what = PLAYER_CREATE;
            mPlayerHandler.removeMessages(PLAYER_CREATE);
            mPlayerHandler.sendMessage(msg);
        } else {
            MMCLogDelegate.i(TAG, "create native player");
            this.mNativeContext = createContext(this);
        }
    }


    /**
     * 创建播放器
     */
    public static MMCPlayerNative createNativePlayer(boolean useOffscreen) {
        // Entry point for constructing a player; the constructors are private.
        return new MMCPlayerNative(useOffscreen);
    }

    /**
     * 设置要播放视频的地址
     *
     * @param url 要播放视频的地址
     */
    public void setDataSource(String url) {
        this.setDataSource(url, false);
    }


    /**
     * 设置要播放视频的地址及是否为直播
     *
     * @param url    要播放视频的地址
     * @param isLive 是否是直播
     */
    public void setDataSource(String url, boolean isLive) {
        this.setDataSource(url, isLive, false);
    }

    /**
     * 设置要播放视频的地址、是否为直播及是否允许硬解
     *
     * @param url               要播放视频的地址
     * @param isLive            是否是直播
     * @param enableHWCodecHint 是否允许硬解
     */
    public void setDataSource(String url, boolean isLive, boolean enableHWCodecHint) {
        // The queued path captures the parameters, so the later native call uses this isLive even
        // if the field changes again before it runs.
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> setDataSourceInternal(enableHWCodecHint, url, isLive));
        } else {
            setDataSourceInternal(enableHWCodecHint, url, isLive);
        }
        // Set after posting, on the caller's thread; code running before the queued call still
        // sees the new value.
        this.isLive = isLive;
    }

    /**
     * 设置要播放视频的地址、是否为直播、是否允许硬解及视频cachekey
     *
     * @param url               要播放视频的地址
     * @param isLive            是否是直播
     * @param enableHWCodecHint 是否允许硬解
     * @param cacheKey          cacke key
     */
    public void setDataSource(String url, boolean isLive, boolean enableHWCodecHint, String cacheKey) {
        setCacheKey(cacheKey);
        setDataSource(url, isLive, enableHWCodecHint);
    }

    /**
     * 设置视频播放信息及要播放视频的地址
     *
     * @param url        要播放视频的地址
     * @param isLive     是否是直播
     * @param playConfig 视频信息
     */
    public void setDataSource(String url, boolean isLive, MMCPlayConfig playConfig) {
        // Flattens the config map into parallel key and value arrays in the map's iteration order,
        // so index i pairs each key with its value; a null config sends both arrays as null.
        String[] key = null;
        Object[] values = null;
        if (playConfig != null) {
            Map<String, ?> map = playConfig.map();
            key = new String[map.size()];
            values = new Object[map.size()];
            int i = 0;
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                key[i] = entry.getKey();
                values[i] = entry.getValue();
                i++;

            }
        }
        String newUrl = url;
        // Final copy needed for capture by the posted lambda.
        final String newUrlFinal = newUrl;
        if (mPlayerHandler != null && enableSync) {
            final String[] key1 = key;
            final Object[] values1 = values;
            mPlayerHandler.post(()
                                        -> native_setDataSource_with_config(mNativeContext, newUrlFinal, isLive, key1,
                                values1));
        } else {
            native_setDataSource_with_config(mNativeContext, newUrl, isLive, key, values);
        }
        this.isLive = isLive;
    }

    /**
     * 设置视频信息
     *
     * @param cacheKey 视频cache key
     */
    private void setCacheKey(String cacheKey) {
        // A null key is ignored; queueing follows disableCreateAsync rather than enableSync, so
        // when creation is queued the key is applied after the native context exists.
        if (cacheKey == null) {
            return;
        }
        if (mPlayerHandler != null && !disableCreateAsync) {
            final String cacheKey1 = cacheKey;
            mPlayerHandler.post(() -> native_setCacheKey(mNativeContext, cacheKey1));
        } else {
            native_setCacheKey(mNativeContext, cacheKey);
        }
    }

    private void setDataSourceInternal(boolean enableHWCodecHint, String url, final boolean isLive) {
        native_setDatasource(mNativeContext, url, isLive, enableHWCodecHint);
    }

    /**
     * 设置视频数据传输方式
     *
     * @param dataSource 视频数据传输方式
     */
    public void setExoDataSource(com.google.android.exoplayer2.upstream.DataSource dataSource) {
        if (mPlayerHandler != null && enableSync) {
            final com.google.android.exoplayer2.upstream.DataSource dataSource1 = dataSource;
            mPlayerHandler.post(() -> {
                setExternalDataSourceInternal(dataSource1);
            });
        } else {
            setExternalDataSourceInternal(dataSource);
        }
    }

    private void setExternalDataSourceInternal(com.google.android.exoplayer2.upstream.DataSource dataSource) {
        MMCLogDelegate.i(TAG, "setExoDataSource @" + dataSource);
        native_setExoDataSource(mNativeContext, dataSource);
    }

    /**
     * In the queued path, getUrl is read when the task runs, not when this method is called.
     */
    public void setDataSource(MMCPlayerIODataSource mmcPlayerIODataSource, boolean isLive) {
        this.isLive = isLive;
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(new Runnable() {
                @Override
                public void run() {
                    native_setDatasource(mNativeContext, mmcPlayerIODataSource.getUrl(), isLive,
                            mmcPlayerIODataSource);
                }
            });
        } else {
            native_setDatasource(mNativeContext, mmcPlayerIODataSource.getUrl(), isLive, mmcPlayerIODataSource);
        }
    }

    /**
     * No need to call implemtation
     */
    public void updateRenderTime(long preRenderTime) {
        // no need to implemt, already replaced by mFrameListener
    }

    /**
     * 设置 JitterBuffer
     *
     * @param begin 开始大小
     * @param seek  seek大小
     * @param lag   时长
     */
    public void setJitterBufferParameter(final int begin, final int seek, final int lag) {
        // The values are passed unchanged to native code; no range checks happen here.
        MMCLogDelegate.d(TAG,
                "setJitterBufferParameter:begin:" + begin + ",seek:" + seek + ",lag:" + lag);
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(()
                                        -> native_set_jitter_buffer_parameter(mNativeContext, begin, seek, lag));
        } else {
            native_set_jitter_buffer_parameter(mNativeContext, begin, seek, lag);
        }
    }

    /**
     * 设置直播配置
     *
     * @param config 自定义配置
     */
    public void setLiveCustomConfig(String config) {
        MMCLogDelegate.d(TAG, "setLiveCustomConfig:" + config);
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> {
                native_setLiveCustomConfig(mNativeContext, config);
            });
        } else {
            native_setLiveCustomConfig(mNativeContext, config);
        }
    }

    /**
     * 设置直播数据传输方式
     *
     * @param dataSource 数据传输方式
     */
    public void setLiveDataSource(com.google.android.exoplayer2.upstream.DataSource dataSource) {
        if (mPlayerHandler != null && enableSync) {
            final com.google.android.exoplayer2.upstream.DataSource dataSource1 = dataSource;
            mPlayerHandler.post(() -> {
                setExternalDataSourceInternal(dataSource1);
            });
        } else {
            setExternalDataSourceInternal(dataSource);
        }
    }

    /**
     * 设置播放属性配置
     *
     * @param config 播放属性
     */
    @Deprecated
    public void setPlayConfig(MMCConfig config) {
        // Same flattening as setDataSource with MMCPlayConfig: parallel arrays in iteration order,
        // both null for a null config.
        String[] key = null;
        Object[] values = null;
        if (config != null) {
            Map<String, Object> map = config.getMap();
            key = new String[map.size()];
            values = new Object[map.size()];
            int i = 0;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                key[i] = entry.getKey();
                values[i] = entry.getValue();
                i++;
            }
        }
        if (mPlayerHandler != null && enableSync) {
            final String[] finalKey = key;
            final Object[] finalValues = values;
            mPlayerHandler.post(() -> native_setPlayConfig(mNativeContext, finalKey, finalValues));
        } else {
            native_setPlayConfig(mNativeContext, key, values);
        }
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    public void setPlaybackSpeed(float speed) {
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> native_set_play_speed(mNativeContext, speed));
        } else {
            native_set_play_speed(mNativeContext, speed);
        }
    }

    /**
     * 设置播放器配置
     *
     * @param config 播放器信息
     */
    public void setPlayerConfig(@NonNull MMCPlayerConfig config) {
        // Scene id 12401 turns off enableProgressFix, and any exception while checking also turns
        // it off, so position then comes from native code.
        try {
            if (config != null && config.getSceneId() == 12401) {
                this.enableProgressFix = false;
                MMCLogDelegate.d(TAG, "enableProgressFix is " + enableProgressFix);
            }
        } catch (Throwable e) {
            this.enableProgressFix = false;
            e.toString();
        }

        // Live streams may receive two extra experiment switches, applied to the config before it
        // is sent.
        if (isLive) {
            boolean enableStopAdjustPlaySpeedOri = (MMCSPABTestUtilsV2.getExperimentValueForKeyByCacheV2(
                    "enable_stop_speedup_when_nontranscode_playback", "no").equals("yes"));
            if (enableStopAdjustPlaySpeedOri) {
                config.setEnableStopSpeedUpWhenOriLiveStream(true);
            }
            boolean enableNewLagStatistics = MMCSPABTestUtilsV2.enableNewLagStatistic();
            if (enableNewLagStatistics && config != null) {
                config.setUseNewLagStatistic(true);
            }
        }

        // A decode thread count is set only when the experiment returns a positive number.
        final int maxNumThread = MMCSPABTestUtilsV2.hevcDecodeThreadNumOpt();
        if (maxNumThread > 0) {
            config.setDecodeThreadNum(maxNumThread);
        }

        // For on-demand playback, experiment value 1 sets needDisableVodDemuxRetry.
        if (!isLive
                && MMCSPABTestUtilsV2.getExperimentValueForKeyByCacheV2("mms_disable_demuxer_retry", 0) == 1) {
            config.needDisableVodDemuxRetry = true;
        }
        // Copies the current offscreen mode into the config; the same config object is passed to
        // native code, queued or not.
        config.setUseOffscreen(this.useOffscreen);
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> native_setPlayerConfig(mNativeContext, config));
        } else {
            native_setPlayerConfig(mNativeContext, config);
        }
    }

    /**
     * 设置绘制画面大小
     *
     * @param mode 绘制画面大小
     */
    public void setRenderMode(int mode) {
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> native_setRenderMode(mNativeContext, mode));
        } else {
            native_setRenderMode(mNativeContext, mode);
        }
    }

    /**
     * 设置画面绘制角度
     *
     * @param rotation 画面绘制角度
     */
    public void setRenderRotation(int rotation) {
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> native_setRenderRotation(mNativeContext, rotation));
        } else {
            native_setRenderRotation(mNativeContext, rotation);
        }
    }

    /**
     * Always returns true without touching native code.
     */
    @Deprecated
    public boolean enableAudioHardware(boolean enable) {
        return true;
    }

    /**
     * 设置视图绘制大小
     *
     * @param surface 视图
     * @param width   宽
     * @param height  高
     */
    public void setRenderTargetView(Surface surface, boolean ownsSurface, int width, int height) {
        // Posts the surface with its size for the handler to apply and, when syncSetSurface is on
        // and an existing different surface is being replaced, blocks the caller until the handler
        // signals or the timeout passes.
        MMCLogDelegate.d(TAG, getContext() + "setRenderTargetView with setSurfaceAsync:" + setSurfaceAsync);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (mPlayerHandler != null && setSurfaceAsync) {
            Message msg = Message.obtain();
            msg.what = PLAYER_SET_SURFACE;
            msg.obj = surface;
            msg.arg1 = width;
            msg.arg2 = height;

            // Dropping any pending surface message means only the latest surface is applied, and
            // the flag is reset so a wait cannot end on an older message's signal.
            mPlayerHandler.removeMessages(PLAYER_SET_SURFACE);
            isSurfaceMessageProcessed = false;
            // With async creation, a null surface goes to the front only when
            // enableSetNullSurfaceFront is set; with sync creation every surface message goes to
            // the front.
            if (!disableCreateAsync) {
                if (surface == null && enableSetNullSurfaceFront) {
                    mPlayerHandler.sendMessageAtFrontOfQueue(msg);
                } else {
                    mPlayerHandler.sendMessage(msg);
                }
            } else {
                mPlayerHandler.sendMessageAtFrontOfQueue(msg);
            }
            if (syncSetSurface) {
                // Waits only when mSurface exists and differs from the new surface; a first
                // surface or the same surface again returns at once.
                if (mSurface != null
                        && mSurface != surface) {//only new surface by setRenderSurfaceInternal will up date mSurface
                    final long DEFAULT_SET_SURFACE_TIME_OUT =
                            MMCSPABTestUtilsV2.getTimeoutForSetRenderTargetView();
                    long deadline = SystemClock.elapsedRealtime() + DEFAULT_SET_SURFACE_TIME_OUT;
                    synchronized (surfaceLock) {
                        // Remaining time is recomputed after each wake-up, for example a 500 ms
                        // timeout woken after 200 ms waits 300 ms more; an interrupt ends the wait
                        // silently.
                        long waitMs = DEFAULT_SET_SURFACE_TIME_OUT;
                        try {
                            while (!isSurfaceMessageProcessed && waitMs > 0) {
                                surfaceLock.wait(waitMs);
                                waitMs = deadline - SystemClock.elapsedRealtime();
                            }
                        } catch (InterruptedException e) {

                        }
                    }
                    MMCLogDelegate.i(TAG,
                            getContext() + "[setRenderTargetView]replace surface " +
                                    (isSurfaceMessageProcessed ? "done" : (", timeout:" + DEFAULT_SET_SURFACE_TIME_OUT)));
                }
            }
            // Set on the caller's thread after posting, so the handler may read the previous value
            // if it runs first.
            this.ownsSurface = ownsSurface;
        } else {
            // Direct path: ownsSurface is set before the surface is applied on this thread.
            this.ownsSurface = ownsSurface;
            setRenderSurfaceInternal(surface);
        }
    }

    /**
     * 设置视图
     *
     * @param target 视图
     */
    private void setRenderSurfaceInternal(final Object target) {
        // Anything that is not a Surface, including null, is treated as no surface.
        Surface surface = null;
        try {
            if (target instanceof Surface) {
                surface = (Surface) target;
            }
        } catch (Throwable error) {
            MMCLogDelegate.w(TAG, "try to setSurface, error = " + error.toString());
        }

        MMCLogDelegate.i(TAG, getContext() + "[setRenderSurfaceInternal]set surface : " + surface +
                ", current:" + mSurface);

        // Unless enableUseDummyPlaceJava is set, a null surface is replaced by the dummy, created
        // lazily on the handler's looper when a handler exists.
        if (!enableUseDummyPlaceJava && surface == null) {
            if (mDummySurface == null) {
                MMCLogDelegate.i(TAG,
                        getContext() + "[setRenderSurfaceInternal]null dummysurface,try to create one");
                final PlayHandler handler = mPlayerHandler;
                if (handler != null) {
                    mDummySurface = DummySurfaceV2.newInstanceV17(null, false, handler.getLooper());
                } else {
                    mDummySurface = DummySurface.newInstanceV17(null, false);
                }
                // When the dummy cannot be created, waiters are signalled so setRenderTargetView
                // does not wait out its timeout, and native code is not told about any surface.
                if (mDummySurface == null) {
                    MMCLogDelegate.w(TAG,
                            getContext() + "[setRenderSurfaceInternal]create dummy fail, let it go...");
                    synchronized (surfaceLock) {
                        isSurfaceMessageProcessed = true;
                        surfaceLock.notify();
                    }
                    return;
                }
            }
            surface = mDummySurface;
        }
        // Cleared here; PLAYER_SET_SURFACE sets it true and notifies after this method returns.
        isSurfaceMessageProcessed = false;
        final long now = System.currentTimeMillis();
        // Passes false for the placeholder flag even when the dummy was substituted above, unlike
        // prepareInternal, which passes true.
        native_setRenderTargetView(mNativeContext, surface, false, syncSetSurface);
        // Updated only after native code has accepted the surface.
        mSurface = surface;
        MMCLogDelegate.i(TAG, getContext() + "[setRenderSurfaceInternal]set render surface end, cost " +
                (System.currentTimeMillis() - now));
    }

    /**
     * 预创建解码器
     */
    public void createDecoder(String url, int width, int height, String logCtx) {
        // Does nothing without a handler. The dummy is created on the caller's thread, then two
        // tasks are queued in order, dummy surface handoff then decoder creation, so native code
        // has a target before the decoder is built; an empty url still sets the dummy but skips
        // the decoder.
        if (mPlayerHandler != null) {
            if (mDummySurface == null) {
                boolean enableDummyThreadOpt = MMCConfigManager.getBooleanForKey("mmc_android_enable_dummy_thread_opt");
                if (mPlayerHandler != null && enableDummyThreadOpt) {
                    mDummySurface = DummySurfaceV2.newInstanceV17(null, false, mPlayerHandler.getLooper());
                } else {
                    mDummySurface = DummySurface.newInstanceV17(null, false);
                }
            }
            if (mDummySurface != null) {
                MMCLogDelegate.i(TAG, "set dummy surface for pre create decoder");
                mPlayerHandler.post(() -> setDummyRenderTargetView());
            }
            mPlayerHandler.post(() -> {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                try {
                    initJitterConfig();
                    native_createDecoder(mNativeContext, url, width, height, TextUtils.isEmpty(logCtx) ? "" : logCtx);
                } catch (Throwable e) {
                    printStackTrace(e);
                    MMCLogDelegate.w(TAG, "native create pre decoder failed");
                }
            });
        }
    }

    /**
     * First updates local state for events 2005, 2009 and 2028, then forwards to the default
     * listener and maps a subset of codes to PLAY_STATE values for mPlayListener.
     */
    private void onPlayEvent(int event, final MMCBundle evt) {
        // Progress is parsed from EVT_PLAY_PROGRESS_MS and multiplied by 1000, so "1500" becomes
        // 1500000; a non-numeric value sets -1.
        if (event == 2005) {
            try {
                if (evt != null && evt.getBundleMap() != null) {
                    if (evt.getBundleMap().containsKey("EVT_PLAY_PROGRESS_MS")
                            && evt.getBundleMap().get("EVT_PLAY_PROGRESS_MS") != null) {
                        this.currentPts = Long.parseLong((String) evt.getBundleMap().get("EVT_PLAY_PROGRESS_MS"))
                                * 1000; //ms to pts
                    }
                }
            } catch (Throwable ignored) {
                this.currentPts = -1;
            }
        } else if (event == 2009) {
            try {
                int width = Integer.parseInt(evt.getBundleMap().get("EVT_PARAM1").toString());
                int height = Integer.parseInt(evt.getBundleMap().get("EVT_PARAM2").toString());
                int decodeType = Integer.parseInt(evt.getBundleMap().get("DECODER_TYPE").toString());
                synchronized (renderObject) {
                    if (render != null) {
                        MMCDefine.VideoFrameParams targetParam = new MMCDefine.VideoFrameParams();
                        targetParam.mWidth = width;
                        targetParam.mHeight = height;
                        targetParam.mIsLive = isLive;
                        MMCAttributes attributes = new MMCAttributes();
                        attributes.setObject("attr_obj_videoChangeResolution", targetParam);
                        render.setOpt(attributes);
                        if (decodeType == 0) {
                            toggleOffscreenSurfaceIfNeed(width, height);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }

        } else if (event == 2028 && evt != null
                && evt.getBundleMap() != null) {
            try {
                Map<String, Object> data = evt.getBundleMap();
                if (data.containsKey("native_log_context")) {
                    playerCtx = "[0x" + Long.toHexString(Long.parseLong((String) data.get("native_log_context"))) + "]";
                }
                if (data.containsKey("VIDEO_WIDTH") && data.containsKey("VIDEO_HEIGHT")) {
                    toggleOffscreenSurfaceIfNeed(Integer.parseInt(data.get("VIDEO_WIDTH").toString()),
                                                    Integer.parseInt(data.get("VIDEO_HEIGHT").toString()));
                }
            } catch (Throwable ignored) {

            }
        }

        // the offscreen renderer reports the first frame itself
        if (useOffscreen && isLive && event == 2003) {
            // Returning here also skips the mPlayListener mapping; the render's
            // onFirstFrameRendered delivers its own 2003 to the default listener.
            return;
        }

        if (mDefaultPlayEventListener != null) {
            // Every code except 2012 is forwarded unchanged.
            if (event != 2012) {
                mDefaultPlayEventListener.onPlayEvent(event, evt);
            } else {
                // For 2012 the bundle must be non-null; with enableSeiFilter only sei_type equal
                // to SEI_SPECIAL_MSG passes, and a missing or non-numeric sei_type drops the event
                // and logs.
                Map<String, Object> data = evt.getBundleMap();
                if (data != null) {
                    try {
                        int sei_type = Integer.parseInt(data.get("sei_type").toString());
                        if (enableSeiFilter) {
                            if (sei_type == SEI_SPECIAL_MSG) {
                                mDefaultPlayEventListener.onPlayEvent(event, evt);
                            }
                        } else {
                            mDefaultPlayEventListener.onPlayEvent(event, evt);
                        }
                    } catch (Throwable error) {
                        printStackTrace(error);
                        MMCLogDelegate.w(TAG, playerCtx + " error: " + error.toString());
                    }
                }
            }
        }

        if (mPlayListener != null) {

            // 2005, 2028 and 10 are delivered on the calling thread; 1202, 1203, 1011 and 2009 are
            // posted to the main thread.
            switch (event) {
                case 2005:
                    mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onPlayProgress, evt);
                    break;

                case 1202:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MMCPlayerNative.this.notifySeekSuccess();
                        }
                    });

                    break;

                case 1203:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MMCPlayerNative.this.notifySeekFailed();
                        }
                    });

                    break;

                case 1011:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MMCPlayerNative.this.notifyPlayFailedDelayed();
                        }
                    });

                    break;

                case 2009:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MMCPlayerNative.this.notifyPlayInfo(evt);
                        }
                    });

                    break;

                case 2028:
                    mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onGetMediaInfo, evt);
                    break;
                case 10:
                    mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onSwitchFailed, evt);
                    break;
            }
        }
    }

    /**
     * The int-only variant logs, forwards the raw code to the default listener, then posts mapped
     * states to the main thread; unmapped codes reach only the default listener.
     */
    private void onPlayEvent(int event) {
        MMCLogDelegate.i(TAG, getContext() + " onPlayEvent " + event);
        if (mDefaultPlayEventListener != null) {
            mDefaultPlayEventListener.onPlayEvent(event, null);
        }
        if (mPlayListener != null) {
            switch (event) {
                case -2301:
                    mHandler.post(() -> notifyDisconnect());
                    break;
                case 1011:
                case 8002:
                    mHandler.post(() -> notifyPlayFailed());
                    break;
                case 2004:
                    mHandler.post(() -> notifyPlayBegin());
                    break;
                case 2006:
                    mHandler.post(() -> notifyPlayEnd());
                    break;
                case 8005:
                    mHandler.post(() -> notifyPreLoadSuccess());
                    break;
                case 1202:
                    mHandler.post(() -> notifySeekSuccessDelayed());
                    break;
                case 1203:
                    mHandler.post(() -> notifySeekFailedDelayed());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Both listeners receive the same map instance; for live streams it is also converted into
     * tracking data.
     */
    @CalledByNative
    private void onNetStatus(HashMap<String, String> netStatus) {
        if (mPlayListener != null) {
            mPlayListener.onNetStatus(netStatus);
        }
        if (mDefaultPlayEventListener != null) {
            mDefaultPlayEventListener.onNetStatus(netStatus);
        }
        if (isLive) {
            onHeartbeat(netStatus);
        }
    }

    /**
     * 播放
     */
    public void play() {
        MMCLogDelegate.d(TAG, getContext() + "play with playAsync:" + playAsync);
        // Removing a pending PLAY before sending keeps at most one queued, placed at the end:
        // play, pause, play leaves pause then play, matching the last request.
        if (mPlayerHandler != null && playAsync) {
            Message msg = Message.obtain();
            msg.what = PLAYER_PLAY;
            mPlayerHandler.removeMessages(PLAYER_PLAY);
            mPlayerHandler.sendMessage(msg);
        } else {
            native_play(mNativeContext);
        }
        // Set at once, before any queued native play runs.
        isPlaying = true;
    }

    /**
     * 暂停
     */
    public void pause() {
        MMCLogDelegate.d(TAG, getContext() + "pause with pauseAsync:" + pauseAsync);
        if (mPlayerHandler != null && pauseAsync) {
            Message msg = Message.obtain();
            msg.what = PLAYER_PAUSE;
            mPlayerHandler.removeMessages(PLAYER_PAUSE);
            mPlayerHandler.sendMessage(msg);
        } else {
            native_pause(mNativeContext);
        }
        isPlaying = false;
    }

    /**
     * 继续播放
     */
    public void resume() {
        MMCLogDelegate.d(TAG, getContext() + "resume with resumeAsync:" + resumeAsync);
        if (mPlayerHandler != null && resumeAsync) {
            Message msg = Message.obtain();
            msg.what = PLAYER_RESUME;
            mPlayerHandler.removeMessages(PLAYER_RESUME);
            mPlayerHandler.sendMessage(msg);
        } else {
            native_resume(mNativeContext);
        }
        isPlaying = true;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Always queued when a handler exists, regardless of the async flags.
        if (mPlayerHandler != null) {
            Message msg = Message.obtain();
            msg.what = PLAYER_STOP;
            mPlayerHandler.removeMessages(PLAYER_STOP);
            mPlayerHandler.sendMessage(msg);
        } else {
            native_stop(mNativeContext);
        }
        isPlaying = false;
    }

    public boolean isPlay() {
        // True only when both the Java flag and native code report playing.
        return isPlaying && native_isPlaying(mNativeContext);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Always queued when a handler exists; releaseAsync only decides whether native release
        // runs on the handler thread or the main thread.
        if (mPlayerHandler != null) {
            Message msg = Message.obtain();
            msg.what = PLAYER_RELEASE;
            mPlayerHandler.removeMessages(PLAYER_RELEASE);
            mPlayerHandler.sendMessage(msg);
        } else {
            native_release(mNativeContext);
        }
        isPlaying = false;
    }


    /**
     * seek
     *
     * @param time     时间点
     * @param accurate 是否准确定位
     */
    public void seek(int time, boolean accurate) {
        MMCLogDelegate.d(TAG, getContext() + "seek with seekAsync:" + seekAsync);
        // Accuracy travels as 1 or 0 in arg1 and time in arg2; a pending seek is replaced, so only
        // the latest target runs.
        if (mPlayerHandler != null && seekAsync) {
            Message msg = Message.obtain();
            msg.what = PLAYER_SEEK;
            msg.arg1 = accurate ? 1 : 0;
            msg.arg2 = time;

            mPlayerHandler.removeMessages(PLAYER_SEEK);
            mPlayerHandler.sendMessage(msg);
        } else {
            native_seek(mNativeContext, time, accurate);
        }
    }

    /**
     * 设置 setvolume
     *
     * @param volume 音量
     */
    public void setVolume(final int volume) {
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> native_setVolume(mNativeContext, volume));
        } else {
            native_setVolume(mNativeContext, volume);
        }
    }

    /**
     * 设置 setMute
     *
     * @param mute 是否静音
     */
    public void setMute(boolean mute) {
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> native_setMute(mNativeContext, mute));
        } else {
            native_setMute(mNativeContext, mute);
        }
    }

    public boolean enableVideoHardware(final boolean enable) {
        // The queued path returns true before native code has answered; only the direct path
        // returns the native result.
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> native_enableVideoHardware(mNativeContext, enable));
            return true;
        } else {
            return native_enableVideoHardware(mNativeContext, enable);
        }
    }

    //external
    public String getSDKVersionStr() {
        // Called directly on the caller's thread, never queued.
        return native_getSDKVersionStr(mNativeContext);
    }

    public static boolean isMMCPlayerSoLoaded() {
        return isMMCPlayerSoLoaded;
    }

    /**
     * 设置数据监听
     *
     * @param listener 数据监听
     */
    public void setDefaultPlayEventListener(MMCDefaultPlayEventListener listener) {
        mDefaultPlayEventListener = listener;
    }

    /* @Brief
     * 设置播放完成监听
     * @param listener 播放完成监听
     */
    @Deprecated
    public void setPlayListener(MMCMediaPlayer.PlayEventListener listener) {
        mPlayListener = listener;
    }

    /**
     * 断开数据监听
     */
    public void unregisterDefaultPlayEventListener() {
        mDefaultPlayEventListener = null;
    }

    /**
     * 断开播放完成监听
     */
    public void unregisterPlayListener() {
        mPlayListener = null;
    }

    public int getState() {
        // Read directly, so it may not reflect commands still waiting in the handler queue.
        return native_getState(mNativeContext);
    }

    public void switchUrl() {
        // Runs directly, bypassing the handler queue.
        native_switchUrl(mNativeContext);
    }

    public void updateLasUrl(String lasUrl) {
        // Null or empty urls are ignored.
        if (TextUtils.isEmpty(lasUrl)) {
            return;
        }

        if (mPlayerHandler != null && enableSync) {
            final String lasUrl1 = lasUrl;
            mPlayerHandler.post(() -> native_updateLasUrl(mNativeContext, lasUrl1));
        } else {
            native_updateLasUrl(mNativeContext, lasUrl);
        }
    }

    /**
     * Runs queued commands on the player thread and also serves as the offscreen render's
     * listener.
     */
    public class PlayHandler extends Handler implements SurfaceRenderListener {

        public PlayHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            TraceLogger.begin("handleMessage", "com/velviria/player/MMCPlayerNative$PlayHandler", "message");
            super.handleMessage(msg);
            switch (msg.what) {
                // Stops native playback, then releases the dummy unless release is delayed; reused
                // players also drop mSurface, releasing it only if owned.
                case PLAYER_STOP:
                    // stop playing
                    MMCLogDelegate.d(TAG, getContext() + "stop player");
                    native_stop(mNativeContext);
                    if (!enableReleaseDummyThreadDelayed) {
                        releaseDummyThread();
                    }
                    if (reusedCoreplayer) {
                        if (mSurface != null && ownsSurface) {
                            mSurface.release();
                        }
                        mSurface = null;
                    }
                    break;
                case PLAYER_PREPARE:
                    MMCLogDelegate.d(TAG, getContext() + "prepare player");
                    // arg1 is the cache time, or -1 for a plain prepare.
                    prepareInternal(msg.arg1);
                    break;
                // Order matters: the offscreen render and the fallback render are detached and
                // destroyed before native release, then listeners hear onPlayerReleased, then
                // handlers are torn down.
                case PLAYER_RELEASE: {
                    // release the resources
                    MMCLogDelegate.d(TAG, getContext() + "release with releaseAsync:" + releaseAsync);
                    synchronized (renderObject) {
                        if (render != null) {
                            removeSurface(render.getTargetSurface());
                            render.destroy();
                            render = null;
                        }
                    }

                    if (fakeRender != null) {
                        try {
                            removeSurface(fakeRender.getTargetSurface());
                            fakeRender.destroy();
                            fakeRender = null;
                        } catch (Throwable ignored) {
                            MMCLogDelegate.e(TAG, getContext() + "destroy fake render failed");
                        }
                    }
                    // With releaseAsync, native release and teardown happen on this thread;
                    // nulling mPlayerHandler sends every later call down the direct path.
                    if (releaseAsync) {
                        try {
                            native_release(mNativeContext);
                        } catch (Throwable e) {
                            MMCLogDelegate.e(TAG, getContext() + "native_release failed " + e.toString());
                        }
                        if (mPlayListener != null) {
                            mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onPlayerReleased, null);
                        }
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;

                        mPlayerHandler.removeCallbacksAndMessages(null);
                        mHandlerThread.release();
                        mPlayerHandler = null;
                        mHandlerThread = null;
                        unregisterDefaultPlayEventListener();
                        unregisterPlayListener();
                    } else {
                        // Otherwise the same teardown is posted to the main thread; with mHandler
                        // already null nothing is posted.
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    native_release(mNativeContext);
                                    if (mPlayListener != null) {
                                        mPlayListener.onPlayEvent(MMCMediaPlayer.PLAY_STATE.onPlayerReleased,
                                                null);
                                    }

                                    mHandler.removeCallbacksAndMessages(null);
                                    mHandler = null;

                                    mPlayerHandler.removeCallbacksAndMessages(null);
                                    mHandlerThread.release();
                                    mPlayerHandler = null;
                                    mHandlerThread = null;
                                    unregisterDefaultPlayEventListener();
                                    unregisterPlayListener();
                                }
                            });
                        }
                    }
                    // Runs on this thread at once in both branches, even while native release may
                    // still be waiting on the main thread.
                    if (mSurface != null && ownsSurface) {
                        mSurface.release();
                    }
                    mSurface = null;
                    renderSurface = null;
                    releaseDummyThread();
                    break;
                }
                case PLAYER_SEEK:
                    MMCLogDelegate.d(TAG, getContext() + "seek player");
                    boolean accurate = false;
                    int time = 0;
                    try {
                        // arg1 equal to 1 means accurate; any other value means inaccurate.
                        if (msg.arg1 == 1) {
                            accurate = true;
                        }
                        time = msg.arg2;
                    } catch (Throwable e) {
                        getContext();
                        e.toString();
                    }
                    native_seek(mNativeContext, time, accurate);
                    break;
                case PLAYER_SET_SURFACE: {
                    MMCLogDelegate.d(TAG, getContext() + "setSurface player");
                    final Surface prevSurface = renderSurface;
                    renderSurface = (Surface) msg.obj;
                    // In offscreen mode the surface is added to or removed from the render rather
                    // than given to native code; a null surface removes the previous one.
                    if (useOffscreen && getRender() != null) {
                        MMCAttributes attributes = new MMCAttributes();
                        if (msg.obj == null) {
                            attributes.setObject("attr_obj_removeRenderSurface",
                                    new MMCRenderSurface(prevSurface));
                        } else {
                            attributes.setObject("attr_obj_addRenderSurface",
                                    new MMCRenderSurface(renderSurface, msg.arg1, msg.arg2));
                        }
                        getRender().setOpt(attributes);
                    } else {
                        setRenderSurfaceInternal(msg.obj);
                    }
                    // Waiters are always signalled, whichever path applied the surface.
                    synchronized (surfaceLock) {
                        isSurfaceMessageProcessed = true;
                        surfaceLock.notify();
                    }
                }
                break;

                case PLAYER_PAUSE:
                    MMCLogDelegate.d(TAG, getContext() + "pause player");
                    native_pause(mNativeContext);
                    break;
                case PLAYER_PLAY:
                    MMCLogDelegate.d(TAG, getContext() + "play player");
                    native_play(mNativeContext);
                    break;
                case PLAYER_RESUME:
                    MMCLogDelegate.d(TAG, getContext() + "resume player");
                    native_resume(mNativeContext);
                    break;

                case PLAYER_CREATE:
                    MMCLogDelegate.i(TAG, "create native player");
                    // Assigns the handle that later queued commands use.
                    mNativeContext = createContext(MMCPlayerNative.this);
                    break;
                case PLAYER_INIT:
                    MMCLogDelegate.d(TAG, getContext() + "init player");
                    // The render is created only in offscreen mode and registers this handler as
                    // its listener.
                    if (useOffscreen) {
                        synchronized (renderObject) {
                            render = new SurfaceRender();
                            render.setRenderListener(this);
                        }
                    }
                    supportHdr10 = HdrUtils.hevcHDR10Support();
                    break;
                default:
            }
            TraceLogger.end("handleMessage", "com/velviria/player/MMCPlayerNative$PlayHandler", "message");
        }

        @Override
        public void onFirstFrameRendered(long renderTime, int videoEnhanceType) {
            MMCLogDelegate.i(TAG, "onFirstFrameRendered, time: " + renderTime + " ,videoEnhanceType: " + videoEnhanceType);
            if (mDefaultPlayEventListener != null) {
                HashMap<String, Object> event = new HashMap<>();
                event.put("render_time", String.valueOf(renderTime));
                event.put("video_enhancement_type", String.valueOf(videoEnhanceType));
                MMCBundle evtData = new MMCBundle(2003, event, 0L);
                mDefaultPlayEventListener.onPlayEvent(2003, evtData);
            }
        }

        @Override
        public void onDrawError() {
            synchronized (renderObject) {
                if (render != null) {
                    Runnable drawErrorRender = () -> recoverFromDrawError();
                    if (mPlayerHandler != null) {
                        mPlayerHandler.postAtFrontOfQueue(drawErrorRender);
                    } else {
                        drawErrorRender.run();
                    }
                    MMCLogDelegate.e(TAG, "onDrawError!!!!!!! to destroy surfaceRender");
                }
            }
        }

        @Override
        public void onRenderToggled(boolean useOffscreen, Surface targetSurface) {
            MMCPlayerNative.this.useOffscreen = useOffscreen;
            if (targetSurface == null) {
                return;
            }
            MMCPlayerNative.this.setRenderSurfaceInternal(targetSurface);
        }

        /**
         * Removes the caller's surface from the render, leaves offscreen mode and hands the
         * render's target surface straight to native code.
         */
        private void recoverFromDrawError() {
            Surface mTargetSurface = render.getTargetSurface();
            if (renderSurface != null) {
                render.setOpt(new MMCAttributes().setObject(
                        "attr_obj_removeRenderSurface",
                        new MMCRenderSurface(renderSurface, surfaceWidth, surfaceHeight)));
            }
            useOffscreen = false;
            setRenderSurfaceInternal(mTargetSurface);

        }
    }

    /**
     * Picks a render target before preparing: the offscreen surface first, then the dummy, then
     * the fallback render; jitter settings are applied, then native prepare runs.
     */
    private void prepareInternal(long timeMs) {
        // Uses the render's surface and its outer renderer only when no surface has been set yet
        // in offscreen mode.
        if (mSurface == null && useOffscreen) {
            synchronized (renderObject) {
                if (render != null && render.getSurface() != null) {
                    mSurface = render.getSurface();
                    if (render.getOuterRenderer() != null) {
                        native_setOuterRenderer(mNativeContext, render.getOuterRenderer());
                    }
                    native_setRenderTargetView(mNativeContext, render.getSurface(), false, syncSetSurface);
                }
            }
        }
        // The dummy is used only when no surface exists and dummy surfaces are not disabled, with
        // the placeholder flag set to true.
        if (mSurface == null && !MMCConfigManager.getBooleanForKey("mmc_android_disable_dummy_surface")) {
            if (mDummySurface == null) {
                boolean enableDummyThreadOpt = MMCConfigManager.getBooleanForKey("mmc_android_enable_dummy_thread_opt");
                if (mPlayerHandler != null && enableDummyThreadOpt) {
                    mDummySurface = DummySurfaceV2.newInstanceV17(null, false, mPlayerHandler.getLooper());
                } else {
                    mDummySurface = DummySurface.newInstanceV17(null, false);
                }
            }
            if (mDummySurface != null) {
                native_setRenderTargetView(mNativeContext, mDummySurface, true, syncSetSurface);
            } else {
                // The fallback render is tried only when dummy creation failed and its config key
                // is on.
                if (MMCConfigManager.getBooleanForKey("mmc_android_enable_fix_render")) {
                    fakeRender = new SurfaceRender();
                    if (fakeRender.getSurface() != null) {
                        native_setRenderTargetView(mNativeContext, fakeRender.getSurface(), true, syncSetSurface);
                    }
                }
            }
        }
        initJitterConfig();
        // Zero or more selects native_prepare_cache; prepare passes -1 to select native_prepare.
        if (timeMs >= 0) {
            native_prepare_cache(mNativeContext, timeMs);
        } else {
            native_prepare(mNativeContext);
        }
    }

    /**
     * Skipped when either disable key is set; synchronized on the instance. If release throws,
     * mDummySurface stays set.
     */
    private void releaseDummyThread() {
        MMCLogDelegate.d(TAG, "[" + getContext() + "]releaseDummyThread " + releaseDummyThreadDisable);
        if (releaseDummyThreadDisable) {
            return;
        }
        if (MMCConfigManager.getBooleanForKey("mmc_android_disable_dummy_surface")) {
            return;
        }
        synchronized (MMCPlayerNative.this) {
            if (mDummySurface != null) {
                try {
                    mDummySurface.release();
                    mDummySurface = null;
                } catch (Throwable e) {
                    MMCLogDelegate.e(TAG, getContext() + "release dummy surface error " + e.getMessage());
                }
            }
        }
    }

    public void prepareCache(long timeMs) {
        if (mPlayerHandler != null && enableSync) {
            Message msg = Message.obtain();
            msg.what = PLAYER_PREPARE;
            // The queued path carries timeMs as an int in arg1; the direct path passes the long
            // unchanged.
            msg.arg1 = (int) timeMs;
            mPlayerHandler.sendMessage(msg);
        } else {
            prepareInternal(timeMs);
        }
    }

    public void prepare() {
        if (mPlayerHandler != null && enableSync) {
            Message msg = Message.obtain();
            msg.what = PLAYER_PREPARE;
            // -1 is the marker that makes prepareInternal call native_prepare.
            msg.arg1 = -1;
            mPlayerHandler.sendMessage(msg);
        } else {
            prepareInternal(-1);
        }
    }

    /**
     * Reads the experiments on each call. The live switches apply only to live streams and the
     * on-demand switches only otherwise, for example a live stream with both live switches on
     * sends (true, false, true, false); any exception is logged and native code is not called.
     */
    private void initJitterConfig() {
        try {
            boolean enableNewNonJitter =
                    MMCSPABTestUtilsV2.getExperimentValueForKeyByCacheV2("core_enable_nonjitter_live", "no")
                            .equals("yes");
            boolean enableVodNonJitter =
                    MMCSPABTestUtilsV2.getExperimentValueForKeyByCacheV2("core_enable_nonjitter_vod", "no")
                            .equals("yes");
            boolean enableFixBuffering = false;
            boolean enableFixVodBuffering = false;
            if (isLive && enableNewNonJitter) {
                enableFixBuffering =
                        MMCSPABTestUtilsV2.getExperimentValueForKeyByCacheV2("android_fix_buffering_live", "no")
                                .equals("yes");
            }
            if (!isLive && enableVodNonJitter) {
                enableFixVodBuffering =
                        MMCSPABTestUtilsV2.getExperimentValueForKeyByCacheV2("android_fix_buffering_vod", "no")
                                .equals("yes");
            }

            native_set_enable_nonjitter(mNativeContext, isLive && enableNewNonJitter,
                    !isLive && enableVodNonJitter, enableFixBuffering, enableFixVodBuffering);
        } catch (Throwable e) {
            MMCLogDelegate.w(TAG, e.toString());
        }
    }

    public boolean isReady() {
        // Always returns false.
        return false;
    }

    /**
     * Created only on API 23 and above; null otherwise.
     */
    private MMCFrameListener mFrameListener;

    /**
     * For MediaCodec Render time update
     */
    public final class MMCFrameListener implements MediaCodec.OnFrameRenderedListener {
        @Override
        public void onFrameRendered(@NonNull MediaCodec codec, final long presentationTime,
                final long nanoTime) {
            // Records System.nanoTime when the callback runs, rather than the codec's nanoTime,
            // and queues the update; frames arriving after release, when the handler is null, are
            // dropped.
            if (mPlayerHandler != null) {
                final long systemTime = System.nanoTime();
                mPlayerHandler.post(() -> native_update_render_time(mNativeContext, presentationTime, systemTime));
            }
        }
    }

    public boolean isReusedCoreplayer() {
        return reusedCoreplayer;
    }

    public void setReusedCoreplayer(boolean reusedCoreplayer) {
        this.reusedCoreplayer = reusedCoreplayer;
    }

    @Deprecated
    public void snapShot(SnapshotListener listener) {
    }

    /**
     * Null surfaces are ignored, and nothing happens when render is null.
     */
    private void removeSurface(Surface surface) {
        synchronized (renderObject) {
            if (surface == null) {
                return;
            }
            MMCRenderSurface targetSurface = new MMCRenderSurface();
            targetSurface.mSurface = surface;
            MMCAttributes attributes = new MMCAttributes();
            attributes.setObject("attr_obj_removeRenderSurface", targetSurface);
            if (render != null) {
                render.setOpt(attributes);
            }
        }
    }

    public void onSurfaceSizeChanged(int width, int height) {
        if (mPlayerHandler != null && enableSync) {
            mPlayerHandler.post(() -> native_setSurfaceSize(mNativeContext, width, height));
        } else {
            native_setSurfaceSize(mNativeContext, width, height);
        }
    }

    public void onDrawFrame(int pic_index, int[] donwStreamData, float[] matrix,
            boolean isLastFrame) {
        if (mPlayerHandler != null && enableSync) {
            // The arrays are captured by reference, so the queued call sees any change made to
            // them before it runs.
            mPlayerHandler.post(() ->native_onDrawFrame(mNativeContext, pic_index, donwStreamData, matrix,
                    isLastFrame));
        } else {
            native_onDrawFrame(mNativeContext, pic_index, donwStreamData, matrix, isLastFrame);
        }
    }

    /**
     * Progress milliseconds multiplied by 1000, or -1 after a parse failure; volatile because
     * onPlayEvent writes it and any caller reads it.
     */
    private volatile long currentPts;

    public long getCurrentPosition() {
        // Without enableProgressFix the position comes from native code directly, not through the
        // queue.
        if (!enableProgressFix) {
            return native_current_position(mNativeContext);
        } else {
            return currentPts;
        }
    }

    /**
     * Runs only for live streams with a default listener and a non-empty map containing a_fps_in;
     * nothing is sent when conversion yields an empty list.
     */
    private void onHeartbeat(HashMap<String, String> data) {
        if (mDefaultPlayEventListener == null) {
            return;
        }
        if (data.isEmpty()) {
            return;
        }
        if (!data.containsKey("a_fps_in")) {
            return;
        }
        ArrayList<HashMap<String, String>> expectPathParam = FullPathReportHandler.convert(data);
        if (expectPathParam.isEmpty()) {
            return;
        }

        mDefaultPlayEventListener.onTrackingData(expectPathParam);
    }

    //resolution
    private void toggleOffscreenSurfaceIfNeed(int width, int height) {
        // Only live streams with an offscreen render are checked; the render receives the caller's
        // surface and size plus the player handler.
        synchronized (renderObject) {
            if (render != null) {
                if (isLive) {
                    render.toggleOffscreenSurfaceIfNeed(width, height,
                            new MMCRenderSurface(renderSurface, surfaceWidth, surfaceHeight), mPlayerHandler);
                }
            }
        }
    }

    //native func
    private native String native_getSDKVersionStr(long contextptr);

    /**
     * Returns the handle stored in mNativeContext; called from the constructor's thread or from
     * PLAYER_CREATE.
     */
    private native long createContext(MMCPlayerNative instance);

    private native long native_current_position(long contextptr);

    private native void native_prepare(long contextptr);

    private native void native_prepare_cache(long contextptr, long cacheTime);

    private native void native_createDecoder(long contextptr, String url, int width, int height, String log_ctx);

    private native void native_pause(long contextptr);

    private native void native_play(long contextptr);

    private native void native_seek(long contextptr, int sec, boolean accurate);

    private native void native_stop(long contextptr);

    private native boolean native_isPlaying(long contextptr);

    private native void native_release(long contextptr);

    private native boolean native_enableVideoHardware(long contextptr, boolean enabled);

    /**
     * Overload taking a stream object, used with MMCPlayerIODataSource.
     */
    private native int native_setDatasource(long contextptr, String url, boolean isLive,
            Object streamData);

    /**
     * Overload taking the hardware decoding hint, used by setDataSourceInternal.
     */
    private native int native_setDatasource(long contextptr, String url, boolean isLive,
            boolean enableHWCodecHint);

    /**
     * useDummyPlaceHolder is true from the dummy and fallback-render paths and false from
     * setRenderSurfaceInternal and offscreen prepare; sync mirrors syncSetSurface.
     */
    private native void native_setRenderTargetView(long contextptr, Surface surface,
            boolean useDummyPlaceHolder, boolean sync);

    private native void native_setRenderRotation(long contextptr, int rotation);

    private native void native_setRenderMode(long contextptr, int mode);

    private native void native_setOuterRenderer(long contextptr, OuterRenderer outerRenderer);

    private native void native_resume(long contextptr);

    private native int native_getState(long contextptr);

    private native void native_setVolume(long contextptr, int volume);

    private native void native_setMute(long contextptr, boolean mute);

    private native void native_setCacheKey(long contextptr, String cacheKey);

    private native void native_setPlayConfig(long contextptr, String[] key, Object[] value);

    private native void native_setPlayerConfig(long contextptr, MMCPlayerConfig config);

    private native void native_set_play_speed(long contextptr, float speed);

    private native void native_setLiveCustomConfig(long contextptr, String customConfig);

    private native void native_switchUrl(long contextptr);

    private native void native_updateLasUrl(long contextptr, String lasUrl);

    private native void native_update_render_time(long contextptr, long targetPTS, long systemTime);

    private native void native_setExoDataSource(long contextptr, Object dataSource);

    private native void native_set_jitter_buffer_parameter(long contextptr, final int begin,
            final int seek, final int lag);

    /**
     * Argument order is live non-jitter, on-demand non-jitter, live buffering switch, on-demand
     * buffering switch, as built by initJitterConfig.
     */
    private native void native_set_enable_nonjitter(long contextptr, boolean b_fix_live,
            boolean b_vod, boolean fixbuffering, boolean fixVodBuffering);

    private native void native_setSurfaceSize(long contextptr, int width, int height);

    /**
     * key and values are parallel arrays, or both null.
     */
    private native void native_setDataSource_with_config(final long contextptr, final String url,
            boolean isLive, String[] key, Object[] values);

    private native void native_onDrawFrame(long contextptr, int pic_index, int[] donwStreamData,
            float[] matrix, boolean isLastFrame);

}
