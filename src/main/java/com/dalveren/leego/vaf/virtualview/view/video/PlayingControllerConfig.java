/*
 * Keeps static registries shared by the whole process and keyed by moduleId: the list of videos
 * bound to each module and the PlayingControllerHandler that drives them. videosAdded2ViewTree
 * builds a handler when none exists or the page context changed, creates the shared Handler on
 * first use, and schedules a refresh. bind and unbind edit the same list objects the handlers
 * hold, so a controller sees new videos without being rebuilt. MMC warmup is gated by an A/B flag.
 * The status moves once from -1 to 0, then to 1 either from the synchronous result or from the
 * markWarmupReady callback. After that callback, every controller is refreshed on the Handler's
 * thread.
 */
package com.dalveren.leego.vaf.virtualview.view.video;

import android.os.Handler;
import android.text.TextUtils;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.PlayerOptimizationABTest;
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.VirtualViewVideoPlayerApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视频配置控制表
 */
public class PlayingControllerConfig {

    //视频数据集合
    private static final Map<String, List<NVideoImpl>> videos = new HashMap<>();

    //视频服务配置
    public static final Map<String, PlayingControllerHandler> configs = new HashMap<>();

    /**
     * 用于投递视频刷新任务的 Handler
     */
    private static Handler threadHandler = null;

    // MMC 预热状态：-1 未开始，0 进行中，1 可用
    private static final AtomicInteger mmcAvailableStatus = new AtomicInteger(-1);

    // 未开启 MMC 预热时播放器始终可用，否则需等待预热完成
    public static boolean playerAvailable() {
        boolean startMMCWarmupDuringSplash = PlayerOptimizationABTest.Companion.getInstance().isWarmupMMC();
        // With the flag off this returns true whatever the status is. With the flag on and warmup
        // still at 0 it returns false.
        boolean playerAvailable = !startMMCWarmupDuringSplash || mmcAvailableStatus.get() == 1;
        return playerAvailable;
    }

    /**
     * startPlayerWarmup
     * 执行前检查 startMMCWarmupDuringSplash，决定是否启动 MMC 预热。
     */
    public static void startPlayerWarmup() {
        boolean startMMCWarmupDuringSplash = PlayerOptimizationABTest.Companion.getInstance().isWarmupMMC();
        if (!startMMCWarmupDuringSplash) {
            return;
        }

        // Only the caller that moves the status from -1 to 0 starts warmup. Repeat calls see 0 or
        // 1 and do nothing.
        if (mmcAvailableStatus.compareAndSet(-1, 0)) {
            VirtualViewVideoPlayerApi virtualViewVideoPlayerApi = ServiceRouter.getService(VirtualViewVideoPlayerApi.class);
            if (virtualViewVideoPlayerApi != null) {
                boolean startMMCWarmupWaitDFDownload = PlayerOptimizationABTest.Companion.getInstance().isWarmupMMCWaitDFDownload();
                // 预热完成回调
                boolean mmcCheckAndRunWarmup = virtualViewVideoPlayerApi.mmcCheckAndRunWarmup(PlayingControllerConfig::markWarmupReady, startMMCWarmupWaitDFDownload);
                // A true result marks the player ready at once. Otherwise the status stays 0 until
                // markWarmupReady runs.
                if (mmcCheckAndRunWarmup) {
                    mmcAvailableStatus.set(1);
                }
            } else {
                // Without the service the status goes back to -1, so a later call can try warmup
                // again. Until then playerAvailable stays false.
                mmcAvailableStatus.compareAndSet(0, -1);
            }

        }
    }

    /**
     * 标记 MMC 预热完成并刷新所有视频控制器
     */
    private static void markWarmupReady() {
        // The status is set before the handler check, so playerAvailable turns true even when
        // there is nothing to refresh.
        mmcAvailableStatus.set(1);
        // run on thread
        // No handler yet means no video reached the view tree, so there is no controller to refresh.
        if (threadHandler != null) {
            // Posting moves the refresh onto the Handler's Looper thread instead of the warmup
            // callback's thread.
            threadHandler.post(PlayingControllerConfig::refreshPlayingControllers);
        }
    }

