/*
 * Hosts one video player in a FrameLayout that stacks a player container, a placeholder image, a
 * centred play icon and an optional mute-button layer. It passes player callbacks on to a status
 * listener and to the event manager of the VafContext. A config enters through setViewModel, which
 * skips repeats of the same mms data or url. setParams then tears down any player, shows the
 * placeholder and calls init, which builds a fresh Player and syncs mute, icon and click state.
 * start marks that a start was requested and posts a delayed check; the placeholder is hidden and
 * onStart reported only once both that mark and firstFrameReady are set. setVVNode and initVVNode
 * must run before mute buttons can appear, and videoModel must be set before init, because
 * updateMute reads it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.render.common.IVVCallback;
import com.dalveren.leego.render.common.VVNotifyCenter;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VideoManager;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.DRESearchResultPlayingControllerConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DRENativeImage;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.RectKt;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.sz.mmsplayer.MmsPlayerInitializer;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerEventListener;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import java.util.Map;

/**
 * Serves as both the container of a DRENativeVideo and the callback target of its Player:
 * createPlayer passes this instance in, so playback events come back through onFirstFrameReady,
 * onPlaying, onPause, onEnd and onError.
 */
public class DREVideoImpl extends FrameLayout implements IContainer<DREViewBase>, PlayerHandler, PlayerEventListener {
   private DREStatusListener statusListener;
   private Player player;
   /**
    * Either a non-empty url or usable mmsData makes needVideo true; see needVideo for which
    * mmsData values count.
    */
   private String url;
   private boolean mute;
   private boolean loop;
   private int sceneId;
   private int bizId;
   private int timeout;
   private GXVideoConfig videoModel;
   private String ubtOperation;
   private String module;
   private String placeHolderUrl;
   private String mmsData;

   private ImageView imgPlaceholder;
   private FrameLayout playerBaseView;
   private FrameLayout playerViewContainer;

   private final VafContext vafContext;
   private final DRENativeImage placeholderNode;
   private ImageView playIconView;

   private RelativeLayout muteButtonContainer;

   public boolean DEBUG_VIDEO = DREViewBase.LOG_LAYOUT;
   public static final String TAG = "VV-DREVideoImpl";

   private DRENativeImage muteButtonImageNode;
   private DRENativeImage unMuteButtonImageNode;
   private ImageView unMuteButtonImage;
   private ImageView muteButtonImage;

   /**
    * Chooses what attach and detach do: true uses an own DREStandalonePlayingController, false
    * registers this view with DRESearchResultPlayingControllerConfig instead.
    */
   private boolean useStandAlongPlayController = true;
   public DREStandalonePlayingController controller;

   private DRENativeVideo virtualView;
   private boolean canBeAutoPlayed;

   /**
    * Set by start and cleared by init, pause and stop; together with firstFrameReady it decides
    * whether videoStarted may hide the placeholder and report onStart.
    */
   private boolean videoStartActionHappenedAlready = false;
   /**
    * Set by onFirstFrameReady, or by the first onPlaying if no first-frame callback came; cleared
    * only in init.
    */
   private boolean firstFrameReady = false;

   private String mmsDataOld = "default"; // 默认为default, 这样避免出现第一次setViewModel时，视频url或者mms_data相等而导致无法播放
   /**
    * Holds the last applied url; setViewModel compares against it together with mmsDataOld to skip
    * reapplying the same video.
    */
   private String videoUrlOld = "default";

   // Lets a highlight video send onStart only once per start
   private boolean needSendOnStart = true;

   /**
    * One-shot flag written by pause(boolean) and read in onPause, which then resets it to true.
    * When false, onPause passes true to updatePlayIconView and the icon stays hidden; when true,
    * the icon is shown.
    */
   private boolean showPlayIconOfThisTimePause = true;

   public DREVideoImpl(Context context, VafContext vafContext) {
      super(context);
      this.vafContext = vafContext;
      // Runs for every new instance, before any Player can be created in init.
      MmsPlayerInitializer.init(context);
      this.placeholderNode = new DRENativeImage(vafContext, null);
      // The native view must exist before addViews, which takes it as imgPlaceholder.
      this.placeholderNode.createNativeView(context);
      this.addViews(context);
   }

