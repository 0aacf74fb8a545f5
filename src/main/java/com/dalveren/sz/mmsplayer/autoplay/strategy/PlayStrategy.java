/*
 * Keeps one page's auto-play state and drives its player views. The update method stores the
 * page's video lists and start place, and register weakly records each view at its list place. The
 * focus calls post play or pause to the main thread, while the count and scene queries read the
 * same state for control reports. Lists and start are replaced whole rather than edited.
 */
package com.dalveren.sz.mmsplayer.autoplay.strategy;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.mmsplayer.autoplay.AutoPlayControlIndexPath;
import com.dalveren.sz.mmsplayer.autoplay.PlayVideoItem;
import com.dalveren.sz.mmsplayer.player.rn.MmsPlayerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One page's auto play: its focus and prefetch videos, the video to start with, and the page's
 * player views by their place in the list. In focus, the start video's view plays (the first focus
 * video's without a start) and the page's other views pause.
 */
public class PlayStrategy {
    private final int pageControlId;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Weak references let views the page has dropped be collected; a cleared reference is removed
     * on the next focus.
     */
    private final Map<AutoPlayControlIndexPath, WeakReference<MmsPlayerView>> views = new ConcurrentHashMap<>();
    /**
     * The update method replaces these lists whole, and volatile makes each new list visible to
     * the threads that read it.
     */
    private volatile List<PlayVideoItem> focusVideos = new ArrayList<>();
    private volatile List<PlayVideoItem> prefetchVideos = new ArrayList<>();
    private volatile AutoPlayControlIndexPath startIndexPath;

    public PlayStrategy(int pageControlId) {
        this.pageControlId = pageControlId;
    }

    public void update(List<PlayVideoItem> focus, List<PlayVideoItem> prefetch, AutoPlayControlIndexPath start) {
        focusVideos = focus;
        prefetchVideos = prefetch;
        startIndexPath = start;
    }

    public void register(AutoPlayControlIndexPath indexPath, MmsPlayerView view) {
        views.put(indexPath, new WeakReference<>(view));
    }

    public void onFocus() {
        // The start is read once into a local so it cannot change between the null check and its
        // use. For example, with no start and focus videos at 0:2 and 0:5, the view at 0:2 plays.
        AutoPlayControlIndexPath start = startIndexPath;
        if (start == null && !focusVideos.isEmpty()) {
            start = focusVideos.get(0).indexPath;
        }
        final AutoPlayControlIndexPath playing = start;
        // The view calls run on the main thread. The view at the start place plays and every other
        // live view pauses; with no start and no focus videos, playing is null, so every view
        // pauses.
        main.post(() -> {
            for (Map.Entry<AutoPlayControlIndexPath, WeakReference<MmsPlayerView>> entry : views.entrySet()) {
                MmsPlayerView view = entry.getValue().get();
                if (view == null) {
                    views.remove(entry.getKey());
                } else if (entry.getKey().equals(playing)) {
                    view.play();
                } else {
                    view.pause();
                }
            }
        });
    }

    public void onLossFocus() {
        main.post(() -> {
            for (WeakReference<MmsPlayerView> reference : views.values()) {
                MmsPlayerView view = reference.get();
                if (view != null) {
                    view.pause();
                }
            }
        });
    }

    public boolean hasScene(int[] sceneIds) {
        // Both lists are merged so that a scene in either one counts; an empty sceneIds array
        // yields false.
        List<PlayVideoItem> all = new ArrayList<>(focusVideos);
        all.addAll(prefetchVideos);
        for (PlayVideoItem item : all) {
            for (int sceneId : sceneIds) {
                if (item.sceneId == sceneId) {
                    return true;
                }
            }
        }
        return false;
    }

    public int preparedCount() {
        int count = 0;
        for (WeakReference<MmsPlayerView> reference : views.values()) {
            MmsPlayerView view = reference.get();
            count += view != null && view.isPrepared() ? 1 : 0;
        }
        return count;
    }

    public int playingCount() {
        int count = 0;
        for (WeakReference<MmsPlayerView> reference : views.values()) {
            MmsPlayerView view = reference.get();
            count += view != null && view.isPlaying() ? 1 : 0;
        }
        return count;
    }

    public int focusCount() {
        return focusVideos.size();
    }
}