    /**
     * 将视频元素和视频控制器进行绑定
     */
    public static void bind(NVideoImpl nVideo, String moduleId) {
        // The list is created lazily. The same instance is later handed to the handler, so
        // additions here reach the controller.
        List<NVideoImpl> videoList = videos.get(moduleId);
        if (videoList == null) {
            videoList = new ArrayList<>();
            videos.put(moduleId, videoList);
        }

        // A video with index 0 goes to the front and others are appended in bind order. For
        // example, binding index 2 and then index 0 gives [0, 2].
        if (nVideo.index() == 0) {
            videoList.add(0, nVideo);
        } else {
            videoList.add(nVideo);
        }

        // A refresh is posted only if this module already has a handler that built a controller.
        PlayingControllerHandler controllerExecutor = configs.get(moduleId);
        if (controllerExecutor != null) {
            PlayingController playingController = controllerExecutor.getPlayingController();
            if (playingController != null) {
                //重新刷新一次视频播放状态
                threadHandler.post(playingController::refreshPlaying);
            }
        }

    }

    /**
     * 将视频和视频控制器进行解绑
     */
    public static void unbind(NVideoImpl nVideo, String moduleId) {
        List<NVideoImpl> videoList = videos.get(moduleId);
        if (videoList != null) {
            // The handler stays in configs even when its list becomes empty.
            videoList.remove(nVideo);
        }
    }

    /**
     * 视频入树时按 moduleId 创建视频控制器
     */
    public static void videosAdded2ViewTree(NVideoImpl video, String moduleId, int maxSimultaneousPlay, VafContext vafContext) {
        // Nothing is registered here, and this call does not create threadHandler.
        if (TextUtils.isEmpty(moduleId)) {
            //moduleId 为空时不支持此功能
            return;
        }
        // There is one handler per moduleId. Later videos of the same module and context reuse it,
        // so controller stays null and no refresh is posted for them; a video of another context
        // (a page opened again) gets a new handler in its place.
        PlayingControllerHandler playingControllerWrapper = configs.get(moduleId);
        PlayingController controller = null;
        // The context is compared by identity. If the old context was collected, get() returns
        // null and a non-null vafContext replaces the handler.
        if (playingControllerWrapper == null || playingControllerWrapper.contextRef.get() != vafContext) {
            final List<NVideoImpl> currentVideos;
            // Reusing the module's list keeps videos that were bound before the handler existed.
            List<NVideoImpl> videoList = videos.get(moduleId);
            if (videoList == null) {
                videoList = new ArrayList<>();
                videos.put(moduleId, videoList);
            }
            currentVideos = videoList;
            final PlayingControllerHandler.Factory factory;
            if (vafContext != null) {
                factory = vafContext.getPlayingControllerHandlerFactory();
            } else {
                factory = null;
            }
            final PlayingControllerHandler.Factory currentFactory;
            // DefaultFactory is used when there is no context or the context supplies no factory.
            if (factory == null) {
                currentFactory = new PlayingControllerHandler.DefaultFactory();
            } else {
                currentFactory = factory;
            }
            PlayingControllerHandler controllerExecutor = currentFactory.create(video, maxSimultaneousPlay, currentVideos, vafContext, moduleId);
            // This is null when the video has no RecyclerView ancestor. Then configs is left
            // unchanged, any old handler stays, and no refresh is posted.
            controller = controllerExecutor.createPlayingController();
            if (controller != null) {
                configs.put(moduleId, controllerExecutor);
            }
        }
        //触发一次视频列表更新
        if (threadHandler == null) {
            // new Handler() binds to the calling thread's Looper. The first call therefore fixes
            // the thread for every later post.
            threadHandler = new Handler();
        }
        // Only a newly created controller is refreshed, 100 ms later.
        if (controller != null) {
            // 延迟 100ms 刷新
            threadHandler.postDelayed(controller::refreshPlaying, 100);
        }

    }

    /**
     * Covers the handlers of all modules and skips any whose controller was never created.
     */
    private static void refreshPlayingControllers() {
        for (PlayingControllerHandler executor : configs.values()) {
            if (executor.playingController != null) {
                executor.playingController.refreshPlaying();
            }
        }
    }

}
