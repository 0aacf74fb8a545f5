/*
 * Decides which video views inside a RecyclerView may autoplay, and starts or stops them as the
 * list scrolls and the network changes. applyRules makes the controller a scroll listener on the
 * list and on the nearest enclosing RecyclerView, registers NetReceiver, then runs refreshPlaying.
 * Each refresh walks the view tree for DREVideoImpl children and stops at once every one that
 * fails the rules. It then schedules a delayed pass that starts up to four videos that pass them.
 * Playback callbacks from the videos come back here and are re-posted to the main thread for the
 * outer statusListener. release undoes applyRules and destroys the players.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.core.os.TraceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.asm.binder.ConnectivityManagerProxy;
import com.dalveren.impression.dre.util.ViewVisibilityUtils;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

import java.util.ArrayList;
import java.util.List;

import okio.t;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the scroll listener for both lists and as the status listener for every video it finds,
 * so it relays the videos' playback events.
 */
public class DREPlayingController extends RecyclerView.OnScrollListener implements DREStatusListener {

  public static final String TAG = "PlayingSearchResult";
  /**
   * Outer receiver of video playback events; every callback except onReady is forwarded to it on
   * the main looper, and onStart arrives 250 ms late.
   */
  private final DREStatusListener statusListener;
  private final RecyclerView parent;
  /**
   * Nearest RecyclerView ancestor of parent, or null when parent is not nested in one; it is found
   * once in the constructor, so later re-parenting is not seen.
   */
  private final RecyclerView outerLevelRecyclerView;
  /**
   * NetReceiver sets this and release() clears it. While false, nothing is chosen to start, until a broadcast
   * reports an active Wi-Fi network.
   */
  private boolean networkAvailable = false;
  /**
   * Main-looper handler that runs both the delayed start pass and the forwarded status callbacks.
   */
  public final Handler handler;
  private final NetReceiver netReceiver;
  /**
   * Wall-clock time of the latest scroll callback from either list; it stays 0 until the first
   * one, so a start pass that runs before any scroll is never held back.
   */
  private long lastScrollEvent = 0;

  public DREPlayingController(RecyclerView parent, DREStatusListener statusListener) {
    this.parent = parent;
    // Must follow the assignment of parent, because the lookup walks up from it.
    this.outerLevelRecyclerView = getOuterLevelRecyclerView();
    this.handler = new Handler(Looper.getMainLooper());
    this.netReceiver = new NetReceiver();
    this.statusListener = statusListener;
  }

  private void addListener2OuterLeverRecyclerView() {
    if (outerLevelRecyclerView != null) {
      outerLevelRecyclerView.addOnScrollListener(this);
    }
  }

  private void addScrollEventListeners() {
    parent.addOnScrollListener(this);
    addListener2OuterLeverRecyclerView();
  }

  private List<DREVideoImpl> getAllNVideoChildren(RecyclerView parent) {
    List<DREVideoImpl> videoChildren = new ArrayList<>();
    traverseAndFindAllNVideoImpl(videoChildren, parent);
    return videoChildren;
  }

  private RecyclerView getOuterLevelRecyclerView() {
    ViewParent parentObj = parent.getParent();
    // Climbs ViewParent links until a RecyclerView or the top is reached; reaching the top ends
    // the loop and returns null.
    while (parentObj != null && !(parentObj instanceof RecyclerView)) {
      parentObj = parentObj.getParent();
    }
    return (RecyclerView) parentObj;
  }

  private void removeOuterLevelListener() {
    if (outerLevelRecyclerView != null) {
      outerLevelRecyclerView.removeOnScrollListener(this);
    }
  }

  /**
   * Registers this controller on each found video so that its playback events are relayed through
   * here.
   */
  private void setStatusListener(List<DREVideoImpl> videoChildren) {
    for (DREVideoImpl videoImpl : videoChildren) {
      videoImpl.setStatusListener(this);
    }
  }

  /**
   * 遍历, 寻找出所有的DREVideoImpl
   */
  private void traverseAndFindAllNVideoImpl(List<DREVideoImpl> ret, ViewGroup vg) {
    // Depth-first in child-index order, which fixes the order in which findOutVideos ranks videos;
    // the children of a DREVideoImpl are not searched.
    for (int i = 0; i < vg.getChildCount(); i++) {
      View childView = vg.getChildAt(i);
      if (childView instanceof DREVideoImpl) {
        ret.add((DREVideoImpl) childView);
      } else if (childView instanceof ViewGroup) {
        traverseAndFindAllNVideoImpl(ret, (ViewGroup) childView);
      }
    }
  }

