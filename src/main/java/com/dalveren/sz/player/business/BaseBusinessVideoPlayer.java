/*
 * Wraps a player engine that is shared through a registry handle, so several business players can
 * take turns owning it. Most engine calls first check that this instance is the one attached to
 * the handle; when it is not, they do nothing or return defaults such as 0, null or false. Setters
 * write into the config, and attach() replays that config through setupConfiguration when this
 * instance takes over the engine. Lifecycle callbacks drive attaching, draining queued tasks,
 * pausing and release. Engine events fan out to controller components, the event listener and the
 * business listener, in that order.
 */
package com.dalveren.sz.player.business;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;
import com.dalveren.sz.player.business.listeners.VideoBusinessListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通用视频业务播放器基类
 *
 * <p>该类封装了视频播放的核心逻辑，包括播放器控制、配置管理、生命周期处理等功能。
 * 同时提供了视频渲染视图的控制功能。</p>
 *
 * <ul>
 *   <li>视频控制 - 作为播放器基类，包含控制层的逻辑</li>
 *   <li>生命周期集成 - 自动处理组件生命周期</li>
 *   <li>配置管理 - 提供播放器配置和媒体源管理</li>
 * </ul>
 *
 * @param <T> 播放器配置类型，必须继承自PlayerConfig
 */
