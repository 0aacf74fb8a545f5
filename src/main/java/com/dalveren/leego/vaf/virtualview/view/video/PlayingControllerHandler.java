/*
 * Connects a PlayingController to the RecyclerView that holds a video and to its VafContext. Both
 * are kept weakly. The constructor finds the nearest RecyclerView ancestor.
 * createPlayingController then builds a controller that takes its card root and playing limit from
 * this handler, gives it the shared video list, and registers event processors with the context's
 * EventManager. Events 8 and 3 reapply the play rules and event 9 releases playback. As the
 * controller's StatusListener, the handler turns playback callbacks into events: 10 on start and
 * 11 on stop, pause, release and some completions.
 */
package com.dalveren.leego.vaf.virtualview.view.video;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.event.EventData;
import com.dalveren.leego.vaf.virtualview.event.EventManager;
import com.dalveren.leego.vaf.virtualview.event.IEventProcessor;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 视频播放控制处理器：创建播放控制器、监听页面事件并分发视频播放状态事件。
 */
public class PlayingControllerHandler implements StatusListener {

    /**
     * This is assigned only when a RecyclerView ancestor was found. PlayingControllerConfig reads
     * it to refresh controllers.
     */
    public PlayingController playingController;

    /**
     * This is the same list object that PlayingControllerConfig keeps for the module and edits in
     * bind and unbind.
     */
    private final List<NVideoImpl> videos;
    private final int maxSimultaneousPlay;
    public final WeakReference<VafContext> contextRef;

    private final WeakReference<RecyclerView> parentRVRef;


    public PlayingControllerHandler(NVideoImpl video, List<NVideoImpl> videos, int maxSimultaneousPlay, VafContext vafContext) {
        this.videos = videos;
        this.maxSimultaneousPlay = maxSimultaneousPlay;
        this.contextRef = new WeakReference<>(vafContext);
        // The ancestor is resolved once here, so the video must already sit under a RecyclerView
        // when the handler is built.
        this.parentRVRef = new WeakReference<>(getParent(video));
    }

    public PlayingController createPlayingController() {
        // If the RecyclerView was collected or never found, no controller or listeners are created
        // and null is returned.
        RecyclerView recyclerView = parentRVRef.get();
        if (recyclerView != null) {
            playingController = createPlayingController(recyclerView, this);
            playingController.setVideos(videos);
            registerListeners();
            return playingController;
        }
        return null;
    }

    public RecyclerView getParent(NVideoImpl video) {
        // Walks up the ViewParent chain and returns the first RecyclerView. It returns null on
        // reaching the top.
        ViewParent parent = video.getParent();
        while (true) {
            if (parent == null) {
                return null;
            }
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            }
            parent = parent.getParent();
        }
    }

    private View getViewAtLevel(NVideoImpl videoView, int level) {
        View reqView;
        try {
            ViewParent tmpView = videoView.getParent();
            // Level 1 gives the direct parent, and each extra level climbs one step more. A chain
            // that is too short, or a parent that is not a View, throws, and the catch below turns
            // that into null.
            for (int i = 1; i < level; i++) {
                tmpView = tmpView.getParent();
            }
            reqView = (View) tmpView;
        } catch (Exception e) {
            reqView = null;
        }
        return reqView;
    }

    @Override
    public void onCallStart(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase) {
    }

    public View getVideoRoot(NVideoImpl impl) {
        // For example, a parentLevel of 3 asks for level 2, which is the video's grandparent.
        return getViewAtLevel(impl, impl.parentLevel - 1);
    }

    @Override
    public void onStop(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase) {
        sendEvent(videoInfo, 11, vafContext, viewBase);
    }

    @Override
    public void onStart(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase) {
        sendEvent(videoInfo, 10, vafContext, viewBase);
    }

    @Override
    public void onPause(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase) {
        sendEvent(videoInfo, 11, vafContext, viewBase);
    }

    @Override
    public void onRelease(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase) {
        sendEvent(videoInfo, 11, vafContext, viewBase);
    }

    @Override
    public void onFirstFrameReady(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase) {
    }

    @Override
    public void onComplete(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase) {
        boolean loop = videoInfo.loop;
        // A non-looping video always emits 11 on completion. A looping one emits it only when its
        // native NVideoImpl has sendVideoEndEveryTime set.
        if (!loop || ((NVideoImpl) viewBase.getNativeView()).sendVideoEndEveryTime) {
            sendEvent(videoInfo, 11, vafContext, viewBase);
        }
    }

    /**
     * The processors are fields, so the same instances are registered. They read playingController
     * when an event arrives, which is after createPlayingController has set it.
     */
    private final IEventProcessor homepageVisibleProcessor = data -> {
        playingController.applyRules();
        return true;
    };

    private final IEventProcessor homepageInvisibleProcessor = data -> {
        playingController.release();
        return true;
    };

    private final IEventProcessor pageFlipProcessor = data -> {
        playingController.applyRules();
        return true;
    };

    public void registerListeners() {
        // If the context has been collected, no processors are registered.
        VafContext vafContext = contextRef != null ? contextRef.get() : null;
        if (vafContext != null) {
            //监听首页可见和不可见，用来控制视频的播放
            EventManager eventManager = vafContext.getEventManager();
            eventManager.register(8, homepageVisibleProcessor);
            eventManager.register(9, homepageInvisibleProcessor);
            //翻页时重新应用播放规则
            eventManager.register(3, pageFlipProcessor);
        }
    }

    /**
     * videoInfo is ignored. The event carries only the context and the view.
     */
    public void sendEvent(VideoInfo videoInfo, int eventType, VafContext vafContext, ViewBase viewBase) {
        sendEvent(eventType, vafContext, viewBase);
    }

    public void sendEvent(int eventType, VafContext vafContext, ViewBase viewBase) {
        // This uses the context passed in by the callback, not contextRef, so the caller must
        // supply a non-null one.
        EventManager eventManager = vafContext.getEventManager();
        eventManager.emitEvent(eventType, EventData.obtainData(vafContext, viewBase));
    }

    /**
     * The anonymous subclass defers card root lookup to getVideoRoot and the playing limit to
     * maxSimultaneousPlay.
     */
    public PlayingController createPlayingController(RecyclerView ndrcv, StatusListener statusListener) {
        return new PlayingController(ndrcv, statusListener) {
            @Override
            public View getCardRoot(NVideoImpl impl) {
                return PlayingControllerHandler.this.getVideoRoot(impl);
            }

            @Override
            public int getPlayingVideosLimit() {
                return PlayingControllerHandler.this.maxSimultaneousPlay;
            }
        };
    }

    public PlayingController getPlayingController() {
        return playingController;
    }

    /**
     * Ignores moduleId and builds a plain handler.
     */
    public static class DefaultFactory implements Factory {

        @Override
        public PlayingControllerHandler create(NVideoImpl video, int maxSimultaneousPlay, List<NVideoImpl> videos, VafContext vafContext, String moduleId) {
            return new PlayingControllerHandler(video, videos, maxSimultaneousPlay, vafContext);
        }
    }

    /**
     * A VafContext can supply its own Factory. It receives moduleId, so it can vary the handler
     * per module.
     */
    public interface Factory {
        PlayingControllerHandler create(NVideoImpl video, int maxSimultaneousPlay, List<NVideoImpl> videos, VafContext vafContext, String moduleId);
    }

}