  /**
   * Listeners and the receiver are attached before the first refresh. networkAvailable is still
   * false then, so this refresh stops every video, and its start pass finds nothing unless
   * NetReceiver has reported Wi-Fi by the time it runs.
   */
  public void applyRules() {
    if (parent != null) {
      addScrollEventListeners();

      registerNetwork();

      refreshPlaying();
    }
  }

  /**
   * Splits all found videos into a start list and a stop list. A null list is replaced by a local
   * one whose contents are dropped, which is how getVideosToStart and getVideosToStop each ask for
   * only one side.
   */
  public void findOutVideos(List<DREVideoImpl> playoutVideos, List<DREVideoImpl> stopVideos) {
    if (playoutVideos == null) {
      playoutVideos = new ArrayList<>();
    }

    if (stopVideos == null) {
      stopVideos = new ArrayList<>();
    }

    // Quota of videos to start. The limit check comes last in the condition, so only videos that
    // pass every other rule use it up. Example on Wi-Fi with six visible autoplay videos: the
    // first four in view order go to playoutVideos, limit reaches 0, and the last two go to
    // stopVideos. With networkAvailable false, all six are stopped.
    int limit = getPlayingVideosLimit();

    // Read once per call, so every video in this pass is judged against the same network state.
    boolean networkAvailable = isNetworkAvailable();
    List<DREVideoImpl> videoImpls = getAllNVideoChildrenAndUpdateListener(parent);
    for (int i = 0; i < videoImpls.size(); i++) {
      DREVideoImpl video = videoImpls.get(i);
      boolean decision =
          networkAvailable
              && canBeAutoPlayed(video)
              && isAvailableForPlaying(video)
              && limit > 0;
      if (decision) {
        playoutVideos.add(video);
        limit--;
      } else {
        stopVideos.add(video);
      }
    }
  }

  public List<DREVideoImpl> getAllNVideoChildrenAndUpdateListener(RecyclerView vg) {
    List<DREVideoImpl> videoChildren = getAllNVideoChildren(vg);
    setStatusListener(videoChildren);
    return videoChildren;
  }

  /**
   * Runs the whole selection and keeps only the start side; this is what the delayed pass in
   * delay2Start calls.
   */
  public List<DREVideoImpl> getVideosToStart() {
    List<DREVideoImpl> videos = new ArrayList<>();
    findOutVideos(videos, null);
    return videos;
  }

  public List<DREVideoImpl> getVideosToStop() {
    List<DREVideoImpl> videos = new ArrayList<>();
    findOutVideos(null, videos);
    return videos;
  }

  /**
   * A video counts as on screen only through its card root; when getCardRoot yields null, the
   * video is treated as not playable.
   */
  public boolean isAvailableForPlaying(DREVideoImpl view) {
    View cardRoot = getCardRoot(view);

    if (cardRoot != null) {
      // The card root and the 75 from minPercentageIfVisible are handed to
      // ViewVisibilityUtils.isVisible, which makes the threshold decision.
      return ViewVisibilityUtils.isVisible(cardRoot, minPercentageIfVisible());
    } else {
      return false;
    }
  }

  @Override
  public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
    // Both scroll callbacks stamp the time before refreshing, so the delayed start pass can tell
    // that scrolling is still going on.
    lastScrollEvent = System.currentTimeMillis();

