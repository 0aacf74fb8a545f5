/*
 * Decides whether one video view should auto-play, and starts, pauses or stops it as conditions
 * change. applyRules hooks the video's ancestor RecyclerViews and ViewPagers, a connectivity
 * receiver, and an attach listener that registers activity lifecycle callbacks. Every such event
 * funnels into refreshPlaying, which pauses the video at once if it fails the play conditions. It
 * then schedules a check 500 ms later that starts it only if no scroll happened meanwhile. The
 * play conditions are WiFi or alwaysAutoplay, a started host activity, canBeAutoPlayed, and at
 * least 75% visibility. registerListeners adds page- and video-filtered play, pause and stop
 * commands from the notify center, and release undoes every registration.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import com.dalveren.impression.dre.util.ViewVisibilityUtils;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.core.os.TraceCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.parser.deserializer.a;
import com.dalveren.leego.render.common.IVVCallback;
import com.dalveren.leego.render.common.VVNotifyCenter;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DREStandalonePlayingController {


    /**
     * Serves both as the start delay and as the quiet period after a scroll. Example: a scroll at
     * t=0 and another at t=300 post checks for t=500 and t=800. The first sees 200 ms since the
     * last scroll and skips; the second sees 500 ms and starts the video.
     */
    public static final long START_WAITING_INTERVAL = 500L;
    public static final String TAG = "StandalonePlayingCtrl";

    public final VafContext context;
    public DREVideoImpl video;
    public Activity hostActivity;
    /**
     * Compared against the page id carried by notify-center events, so commands meant for other
     * pages are ignored.
     */
    public final long pageId;
    /**
     * Bound to the main looper, so delayed starts and forwarded status callbacks all run on the UI
     * thread. release empties it in one call.
     */
    public final Handler handler;
    public IVVCallback playVideoVVICallback;
    public IVVCallback pauseVideoVVICallback;
    public IVVCallback stopVideoVVICallback;


    /**
     * Ancestors of the video that are RecyclerView or ViewPager, nearest first. The list is
     * cleared and refilled by each collectAllScrollContainers call.
     */
    public List<View> scrollContainers = new ArrayList<>();

    private final NetReceiver netReceiver;
    /**
     * Stays false until the receiver sees an active WiFi network; isNetworkAvailable can still
     * override it through alwaysAutoplay.
     */
    private boolean networkAvailable = false;
    private final DREStatusListener outerStatusListener;
    /**
     * Starts at 0, so a delayed start check that runs before any scroll always passes the
     * quiet-period test.
     */
    public long lastScrollEvent = 0;
    /**
     * Defaults to true, so the activity gate in findOutVideos is open until a stop event for the
     * host activity arrives.
     */
    public boolean activityStarted = true;

    /**
     * Only captures state. Nothing is registered and nothing plays until applyRules is called.
     */
    public DREStandalonePlayingController(@NonNull DREVideoImpl video, DREStatusListener statusListener) {
        this.video = video;
        this.context = video.getVafContext();
        this.pageId = video.getVafContext().getPageId();
        this.handler = new Handler(Looper.getMainLooper());
        this.netReceiver = new NetReceiver();
        this.outerStatusListener = statusListener;
    }

    /**
     * Finds the hosting Activity when the video attaches. It climbs parents until a view's context
     * is an Activity, and gives up without registering if it reaches a non-View parent first.
     */
    public View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            View theV = v;
            while (!(theV.getContext() instanceof Activity)) {
                ViewParent parent = theV.getParent();
                if (parent instanceof View) {
                    theV = (View) theV.getParent();
                } else {
                    return;
                }
            }
            hostActivity = (Activity) theV.getContext();
            // Registration is on the Application, so callbacks arrive for every activity and each
            // handler filters for its own.
            hostActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // hostActivity is kept after detaching, so findOutVideos still consults
            // activityStarted for it.
            if (hostActivity != null) {
                hostActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    };

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Matches against the VafContext's current activity rather than hostActivity, then
            // reopens the activity gate and re-evaluates.
            if (context != null && activity == context.getCurActivity()) {
                activityStarted = true;
                refreshPlaying();
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // Only the host found on attach closes the gate. The refresh then pauses the video,
            // because findOutVideos now reports it as one to stop.
            if (activity != hostActivity) return;
            activityStarted = false;
            refreshPlaying();
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }
    };

    /**
     * Only scroll state changes are reported, not every scrolled offset. Each change timestamps
     * the event and re-evaluates playback.
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            onScroll();
        }
    };



    /**
     * ViewPager counterpart of the RecyclerView listener, also reacting only to scroll state
     * changes.
     */
    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            onScroll();
        }
    };




    /**
     * Safe to call repeatedly: collectAllScrollContainers first detaches the listeners from the
     * previous list, so no container gets the listener twice.
     */
    public void addScrollEventListeners() {
        collectAllScrollContainers(video);
        for (View scrollContainer : scrollContainers) {
            if (scrollContainer instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) scrollContainer;
                recyclerView.addOnScrollListener(onScrollListener);
            } else if (scrollContainer instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) scrollContainer;
                viewPager.addOnPageChangeListener(onPageChangeListener);
            }
        }
    }

    /**
     * Entry point that wires every trigger and then evaluates once. The attach listener fires only
     * on future attachments, so an already attached video is handled by calling it directly.
     */
    public void applyRules() {
        addScrollEventListeners();
        registerNetwork();

        video.addOnAttachStateChangeListener(attachListener);
        if (video.isAttachedToWindow()) {
            attachListener.onViewAttachedToWindow(video);
        }

        refreshPlaying();
    }


    /**
     * Collects video views below the given RecyclerView in depth-first child order.
     */
    private List<DREVideoImpl> getAllNVideoChildren(RecyclerView recyclerView) {
        List<DREVideoImpl> videoImpls = new ArrayList<>();
        traverseAndFindAllNVideoImpl(videoImpls, recyclerView);
        return videoImpls;
    }

    private void setStatusListener(List<DREVideoImpl> videoImpls) {
        for (DREVideoImpl videoImpl : videoImpls) {
            videoImpl.setStatusListener(innerStatusListener);
        }
    }

    /**
     * Relays video status events to the outer listener on the main handler. onStart is delayed 250
     * ms, and onReady is not forwarded at all.
     */
    public DREStatusListener innerStatusListener = new DREStatusListener() {

        @Override
        public void onStart(VideoInfo videoInfo, VafContext vafContext, DREViewBase DREViewBase) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    outerStatusListener.onStart(videoInfo, vafContext, DREViewBase);
                }
            }, 250L);
        }

        @Override
        public void onReady(VideoInfo videoInfo, VafContext vafContext, DREViewBase DREViewBase) {
        }

        @Override
        public void onError(VideoInfo videoInfo, VafContext vafContext, DREViewBase DREViewBase) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    outerStatusListener.onError(videoInfo, vafContext, DREViewBase);
                }
            });
        }

        @Override
        public void onPause(VideoInfo videoInfo, VafContext vafContext, DREViewBase DREViewBase) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    outerStatusListener.onPause(videoInfo, vafContext, DREViewBase);
                }
            });
        }

        @Override
        public void onComplete(VideoInfo videoInfo, VafContext vafContext, DREViewBase DREViewBase) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    outerStatusListener.onComplete(videoInfo, vafContext, DREViewBase);
                }
            });
        }

        @Override
        public void onRelease(VideoInfo videoInfo, VafContext vafContext, DREViewBase DREViewBase) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    outerStatusListener.onRelease(videoInfo, vafContext, DREViewBase);
                }
            });
        }

        @Override
        public void onTimeout(VideoInfo videoInfo, VafContext vafContext, DREViewBase DREViewBase) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    outerStatusListener.onTimeout(videoInfo, vafContext, DREViewBase);
                }
            });
        }
    };

    /**
     * Pre-order walk that adds each DREVideoImpl found but does not search inside it. Only other
     * ViewGroups are descended into.
     */
    private void traverseAndFindAllNVideoImpl(List<DREVideoImpl> tmp, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof DREVideoImpl) {
                tmp.add((DREVideoImpl) child);
            } else if (child instanceof ViewGroup) {
                traverseAndFindAllNVideoImpl(tmp, (ViewGroup) child);
            }
        }
    }

    /**
     * Detaches listeners from the old list first, then walks from the video up to the first
     * non-View parent. Any exception ends the walk and keeps the containers found so far.
     */
    public void collectAllScrollContainers(DREVideoImpl view) {
        View v = view;
        removeAllScrollListeners();
        try {
            // Ancestors are added as encountered, so the nearest scroll container comes first.
            while (v.getParent() instanceof View) {
                v = (View) v.getParent();
                if (v instanceof RecyclerView || v instanceof ViewPager) {
                    scrollContainers.add(v);
                }
            }

        } catch (Exception ignored) {
        }
    }

    public void removeAllScrollListeners() {
        for (View scrollContainer : scrollContainers) {
            if (scrollContainer instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) scrollContainer;
                recyclerView.removeOnScrollListener(onScrollListener);
            } else if (scrollContainer instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) scrollContainer;
                viewPager.removeOnPageChangeListener(onPageChangeListener);
            }
        }
        // Clearing here is what lets the next collect start from an empty list.
        scrollContainers.clear();
    }

    private void registerNetwork() {
        // Uses the application context, the same one unregisterNetwork uses, so register and
        // unregister are paired on one Context.
        getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Boolean.valueOf on the config string is true only for "true", ignoring case. A null or any
     * other value falls back to the WiFi state from the receiver.
     */
    public boolean isNetworkAvailable() {
        GXVideoConfig videoModel = video.getVideoModel();
        if (videoModel != null) {
            if (Boolean.valueOf(videoModel.getAlwaysAutoplay())) {
                return true;
            }
        }

        return networkAvailable;
    }

    public void onScroll() {
        // Recording the time before refreshing lets every earlier pending start check see a
        // too-recent scroll and skip.
        lastScrollEvent = System.currentTimeMillis();
        refreshPlaying();
    }

    /**
     * Pausing happens synchronously, but starting is always deferred. Each call posts a new check,
     * so several may be pending, and each re-evaluates the conditions when it runs.
     */
    public void refreshPlaying() {
        for (DREVideoImpl videoImpl : getVideosToStop()) {
            videoImpl.pause(false);
        }
        delay2Start();
    }

    public void delay2Start() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long currentEventTime = System.currentTimeMillis();
                // Strict time check: a later scroll makes all earlier posted checks no-ops. Only
                // the check posted by the latest scroll can start playback.
                if (currentEventTime - lastScrollEvent >= START_WAITING_INTERVAL) {
                    for (DREVideoImpl videoImpl : getVideosToStart()) {
                        videoImpl.start();
                    }
                }
            }
        }, START_WAITING_INTERVAL);
    }

    /**
     * The handler is emptied first so no pending start or forwarded status callback runs after the
     * player is destroyed.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        removeScrollEventListeners();
        unregisterNetwork();
        unRegisterEventManager();
        video.destroyVideoPlayer();
        video.removeOnAttachStateChangeListener(attachListener);
        video.setStatusListener(null);
        if (hostActivity != null) {
            hostActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            hostActivity = null;
        }
    }

    /**
     * Application context, so the receiver registration is not tied to the lifetime of the hosting
     * activity.
     */
    public Context getContext() {
        return video.getContext().getApplicationContext();
    }

    public void pauseAllVideos() {
        video.stop();
    }

    public void removeScrollEventListeners() {
        removeAllScrollListeners();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that is swallowed, so release can run even if applyRules never did.
     */
    public void unregisterNetwork() {
        try {
            getContext().unregisterReceiver(netReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only an active WiFi network counts as available. Mobile data or no network marks it
     * unavailable and stops the video outright instead of pausing it.
     */
    public class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                networkAvailable = true;
                TraceCompat.beginSection("onReceive refreshPlaying");
                refreshPlaying();
                TraceCompat.endSection();
            } else {
                networkAvailable = false;
                pauseAllVideos();
            }

        }
    }

    /**
     * Playable only when ViewVisibilityUtils reports the video visible at the threshold from
     * minPercentageIfVisible, currently 75.
     */
    public boolean isAvailableForPlaying(DREVideoImpl view) {
        return ViewVisibilityUtils.isVisible(view, minPercentageIfVisible());
    }

    //根据视频是否满足播放条件选择需要开始播放的视频
    public List<DREVideoImpl> getVideosToStart() {
        List<DREVideoImpl> videoImpls = new ArrayList<>();

        findOutVideos(videoImpls, null);

        return videoImpls;
    }

    /**
     * Places the single video into exactly one of the two lists. A null list means that side's
     * result is discarded. The conditions short-circuit left to right, so visibility is measured
     * only when the earlier gates pass.
     */
    public void findOutVideos(List<DREVideoImpl> toStart, List<DREVideoImpl> toStop) {
        boolean networkAvailable = isNetworkAvailable();
        boolean activityAvailable = true;
        // The activity gate closes only when a host activity is known and has been stopped; with
        // no host, playback is not blocked here.
        if (hostActivity != null && (!activityStarted)) {
            activityAvailable = false;
        }
        if (networkAvailable && activityAvailable && canBeAutoPlayed(video) && isAvailableForPlaying(video)) {
            if (toStart != null) {
                toStart.add(video);
            }
        } else {
            if (toStop != null) {
                toStop.add(video);
            }
        }
    }

    /**
     * Percentage threshold passed to the visibility check.
     */
    public int minPercentageIfVisible() {
        return 75;
    }

    //根据视频是否满足播放条件选择需要停止播放的视频
    public List<DREVideoImpl> getVideosToStop() {
        // Same evaluation as getVideosToStart with the output lists swapped, so the two results
        // never both contain the video for the same state.
        List<DREVideoImpl> videos = new ArrayList<>();
        findOutVideos(null, videos);
        return videos;
    }

    /**
     * Collects the videos under the RecyclerView and points each one's status listener at
     * innerStatusListener, so their events are relayed through the main handler.
     */
    public List<DREVideoImpl> getAllNVideoChildrenAndUpdateListener(RecyclerView recyclerView) {
        List<DREVideoImpl> videos = getAllNVideoChildren(recyclerView);
        setStatusListener(videos);
        return videos;
    }


    /**
     * Subscribes three commands with identical filtering: args[0] must be a Double page id equal
     * to this page, and args[1] a JSON string whose videoId matches this video. The action is then
     * posted onto the video's message queue. Call release, which removes all three, before
     * dropping the controller.
     */
    public void registerListeners() {
        VVNotifyCenter notifyCenter = context.getService(VVNotifyCenter.class);
        playVideoVVICallback = new IVVCallback() {
            // Per-callback state, so each event name keeps its own duplicate filter.
            public String lastVideoId = "";
            public long lastVideoIdTime = 0;

            @Override
            public Object call(Object... args) {
                try {
                    // Fewer than two args throw an index exception, which the Throwable catch
                    // absorbs.
                    if (args[0] instanceof Double && args[1] instanceof String) {
                        Double pageId = (Double) args[0];
                        String jsonStr = (String) args[1];
                        if (pageId.longValue() == DREStandalonePlayingController.this.pageId) {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            String videoId = jsonObject.optString("videoId");
                            // Rejects only a repeat of the same videoId within 100 ms. Example:
                            // "v1" at t=0 is handled, "v1" again at t=50 is dropped, and "v1" at
                            // t=150 is handled. A different id is always handled.
                            if (!TextUtils.equals(lastVideoId, videoId) ||
                                    TextUtils.equals(lastVideoId, videoId) && System.currentTimeMillis() - lastVideoIdTime > 100) {
                                // The filter state updates even when the id belongs to another
                                // video on the same page.
                                lastVideoId = videoId;
                                lastVideoIdTime = System.currentTimeMillis();
                                if (video != null) {
                                    // A missing videoId becomes an empty string through optString,
                                    // so it matches only a model whose id is also empty.
                                    if (TextUtils.equals(videoId, video.getVideoModel().getVideoId())) {
                                        video.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                video.start();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    if (context != null) {
                        a.g("playVideoVVICallback error", throwable, context.getExceptionCallback());
                    }
                }
                return null;
            }
        };
        notifyCenter.addEventListener("playVideo", playVideoVVICallback);

        pauseVideoVVICallback = new IVVCallback() {
            public String lastVideoId = "";
            public long lastVideoIdTime = 0;

            @Override
            public Object call(Object... args) {
                try {
                    if (args[0] instanceof Double && args[1] instanceof String) {
                        Double pageId = (Double) args[0];
                        String jsonStr = (String) args[1];
                        if (pageId.longValue() == DREStandalonePlayingController.this.pageId) {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            String videoId = jsonObject.optString("videoId");
                            if (!TextUtils.equals(lastVideoId, videoId) ||
                                    TextUtils.equals(lastVideoId, videoId) && System.currentTimeMillis() - lastVideoIdTime > 100) {
                                lastVideoId = videoId;
                                lastVideoIdTime = System.currentTimeMillis();
                                if (video != null) {
                                    if (TextUtils.equals(videoId, video.getVideoModel().getVideoId())) {
                                        video.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                video.pause(true);
                                            }
                                        });
                                    }
                                }

                            }
                        }
                    }
                } catch (Throwable throwable) {
                    if (context != null) {
                        a.g("playVideoVVICallback error", throwable, context.getExceptionCallback());
                    }
                }
                return null;
            }
        };
        notifyCenter.addEventListener("pauseVideo", pauseVideoVVICallback);

        // Same filtering as the play and pause callbacks; the posted action calls stop on the
        // video.
        stopVideoVVICallback = new IVVCallback() {
            public String lastVideoId = "";
            public long lastVideoIdTime = 0;

            @Override
            public Object call(Object... args) {
                try {
                    if (args[0] instanceof Double && args[1] instanceof String) {
                        Double pageId = (Double) args[0];
                        String jsonStr = (String) args[1];
                        if (pageId.longValue() == DREStandalonePlayingController.this.pageId) {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            String videoId = jsonObject.optString("videoId");
                            if (!TextUtils.equals(lastVideoId, videoId) ||
                                    TextUtils.equals(lastVideoId, videoId) && System.currentTimeMillis() - lastVideoIdTime > 100) {
                                lastVideoId = videoId;
                                lastVideoIdTime = System.currentTimeMillis();
                                if (video != null) {
                                    if (TextUtils.equals(videoId, video.getVideoModel().getVideoId())) {
                                        video.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                video.stop();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    if (context != null) {
                        a.g("playVideoVVICallback error", throwable, context.getExceptionCallback());
                    }
                }
                return null;
            }
        };
        notifyCenter.addEventListener("stopVideo", stopVideoVVICallback);
    }

    //判断视频是否可以自动播放
    public boolean canBeAutoPlayed(DREVideoImpl view) {
        // Delegates the auto-play decision to the video itself.
        return view.canBeAutoPlayed();
    }


    /**
     * The null checks let release run when registerListeners was never called.
     */
    private void unRegisterEventManager() {
        VVNotifyCenter notifyCenter = context.getService(VVNotifyCenter.class);
        if (playVideoVVICallback != null) {
            notifyCenter.removeEventListener("playVideo", playVideoVVICallback);
        }
        if (pauseVideoVVICallback != null) {
            notifyCenter.removeEventListener("pauseVideo", pauseVideoVVICallback);
        }
        if (stopVideoVVICallback != null) {
            notifyCenter.removeEventListener("stopVideo", stopVideoVVICallback);
        }
    }

    /**
     * Finds the outermost native container of a video's card. It alternates between climbing the
     * virtual parent chain and climbing native parents that are IContainer or GXItemContainer.
     * root is the last such native parent visited, or null if the top virtual node's view has
     * none.
     */
    public View getCardRoot(DREVideoImpl videoView) {
        View root = null;

        DREFlexBase it = videoView.getVirtualView();
        // repeat until a pass climbs neither the virtual nor the native hierarchy
        while (true) {
            boolean getRoot = false;
            try {
                // Reaching the top of the virtual chain sets getRoot, so the native climb below
                // runs again in the next pass.
                while (it.getParent() != null) {
                    getRoot = true;
                    it = it.getParent();
                }

                View cand = it.getNativeView();
                while (cand != null &&
                        (cand.getParent() instanceof IContainer ||
                                cand.getParent() instanceof GXItemContainer)) {
                    View parent = (View) cand.getParent();

                    // An IContainer parent hands back its own virtual view, which may have further
                    // virtual parents, so another pass is forced.
                    if (parent instanceof IContainer) {
                        it = ((IContainer) parent).getVirtualView();
                        getRoot = true;
                    }

                    if (parent != null) {
                        root = parent;
                    }

                    cand = parent;
                }

                // Looping continues until a pass moves in neither hierarchy. An exception ends the
                // search and returns the root found so far.
                if (getRoot) {
                    continue;
                }
            } catch (Exception ignored) {
            }

            return root;
        }
    }
}
