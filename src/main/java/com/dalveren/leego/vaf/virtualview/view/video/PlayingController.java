/*
 * Decides which videos play in a RecyclerView, reacting to scroll state changes of that
 * RecyclerView and of its nearest RecyclerView ancestor. The video list comes from setVideos. Each
 * pass over it also makes this controller every video's StatusListener, so video events are posted
 * to the main thread and forwarded to the listener given at construction. applyRules adds the
 * scroll listeners and schedules a first pass. refreshPlaying keeps at most one updatePlayback
 * pending, and that pass stops the videos not chosen and starts up to four visible,
 * autoplay-enabled ones while on Wi-Fi.
 */
package com.dalveren.leego.vaf.virtualview.view.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.t;

import org.jetbrains.annotations.NotNull;

public class PlayingController extends RecyclerView.OnScrollListener implements StatusListener {

    /**
     * A weak reference, so the controller does not by itself keep the RecyclerView alive; every
     * use checks get() for null.
     */
    public final WeakReference<RecyclerView> parentRef;
    /**
     * Resolved once in the constructor, so later changes to the view hierarchy are not picked up.
     */
    private final WeakReference<RecyclerView> outerLevelRecyclerViewRef;
    private final Handler handler;
    private ConnectivityManager mConnectivityManager;
    /**
     * setVideos stores the caller's list reference as is.
     */
    private List<NVideoImpl> videos = new ArrayList<>();
    /**
     * True from the moment refreshPlaying schedules a pass until that pass finishes.
     */
    private final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    /**
     * Reused buffers that findOutVideos clears and refills on each pass.
     */
    private final ArrayList<NVideoImpl> toPlay = new ArrayList<NVideoImpl>();
    private final ArrayList<NVideoImpl> toStop = new ArrayList<NVideoImpl>();

    private final StatusListener statusListener;

    private int currentScrollState = RecyclerView.SCROLL_STATE_IDLE;

    public PlayingController(RecyclerView parent, StatusListener statusListener) {
        this.parentRef = new WeakReference<>(parent);
        // parentRef must be assigned first, because getOuterLevelRecyclerView reads it.
        outerLevelRecyclerViewRef = new WeakReference<>(getOuterLevelRecyclerView());
        // Bound to the main looper, so forwarded events and updatePlayback run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        this.statusListener = statusListener;
    }