    refreshPlaying();
  }

  /**
   * Fires for every scroll step of either list; each call stops failing videos at once and posts
   * another start pass.
   */
  @Override
  public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
    lastScrollEvent = System.currentTimeMillis();

    refreshPlaying();
  }

  /**
   * Stops every found video whatever the rules say; used when the active network stops being
   * Wi-Fi.
   */
  public void pauseAllVideos() {
    List<DREVideoImpl> videoChildren = getAllNVideoChildrenAndUpdateListener(parent);
    for (DREVideoImpl child : videoChildren) {
      child.stop();
    }
  }

  /**
   * Stopping is immediate, while starting is only scheduled. delay2Start's runnable re-runs the
   * selection later, so a video stopped here can start again if it passes then.
   */
  public void refreshPlaying() {
    List<DREVideoImpl> stopVideos = getVideosToStop();
    for (DREVideoImpl v : stopVideos) {
      v.stop();
    }

    delay2Start();
  }

  /**
   * Detaches from both lists, unregisters the receiver, clears the network flag so that later
   * passes pick nothing, then destroys every found player. Does nothing when parent is null.
   */
  public void release() {
    if (parent != null) {
      removeScrollEventListeners();

      unregisterNetwork();
      networkAvailable = false;

      List<DREVideoImpl> videoChildren = getAllNVideoChildrenAndUpdateListener(parent);
      for (DREVideoImpl child : videoChildren) {
        child.destroyVideoPlayer();
      }
    }
  }

  public void removeScrollEventListeners() {
    parent.removeOnScrollListener(this);
    removeOuterLevelListener();
  }

  /**
   * Registered on the application context from getContext, the same context that unregisterNetwork
   * uses, so the two calls match.
   */
  private void registerNetwork() {
    Context appContext = getContext();
    appContext.registerReceiver(
        netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public boolean canBeAutoPlayed(DREVideoImpl view) {
    return view.canBeAutoPlayed();
  }

  /**
   * Example of the 500 ms gate: scroll callbacks at 1000 and 1200 ms post passes that run near
   * 1500 and 1700 ms. The first sees 300 ms since the last scroll and returns. The second sees
   * about 500 ms and starts the chosen videos, so a burst of scrolling starts playback only once
   * it settles.
   */
  public void delay2Start() {
    handler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            // TraceLogger begin and end are paired only on the main looper, and both exit paths
            // close the section before returning.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
              TraceLogger.begin(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$7",
                  "runnable");
            }
            long threadTimeMillis = SystemClock.currentThreadTimeMillis();
            // 滚动结束 500ms 内不启动播放
            if (System.currentTimeMillis() - lastScrollEvent < 500) {
              CpuAsmEntry.asmRunnableEntry(
                  threadTimeMillis,
                  "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$7");
              if (isMainThread) {
                TraceLogger.end(
                    "run",
                    "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$7",
                    "runnable");
              }
              return;
            }
            List<DREVideoImpl> toStartVideos = getVideosToStart();
            for (DREVideoImpl v : toStartVideos) {
              v.start();
            }
            CpuAsmEntry.asmRunnableEntry(
                threadTimeMillis,
                "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$7");
            if (isMainThread) {
              TraceLogger.end(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$7",
                  "runnable");
            }
          }
        },
        500);
  }

  /**
   * Any exception, including a cast failure when the third ancestor is not a View, leaves cardRoot
   * null.
   */
  public View getCardRoot(DREVideoImpl view) {
    View cardRoot = null;

    // 卡片根视图位于上三层, 层级不完整时返回 null
    try {
      cardRoot = (View) view.getParent().getParent().getParent();
    } catch (Exception e) {

    }

    return cardRoot;
  }

  /**
   * Always the application context of the list, so registering and unregistering the receiver use
   * the same Context.
   */
  public Context getContext() {
    return parent.getContext().getApplicationContext();
  }

  /**
   * Upper bound on the videos started by one selection pass.
   */
  public int getPlayingVideosLimit() {
    return 4;
  }

  public boolean isNetworkAvailable() {
    return networkAvailable;
  }

  /**
   * Visibility percentage passed to ViewVisibilityUtils for a card root.
   */
  public int minPercentageIfVisible() {
    return 75;
  }

  /**
   * Each status callback is re-posted to the main looper before it reaches statusListener, so it
   * runs on the main thread whichever thread the video reports from.
   */
  @Override
  public void onComplete(VideoInfo videoInfo, VafContext paoFacadeContext, DREViewBase view) {
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
              TraceLogger.begin(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$3",
                  "runnable");
            }
            long threadTimeMillis = SystemClock.currentThreadTimeMillis();
            statusListener.onComplete(videoInfo, paoFacadeContext, view);
            CpuAsmEntry.asmRunnableEntry(
                threadTimeMillis,
                "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$3");
            if (isMainThread) {
              TraceLogger.end(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$3",
                  "runnable");
            }
          }
        });
  }

  @Override
  public void onError(VideoInfo videoInfo, VafContext paoFacadeContext, DREViewBase view) {
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
              TraceLogger.begin(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$5",
                  "runnable");
            }
            long threadTimeMillis = SystemClock.currentThreadTimeMillis();
            statusListener.onError(videoInfo, paoFacadeContext, view);
            CpuAsmEntry.asmRunnableEntry(
                threadTimeMillis,
                "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$5");
            if (isMainThread) {
              TraceLogger.end(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$5",
                  "runnable");
            }
          }
        });
  }

  @Override
  public void onPause(VideoInfo videoInfo, VafContext paoFacadeContext, DREViewBase view) {
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
              TraceLogger.begin(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$1",
                  "runnable");
            }
            long threadTimeMillis = SystemClock.currentThreadTimeMillis();
            statusListener.onPause(videoInfo, paoFacadeContext, view);
            CpuAsmEntry.asmRunnableEntry(
                threadTimeMillis,
                "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$1");
            if (isMainThread) {
              TraceLogger.end(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$1",
                  "runnable");
            }
          }
        });
  }

  /**
   * onReady is the only callback that is not forwarded to statusListener.
   */
  @Override
  public void onReady(VideoInfo videoInfo, VafContext paoFacadeContext, DREViewBase view) {
    // do nothing
  }

  @Override
  public void onRelease(VideoInfo videoInfo, VafContext paoFacadeContext, DREViewBase view) {
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
              TraceLogger.begin(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$4",
                  "runnable");
            }
            long threadTimeMillis = SystemClock.currentThreadTimeMillis();
            statusListener.onRelease(videoInfo, paoFacadeContext, view);
            CpuAsmEntry.asmRunnableEntry(
                threadTimeMillis,
                "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$4");
            if (isMainThread) {
              TraceLogger.end(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$4",
                  "runnable");
            }
          }
        });
  }

  @Override
  public void onStart(VideoInfo videoInfo, VafContext paoFacadeContext, DREViewBase view) {

    // Unlike the other callbacks, onStart reaches statusListener 250 ms after it is reported
    // instead of on the next main-loop turn.
    handler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
              TraceLogger.begin(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$2",
                  "runnable");
            }
            long threadTimeMillis = SystemClock.currentThreadTimeMillis();
            statusListener.onStart(videoInfo, paoFacadeContext, view);
            CpuAsmEntry.asmRunnableEntry(
                threadTimeMillis,
                "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$2");
            if (isMainThread) {
              TraceLogger.end(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$2",
                  "runnable");
            }
          }
        },
        250);
  }

  @Override
  public void onTimeout(VideoInfo videoInfo, VafContext paoFacadeContext, DREViewBase view) {
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
              TraceLogger.begin(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$6",
                  "runnable");
            }
            long threadTimeMillis = SystemClock.currentThreadTimeMillis();
            statusListener.onTimeout(videoInfo, paoFacadeContext, view);
            CpuAsmEntry.asmRunnableEntry(
                threadTimeMillis,
                "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$6");
            if (isMainThread) {
              TraceLogger.end(
                  "run",
                  "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$6",
                  "runnable");
            }
          }
        });
  }

  public void unregisterNetwork() {
    // unregisterReceiver throws when the receiver is not registered, for example on release
    // without an earlier applyRules; the catch absorbs that.
    try {
      Context appContext = getContext();
      appContext.unregisterReceiver(netReceiver);
    } catch (Exception e) {
    }
  }

  /**
   * Tracks whether the active network is Wi-Fi and reacts to each change by refreshing or stopping
   * playback; as an inner class, it writes the controller's networkAvailable directly.
   */
  public class NetReceiver extends BroadcastReceiver {
    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager connectivityManager) {
      // Depending on this check, the active network is read either through
      // ConnectivityManagerProxy or straight from the ConnectivityManager.
      if (t.g()) {
        return ConnectivityManagerProxy.getInstance().getActiveNetworkInfo(connectivityManager);
      }
      return connectivityManager.getActiveNetworkInfo();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      TraceLogger.begin(
          "onReceive",
          "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$NetReceiver",
          "broadcast");
      NetworkInfo networkInfo =
          getActiveNetworkInfo(
              (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

      // Only Wi-Fi counts. Mobile data or no active network clears the flag and stops every video;
      // Wi-Fi sets it and runs a refresh whose delayed pass may start videos.
      if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        networkAvailable = true;

        // The refresh gets its own trace section, nested inside the broadcast's TraceLogger span.
        TraceCompat.beginSection("onReceive refreshPlaying");
        refreshPlaying();
        TraceCompat.endSection();
      } else {
        networkAvailable = false;

        pauseAllVideos();
      }
      TraceLogger.end(
          "onReceive",
          "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$NetReceiver",
          "broadcast");
    }
  }
}
