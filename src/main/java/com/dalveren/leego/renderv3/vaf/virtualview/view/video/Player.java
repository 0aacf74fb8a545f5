/*
 * Wraps one MmsPlayerView, placed inside a given FrameLayout container, behind the PlayerHandler
 * calls. The constructor only stores settings. init builds the view, adds it to the container, and
 * applies mute, loop, scene, business ID, timeout and source. It must run before start, stop,
 * pause, seek2, setMute or destroyVideoPlayer, which all use the view it creates.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerEventListener;
import com.dalveren.sz.mmsplayer.player.rn.MmsPlayerView;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

public class Player implements PlayerHandler {

  /**
   * Context of the container view, used as the fallback when there is no current activity.
   */
  private final Context context;
  private final String url;
  private final FrameLayout playerViewContainer;
  private final String mmsData;
  private final int sceneId;
  private final int bizId;
  private final int timeout;
  private final PlayerEventListener playerStateCallback;
  private final VafContext vafContext;
  private boolean mute;

  private final boolean loop;

  private MmsPlayerView playerView;

  public Player(
      FrameLayout videoView,
      String url,
      boolean mute,
      boolean loop,
      String mmsData,
      int sceneId,
      int bizId,
      int timeout,
      PlayerEventListener playerStateCallback,
      VafContext vafContext) {
    this.url = url;
    this.playerViewContainer = videoView;
    this.context = videoView.getContext();
    this.mute = mute;
    this.loop = loop;
    this.mmsData = mmsData;
    this.sceneId = sceneId;
    this.bizId = bizId;
    this.timeout = timeout;
    this.playerStateCallback = playerStateCallback;
    this.vafContext = vafContext;
  }

  public MmsPlayerView createPlayerView() {
    // Prefers the current activity as the view's context; when that is null, the problem is
    // reported and the container's context is used instead.
    Context context = vafContext.getCurActivity();
    if (context == null) {
      ExceptionReporter.INSTANCE.report(
          new Exception("vafContext.getCurActivity() is null"));
      context = this.getContext();
    }
    return new DREPlayerViewWrapper(context);
  }

  public MmsPlayerView createPlayerViewAndAdd2Container(FrameLayout playerViewContainer) {
    MmsPlayerView fastVideoView = this.createPlayerView();

    // The player view fills its container in both dimensions.
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    playerViewContainer.addView(fastVideoView, layoutParams);

    return fastVideoView;
  }

  @Override
  public void destroyVideoPlayer() {
    // Destroys the player, drops the event callback, then detaches the view from the container.
    playerView.destroy();
    playerView.setToNativePlayCallback(null);
    playerViewContainer.removeView(playerView);
  }

  public long getDuration() {
    // Zero until init has created the view; getPosition follows the same rule.
    return playerView != null ? playerView.getDuration() : 0;
  }

  @Override
  public void init() {
    playerView = createPlayerViewAndAdd2Container(playerViewContainer);
    playerView.setToNativePlayCallback(playerStateCallback);
    playerView.setIsMute(mute);
    playerView.setIsRepeat(loop);
    playerView.setSceneId(sceneId);
    playerView.setBizId(bizId);
    // A timeout of zero or less is not passed to the view.
    if (timeout > 0) {
      playerView.setTimeout(timeout);
    }

    // Non-empty mmsData takes priority and url is then ignored. If the JSON fails to parse, the
    // exception is swallowed and no source is set at all.
    if (!TextUtils.isEmpty(mmsData)) {
      try {
        MmsData mmsDataObj = new Gson().fromJson(mmsData, MmsData.class);
        playerView.setMmsData(mmsDataObj);
      } catch (Exception e) {
        printStackTraceShielded(e);
      }
    } else {
      playerView.setSource(url);
    }

    playerView.addBusinessAbTest("platform:dre");
  }

  public void setMute(boolean mute) {
    // Keeps the field that isMute returns in step with the view.
    this.mute = mute;
    playerView.setIsMute(mute);
  }

  @Override
  public void start() {
    playerView.onAfterUpdateTransaction();
    playerView.play();
  }

  @Override
  public void stop() {
    // Pausing and then seeking to 0 makes the next start play from the beginning instead of
    // resuming.
    playerView.pause();
    playerView.seekTo(0);
  }

  /** 堆栈打印已被屏蔽, 不做任何处理 */
  public static void printStackTraceShielded(Exception e) {}

  public Context getContext() {
    return context;
  }

  public long getPosition() {
    return playerView != null ? playerView.getCurrentPosition() : 0;
  }

  public boolean isMute() {
    return mute;
  }

  public void pause() {
    playerView.pause();
  }

  @Override
  public void seek2(int pos) {
    playerView.seekTo(pos);
  }
}