public abstract class BaseBusinessVideoPlayer<T extends com.dalveren.sz.player.config.PlayerConfig> 
        implements com.dalveren.sz.player.singlton.PlaybackControl, com.dalveren.sz.player.controller.ControllerCallbacks, LifecycleObserver {

    private static final String TAG = "BaseBusinessVideoPlayer";

    /**
     * Controller overlay whose components receive events, lifecycle and release calls; it is added
     * to the container after the engine view, so it sits on top of it.
     */
    public com.dalveren.sz.player.controller.ControllerView controlView;
    /**
     * Stays -1 until an onPause takes the pausing branch; then it holds the position at that
     * moment, or 0 when detached.
     */
    public long pausedPosition = -1L;
    /**
     * Last state reported by onPlayStateChanged; setController replays it into a newly set
     * controller.
     */
    public int playState = 0;
    /**
     * Set by pause() and cleared by start(); onResume reads it to stay paused instead of resuming
     * the engine.
     */
    public boolean pauseHandled = false;
    /**
     * hidden and userVisible are read from the fragment in its constructor; the Context
     * constructor keeps false and true. onResume returns early when either blocks playback, and
     * nothing in this class writes them again.
     */
    public boolean hidden = false;
    public boolean userVisible = true;

    /**
     * Points back at this instance; dispatchLifecycle and onPlayEvent read the business listener
     * through it.
     */
    public final PlayerHolder<?> playerHolder;
    /**
     * Set to true at the start of release(); nothing here sets it back.
     */
    public volatile AtomicBoolean released;
    /**
     * Shared singleton called once before and once after the container and config are applied in
     * attach().
     */
    public PlayerState stateHelper = PlayerState.INSTANCE;
    /**
     * Handle obtained from the registry by tag; its player field holds the engine, and
     * isAttached(this) gates every engine call here.
     */
    public final com.dalveren.sz.player.singlton.PlayerHandle playerWrapper;

    //performance hook entry, checked before each call
    public static com.appsflyer.internal.interfaces.IAFz3z perfEntry;
    /**
     * Receives state changes, and every play event after the controller components have seen it.
     */
    public com.dalveren.sz.sszplayer.listeners.PlayerListener eventListener;
    public VideoBusinessListener businessListener;
    /**
     * Unchecked cast of the default config to T; setters write here even while detached, so values
     * persist until attach() or setConfig pushes them.
     */
    public T config = (T) new com.dalveren.sz.sszplayer.DefaultPlayerConfig();
    
    public final Context context;
    public FrameLayout container;
    /**
     * Tasks wait here until the next onResume that gets past the visibility check, which runs and
     * removes them.
     */
    public final TaskQueue taskQueue = new TaskQueue(this);
    /**
     * Holds a seek that could not run because the engine was unavailable; stopPlayback and attach
     * both cancel it.
     */
    public final PositionPoller seekRunnable = new PositionPoller(this);

    /**
     * 构造函数 - 通过Fragment创建播放器实例
     *
     * @param fragment Fragment实例
     * @param tag 播放器标识，用于区分不同的播放器实例
     */
    public BaseBusinessVideoPlayer(@NonNull Fragment fragment, String tag) {
        // The holder and release flag are built before the context check, so a null context throws
        // after they exist but before the handle is obtained.
        this.playerHolder = new PlayerHolder<>(this);
        this.released = new AtomicBoolean(false);
        this.context = fragment.getContext();
        if (context == null) {
            throw new RuntimeException("SSZBusinessVideoPlayer  context cannot be null!");
        }
        // The registry gets the application context rather than the fragment's context.
        this.playerWrapper = com.dalveren.sz.player.singlton.PlayerRegistry.obtain(context.getApplicationContext(), tag, this);
        // Visibility is sampled once here; setVisibleToUser later drives onResume/onPause without
        // changing these fields.
        this.userVisible = fragment.getUserVisibleHint();
        this.hidden = fragment.isHidden();
        androidx.room.util.d.e("tag = ", tag, TAG);
    }

    /**
     * 构造函数 - 通过Context创建播放器实例
     *
     * @param context 上下文对象
     * @param tag 播放器标识，用于区分不同的播放器实例
     */
    public BaseBusinessVideoPlayer(@NonNull Context context, String tag) {
        this.playerHolder = new PlayerHolder<>(this);
        this.released = new AtomicBoolean(false);
        // No null check here, unlike the fragment constructor; hidden stays false and userVisible
        // true.
        this.context = context;
        this.playerWrapper = com.dalveren.sz.player.singlton.PlayerRegistry.obtain(context.getApplicationContext(), tag, this);
        androidx.room.util.d.e("tag = ", tag, TAG);
    }

    /**
     * 开始播放
     *
     * <p>启动播放器并开始视频播放</p>
     */
    @Override
    public final void start() {
        // The handle is marked as playing before the engine call, even when detached;
        // clearPauseState then resets pauseHandled and sends event 3910 with the flag false.
        playerWrapper.updatePlayingState(this, true);
        if (playerWrapper.isAttached(this)) {
            playerWrapper.player.start();
        }
        clearPauseState();
    }

    /**
     * 停止播放
     *
     * <p>取消待执行的跳转并停止播放</p>
     */
    public final void stopPlayback() {
        // Cancels a pending seek: removes the callback, marks the poller idle and resets
        // pendingPosition to -1, so a stale position cannot be applied later.
        PositionPoller poller = this.seekRunnable;
        poller.handler.removeCallbacks(poller);
        poller.running = false;
        poller.pendingPosition = -1L;
        if (playerWrapper.isAttached(this)) {
            playerWrapper.player.stop();
        }
    }

    /**
     * 暂停播放器
     */
    public final void pausePlayer() {
        // The engine's pause returns a Boolean; it is null when detached, and then nothing else
        // happens. A false result marks the handle as not playing; true leaves the handle as it
        // is.
        Boolean paused = playerWrapper.isAttached(this) ? playerWrapper.player.pause() : null;
        if (paused == null) return;
        if (!paused) {
            playerWrapper.updatePlayingState(this, false);
        }
    }

    /**
     * 清除暂停状态
     *
     * <p>清除暂停标记并分发暂停状态事件</p>
     */
    public final void clearPauseState() {
        pauseHandled = false;
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_HANDLE_PAUSE_STATE", pauseHandled);
        onPlayEvent(3910, bundle);
    }

    /**
     * 恢复播放器
     */
    public final void resumePlayer() {
        // Mirror of pausePlayer: a false result from resume marks the handle as playing, and a
        // detached engine gives null and no change.
        Boolean resumed = playerWrapper.isAttached(this) ? playerWrapper.player.resume() : null;
        if (resumed == null) return;
        if (!resumed) {
            playerWrapper.updatePlayingState(this, true);
        }
    }

    /**
     * 将视图从父容器中移除
     *
     * @param view 要移除的视图
     */
    public final void removeFromParent(View view) {
        if (view == null) return;
        // Only a ViewGroup parent can remove the view; a view with no parent, or with another kind
        // of parent, is left alone.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * 获取当前播放位置
     *
     * @return 当前播放位置（毫秒）
     */
    @Override
    public final long getCurrentPosition() {
        // Detached gives 0, the same as a real start position, so 0 alone does not show
        // attachment.
        return playerWrapper.isAttached(this) ? playerWrapper.player.getCurrentPosition() : 0;
    }

    /**
     * 获取视频总时长
     *
     * @return 视频总时长（毫秒）
     */
    @Override
    public final long getDuration() {
        return playerWrapper.isAttached(this) ? playerWrapper.player.getDuration() : 0;
    }

    /**
     * 判断是否正在播放
     *
     * @return 如果正在播放返回true，否则返回false
     */
    @Override
    public final boolean isPlaying() {
        return playerWrapper.isAttached(this) && playerWrapper.player.isPlaying();
    }

    /** Whether the page that holds the player hides it. */
    public final boolean isHidden() {
        return hidden;
    }

    /** A property of the attached engine player, by its id; null when detached. */
    public final Object getProperty(int id) {
        return playerWrapper.isAttached(this) ? playerWrapper.player.getProperty(id) : null;
    }

    /**
     * 设置循环播放
     *
     * @param looping 是否循环播放
     */
    public final void setLooping(boolean looping) {
        // Storing the value in config first lets attach() reapply it through setupConfiguration
        // after another instance had the engine; the same holds for mute, volume and render mode.
        config.looping = looping;
        if (playerWrapper.isAttached(this)) playerWrapper.player.setLooping(looping);
    }

    /**
     * 设置静音
     *
     * @param enable 是否启用静音
     */
    public final void setMute(boolean enable) {
        config.mute = enable;
        if (playerWrapper.isAttached(this)) playerWrapper.player.setMute(enable);
    }

    /**
     * 设置音量
     *
     * @param type 音量类型
     * @param volume 音量值
     */
    public final void setVolume(String type, float volume) {
        // Volumes are keyed by type; setting the same type again overwrites the earlier value.
        config.volumes.put(type, volume);
        if (playerWrapper.isAttached(this)) playerWrapper.player.setVolume(type, volume);
    }

    /**
     * 设置视频尺寸
     *
     * @param width 视频宽度
     * @param height 视频高度
     */
    public final void setVideoSize(int width, int height) {
        // Only the config changes; the size reaches the engine when setConfig or attach applies
        // the config.
        config.videoSize[0] = width;
        config.videoSize[1] = height;
    }

    /**
     * 设置渲染模式
     *
     * @param mode 渲染模式
     */
    public final void setRenderMode(int mode) {
        config.renderMode = mode;
        if (playerWrapper.isAttached(this)) playerWrapper.player.setRenderMode(mode);
    }

    /**
     * 更新媒体源
     */
    public final void refreshMediaSource() {
        if (playerWrapper.isAttached(this)) playerWrapper.player.updateMediaSource();
    }

    /**
     * 设置播放器配置
     *
     * @param config 播放器配置
     */
    public final void setConfig(@NonNull T config) {
        // The whole config object is replaced, so values set earlier through the setters are gone
        // unless the new config carries them.
        this.config = config;
        if (playerWrapper.isAttached(this)) playerWrapper.player.setupConfiguration(config);
    }

    /**
     * 设置开始播放位置
     *
     * @param position 开始位置（毫秒）
     */
    @Override
    public final void setStartPosition(long position) {
        // Only recorded in config; nothing here seeks to it.
        config.startPosition = position;
    }

    /**
     * 替换媒体列表
     *
     * @param mediaSource 媒体源
     */
    public final void replaceMediaList(MediaSource mediaSource) {
        // An existing list object is cleared and reused. A null source or one with an empty url
        // leaves the list empty.
        if (config.mediaList == null) {
            config.mediaList = new ArrayList<>();
        } else {
            config.mediaList.clear();
        }
        if (mediaSource != null && !TextUtils.isEmpty(mediaSource.url)) {
            config.mediaList.add(mediaSource);
        }
    }

    /**
     * 获取媒体列表
     *
     * @return 媒体源列表
     */
    public final List<MediaSource> getMediaList() {
        return config.getMediaList();
    }

    /**
     * 设置媒体列表并开始播放
     *
     * @param list 媒体源列表
     * @return 成功返回0，列表为空返回-1
     */
    public final int setMediaList(List<MediaSource> list) {
        // Playback is always stopped, even for bad input. Example: an empty list gives an empty
        // mediaList, a stopped engine and -1. A list of two sources gives a stop, then start() and
        // 0.
        assignMediaList(list);
        stopPlayback();
        if (list != null && list.size() != 0) {
            start();
            return 0;
        }
        return -1;
    }

    /**
     * 设置媒体项并开始播放
     *
     * @param source 媒体源
     * @return 成功返回0，媒体源无效返回-1
     */
    public final int setMediaItem(MediaSource source) {
        // Same flow as setMediaList for one source; the same null-or-empty-url test that
        // replaceMediaList applies decides between start() with 0 and -1.
        replaceMediaList(source);
        stopPlayback();
        if (source != null && !TextUtils.isEmpty(source.url)) {
            start();
            return 0;
        }
        return -1;
    }

    /**
     * 分配媒体列表
     *
     * @param list 媒体源列表
     */
    public final void assignMediaList(List<MediaSource> list) {
        // Stores the caller's list object itself, not a copy, so a later clear in replaceMediaList
        // empties that caller's list too; null becomes a new empty list.
        Objects.requireNonNull(config);
        if (list == null) {
            config.mediaList = new ArrayList<>();
        } else {
            config.mediaList = list;
        }
    }

    /**
     * 调用播放器方法
     *
     * @param methodId 方法ID
     * @param args 方法参数
     * @return 方法执行结果
     */
    public final Object invoke(int methodId, Object... args) {
        // Passes this instance along with the id and arguments, and returns whatever the handle
        // gives back.
        return playerWrapper.invoke(this, methodId, args);
    }

    /**
     * 获取截图
     *
     * @return 截图位图，如果播放器不可用则返回null
     */
    @Override
    public final Bitmap snapshot() {
        // Null when detached, so callers must handle a missing bitmap.
        return !playerWrapper.isAttached(this) ? null : playerWrapper.player.snapshot();
    }

    /**
     * The image the engine drew of a text clip of the timeline, or null when it drew none.
     */
    public final Bitmap getTextPresetImage(long clipId) {
        return !playerWrapper.isAttached(this) ? null : playerWrapper.player.getTextPresetImage(clipId);
    }

    // ========== 视频控制方法（作为播放器基类，包含控制逻辑）==========

    /**
     * 设置控制器视图
     *
     * <p>为播放器设置控制器视图，控制器将接收播放器事件并控制UI显示</p>
     *
     * @param controlView 控制器视图
     */
    public final void setController(com.dalveren.sz.player.controller.ControllerView controlView) {
        // The old controller is pulled from its parent first. A null argument leaves no
        // controller. Otherwise a new host is bound to the controller and each of its components,
        // the last play state is replayed, and the controller is added to the container if one is
        // set.
        if (this.controlView != null) removeFromParent(this.controlView);
        this.controlView = controlView;
        if (controlView == null) return;
        com.dalveren.sz.player.controller.ControllerHost host = new com.dalveren.sz.player.controller.ControllerHost(this);
        controlView.host = host;
        for (int i = 0; i < controlView.components.size(); i++) {
            ((com.dalveren.sz.player.controller.ControllerComponent) controlView.components.get(i)).bindHost(host);
        }
        controlView.setPlayState(playState);
        if (container != null) container.addView(controlView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // ========== 视频渲染视图控制方法 ==========

    /**
     * 设置播放器容器
     *
     * <p>设置播放器视图的容器</p>
     *
     * @param container 容器视图
     */
    public final void setContainer(FrameLayout container) {
        // 设置播放器视图
        if (playerWrapper.isAttached(this)) {
            // Android views can have only one parent, so the shared engine view is removed from
            // whatever container another instance gave it before this one adds it.
            View player = playerWrapper.player;
            if (player != null && player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            if (container != null) {
                // Index 0 puts the engine view below the controller. With a null container, the
                // engine view is just removed; when detached, only the controller moves.
                container.addView(playerWrapper.player, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // 设置控制器视图
        this.container = container;
        // The controller is re-added after the engine view, so it stays on top; calling this with
        // the same container refreshes the order of both views.
        removeFromParent(this.controlView);
        if (container != null && this.controlView != null) {
            container.addView(controlView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 分发生命周期事件
     *
     * @param event 生命周期事件
     */
    public final void dispatchLifecycle(Lifecycle.Event event) {
        // Components get the event first, then the business listener read through the holder.
        if (this.controlView != null) {
            for (int i = 0; i < this.controlView.components.size(); i++) {
                ((com.dalveren.sz.player.controller.ControllerComponent) this.controlView.components.get(i)).onLifecycleEvent(event);
            }
        }
        
        VideoBusinessListener listener = playerHolder.player.businessListener;
        if (listener != null) {
            listener.onLifecycleEvent(event);
        }
    }

    // ========== 生命周期管理 ==========

    /**
     * 释放资源
     *
     * <p>释放控制器和播放器的所有资源</p>
     */
    public final void release() {
        // The flag is set before any cleanup. Pausing and clearing the engine listeners happen
        // only if this instance is still attached, so a detached instance leaves the engine as
        // another owner set it.
        released.set(true);
        if (controlView != null) {
            for (int i = 0; i < controlView.components.size(); i++) {
                ((com.dalveren.sz.player.controller.ControllerComponent) controlView.components.get(i)).onRelease();
            }
        }
        if (playerWrapper.isAttached(this)) playerWrapper.player.pause();
        if (playerWrapper.isAttached(this)) playerWrapper.player.setPlayerEventListener(null);
        if (playerWrapper.isAttached(this)) playerWrapper.player.setStateChangeListener(null);
        com.dalveren.sz.player.singlton.PlayerHandle handle = this.playerWrapper;
        LinkedHashMap<String, com.dalveren.sz.player.singlton.PlayerHandle> handles = com.dalveren.sz.player.singlton.PlayerRegistry.handles;
        // 移除当前实例及已失效的弱引用
        Iterator<WeakReference<com.dalveren.sz.player.singlton.PlaybackControl>> iterator = handle.observers.iterator();
        while (iterator.hasNext()) {
            Reference<com.dalveren.sz.player.singlton.PlaybackControl> reference = iterator.next();
            if (reference != null && reference.get() != null) {
                if (reference.get() == this) {
                    iterator.remove();
                }
                continue;
            }
            iterator.remove();
        }
        Context appContext = context != null ? context.getApplicationContext() : null;
        // The remaining cleanup is posted with the handle and application context to the
        // registry's handler, so it runs later on that handler rather than within release().
        com.dalveren.sz.player.singlton.PlayerRegistry.handler.post(
                new com.google.android.exoplayer2.source.hls.playlist.c(handle, appContext, 21));
    }

    /**
     * 处理视图可见性变化
     *
     * @param isVisibleToUser 视图是否对用户可见
     */
    public final void setVisibleToUser(boolean isVisibleToUser) {
        // Runs the full resume or pause path, including lifecycle dispatch; onResume still checks
        // the hidden and userVisible values read at construction.
        if (isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }

    // ========== 播放器回调 ==========

    /**
     * 播放状态变化回调
     *
     * @param playState 播放状态
     */
    @Override
    public final void onPlayStateChanged(int playState) {
        // Stored so that a controller set later starts in the right state.
        this.playState = playState;
        if (controlView != null) controlView.setPlayState(playState);
        if (eventListener != null) eventListener.onPlayStateChanged(playState);
    }

    /**
     * 缓冲开始回调
     */
    @Override
    public void onBufferingStart() {
        // Components hear about buffering first, then method id 11 is invoked on the handle for
        // this instance.
        if (controlView != null) {
            for (int i = 0; i < controlView.components.size(); i++) {
                ((com.dalveren.sz.player.controller.ControllerComponent) controlView.components.get(i)).onBufferingStart();
            }
        }
        playerWrapper.invoke(this, 11);
    }

    /**
     * 播放事件回调
     *
     * <p>处理播放器事件回调，包括业务监听器的事件分发</p>
     *
     * @param event 事件类型
     * @param bundle 事件数据
     */
    @Override
    public final void onPlayEvent(int event, Bundle bundle) {
        // Components are notified first, then the event listener, then the business listener.
        if (controlView != null) {
            for (int i = 0; i < controlView.components.size(); i++) {
                ((com.dalveren.sz.player.controller.ControllerComponent) controlView.components.get(i)).onPlayEvent(event, bundle);
            }
        }
        
        if (eventListener != null) {
            eventListener.onPlayEvent(event, bundle);
        }
        
        // The holder's player is this instance, so position and duration read as 0 when detached.
        PlayerHolder<?> holder = playerHolder;
        BaseBusinessVideoPlayer<?> player = holder.player;
        
        VideoBusinessListener listener = player.businessListener;
        if (listener == null) {
            return;
        }
        
        // Only these codes reach the business listener; any other event stops here after the first
        // two listeners.
        switch (event) {
            case 2005:
                // Progress is read at dispatch time rather than taken from the bundle.
                listener.onProgress(player.getCurrentPosition(), holder.player.getDuration());
                break;
            case 2014:
                listener.onEvent2014();
                break;
            case 2016:
                listener.onEvent2016();
                break;
            case 3912:
                // Missing bundle keys give 0 for width, height or rotation; the same holds for
                // 3915 below.
                listener.onVideoSizeChanged(
                        bundle.getInt("KEY_WIDTH", 0),
                        bundle.getInt("KEY_HEIGHT", 0),
                        bundle.getInt("KEY_ROTATION", 0)
                );
                break;
            case 3914:
                listener.onEvent3914();
                break;
            case 3915:
                listener.onRenderSizeChanged(
                        bundle.getInt("KEY_WIDTH", 0),
                        bundle.getInt("KEY_HEIGHT", 0),
                        bundle.getInt("KEY_ROTATION", 0)
                );
                break;
        }
    }

    // ========== Android生命周期回调 ==========

    /**
     * 处理生命周期 onResume 事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Lifecycle is dispatched even when the page hides the player; only the steps after the
        // visibility check are skipped.
        dispatchLifecycle(Lifecycle.Event.ON_RESUME);
        if (hidden || !userVisible) {
            return;
        }
        
        // attach() runs only when another instance, or none, holds the engine, which moves the
        // engine view here and applies this config.
        if (!playerWrapper.isAttached(this)) {
            attach();
        }
        
        if (playerWrapper.isAttached(this)) {
            playerWrapper.player.notifyOnResume();
        }
        
        // 处理待处理的任务
        TaskQueue queue = this.taskQueue;
        // Each queued task runs against the queue's target. Exceptions are swallowed, but
        // onFinished still runs and the task is removed, so a failing task is not retried.
        Iterator iterator = queue.tasks.iterator();
        while (iterator.hasNext()) {
            TaskQueue.Task task = (TaskQueue.Task) iterator.next();
            try {
                task.run(queue.target);
            } catch (Exception ignored) {
            }
            task.onFinished();
            iterator.remove();
        }
        
        // An explicit pause() from before is kept: pause() runs again and re-sends event 3910 with
        // the flag true instead of resuming.
        if (pauseHandled) {
            pause();
        } else {
            resumePlayer();
        }
    }

    /**
     * 处理生命周期 onPause 事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        dispatchLifecycle(Lifecycle.Event.ON_PAUSE);
        
        if (playerWrapper.isAttached(this)) {
            playerWrapper.player.notifyOnPause();
        }
        
        // A finishing Activity leads to release() instead of a pause; a Fragment-held Context that
        // is not an Activity never takes this branch.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            release();
        } else {
            // While buffering, only the handle is marked not playing; the engine is not paused and
            // pausedPosition is not updated.
            if (playerWrapper.isAttached(this) && playerWrapper.player.isBuffering()) {
                playerWrapper.updatePlayingState(this, false);
            } else {
                pausePlayer();
                pausedPosition = playerWrapper.isAttached(this) ? playerWrapper.player.getCurrentPosition() : 0L;
            }
        }
    }

    /**
     * 处理生命周期 onStop 事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Pauses the engine only; there is no lifecycle dispatch and pauseHandled is untouched, so
        // the next onResume can resume.
        pausePlayer();
    }

    /**
     * 处理生命周期 onDestroy 事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        dispatchLifecycle(Lifecycle.Event.ON_DESTROY);
        // release() runs before setContainer(null), which then pulls the controller, and the
        // engine view if still attached, out of their parents.
        release();
        setContainer(null);
    }

    // ========== 播放控制方法 ==========

    /**
     * 暂停播放
     *
     * <p>暂停播放器并记录暂停状态</p>
     */
    @Override
    public final void pause() {
        // Pauses first, then sets pauseHandled and sends event 3910, so the pause survives the
        // next onResume.
        pausePlayer();
        pauseHandled = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_HANDLE_PAUSE_STATE", pauseHandled);
        onPlayEvent(3910, bundle);
    }

    /**
     * 跳转到指定位置
     *
     * @param position 目标位置（毫秒）
     */
    @Override
    public final void seek(long position) {
        // Public seeks always ask for an accurate seek.
        seekToSafely(position, true);
    }

    /**
     * 安全地跳转到指定位置
     *
     * <p>如果播放器可用则直接跳转，否则交由延迟跳转任务处理</p>
     *
     * @param position 目标位置（毫秒）
     * @param accurate 是否精确跳转
     */
    public final void seekToSafely(long position, boolean accurate) {
        // Availability is checked through the registry by the handle id. When it is not available,
        // the position goes to the poller, which stopPlayback and attach cancel.
        if (com.dalveren.sz.player.singlton.PlayerRegistry.isAvailable(playerWrapper.id)) seekTo(position, accurate);
        else seekRunnable.schedule(position);
    }

    /**
     * 跳转到指定位置
     *
     * @param position 目标位置（毫秒）
     * @param accurate 是否精确跳转
     */
    public void seekTo(long position, boolean accurate) {
        // Overridable; a seek while detached does nothing.
        if (playerWrapper.isAttached(this)) playerWrapper.player.seekTo(position, accurate);
    }

    /**
     * 附加到播放器
     *
     * <p>将当前实例附加到播放器，并初始化相关回调和配置</p>
     */
    public final void attach() {
        // 将当前实例附加到播放器
        playerWrapper.attach(this);
        
        // 取消待执行的跳转
        PositionPoller poller = this.seekRunnable;
        // Same three-step cancel as stopPlayback; a seek queued before attaching is dropped rather
        // than applied.
        poller.handler.removeCallbacks(poller);
        poller.running = false;
        poller.pendingPosition = -1L;
        
        // Listeners are set right after attaching, so engine state changes and events come back to
        // this instance from now on.
        if (playerWrapper.isAttached(this)) playerWrapper.player.setStateChangeListener(this);
        if (playerWrapper.isAttached(this)) playerWrapper.player.setPlayerEventListener(this);
        
        // 初始化播放器
        com.airbnb.lottie.animation.content.b mediaSourceWrapper =
                new com.airbnb.lottie.animation.content.b(playerWrapper.player.getMediaSource());
        // The engine's media source is wrapped before this instance's config is applied, then
        // passed to afterAttach; beforeAttach runs before the view and config change.
        stateHelper.beforeAttach(this);
        // Moves the shared engine view into this instance's container, then replays this config
        // onto the engine.
        setContainer(this.container);
        if (playerWrapper.isAttached(this)) playerWrapper.player.setupConfiguration(this.config);
        
        stateHelper.afterAttach(this, mediaSourceWrapper);
    }

    /** Puts the shared player view back into this instance's container (after the container came back to the window). */
    public final void refreshRender() {
        // Reuses setContainer with the current container, which also re-adds the controller on
        // top.
        setContainer(this.container);
    }
}