   private void addViews(Context context) {
      this.playerBaseView = new FrameLayout(context);
      this.playerViewContainer = new FrameLayout(context);
      this.imgPlaceholder = this.placeholderNode.getNativeView();
      // The player container is added first and the placeholder second, so the placeholder draws
      // over the video until setPlaceholderVisible(false) hides it.
      this.playerBaseView.addView(this.playerViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      this.playerBaseView.addView(this.imgPlaceholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      this.imgPlaceholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.addView(this.playerBaseView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

      playIconView = new ImageView(context);
      playIconView.setImageResource(R.drawable.dre_video_play);
      // Starts hidden; updatePlayIconView shows it only for the paused state.
      playIconView.setVisibility(View.INVISIBLE);
      LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.CENTER;
      playerBaseView.addView(playIconView, lp);
      // A tap on the icon emits event 37 with curState 3, the same payload as tapping the
      // container while not playing. Any Throwable raised while building or emitting the event is
      // wrapped and handed to the exception callback rather than escaping the click.
      playIconView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            try {
               EventData eventData = EventData.obtainData(vafContext, virtualView);
               eventData.paramMap.put("curState", 3);
               eventData.paramMap.put("actionType", "tap");
               eventData.paramMap.put("videoId", videoModel.getVideoId());
               vafContext.getEventManager().emitEvent(37, eventData);
            } catch (Throwable e) {
               vafContext.getExceptionCallback().onException(new Exception(e));
            }
         }
      });
   }

    /**
     * Example: url "" with mmsData "{}" gives false, so init returns before creating a player, and
     * start creates none either.
     */
    private boolean needVideo() {
        return !TextUtils.isEmpty(this.url)
                || (!TextUtils.isEmpty(this.mmsData) && !"null".equals(this.mmsData) && !"{}".equals(this.mmsData));
    }