    // Routes the lookup through the binder provider when it is enabled.
    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager manager) {
        if (t.g()) {
            return com.dalveren.app.asm.binder.BinderProxy.getInstance().getActiveNetworkInfo(manager);
        }
        return manager.getActiveNetworkInfo();
    }

    private void addListener2OuterLeverRecyclerView() {
        RecyclerView outerRecyclerView =
                this.outerLevelRecyclerViewRef != null ? outerLevelRecyclerViewRef.get() : null;
        if (outerRecyclerView != null) {
            outerRecyclerView.addOnScrollListener(this);
        }
    }

    private void addScrollEventListeners(RecyclerView parent) {
        if (parent != null) {
            parent.addOnScrollListener(this);
        }
        addListener2OuterLeverRecyclerView();
    }

    public boolean canBeAutoPlayed(NVideoImpl videoImpl) {
        return videoImpl.canBeAutoPlayed();
    }

    /**
     * The search starts from the parent's parent, so the result is an ancestor and never the
     * parent itself. It returns null when no RecyclerView ancestor exists, because the loop ends
     * on null.
     */
    private RecyclerView getOuterLevelRecyclerView() {
        RecyclerView parent = parentRef != null ? parentRef.get() : null;
        ViewParent outerLevelRecyclerView = parent != null ? parent.getParent() : null;
        try {
            while (outerLevelRecyclerView != null
                    && !(outerLevelRecyclerView instanceof RecyclerView)) {
                outerLevelRecyclerView = outerLevelRecyclerView.getParent();
            }
            return (RecyclerView) outerLevelRecyclerView;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes the third ancestor, so for video → a → b → card it returns card. It returns null if a
     * level is missing or the ancestor is not a View, since the exception is swallowed.
     */
    public View getCardRoot(NVideoImpl videoImpl) {
        View cardRoot = null;
        try {
            cardRoot = (View) videoImpl.getParent().getParent().getParent();
        } catch (Exception e) {
            // ignore
        }
        return cardRoot;
    }

    public int getCurrentScrollState() {
        return currentScrollState;
    }

    public Context getContext() {
        RecyclerView recyclerView = parentRef != null ? parentRef.get() : null;
        return recyclerView != null ? recyclerView.getContext().getApplicationContext() : null;
    }

    /**
     * Delay in milliseconds between a refresh request and the playback pass.
     */
    public long getMinimumRefreshInterval() {
        return 50;
    }

    /**
     * At most this many videos are chosen to play per pass.
     */
    public int getPlayingVideosLimit() {
        return 4;
    }

    /**
     * A video whose card root cannot be found never plays.
     */
    public boolean isAvailableForPlaying(NVideoImpl videoImpl) {
        View cardRoot = getCardRoot(videoImpl);
        if (cardRoot != null) {
            return com.dalveren.impression.dre.util.ViewVisibilityUtils.isVisible(cardRoot, minPercentageIfVisible(videoImpl));
        } else {
            return false;
        }
    }

    /**
     * The ConnectivityManager is looked up once and cached. The result is true only when the
     * active network is of Wi-Fi type and connected.
     */
    public boolean isWifi() {
        if (mConnectivityManager == null) {
            mConnectivityManager =
                    (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo wifiNetWorkState = getActiveNetworkInfo(mConnectivityManager);
        return wifiNetWorkState != null
                && wifiNetWorkState.getType() == ConnectivityManager.TYPE_WIFI
                && wifiNetWorkState.isConnected();
    }

    public int minPercentageIfVisible(NVideoImpl videoImpl) {
        return videoImpl.minPercentageVisible;
    }

    @Override
    public void onCallStart(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        handler.post(() -> notifyCallStart(videoInfo, vafContext, nVideo));
    }

    @Override
    public void onComplete(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        handler.post(() -> notifyComplete(videoInfo, vafContext, nVideo));
    }

    @Override
    public void onFirstFrameReady(
            VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        handler.post(() -> notifyFirstFrameReady(videoInfo, vafContext, nVideo));
    }

    @Override
    public void onPause(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        handler.post(() -> notifyPause(videoInfo, vafContext, nVideo));
    }

    @Override
    public void onRelease(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        handler.post(() -> notifyRelease(videoInfo, vafContext, nVideo));
    }

    @Override
    public void onStart(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        // Like the other events, onStart is posted at once, so listeners see events in the order
        // they occur.
        handler.post(() -> notifyStart(videoInfo, vafContext, nVideo));
    }

    @Override
    public void onStop(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        handler.post(() -> notifyStop(videoInfo, vafContext, nVideo));
    }

    /**
     * Any scroll state change on either the parent or the outer RecyclerView triggers a refresh.
     */
    @Override
    public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
        currentScrollState = newState;
        refreshPlaying();
    }

    /**
     * compareAndSet lets only the first caller schedule a pass; for example, three calls within 50
     * ms lead to a single updatePlayback.
     */
    public void refreshPlaying() {
        if (!pendingRefresh.compareAndSet(false, true)) {
            return;
        }

        handler.postDelayed(() -> updatePlayback(), getMinimumRefreshInterval());
    }

    /**
     * Runs only while the parent still exists; the listeners are removed before each player is
     * destroyed.
     */
    public void release() {
        RecyclerView parent = parentRef != null ? parentRef.get() : null;
        if (parent != null) {
            removeScrollEventListeners(parent);
            for (NVideoImpl video : getAllNVideoChildrenAndUpdateListener()) {
                video.destroyVideoPlayer();
            }
        }
    }

    public void resetPendingRefreshState() {
        pendingRefresh.set(false);
    }

    public void setVideos(List<NVideoImpl> videos) {
        this.videos = videos;
    }

    public void applyRules() {
        RecyclerView parent = parentRef != null ? parentRef.get() : null;
        if (parent != null) {
            addScrollEventListeners(parent);
            refreshPlaying(); // kick off
        }
    }

    /**
     * Children are taken in list order, and each eligible one plays while the limit lasts; the
     * rest go to toStop. For example, with six eligible videos the first four play and the last
     * two stop. Off Wi-Fi every video is stopped, and visibility is not even checked because of
     * short-circuiting.
     */
    public void findOutVideos(
            @NonNull List<NVideoImpl> toPlay, @NonNull List<NVideoImpl> toStop) {
        toPlay.clear();
        toStop.clear();
        int limit = getPlayingVideosLimit();
        boolean wifi = isWifi();
        List<NVideoImpl> children = getAllNVideoChildrenAndUpdateListener();

        for (int i = 0; i < children.size(); ++i) {
            NVideoImpl video = children.get(i);
            if (wifi && canBeAutoPlayed(video) && isAvailableForPlaying(video) && limit > 0) {
                toPlay.add(video);
                limit--;
            } else {
                toStop.add(video);
            }
        }
    }

    /**
     * The listener is set again on every call, so videos added through setVideos are covered.
     */
    public List<NVideoImpl> getAllNVideoChildrenAndUpdateListener() {
        List<NVideoImpl> videos = getAllNVideoChildren();
        setStatusListener(videos);
        return videos;
    }

    private List<NVideoImpl> getAllNVideoChildren() {
        return this.videos;
    }

    private void notifyCallStart(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        statusListener.onCallStart(videoInfo, vafContext, nVideo);
    }

    private void notifyComplete(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        statusListener.onComplete(videoInfo, vafContext, nVideo);
    }

    private void notifyFirstFrameReady(
            VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        statusListener.onFirstFrameReady(videoInfo, vafContext, nVideo);
    }

    private void notifyPause(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        statusListener.onPause(videoInfo, vafContext, nVideo);
    }

    private void notifyRelease(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        statusListener.onRelease(videoInfo, vafContext, nVideo);
    }

    private void notifyStart(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        statusListener.onStart(videoInfo, vafContext, nVideo);
    }

    private void notifyStop(VideoInfo videoInfo, VafContext vafContext, ViewBase nVideo) {
        statusListener.onStop(videoInfo, vafContext, nVideo);
    }

    private void removeOuterLevelListener() {
        RecyclerView outerRecyclerView =
                this.outerLevelRecyclerViewRef != null ? outerLevelRecyclerViewRef.get() : null;
        if (outerRecyclerView != null) {
            try {
                outerRecyclerView.removeOnScrollListener(this);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void removeScrollEventListeners(RecyclerView parent) {
        if (parent != null) {
            parent.removeOnScrollListener(this);
        }
        removeOuterLevelListener();
    }

    private void setStatusListener(List<NVideoImpl> videos) {
        for (NVideoImpl video : videos) {
            video.setStatusListener(this);
        }
    }

    /**
     * Stops run before starts. The pending flag is cleared only at the end, so refreshPlaying
     * calls made during this pass are ignored.
     */
    private void updatePlayback() {
        findOutVideos(toPlay, toStop);

        for (NVideoImpl video : toStop) {
            video.stop();
        }

        for (NVideoImpl video : toPlay) {
            video.start();
        }
        resetPendingRefreshState();
    }
}