   /**
    * The hide branch detaches both images and drops the container, so the next show builds a new
    * container and sets the click listeners again. The show branch builds the container at most
    * once, positions both images from muteButtonPosition, shows the one that matches mute and
    * emits event 38.
    */
   private void setMuteButton(boolean showMuteButton, boolean mute) {
      if (!showMuteButton) {
         if (muteButtonImage != null) {
            muteButtonImage.setVisibility(View.GONE);
            if (muteButtonContainer != null) {
               muteButtonContainer.removeView(muteButtonImage);
            }
         }
         if (unMuteButtonImage != null) {
            unMuteButtonImage.setVisibility(View.GONE);
            if (muteButtonContainer != null) {
               muteButtonContainer.removeView(unMuteButtonImage);
            }
         }
         playerBaseView.removeView(muteButtonContainer);
         muteButtonContainer = null;
      } else {
         if (muteButtonContainer == null) {
            muteButtonContainer = new RelativeLayout(getContext());
            if (muteButtonImage != null) {
               muteButtonContainer.addView(muteButtonImage);
               muteButtonImage.setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     // The new state is the inverse of the player's current mute. This handler
                     // only redraws the buttons and calls dispatchVideoMute; player.setMute runs
                     // in updateMute, which OnMuteChangeListener calls when VideoManager reports a
                     // change.
                     if (player != null) {      
                        boolean toMuteStatus = !player.isMute();
                        setMuteButton(videoModel.getShowMuteButton(), toMuteStatus);
                        DREVideoImpl.this.vafContext.getVideoManager().dispatchVideoMute(toMuteStatus);
                     }
                  }
               });
            }
            if (unMuteButtonImage != null) {
               muteButtonContainer.addView(unMuteButtonImage);
               unMuteButtonImage.setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     if (player != null) {
                        boolean toMuteStatus = !player.isMute();
                        setMuteButton(videoModel.getShowMuteButton(), toMuteStatus);
                        DREVideoImpl.this.vafContext.getVideoManager().dispatchVideoMute(toMuteStatus);
                     }
                  }
               });
            }
            playerBaseView.addView(muteButtonContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
         }
         // Without the images set by initVVNode, the empty container stays attached and nothing is
         // positioned or emitted.
         if (muteButtonImage == null || unMuteButtonImage == null) {
            return;
         }

         // Horizontally, a non-negative left anchors to the left edge and zeroes right. Otherwise
         // a non-negative right anchors to the right edge and zeroes left. If both are negative
         // the button sits at the left edge with zero margins. The vertical axis follows the same
         // pattern with top and bottom. Example: left -1, top 10, right 12, bottom -1 anchors
         // top-right with margins right 12 and top 10.
         Rect rect = RectKt.toSysRect(videoModel.getMuteButtonPosition());
         RelativeLayout.LayoutParams muteLayoutParams = (RelativeLayout.LayoutParams) muteButtonImage.getLayoutParams();
         RelativeLayout.LayoutParams unMuteLayoutParams = (RelativeLayout.LayoutParams) unMuteButtonImage.getLayoutParams();

         if (rect.left >= 0) {
            muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            unMuteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rect.right = 0;
         } else if (rect.right >= 0) {
            muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            unMuteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rect.left = 0;
         } else {
            muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            unMuteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rect.left = 0;
            rect.right = 0;
         }
         if (rect.top >= 0) {
            muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            unMuteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rect.bottom = 0;
         } else if (rect.bottom >= 0) {
            muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            unMuteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rect.top = 0;
         } else {
            muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            unMuteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rect.top = 0;
            rect.bottom = 0;
         }

         muteLayoutParams.setMargins(rect.left, rect.top, rect.right, rect.bottom);
         unMuteLayoutParams.setMargins(rect.left, rect.top, rect.right, rect.bottom);
         muteButtonImage.setLayoutParams(muteLayoutParams);
         unMuteButtonImage.setLayoutParams(unMuteLayoutParams);

         // The mute image is the one shown while muted and the unmute image the one shown while
         // sound is on; both drawables are set again on every show.
         muteButtonImage.setImageResource(R.drawable.dre_video_mute);
         unMuteButtonImage.setImageResource(R.drawable.dre_video_unmute);
         if (mute) {
            muteButtonImage.setVisibility(View.VISIBLE);
            unMuteButtonImage.setVisibility(View.GONE);
         } else {
            unMuteButtonImage.setVisibility(View.VISIBLE);
            muteButtonImage.setVisibility(View.GONE);
         }
         // Event 38 fires on every show call, including the one from updateMute during init, not
         // only after a user tap.
         EventData eventData = EventData.obtainData(vafContext, virtualView);
         if (mute) {
            eventData.paramMap.put("status", "off");
            vafContext.getEventManager().emitEvent(38, eventData);
         } else {
            eventData.paramMap.put("status", "on");
            vafContext.getEventManager().emitEvent(38, eventData);
         }
      }
   }

   /**
    * Setting a placeholder url always makes the placeholder visible again, which hides the video
    * until the next start check passes.
    */
   private void setPlaceHolderUrl(String placeHolderUrl) {
      this.placeHolderUrl = placeHolderUrl;
      this.placeholderNode.setSrc(this.placeHolderUrl);
      setPlaceholderVisible(true);
   }

   private void setPlaceholderVisible(boolean visible) {
      if(visible) {
         this.imgPlaceholder.setVisibility(View.VISIBLE);
         setOverlayVisibility(1);
      } else {
         this.imgPlaceholder.setVisibility(View.GONE);
         setOverlayVisibility(2);
      }
   }

   /**
    * A global mute state from VideoManager takes precedence; null means none has been set, and the
    * config's own mute is used instead. videoModel must be non-null here.
    */
   private void updateMute() {
      Boolean isGlobalMute = vafContext.getVideoManager().isGlobalMute();
      if (isGlobalMute == null) {
         isGlobalMute = videoModel.getMute();
      }
      setMuteButton(videoModel.getShowMuteButton(), isGlobalMute);
      if (player != null) {
         player.setMute(isGlobalMute);
      }
   }

   @Override
   public void destroyVideoPlayer() {
      if (player != null) {
         this.player.destroyVideoPlayer();
      }
      setPlaceholderVisible(true);
      if (statusListener != null) {
         statusListener.onRelease(generateVideoInfo(), vafContext, virtualView);
      }
      this.player = null;
   }

   public FrameLayout getPlayerBaseView() {
      return playerBaseView;
   }

   public FrameLayout getPlayerViewContainer() {
      return playerViewContainer;
   }

   /**
    * Returns 0 when there is no player; getDuration does the same.
    */
   public long getCurrentPosition() {
      if (player != null) {
         return player.getPosition();
      } else {
         return 0;
      }
   }

   public long getDuration() {
      if (player != null) {
         return player.getDuration();
      } else {
         return 0;
      }
   }

   public ImageView getImgPlaceholder() {
      return imgPlaceholder;
   }

   @Override
   public void init() {
      videoStartActionHappenedAlready = false;
      firstFrameReady = false;

      if(!needVideo()) {
         return;
      }

      destroyVideoPlayer();
      this.player = createPlayer();
      this.player.init();
      updateMute();
      // canBeAutoPlayed stands in for isPlaying, so an autoplay video starts with the icon hidden
      // and a tap reporting curState 2.
      updatePlayIconView(canBeAutoPlayed());
      updatePlayClickListener(canBeAutoPlayed());

      // The mute listener is registered only once per instance, however often init runs.
      if(onMuteChangeListener == null) {
         onMuteChangeListener = new OnMuteChangeListener();
         vafContext.getVideoManager().addOnMuteChangeListener(onMuteChangeListener);
      }

      VVNotifyCenter vvNotifyCenter = vafContext.getService(VVNotifyCenter.class);
      if (vvNotifyCenter != null) {
         // Removing before adding keeps repeated init calls from registering the page-destroy
         // callback twice.
         vvNotifyCenter.removeEventListener("pageDestroy", pageDestroyVVICallback);
         vvNotifyCenter.addEventListener("pageDestroy", pageDestroyVVICallback);
      }
   }

   /**
    * setVVNode must have run first, since both nodes are dereferenced here.
    */
   public void initVVNode() {
      muteButtonImage = muteButtonImageNode.getNativeView();
      unMuteButtonImage = unMuteButtonImageNode.getNativeView();
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The controller is created lazily and kept across detach and attach; each attach registers
      // its listeners again and reapplies its rules.
      if (useStandAlongPlayController()) {
         if (controller == null) {
            controller = new DREStandalonePlayingController(this, null);
         }
         controller.registerListeners();
         controller.applyRules();
      } else {
         DRESearchResultPlayingControllerConfig.collect(DREVideoImpl.this, vafContext);
      }
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (useStandAlongPlayController()) {
         if (controller != null) {
            // Releases the controller but keeps the object, so the next attach reuses it.
            controller.release();
         }
      } else {
         DRESearchResultPlayingControllerConfig.remove(DREVideoImpl.this, vafContext);
      }
   }

   @Override
   public void onEnd() {
      if (statusListener != null) {
         statusListener.onComplete(generateVideoInfo(), vafContext, virtualView);
      }
      // A looping video keeps its icon state, but the click listener switches to the not-playing
      // payload in both cases.
      if (!loop) {
         updatePlayIconView(false); // just like it pause.
      }
      updatePlayClickListener(false);
   }

   @Override
   public void onError(int errorCode, String errorMessage) {
      // Error code 3 is reported through onTimeout; every other code goes to onError. Both paths
      // leave the view in its paused look.
      if (errorCode == 3) {
         if (statusListener != null) {
            statusListener.onTimeout(generateVideoInfo(), vafContext, virtualView);
         }
      } else {
         if (statusListener != null) {
            statusListener.onError(generateVideoInfo(), vafContext, virtualView);
         }
      }
      updatePlayIconView(false);
      updatePlayClickListener(false);
   }

   @Override
   public void onFirstFrameReady() {
      // The flag is set before videoStarted so that the delayed check can see it, provided start
      // has also happened.
      firstFrameReady = true;
      if (statusListener != null) {
         statusListener.onReady(generateVideoInfo(), vafContext, virtualView);
      }
      videoStarted();
   }

   @Override
   public void onPause() {
      if (statusListener != null) {
         statusListener.onPause(generateVideoInfo(), vafContext, virtualView);
      }
      // Consumes the one-shot flag from pause(boolean) and restores the default, so only this one
      // pause is affected.
      if (!showPlayIconOfThisTimePause) {
         updatePlayIconView(true);
      } else {
         updatePlayIconView(false);
      }
      showPlayIconOfThisTimePause = true;
      updatePlayClickListener(false);
   }

   @Override
   public void onPlaying() {
      updatePlayIconView(true);
      updatePlayClickListener(true);

      // Covers players that report playing without a first-frame callback, so onStart can still be
      // sent.
      if (!firstFrameReady) {
         firstFrameReady = true;
         videoStarted();
      }
   }

   public boolean canBeAutoPlayed() {
      return canBeAutoPlayed;
   }

   public void pause(boolean showPlayIcon) {
      if (player != null) {
         // The flag is stored only when a player exists; without one, the next onPause keeps the
         // default and shows the icon.
         showPlayIconOfThisTimePause = showPlayIcon;
      }
      pause();
   }

   public String getMmsData() {
      return mmsData;
   }

   public void setModule(String module) {
      // A null or empty module leaves the previous module in place.
      if (!TextUtils.isEmpty(module)) {
         this.module = module;
      }
   }

   /**
    * The old player is destroyed before the fields change, so its onRelease report still carries
    * the previous url. All fields are assigned before init because createPlayer reads them.
    * timeout is not a parameter here; the player uses whatever value setTimeout stored earlier.
    */
   public void setParams(String url, String placeHolderUrl, boolean mute, boolean loop, boolean canBeAutoPlayed, String mmsData, int sceneId, int bizId, String ubtOperation) {
      destroyVideoPlayer();

      this.setPlaceHolderUrl(placeHolderUrl);
      this.setCanBeAutoPlayed(canBeAutoPlayed);

      this.url = url;
      this.mute = mute;
      this.loop = loop;
      this.mmsData = mmsData;
      this.sceneId = sceneId;
      this.bizId = bizId;
      this.ubtOperation = ubtOperation;

      init();
   }

   public void setUseStandAlongPlayController(boolean use) {
      useStandAlongPlayController = use;
   }

   public void setVVNode(DRENativeImage muteButton, DRENativeImage unMuteButton) {
      this.muteButtonImageNode = muteButton;
      this.unMuteButtonImageNode = unMuteButton;
   }

   public void setViewModel(GXVideoConfig videoConfig, String ubtOperation) {
      if (videoConfig == null) {
         return;
      }
      // videoModel is replaced even when the checks below return early, so tap payloads and
      // mute-button settings always read the latest config.
      this.videoModel = videoConfig;

      // A highlight video compares mmsData even when it is empty; other videos skip only on a
      // non-empty match of mmsData or url. Example: the first call with mmsData "a" differs from
      // "default", so it applies and stores "a"; a second call with "a" returns without restarting
      // playback.
      if(virtualView instanceof DRENativeHighLightVideo && TextUtils.equals(videoConfig.getMmsData(), mmsDataOld)) return;
      if(!TextUtils.isEmpty(videoConfig.getMmsData()) && TextUtils.equals(videoConfig.getMmsData(), mmsDataOld)) return;
      if(!TextUtils.isEmpty(videoConfig.getUrl()) && TextUtils.equals(videoConfig.getUrl(), videoUrlOld)) return;

      mmsDataOld = videoConfig.getMmsData();
      videoUrlOld = videoConfig.getUrl();

      setParams(videoConfig.getUrl(), videoConfig.getPlaceholderUrl(), videoConfig.getMute(), videoConfig.getLoop(), videoConfig.getAutoplay(), videoConfig.getMmsData(), videoConfig.getMmsSceneId(), videoConfig.getBizId(), ubtOperation);
      setTimeout(videoConfig.getTimeOut());
      setModule(videoConfig.getModule());
   }

   @NonNull
   @Override
   public String toString() {
      String s = "DREVideoImpl{" +
              Integer.toHexString(System.identityHashCode(this)) +
              " for VV: " + virtualView +
              "}";
      return s;
   }

   /**
    * Each call replaces the container's listener. isPlaying is captured, so a tap emits event 37
    * with curState 2 if the call said playing, and 3 otherwise. Highlight videos keep no tap
    * listener here.
    */
   public void updatePlayClickListener(boolean isPlaying) {
      if(this.virtualView instanceof DRENativeHighLightVideo) return;
      this.playerViewContainer.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (isPlaying) {
               EventData eventData = EventData.obtainData(vafContext, virtualView);
               eventData.paramMap.put("curState", 2);
               eventData.paramMap.put("actionType", "tap");
               eventData.paramMap.put("videoId", videoModel.getVideoId());
               vafContext.getEventManager().emitEvent(37, eventData);
            } else {
               EventData eventData = EventData.obtainData(vafContext, virtualView);
               eventData.paramMap.put("curState", 3);
               eventData.paramMap.put("actionType", "tap");
               eventData.paramMap.put("videoId", videoModel.getVideoId());
               vafContext.getEventManager().emitEvent(37, eventData);
            }
         }
      });
   }

   public void updatePlayIconView(boolean isPlaying) {
      if(this.virtualView instanceof DRENativeHighLightVideo) return;
      // The play icon and the mute-button layer are shown in turn: the icon only when paused, the
      // mute layer otherwise.
      if (showPlayIconWhenPause() && !isPlaying) {
         this.playIconView.setVisibility(VISIBLE);
         if(this.muteButtonContainer != null) {
            this.muteButtonContainer.setVisibility(INVISIBLE);
         }
      } else {
         this.playIconView.setVisibility(INVISIBLE);
         if(this.muteButtonContainer != null) {
            this.muteButtonContainer.setVisibility(VISIBLE);
         }
      }
   }
   
   public void pause() {
      if (this.player != null) {
         this.player.pause();
      }

      // Clearing both flags re-arms onStart for the next start and stops pending delayed checks
      // from hiding the placeholder.
      this.needSendOnStart = true;

      videoStartActionHappenedAlready = false;
   }

   private Player createPlayer() {
      // Passes this as both handler and listener, which routes every playback callback back into
      // this class.
      return new Player(this.getPlayerViewContainer(), this.url, this.mute, this.loop, this.mmsData, this.sceneId, this.bizId, this.timeout, this, this.vafContext);
   }

   private VideoInfo generateVideoInfo() {
      VideoInfo videoInfo = new VideoInfo(this.url,
            this.mute,
            this.loop,
            this.ubtOperation,
            this.getCurrentPosition(),
            this.getDuration(), videoModel == null ? "" : videoModel.getVideoId());
      return videoInfo;
   }

   private boolean isVideoCard() {
      return canBeAutoPlayed();
   }

   private void setOverlayVisibility(int visibility) {
      if(virtualView != null && isVideoCard()) {

      }
   }

   private void videoStarted() {
      // Called from start, onFirstFrameReady and the first onPlaying, and runs 100 ms later.
      // Whichever of the start request and the first frame comes second lets the check pass.
      postDelayed(new Runnable() {
         @Override
         public void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
               TraceLogger.beginTrace("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREVideoImpl$6", "runnable");
            }
            long t = SystemClock.currentThreadTimeMillis();

            // A highlight video reports onStart only once, until pause, stop or start sets
            // needSendOnStart again. Other videos report it on every check that finds both flags
            // set.
            if(virtualView instanceof DRENativeHighLightVideo) {
               if(videoStartActionHappenedAlready && firstFrameReady) {
                  if(needSendOnStart) {
                     setPlaceholderVisible(false);
                     needSendOnStart = false;
                     if(statusListener != null) {
                        statusListener.onStart(generateVideoInfo(), vafContext, virtualView);
                     }
                  }
               }
            } else {
               if(videoStartActionHappenedAlready && firstFrameReady) {
                  setPlaceholderVisible(false);
                  if (statusListener != null) {
                     statusListener.onStart(generateVideoInfo(), vafContext, virtualView);
                  }
               }
            }
            
            // Start was requested but no frame has arrived, so the player's first child view is
            // asked to lay out again.
            if(videoStartActionHappenedAlready
                    && !firstFrameReady) {
               try {
                  if(playerViewContainer.getChildCount() > 0) {
                     playerViewContainer.getChildAt(0).requestLayout();
                  }
               } catch (Exception e) {

               }
            }
            CpuAsmEntry.asmRunnableEntry(t, "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREVideoImpl$6");
            if (isMainThread) {
               TraceLogger.endTrace("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREVideoImpl$6", "runnable");
            }
         }
      }, 100);
   }

   @Override
   public boolean checkAndRebindImpression(@NonNull ImpressionRebindable newParent) {
      // The rebind is delegated to the virtual view, and false is always returned.
      virtualView.checkAndRebindImpression(newParent);
      return false;
   }

   @Override
   public void onBufferEnd() {
      
   }

   @Override
   public void onBuffering() {
      
   }

   @Override
   public void onPlayerInfoUpdate(@NonNull Map map) {
      
   }

   @Override
   public void onProgress(int currentPosition, int duration) {
      
   }

   @Override
   public void onVideoUrlChanged(UrlResult urlResult) {
      
   }

   @Override
   public void onPlayingWithParam(String param, long value) {
      
   }

   @Override
   public void onTaskKeyUpdate(String taskKey) {
      
   }

   public void onSuspend() {
      
   }

   /**
    * On page destroy the player is destroyed, but this.player is not cleared and no onRelease is
    * reported, unlike destroyVideoPlayer.
    */
   private IVVCallback pageDestroyVVICallback = new IVVCallback() {
      @Override
      public Object call(Object... args) {
         if (player != null) {
            player.destroyVideoPlayer();
         }
         return null;
      }
   };

   @Override
   public void requestLayout() {
      super.requestLayout();
   }

   @Override
   public void seek2(int timeMS) {
      if (player != null) {
         // Seeks are ignored while no player exists.
         player.seek2(timeMS);
      }
   }

   public void setCanBeAutoPlayed(boolean canBeAutoPlayed) {
      this.canBeAutoPlayed = canBeAutoPlayed;
   }

   public void setStatusListener(DREStatusListener listener) {
      this.statusListener = listener;
   }

   public void setTimeout(int timeout) {
      this.timeout = timeout;
   }

   @Override
   public void start() {
      // Recreates the player when one is needed but missing, for example after destroyVideoPlayer.
      // The start mark is set before player.start so that callbacks from the start can see it.
      if (needVideo() && player == null) {
         init();
      }
      if (this.player != null) {
         videoStartActionHappenedAlready = true;
         this.player.start();
         this.needSendOnStart = true;
         videoStarted();
      }
   }

   @Override
   public void stop() {
      if(this.player != null) {
         // The player instance is kept, so a later start reuses it without init.
         this.player.stop();
      }
      needSendOnStart = true;
      videoStartActionHappenedAlready = false;
   }

   @Override
   public void attachViews() {

   }

   @Override
   public void destroy() {

   }

   public boolean useStandAlongPlayController() {
      return useStandAlongPlayController;
   }

   public boolean isFirstFrameReady() {
      return firstFrameReady;
   }

   @Override
   public View getHolderView() {
      return this;
   }

   public VafContext getVafContext() {
      return this.vafContext;
   }

   public GXVideoConfig getVideoModel() {
      return this.videoModel;
   }

   @Override
   public DREViewBase getVirtualView() {
      return virtualView;
   }

   @Override
   public void setVirtualView(DREViewBase view) {
      // The cast requires a DRENativeVideo; any other DREViewBase throws ClassCastException.
      this.virtualView = (DRENativeVideo) view;
   }

   public boolean showPlayIconWhenPause() {
      return true;
   }

   public VideoManager.OnMuteChangeListener onMuteChangeListener;
   /**
    * Reruns updateMute on each reported change, so the global state reaches both the buttons and
    * the player.
    */
   public class OnMuteChangeListener implements VideoManager.OnMuteChangeListener {
      @Override
      public void onMuteChange(boolean isMute) {
         updateMute();
      }
   }
}
