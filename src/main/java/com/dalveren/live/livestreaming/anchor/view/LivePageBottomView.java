/*
 * Drives the bottom bar of the host's live-stream screen. Each feature entrance (coins, polling,
 * auction, vouchers, lucky draw, mirror, camera, beauty, magic, sticker, green screen, product bag
 * and more) is routed to a panel, dialog or navigator route. The view keeps its own feature list,
 * allList_, but also changes the shared BottomFeatureItem constants: badge counts, text marks,
 * icons and extras. refreshBadges folds those values into the aggregate ALL badge and then asks
 * AdaptiveBarView to redraw. The host must inject collaborators through the setters and must
 * supply session data through setSessionData before the entrances that read it are used.
 * switchToLiveMode moves the bar from preview mode 17 to room mode 18 and sends a single
 * impression event.
 */
package com.dalveren.live.livestreaming.anchor.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.a0;
import androidx.biometric.f0;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.play.core.assetpacks.r0;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.addon.rnfloatingbubble.view.nativebubble.BubbleClickListener;
import com.dalveren.android.pluginchat.ui.product.ProductClickListener;
import com.dalveren.android.pluginchat.ui.setting.chatpermission.SettingClickListener;
import com.dalveren.android.pluginchat.ui.setting.chatpermission.SettingItemClickListener;
import com.dalveren.app.application.MirrorOffLog;
import com.dalveren.app.asm.anr.launch.LaunchTouchListener;
import com.dalveren.app.network.util.MirrorOnLog;
import com.dalveren.app.react.prefetch.image.cart.ObjectHolder;
import com.dalveren.app.ui.auth2.password.PasswordClickListener;
import com.dalveren.app.ui.auth2.signup.existeduser.v1.ExistedUserClickListener;
import com.dalveren.app.ui.myaccount.SocialAccounts.cell.SocialAccountClickListener;
import com.dalveren.bitrateadaptive.entity.LiveStreamingVideoQualityLevelEntity;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.LiveModule;
import com.dalveren.live.livestreaming.anchor.AnchorController;
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.anchor.askhost.introrequest.IntroRequestListRecordPanel;
import com.dalveren.live.livestreaming.anchor.auction.AuctionEntranceTracker;
import com.dalveren.live.livestreaming.anchor.coin.AnchorCoinTracker;
import com.dalveren.live.livestreaming.anchor.entity.LiveStreamingAnchorConfigEntity;
import com.dalveren.live.livestreaming.anchor.entity.LiveStreamingPreviewEntity;
import com.dalveren.live.livestreaming.anchor.store.AnchorStore;
import com.dalveren.live.livestreaming.anchor.store.UserGuideShownData;
import com.dalveren.live.livestreaming.anchor.voucher.showmanager.entity.VoucherListItem;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.flexbox.ViewSize;
import com.dalveren.live.livestreaming.base.BaseCustomView;
import com.dalveren.live.livestreaming.common.priority.PriorityManager;
import com.dalveren.live.livestreaming.common.store.LiveStore;
import com.dalveren.live.livestreaming.common.view.RoundCommonBubbleView;
import com.dalveren.live.livestreaming.common.view.badge.BadgeUtils;
import com.dalveren.live.livestreaming.common.view.dialog.CommonDialog;
import com.dalveren.live.livestreaming.common.view.dialog.DialogContent;
import com.dalveren.live.livestreaming.common.view.input.InputDialog;
import com.dalveren.live.livestreaming.common.view.popup.DefaultPopupView;
import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureClickListener;
import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureItem;
import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureListParser;
import com.dalveren.live.livestreaming.feature.bottomview.LuckyDrawTypePanel;
import com.dalveren.live.livestreaming.feature.bottomview.allpanel.AllPanelFragment2;
import com.dalveren.live.livestreaming.feature.bottomview.entrance.AdaptiveBarView;
import com.dalveren.live.livestreaming.feature.bottomview.entrance.EntranceItemView;
import com.dalveren.live.livestreaming.feature.bottomview.morepanel.MorePanelFragment;
import com.dalveren.live.livestreaming.feature.costream.CoStreamType;
import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;
import com.dalveren.live.livestreaming.feature.danmaku.view.PublicScreenView;
import com.dalveren.live.livestreaming.feature.incentive.IncentiveStoreEntity;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawUtils;
import com.dalveren.live.livestreaming.feature.mediaeffect.BeautifyRetryListener;
import com.dalveren.live.livestreaming.feature.mediaeffect.MediaEffectManager;
import com.dalveren.live.livestreaming.feature.moderator.dialog.ModeratorSettingDialog;
import com.dalveren.live.livestreaming.feature.panel.view.AnchorProductPanelFragment3;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.track.ProductTracker;
import com.dalveren.live.livestreaming.feature.quality.LiveQualityPanel;
import com.dalveren.live.livestreaming.feature.quality.entity.QualityItem;
import com.dalveren.live.livestreaming.feature.share.ShareManager;
import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper;
import com.dalveren.live.livestreaming.feature.tracking.TrackingLogger;
import com.dalveren.live.livestreaming.feature.tracking.VoucherTracker;
import com.dalveren.live.livestreaming.feature.voucher.ui.VoucherPanelDialog;
import com.dalveren.live.livestreaming.log.LiveLogModule;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.livestreaming.route.AdsRouteErrorLog;
import com.dalveren.live.livestreaming.route.LiveRouter;
import com.dalveren.live.livestreaming.route.param.ItemBagParam;
import com.dalveren.live.livestreaming.sztracking.SzTrackingHelper;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.LiveTrackUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ToastUtils;
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.utils.FeatureToggle;
import com.dalveren.react.sdk.DisplayUtils;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.modules.ui.navigator.interfaces.NavigationResultListener;
import com.dalveren.sz.endpoint.endpointservice.manager.ToastViewHolder;
import com.dalveren.sz.log.SZLog;
import com.dalveren.sz.mediaeffect.beauty.BeautyPanel;
import com.dalveren.sz.mediaeffect.beauty.BeautyPanelView;
import com.dalveren.sz.mediaeffect.core.resource.EffectResourceManager;
import com.dalveren.sz.mediasdk.effectcompose.EffectComposePanelProcessor;
import com.dalveren.sz.mediasdk.effectcompose.PanelShowListener;
import com.dalveren.sz.mediasdk.greenscreen.GreenScreenState;
import com.dalveren.sz.mediasdk.greenscreen.presenter.GreenScreenPresenter;
import com.dalveren.sz.mediasdk.greenscreen.presenter.LoadMaterialTask;
import com.dalveren.sz.mediasdk.greenscreen.view.AddAlbumTouchListener;
import com.dalveren.sz.mediasdk.greenscreen.view.ChildAttachListener;
import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenAdapter;
import com.dalveren.sz.mediasdk.greenscreen.view.GreenScreenGuideListener;
import com.dalveren.sz.mediasdk.greenscreen.view.GreenScreenMenuTipView;
import com.dalveren.sz.mediasdk.greenscreen.view.ListTouchListener;
import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;
import com.dalveren.sz.mediasdk.live.aicut.AiCutView;
import com.dalveren.sz.mediasdk.live.camera.LiveCamera;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.CameraController;
import com.dalveren.sz.mediasdk.live.camera.core.CameraCore;
import android.os.Handler;
import com.dalveren.sz.mediasdk.live.greenscreen.SSZGreenScreenManager;
import com.dalveren.sz.mediasdk.live.guide.SSZGuideProcessor;
import com.dalveren.sz.mediasdk.live.magic.SSZMagicPanel;
import com.dalveren.sz.mediasdk.live.pub.SSZMediaPanelBridge;
import com.dalveren.sz.mediasdk.live.pub.SSZMediaLiveEffectComposePanelManager;
import com.dalveren.sz.mediasdk.live.pub.SSZMediaStickerPanelManager;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.BeautyBridge;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.CameraBridge;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.GreenScreenBridge;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.MagicPanelBridge;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.SSZMediaLogicBridge;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LogicBridgeContract;
import com.dalveren.sz.mediasdk.live.safeframe.SSZSafeFrameProcessor;
import com.dalveren.sz.mediasdk.live.safeframe.SSZSafeFrameView;
import com.dalveren.sz.mediasdk.live.straw.SSZStrawProcessor;
import com.dalveren.sz.mediasdk.live.straw.SSZStrawView;
import com.dalveren.sz.mediasdk.live.widget.BottomBarView;
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.TooltipPopup;
import com.dalveren.sz.mediasdk.widget.DispatchRelativeLayout;
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as the NavigationResultListener, so a navigator result can refresh the voucher panel, and
 * as the BottomFeatureClickListener that the adaptive bar and the all, more and lucky-draw panels
 * report taps to. Many handlers below read or mutate the shared BottomFeatureItem constants, so
 * changes made here are seen by every view that renders those items.
 */
public class LivePageBottomView extends BaseCustomView implements NavigationResultListener, BottomFeatureClickListener {

    /**
     * Value getCurDrawType returns when availableDrawTypes holds no supported type. It is not one
     * of the draw types 1 to 4 that openLuckyDraw tests, so neither branch of setAvailableDrawType
     * matches it and the lucky-draw item keeps its current look.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Bar that renders the entrances and owns the preview, all and more item lists. The
     * constructor looks it up and registers this view with it, so it is non-null for every method
     * below.
     */
    public AdaptiveBarView adaptiveBar;
    /**
     * Checkbox for notifying followers. setNotiQuota rewrites its checkEnabled flag, checked
     * state, drawable and listeners, and switchToLiveMode hides it because it only applies before
     * going live.
     */
    public ClickControlCheckBox notifyCheckBox;
    /**
     * Layout guideline that switchToLiveMode hides together with the notify checkbox.
     */
    public View guideline;
    /**
     * 管理员入口列表
     */
    public final ArrayList<BottomFeatureItem> allList_;

    /**
     * 管理员底部view的模式 17 pre,18 room
     */
    public int mode;
    /**
     * Cache of the last non-empty voucher page that a voucher panel loaded. It is handed, with
     * voucherPage, to the next panel that showVoucherPanel creates, so reopening the panel starts
     * from the cached data instead of an empty list.
     */
    public ArrayList<VoucherListItem> vouchers = new ArrayList<>();
    /**
     * Host callback for the coins entrance. This field and the auction and polling callbacks are
     * dropped in onDetachedFromWindow, and each handler null-checks its callback before calling
     * it.
     */
    public EntranceCallback coinsEntrance;
    public EntranceCallback auctionEntrance;
    public EntranceCallback pollingEntrance;
    /**
     * Built on the first showInputDialog call and reused by every later one, so its settings are
     * applied only once.
     */
    public InputDialog inputDialog;
    /**
     * Shown or hidden by setBottomVisible only while mode is 18, the room mode.
     */
    public PublicScreenView publicScreen;
    /**
     * Shown or hidden by setBottomVisible only while mode is 17, the preview mode.
     */
    public LivePageNavigationView navigationView;
    /**
     * Host callback. Handlers cast it to LiveStreamingAnchorActivity.BottomViewCallbackImpl to
     * reach the activity's bubbles, binding, pusher and controller, so any other implementation
     * fails the cast in those handlers.
     */
    public BottomViewCallback callback;
    /**
     * 依附的页面，可为null
     */
    public AnchorViewCallback anchorPage;
    /**
     * Voucher panel currently shown. showVoucherPanel sets it after show, the panel's onDismiss
     * listener clears it, and onNavigationResult refreshes it only while it is still added.
     */
    public VoucherPanelDialog voucherPanel;
    /**
     * Share manager used by setupShare. If it is left null, the share entrance does nothing.
     */
    public ShareManager shareManager;
    /**
     * Product count shown on the product entrance. It is also reported as has_item in the
     * impression event, in the item-bag route parameters and in the native product panel
     * arguments.
     */
    public int productCount;
    /**
     * Page index that goes with the vouchers cache. It is updated only when a loaded page is
     * non-empty.
     */
    public int voucherPage;
    /**
     * Session data from setSessionData. refreshBadges reads it to decide the lucky-draw entrance,
     * and both lucky-draw routes read its session id, so those routes need it set first.
     */
    public LiveStreamingPreviewEntity previewEntity;
    /**
     * Identifier built by setUniqueId from the selected item's shop id and item id, and passed to
     * the product and intro-request panels. It is the empty string when no item is selected.
     */
    public String uniqueId = "";
    /**
     * Selected item id and shop id, set together with uniqueId. Both are 0 when there is no
     * selection, and they travel in the item-bag route parameters.
     */
    public long itemId = 0L;
    public long shopId = 0L;
    /**
     * Id of the voucher currently displayed, passed to the voucher panel. onVoucherShow sets it to
     * the shown id and onVoucherHide sets it to "-1".
     */
    public String showVoucherId = "";

    /**
     * Distinct ids counted for the CO_STREAM badge. refreshBadges uses the set size as the badge
     * count (-1 when empty), and onVideoCallStart clears the set.
     */
    public final HashSet<Long> coStreamIds = new HashSet<>();
    /**
     * Distinct ids counted for the AUDIO_CALL badge in the same way. onAudioCallStart clears the
     * set.
     */
    public final HashSet<Long> audioCallIds = new HashSet<>();

    public boolean impressionSent; // 守护 impression 只上报一次
    /**
     * Beauty level handed to BeautifyLevelDialog as its progress argument. The constructor starts
     * it at 50.
     */
    public int progress;
    /**
     * setAvailableDrawType replaces the contents wholesale. The order matters, because
     * getCurDrawType returns the first entry that is supported.
     */
    public ArrayList<Integer> availableDrawTypes; // 可用的抽奖类型
    /**
     * Chooser for the lucky-draw type. openLuckyDraw creates it lazily and reuses it, refilling
     * its draw types on each show.
     */
    public LuckyDrawTypePanel luckyDrawTypePanel;
    /**
     * True while the intro-request record panel has not been opened for the current streaming id.
     * refreshBadges then forces the ALL badge to 0, whatever the other counts are.
     */
    public boolean isIntroRequest;
    /**
     * Mirror state, starting at true. toggleMirror flips it and persists it. toggleCamera reads it
     * to restore the matching mirror look when the camera returns to the front.
     */
    public boolean isMirrorOn;

    /**
     * 需要 new 脚标的功能 features
     */
    public final HashSet<String> newTagCodes;
    /**
     * Feature codes built in the constructor as six groups. The first group pairs BLOCK_KEYWORDS
     * with LIVE_QUALITY, and each other group holds a single code.
     */
    public final String[][] featureCodes;

    /**
     * 直播清晰图配置
     */
    public int qualityLevelId;

    /**
     * Two-argument constructor used when the view is declared in a layout. It delegates to the
     * three-argument form with a zero style.
     */
    public LivePageBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the default entrance list and initial state, then looks up the child views through
     * findView. The bar, checkbox and guideline must exist in the layout, because they are
     * dereferenced right away.
     */
    public LivePageBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        // Default entrance order used until setAllList replaces it. switchToLiveMode may later
        // drop GREEN_SCREEN from this list, so the list is mutable.
        allList_ = new ArrayList<>(Arrays.asList(BottomFeatureItem.COIN, BottomFeatureItem.VOUCHER, BottomFeatureItem.AUCTION, BottomFeatureItem.POLLING, BottomFeatureItem.LUCKY_DRAW, BottomFeatureItem.CO_STREAM, BottomFeatureItem.AUDIO_CALL, BottomFeatureItem.INTRO_REQUEST, BottomFeatureItem.CAMERA, BottomFeatureItem.FILTER, BottomFeatureItem.SHARE, BottomFeatureItem.BEAUTIFY, BottomFeatureItem.MAGIC, BottomFeatureItem.STICKER, BottomFeatureItem.GREEN_SCREEN));

        impressionSent = false;
        availableDrawTypes = new ArrayList<>();
        isIntroRequest = false;
        isMirrorOn = true;
        newTagCodes = new HashSet<>();
        featureCodes = new String[][]{
            new String[]{BottomFeatureItem.BLOCK_KEYWORDS.getMCode(), BottomFeatureItem.LIVE_QUALITY.getMCode()},
            new String[]{BottomFeatureItem.PROMOTE.getMCode()},
            new String[]{BottomFeatureItem.MODERATOR.getMCode()},
            new String[]{BottomFeatureItem.STICKER.getMCode()},
            new String[]{BottomFeatureItem.MIRROR.getMCode()},
            new String[]{BottomFeatureItem.GREEN_SCREEN.getMCode()}
        };
        // A quality level of -1 means no level is chosen yet. The value is passed unchanged as
        // quality_level_id to LiveQualityPanel.
        qualityLevelId = -1;
        // The bar must be registered with this view before any badge or mirror method runs, since
        // those methods call into it.
        adaptiveBar = (AdaptiveBarView) findView(R.id.adaptive_bar_view);
        adaptiveBar.setMIBottomView(this);

        notifyCheckBox = (ClickControlCheckBox) findView(R.id.cb_notify_follower);
        guideline = findView(R.id.guideline);
        // Initial beauty level read by showProgressDialog.
        progress = 50;
        notifyCheckBox.setText(ResourceUtils.getString(R.string.live_streaming_host_preview_btn_notify_followers));
        // The condition is true whenever the new media SDK flag is on. Otherwise it follows
        // newNotifyStyle. setNotiQuota uses the same test to choose between explicitly sized
        // drawables and intrinsic bounds.
        if (!AbTestConfig.isNewMediaSdk ? AbTestConfig.newNotifyStyle : true) {
            notifyCheckBox.setAlpha(0.87F);
        }
    }

    /**
     * Marks an item with the localized "new" text unless its code is already in
     * featureNewTagStore, and resets its numeric badge to -1 so only the text mark remains. For
     * example, a code found in the store gets an empty mark, and a missing code gets the new
     * label. A null item is ignored.
     */
    private void setBottomFeatureItemNewTag(BottomFeatureItem item) {
        if (item != null) {
            LiveStore store = ImageLoaderHolder.getLiveModule().getStore();
            String code = item.getMCode();
            boolean isTagged;
            // A null code, or a store lookup that throws, counts as not found, so the item still
            // receives the new mark.
            if (code != null) {
                try {
                    isTagged = store.featureNewTagStore.contains(code);
                } catch (Throwable e) {
                    isTagged = false;
                }
            } else {
                isTagged = false;
            }
            // -1 is the "no numeric badge" value that clearItemMark and refreshBadges test for.
            item.setBadgeCount(-1);
            item.setTextMark(isTagged ? "" : ResourceUtils.getString(R.string.live_streaming_greenscreen_guide_new));
        }
    }

    /**
     * Shows or hides the companion view for the current mode: the navigation view in mode 17 and
     * the public screen in mode 18. Any other mode, including the field's default 0, leaves both
     * views untouched.
     */
    private void setBottomVisible(int visibility) {
        if (mode == 17) {
            navigationView.setVisibility(visibility);
        }

        if (mode == 18) {
            publicScreen.setVisibility(visibility);
        }
    }

    /**
     * Static entry point that shows the given bar's mode-specific companion view. It is the
     * counterpart of showProgressDialog, which hides it.
     */
    public static void showBottom(LivePageBottomView bottomView) {
        bottomView.setBottomVisible(VISIBLE);
    }

    /**
     * Rewrites the shared MIRROR item's label and all four icon slots to the on or off set. It is
     * static because it touches only the shared constant. Callers still have to ask the bar to
     * refresh that item before the change is visible.
     */
    public static void setMirrorBottomFeatureItemStatus(boolean enable) {
        if (enable) {
            BottomFeatureItem.MIRROR.setNameId(R.string.live_streaming_preview_mirror_on);
            BottomFeatureItem.MIRROR.setPreviewIconId(R.drawable.live_streaming_ic_bottom_entrance_mirror_on_preview);
            BottomFeatureItem.MIRROR.setEntranceIconId(R.drawable.live_streaming_ic_bottom_entrance_mirror_on);
            BottomFeatureItem.MIRROR.setEntranceSmallIconId(R.drawable.live_streaming_ic_bottom_entrance_mirror_on_small);
            BottomFeatureItem.MIRROR.setAllPanelIconId(R.drawable.live_streaming_ic_bottom_all_mirror_on);
        } else {
            BottomFeatureItem.MIRROR.setNameId(R.string.live_streaming_preview_mirror_off);
            BottomFeatureItem.MIRROR.setPreviewIconId(R.drawable.live_streaming_ic_bottom_entrance_mirror_off_preview);
            BottomFeatureItem.MIRROR.setEntranceIconId(R.drawable.live_streaming_ic_bottom_entrance_mirror_off);
            BottomFeatureItem.MIRROR.setEntranceSmallIconId(R.drawable.live_streaming_ic_bottom_entrance_mirror_off_small);
            BottomFeatureItem.MIRROR.setAllPanelIconId(R.drawable.live_streaming_ic_bottom_all_mirror_off);
        }
    }

    /**
     * click 打开投票面板
     */
    @Override
    public final void showPollingPanel() {
        // The overlay height defaults to 90dp and is replaced by the host's own value when the
        // context implements AnchorViewCallback.
        int overlayHeight = (int) DensityUtils.dpToPx(90.0F);
        if (getContext() instanceof AnchorViewCallback) {
            AnchorViewCallback anchorView = (AnchorViewCallback) getContext();
            overlayHeight = anchorView.getOverlayHeight();
        }
        // Height passed to the polling panel. It is the screen height from LiveContextHolder,
        // refreshed for the anchor activity.
        int realHeight = 0;
        // The click is tracked before the parent check, so it is logged even when the panel cannot
        // be opened.
        TrackingHelper.trackEntrance(getContext(), "", "polling entrance");
        // Without a ViewGroup parent nothing is opened, because the height fallback below needs
        // the parent view.
        if (getParent() instanceof ViewGroup) {
            Activity activity = ListUtils.findActivity(getContext());
            if (activity instanceof LiveStreamingAnchorActivity) {
                LiveStreamingAnchorActivity anchorActivity = (LiveStreamingAnchorActivity) activity;
                LiveContextHolder.getInstance().updateScreenHeight(anchorActivity);
                realHeight = LiveContextHolder.getInstance().screenHeight;
            }
            // Falls back to the parent's height when the activity is not the anchor activity or
            // the holder reports a height of zero or less. For example, a holder height of 0 with
            // a parent 1920 px tall passes 1920.
            if (realHeight <= 0) {
                realHeight = ((View) getParent()).getHeight();
            }
            // Reads the field once so the null check and the call use the same reference.
            EntranceCallback entrance = pollingEntrance;
            if (entrance != null) {
                entrance.onShowPanel(realHeight, overlayHeight);
            }
        }
    }

    /**
     * click 打开 广告 面板
     */
    @Override
    public final void showAds() {
        // Pushes the ads drawer route with enterType 3 when an activity can be found. Any
        // exception from building or pushing the route is logged to the ads log module instead of
        // being propagated.
        Activity activity = ListUtils.findActivity(getContext());
        if (activity != null) {
            try {
                final NavigationPath sellerAdsPath = NavigationPath.of("@shopee-rn/seller-ads/LIVESTREAM_ADS_DRAWER");
                JsonObject params = new JsonObject();
                params.addProperty("enterType", 3);
                ShopeeSdk.modules.navigator.push(activity, sellerAdsPath, params);
            } catch (Throwable e) {
                LiveLogModule.Ads.log(AdsRouteErrorLog.INSTANCE);
            }
        }
        // The mark is cleared and the click is recorded even when no activity was found and no
        // route was pushed.
        clearItemMark(BottomFeatureItem.PROMOTE);
        ImageLoaderHolder.getLiveModule().getStore().markFeatureClicked(BottomFeatureItem.PROMOTE.getMCode());
        if (callback != null) {
            // Hides both promotion tip bubbles on the anchor activity, each only if it exists.
            LiveStreamingAnchorActivity anchorActivity = ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback).anchorActivity;
            RoundCommonBubbleView promoteTipBubbleView = anchorActivity.bubbleViewA;
            if (promoteTipBubbleView != null) {
                promoteTipBubbleView.setVisibility(View.GONE);
            }
            RoundCommonBubbleView bubbleViewB = anchorActivity.bubbleViewB;
            if (bubbleViewB != null) {
                bubbleViewB.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void showAuction() {
        // Computes heights the same way as showPollingPanel. Here the tracker runs only after the
        // parent check passes, so the click is not logged when there is no ViewGroup parent.
        int overlayHeight = (int) DensityUtils.dpToPx(90.0F);
        if (getContext() instanceof AnchorViewCallback) {
            AnchorViewCallback anchorView = (AnchorViewCallback) getContext();
            overlayHeight = anchorView.getOverlayHeight();
        }
        int realHeight = 0;
        if (getParent() instanceof ViewGroup) {
            Activity activity = ListUtils.findActivity(getContext());
            if (activity instanceof LiveStreamingAnchorActivity) {
                LiveStreamingAnchorActivity anchorActivity = (LiveStreamingAnchorActivity) activity;

                LiveContextHolder.getInstance().updateScreenHeight(anchorActivity);
                realHeight = LiveContextHolder.getInstance().screenHeight;
            }
            if (realHeight <= 0) {
                realHeight = ((View) getParent()).getHeight();
            }
            // Tracked only when the entrance can be opened, just before the host callback is asked
            // to show the panel.
            AuctionEntranceTracker.track(getContext());
            EntranceCallback entrance = auctionEntrance;
            if (entrance != null) {
                entrance.onShowPanel(realHeight, overlayHeight);
            }
        }
    }

    /**
     * True when the item is one of the bar's preview entrances. showMorePanel uses this to decide
     * which tip bubbles to hide.
     */
    public final boolean isInPreviewBar(BottomFeatureItem target) {
        return adaptiveBar.previewItems.contains(target);
    }

    /**
     * True when the item is in the bar's all-items list. isFeatureShown uses this as its second
     * fallback.
     */
    public final boolean isInAllBar(BottomFeatureItem target) {
        return adaptiveBar.allItems.contains(target);
    }

    /**
     * Finds the native product panel by its fragment tag and reports its isOpen flag. It returns
     * false when there is no FragmentActivity, no fragment with that tag, or a fragment of another
     * type.
     */
    public final boolean isProductPanelOpen2() {
        Activity activity = ListUtils.findActivity(getContext());
        if (activity instanceof FragmentActivity) {
            Fragment panel = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("anchor_panel_fragment");
            if (panel instanceof AnchorProductPanelFragment3) {
                AnchorProductPanelFragment3 productPanelFragment = ((AnchorProductPanelFragment3) panel);
                return productPanelFragment.isOpen;
            }
        }
        return false;
    }

    /**
     * Clears an item's text mark and numeric badge, and refreshes badges only if one of them was
     * set. For example, an item with a "new" mark and badge -1 has its mark cleared and triggers
     * one refresh. An item that is already clear triggers none.
     */
    public final void clearItemMark(BottomFeatureItem item) {
        int badgeCount = 0;
        if (!TextUtils.isEmpty(item.getTextMark())) {
            item.setTextMark("");
            badgeCount = 1;
        }

        if (item.getBadgeCount() != -1) {
            item.setBadgeCount(-1);
            badgeCount = 1;
        }

        if (badgeCount != 0) {
            refreshBadges();
        }
    }

    /**
     * Shows or hides the coins entrance according to the host's coins setting.
     */
    public void setAnchorCoinsSettingAllow(boolean allow) {
        adaptiveBar.setItemShown(BottomFeatureItem.COIN, allow);
    }

    /**
     * The entrance setters only store the callbacks. The matching show methods do nothing until
     * these have been called.
     */
    public void setAnchorCoinsSettingEntrance(EntranceCallback coinsEntrance) {
        this.coinsEntrance = coinsEntrance;
    }

    public void setAnchorPollingSettingEntrance(EntranceCallback pollingEntrance) {
        this.pollingEntrance = pollingEntrance;
    }

    public void setAuctionConfigEntrance(EntranceCallback auctionEntrance) {
        this.auctionEntrance = auctionEntrance;
    }

    public void setPublicScreenView(PublicScreenView publicScreen) {
        this.publicScreen = publicScreen;
    }

    /**
     * Host page used for co-stream dialogs, mirror checks, block-keywords events and route
     * preparation. It may be null.
     */
    public void setLivePageAnchorView(AnchorViewCallback anchorPage) {
        this.anchorPage = anchorPage;
    }

    public void setOnLiveBottomViewCallback(BottomViewCallback callback) {
        this.callback = callback;
    }

    public void setShareManager(ShareManager shareSystem) {
        this.shareManager = shareSystem;
    }

    public void setShowVoucherId(String id) {
        showVoucherId = id;
    }

    /**
     * Ignores the result arguments and only refreshes the voucher panel while it is attached. The
     * panel is a framework Fragment because showVoucherPanel shows it through the activity's
     * framework fragment manager.
     */
    @Override
    public final void onNavigationResult(int switchId, String result, com.google.gson.JsonObject params) {
        android.app.Fragment panel = voucherPanel;
        if (panel != null && panel.isAdded()) {
            voucherPanel.refresh();
        }
    }

    /**
     * The host needs no extra work on room entry here.
     */
    @Override
    public final void onEnterRoom() {}

    /**
     * Opens the audio-call dialog when a host page is attached. The pending ids are cleared in
     * either case, so the AUDIO_CALL badge falls back to -1 on the refresh.
     */
    @Override
    public final void onAudioCallStart() {
        AnchorViewCallback anchorView = anchorPage;
        if (anchorView != null) {
            anchorView.showCoStreamDialog(CoStreamType.AUDIO_CALL);
        }
        audioCallIds.clear();
        refreshBadges();
    }

    /**
     * Opens the product bag first, then cancels the product guide, hides the status view and
     * dismisses any popup on the anchor activity, so those overlays do not sit above the newly
     * opened bag.
     */
    @Override
    public final void onProductEntranceClick() {
        showProductBag();
        if (callback != null) {
            LiveStreamingAnchorActivity anchorActivity = ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback).anchorActivity;
            anchorActivity.binding.productGuide.cancel();
            anchorActivity.binding.statusView.setVisibility(View.GONE);
            DefaultPopupView popupView = anchorActivity.popupView;
            if (popupView != null) {
                popupView.dismiss();
            }
        }
    }

    /**
     * Creates the input dialog lazily with hide-after-send and a send listener bound to this view,
     * then shows it. Later calls skip creation and only show the cached dialog.
     */
    @Override
    public final void showInputDialog() {
        if (inputDialog == null) {
            InputDialog dialog = new InputDialog(getContext());
            inputDialog = dialog;
            dialog.inputView.hideAfterSend = true;
            dialog.sendListener = new com.facebook.login.i(this);
            dialog.setCancelable(true);
        }
        inputDialog.show();
    }

    /**
     * Only hides the view. The user id is recorded in the product-badge store by showProductBag,
     * not here.
     */
    public final void hideProductBadge() {
        adaptiveBar.getProductBadge().setVisibility(GONE);
    }

    /**
     * Sends one item_basket impression per view instance. The page type is the preview page while
     * mode is 17 and the room page otherwise, and has_item is true when productCount is positive.
     */
    public final void trackImpression() {
        if (!impressionSent) {
            // The flag is set before the event is built, so a second call returns immediately even
            // if the first call's tracking failed.
            impressionSent = true;
            Context context = getContext();
            boolean preview = mode == 17;
            boolean hasItem = productCount > 0;
            String pageType = preview ? "streamer_streaming_preview" : "streamer_streaming_room";
            JsonObject viewedObject = new JsonObject();
            viewedObject.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
            viewedObject.addProperty("has_item", hasItem);
            JsonArray viewedObjects = new JsonArray();
            viewedObjects.add(viewedObject);
            // The extra payload carries a viewed_objects array holding a single object with the
            // streaming id and has_item.
            TrackingHelper.trackEvent(context, "impression", pageType, "", "item_basket",
                    androidx.coordinatorlayout.widget.a.a("viewed_objects", viewedObjects));
        }
    }

    /**
     * Tracks the coins click, then lets the host callback decide what to open. Without a callback
     * only the tracking happens.
     */
    @Override
    public final void showCoinsPanel() {
        AnchorCoinTracker.trackClick(getContext());
        EntranceCallback entrance = coinsEntrance;
        if (entrance != null) {
            entrance.onClick();
        }
    }

    /**
     * 切换到直播间模式
     */
    public final void switchToLiveMode() {
        // The product count is written and the entrance made visible before the mode changes, so
        // the room bar starts with the current count.
        adaptiveBar.getProductView().setText(String.valueOf(productCount));
        boolean greenScreenAvailable = false;
        adaptiveBar.setProductVisible(VISIBLE);
        // The product badge stays visible until the user id is recorded in the product-badge
        // store, which showProductBag does on the first tap while the badge is shown.
        if (!ImageLoaderHolder.getLiveModule().getStore().isProductBadgeShown(ShopeeRegionUtils.getUserId())) {
            showProductBadge();
        } else {
            hideProductBadge();
        }
        // The mode is set before refreshBadges and trackImpression, so the impression reports the
        // room page.
        mode = 18;
        notifyCheckBox.setVisibility(GONE);
        guideline.setVisibility(GONE);
        // Tells the bar it is no longer in preview, so it lays entrances out for the room.
        adaptiveBar.setMIsPreview(false);
        // Applies the new mark to each feature code collected in newTagCodes. Codes that map to no
        // item yield null, which setBottomFeatureItemNewTag ignores.
        for (String code : newTagCodes) {
            setBottomFeatureItemNewTag(BottomFeatureItem.getTargetItemByCode(code));
        }
        MediaEffectManager effectManager = MediaEffectManager.getInstance();
        try {
            // Green screen stays only when the new-SDK green-screen flag is on and the effect
            // manager reports it available. An exception from that check is treated as
            // unavailable.
            if ((AbTestConfig.isNewMediaSdk ? AbTestConfig.greenScreenEnabled : false) && effectManager.isGreenScreenAvailable()) {
                greenScreenAvailable = true;
            }
        } catch (Throwable ignored) {
        }
        // Removes the item from this view's list only. setAllList is the only shown path that
        // could put it back.
        if (!greenScreenAvailable) {
            allList_.remove(BottomFeatureItem.GREEN_SCREEN);
        }
        refreshBadges();
        trackImpression();
    }

    public final boolean isPreview() {
        return mode == 17;
    }

    /**
     * Recomputes the ALL badge from the all-panel guide flag and the badges of shown items in
     * allList_, after updating the co-stream, audio-call and lucky-draw entrances, then asks the
     * bar to redraw every feature badge. The values follow the convention used throughout: -1
     * hides the badge, and 0 or more is a count.
     */
    public final void refreshBadges() {
        LiveLogModule.BottomFeature.log(BadgeRefreshLog.INSTANCE);
        LiveModule liveModule = ImageLoaderHolder.getLiveModule();
        // Creates the anchor store lazily on first use, so the guide-flag lookup below has a store
        // to read.
        if (liveModule.anchorStore == null) {
            liveModule.anchorStore = new AnchorStore(liveModule.context);
        }
        // True once showAllPanel has recorded that this user opened the all panel.
        boolean allMarkShown = liveModule.anchorStore.userGuideStore.get()
                .contains("anchor_bottom_all_mark", ShopeeRegionUtils.getUserId());
        BottomFeatureItem allItem = BottomFeatureItem.ALL;
        // The ALL badge starts at -1 once the all panel has been seen and at 0 before that. This
        // starting value is kept aside before the loop.
        allItem.setBadgeCount(allMarkShown ? -1 : 0);
        BottomFeatureItem coStreamItem = BottomFeatureItem.CO_STREAM;
        // The set size becomes the count. For example, three pending co-stream ids give a
        // CO_STREAM badge of 3, and none give -1.
        coStreamItem.setBadgeCount(coStreamIds.size() <= 0 ? -1 : coStreamIds.size());
        BottomFeatureItem audioCallItem = BottomFeatureItem.AUDIO_CALL;
        audioCallItem.setBadgeCount(audioCallIds.size() <= 0 ? -1 : audioCallIds.size());
        // The lucky-draw entrance is shown only when session data exists and reports an available
        // draw type. Before setSessionData it is hidden.
        boolean drawAvailable = previewEntity != null && previewEntity.isDrawTypeAvailable();
        adaptiveBar.setItemShown(BottomFeatureItem.LUCKY_DRAW, drawAvailable);
        // 查询结果未使用，连麦入口始终隐藏
        if (previewEntity != null && previewEntity.getCostream_types() != null) {
            previewEntity.getCostream_types().contains(0);
        }
        adaptiveBar.setItemShown(coStreamItem, false);
        if (previewEntity != null && previewEntity.getCostream_types() != null) {
            previewEntity.getCostream_types().contains(1);
        }
        adaptiveBar.setItemShown(audioCallItem, false);
        // Snapshot of the guide-based value, taken before the loop because the loop skips ALL
        // itself.
        int allBadgeCount = allItem.getBadgeCount();
        int totalBadgeCount = 0;
        boolean hasIntroRequest = false;
        // Adds up the badges of items that are shown and have a badge of 0 or more. For example,
        // shown items with badges 0, 2 and -1 give a total of 2.
        for (BottomFeatureItem item : allList_) {
            if (item != BottomFeatureItem.ALL && item.getBadgeCount() >= 0 && item.isShown()) {
                // Records that the intro-request item is listed, shown and badged while a request
                // is pending. This overrides the total below.
                if (item == BottomFeatureItem.INTRO_REQUEST && isIntroRequest) {
                    hasIntroRequest = true;
                }
                totalBadgeCount += item.getBadgeCount();
            }
        }
        // A zero total becomes -1. For example, if only badge-0 items are listed, the total is 0
        // and the feature part is -1.
        int featureBadgeCount = totalBadgeCount != 0 ? totalBadgeCount : -1;
        // A pending intro request pins ALL to 0 even when other counts exist. For example, a total
        // of 3 with a pending request still gives 0.
        if (hasIntroRequest) {
            BottomFeatureItem.ALL.setBadgeCount(0);
        } else {
            // Otherwise the larger value wins. For example, a guide value of 0 and a feature value
            // of -1 give 0, and a guide value of -1 and a feature value of 2 give 2.
            BottomFeatureItem.ALL.setBadgeCount(Math.max(allBadgeCount, featureBadgeCount));
        }
        adaptiveBar.refreshFeatureBadges();
    }

    /**
     * Returns whatever view the bar holds for the item, or null if the bar has none.
     */
    public final View getItemView(BottomFeatureItem target) {
        return adaptiveBar.findItemView(target);
    }

    /**
     * Stores the count, makes the product entrance visible with the new number, and re-evaluates
     * the product badge against the store. A count of 0 is shown as "0".
     */
    public final void setProductCount(final int count) {
        LiveLogModule.Moderator.log(new ProductCountLog(count));
        productCount = count;

        TextView productView = adaptiveBar.getProductView();
        adaptiveBar.setProductVisible(VISIBLE);
        productView.setText(String.valueOf(productCount));

        if (ImageLoaderHolder.getLiveModule().getStore().isProductBadgeShown(ShopeeRegionUtils.getUserId())) {
            hideProductBadge();
        } else {
            showProductBadge();
        }
    }

    /**
     * Shows the product badge with the text for count 0 and, when it sits in a ConstraintLayout,
     * sizes it from BadgeUtils with 8dp minimums. Its minimum size is cleared so the computed size
     * is not enlarged.
     */
    public final void showProductBadge() {
        final TextView productBadge = adaptiveBar.getProductBadge();
        productBadge.setVisibility(VISIBLE);
        productBadge.setText(BadgeUtils.getBadgeText(0));

        if (productBadge.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) productBadge.getLayoutParams();
            ViewSize size = BadgeUtils.getBadgeSize(0, (int) DensityUtils.dpToPx(8.0F), (int) DensityUtils.dpToPx(8.0F));
            layoutParams.width = size.width;
            layoutParams.height = size.height;
            productBadge.setLayoutParams(layoutParams);
            // The badge is placed on a circle 25dp from its constraint center.
            layoutParams.circleRadius = (int) DensityUtils.dpToPx(25.0F);
            productBadge.setMinWidth(0);
            productBadge.setMinHeight(0);
        }
    }

    /**
     * 商品袋 RN 页面参数
     */
    public ItemBagParam getRNItemBagParam() {
        long sessionId = LiveContextHolder.getInstance().streamingId;
        long userId = ShopeeRegionUtils.getUserId();
        int mode = this.mode;
        int productCount = this.productCount;
        long itemId = this.itemId;
        long shopId = this.shopId;
        // Portrait is assumed when ListUtils.getOrientation returns 1.
        boolean isPortrait = ListUtils.getOrientation(getContext()) == 1;
        String accountType = ShopeeRegionUtils.getAccountType();
        long streamerId = LiveContextHolder.getInstance().streamerId;
        ItemBagParam param = new ItemBagParam();
        param.sessionId = sessionId;
        param.uid = userId;
        param.itemCount = productCount;
        param.itemId = itemId;
        param.itemImage = null;
        param.itemName = null;
        param.isPortrait = isPortrait;
        // Marked as not an audience request because this bar belongs to the host screen.
        param.isAudience = false;
        param.voucherId = null;
        param.mode = mode;
        param.shopId = shopId;
        param.voucherCode = null;
        param.promotionId = 0L;
        param.sourcePage = null;
        param.sourceType = 0;
        param.extraInfo = null;
        param.streamerId = streamerId;
        param.accountType = accountType;
        param.traceId = null;
        param.recommendInfo = null;
        param.auctionId = 0L;
        param.pollingId = 0L;
        param.luckyDrawId = 0L;
        param.highlightItemId = 0L;
        param.trackingData = null;
        param.referrer = "";
        return param;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public TextView getProductView() {
        return adaptiveBar.getProductView();
    }

    public int getProductNum() {
        return productCount;
    }

    /**
     * The entity and its session must be non-null, since the item count is read from the session
     * straight away. The count then goes through setProductCount, which also refreshes the
     * entrance and badge.
     */
    public void setSessionData(LiveStreamingPreviewEntity entity) {
        this.previewEntity = entity;
        this.setProductCount(productCount = entity.getSession().getItems_cnt());
    }

    /**
     * Chooses one of three checkbox styles from the quota state. A null quota leaves the checkbox
     * exactly as it was.
     */
    public void setNotiQuota(LiveStreamingAnchorConfigEntity.NotiQuota notiQuota) {
        if (notiQuota == null) {
            return;
        }
        switch (notiQuota.getState()) {
            // State 1 makes the box togglable and unchecked. The click listener is removed and a
            // checked-change listener bound to this quota takes over.
            case 1: {
                notifyCheckBox.checkEnabled = true;
                notifyCheckBox.setChecked(false);
                if (!AbTestConfig.isNewMediaSdk ? AbTestConfig.newNotifyStyle : true) {
                    Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_bg_notify_check);
                    // setCompoundDrawables draws with the drawable's own bounds, so an 18dp square
                    // is set first. The other branch uses intrinsic bounds instead.
                    drawable.setBounds(0, 0, (int) DensityUtils.dpToPx(18.0F), (int) DensityUtils.dpToPx(18.0F));
                    notifyCheckBox.setCompoundDrawables(drawable, null, null, null);
                } else {
                    notifyCheckBox.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.live_streaming_bg_notify_check), null, null, null);
                }
                notifyCheckBox.setOnClickListener(null);
                notifyCheckBox.setOnCheckedChangeListener(new NotifyFollowerCheckedListener(this, notiQuota));
                break;
            }
            // State 2 makes the box non-togglable and unchecked. The checked-change listener is
            // removed and a click listener is attached instead.
            case 2: {
                notifyCheckBox.checkEnabled = false;
                notifyCheckBox.setChecked(false);
                if (!AbTestConfig.isNewMediaSdk ? AbTestConfig.newNotifyStyle : true) {
                    final Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_notify_disable);
                    drawable.setBounds(0, 0, (int) DensityUtils.dpToPx(18.0F), (int) DensityUtils.dpToPx(18.0F));
                    notifyCheckBox.setCompoundDrawables(drawable, null, null, null);
                } else {
                    notifyCheckBox.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.live_streaming_ic_notify_disable), null, null, null);
                }
                notifyCheckBox.setOnCheckedChangeListener(null);
                notifyCheckBox.setOnClickListener(
                    new ProductClickListener(
                        this,
                        5
                    )
                );
                break;
            }
            // Any other state shows a checked, enabled box. Both listeners are removed before
            // setChecked(true), so that change fires none of them.
            default: {
                notifyCheckBox.setOnClickListener(null);
                notifyCheckBox.setOnCheckedChangeListener(null);
                notifyCheckBox.checkEnabled = true;
                notifyCheckBox.setChecked(true);
                if (!AbTestConfig.isNewMediaSdk ? AbTestConfig.newNotifyStyle : true) {
                    final Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_bg_notify_check);
                    drawable.setBounds(0, 0, (int) DensityUtils.dpToPx(18.0F), (int) DensityUtils.dpToPx(18.0F));
                    notifyCheckBox.setCompoundDrawables(drawable, null, null, null);
                } else {
                    notifyCheckBox.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.live_streaming_bg_notify_check), null, null, null);
                }
                break;
            }
        }
    }

    /**
     * Builds uniqueId by appending the item id's digits after the shop id's digits. For example,
     * shop 12 with item 345 gives "12345". A null item gives an empty id and zero item and shop
     * ids.
     */
    public void setUniqueId(ProductInfoEntity item) {

        String tempUniqueId = "";
        if (item != null) {
            tempUniqueId = new StringBuilder().append(item.getShop_id()).append(item.getItem_id()).toString();
        }
        uniqueId = tempUniqueId;
        itemId = item == null ? 0 : item.getItem_id();
        shopId = item != null ? item.getShop_id() : 0;
    }

    /**
     * Copies the given draw types (null or empty clears them), then restyles the shared LUCKY_DRAW
     * item for the current draw type. Types other than 1 and 2 leave the item's name and icons as
     * they were.
     */
    public void setAvailableDrawType(List<Integer> list) {
        availableDrawTypes.clear();
        if (list != null && list.size() > 0) {
            availableDrawTypes.addAll(list);
        }
        int nameId = R.string.live_streaming_lucky_draw_feature_name;
        // Draw type 1 uses a region-specific name. The region checks run in order, so if several
        // were true the last match would win.
        if (getCurDrawType() == 1) {
            // 按地区选择抽奖入口名称
            nameId = R.string.live_streaming_lucky_draw_feature_name;
            if (ShopeeRegionUtils.isSG()) {
                nameId = R.string.live_streaming_lucky_draw_feature_name_sg;
            }
            if (ShopeeRegionUtils.isPhilippines()) {
                nameId = R.string.live_streaming_lucky_draw_feature_name_ph;
            }
            if (ShopeeRegionUtils.isMY()) {
                nameId = R.string.live_streaming_lucky_draw_feature_name_my;
            }
            BottomFeatureItem.LUCKY_DRAW.setNameId(nameId);
            BottomFeatureItem.LUCKY_DRAW.setEntranceIconId(R.drawable.live_streaming_ic_bottom_entrance_luckydraw);
            BottomFeatureItem.LUCKY_DRAW.setEntranceSmallIconId(R.drawable.live_streaming_ic_bottom_entrance_luckydraw_small);
            BottomFeatureItem.LUCKY_DRAW.setAllPanelIconId(R.drawable.live_streaming_ic_bottom_all_luckydraw);
        } else if (getCurDrawType() == 2) {
            nameId = R.string.live_streaming_lucky_draw_feature_name;
            BottomFeatureItem.LUCKY_DRAW.setNameId(nameId);
            BottomFeatureItem.LUCKY_DRAW.setEntranceIconId(R.drawable.live_streaming_ic_bottom_entrance_luckydraw_box);
            BottomFeatureItem.LUCKY_DRAW.setEntranceSmallIconId(R.drawable.live_streaming_ic_bottom_entrance_luckydraw_box_small);
            BottomFeatureItem.LUCKY_DRAW.setAllPanelIconId(R.drawable.live_streaming_ic_bottom_all_luckydraw_box);
        }
    }

    /**
     * Reports whether a code's item is listed anywhere: in allList_, the bar's all list or the
     * bar's preview list. This is list membership only, not the item's isShown flag. An unknown
     * code gives false.
     */
    public final boolean isFeatureShown(String code) {

        BottomFeatureItem targetItem = BottomFeatureItem.getTargetItemByCode(code);
        if (targetItem == null) {
            return false;
        }
        if (allList_.contains(targetItem)) {
            return true;
        }
        if (isInAllBar(targetItem)) {
            return true;
        }
        if (isInPreviewBar(targetItem)) {
            return true;
        }
        return false;
    }

    // 主播点击抽奖入口
    @Override
    public final void openLuckyDraw() {
        Context context = getContext();
        JsonObject trackParams = new JsonObject();
        trackParams.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        TrackingHelper.trackEvent(context, "click", "streamer_streaming_room", "", "lucky_draw_entrance", trackParams);
        Activity activity = ListUtils.findActivity(getContext());
        if (activity == null) {
            LiveLogger.error("LuckyDraw jumpLuckyDrawRN error ");
            return;
        }

        // Every available type is copied into the JSON array used by the direct route.
        JsonArray typeList = new JsonArray(availableDrawTypes.size());
        for (int i = 0; i < availableDrawTypes.size(); i++) {
            typeList.add((Number) availableDrawTypes.get(i));
        }
        // 两类抽奖类型都可选时，弹框选择
        if ((availableDrawTypes.contains(1) || availableDrawTypes.contains(2)) && (availableDrawTypes.contains(3) || availableDrawTypes.contains(4))) {
            if (luckyDrawTypePanel == null) {
                luckyDrawTypePanel = new LuckyDrawTypePanel();
            }
            // The cached panel is refilled with the current types and reports back through this
            // view's listener methods. showNow commits it synchronously, and the activity must be
            // a FragmentActivity for the cast.
            LuckyDrawTypePanel modelFragment = luckyDrawTypePanel;
            modelFragment.drawTypes.clear();
            modelFragment.drawTypes.addAll(availableDrawTypes);
            modelFragment.listener = this;
            modelFragment.showNow(((FragmentActivity) activity).getSupportFragmentManager(), "luckyDrawChooseTypePanel");
        } else {
            // previewEntity and its session must be set before the entrance is used; the same
            // applies to jumpLuckyDrawRn.
            LiveRouter.openLuckyDraw(activity, previewEntity.getSession().getSession_id(), typeList);
        }
    }

    /**
     * Only acts when the new-SDK mirror flag is on and the host page reports the front camera, so
     * anchorPage must be set. It hides the auction bubble, flips and applies the mirror, persists
     * the choice, restyles the item, shows a toast and refreshes the item in the bar.
     */
    @Override
    public final void toggleMirror() {

        boolean isUseNewEnter = AbTestConfig.isNewMediaSdk ? AbTestConfig.mirrorEnabled : false;
        if (isUseNewEnter && anchorPage.isFrontCamera()) {

            if (this.callback != null) {
                LiveStreamingAnchorActivity anchorActivity = ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) this.callback).anchorActivity;
                RoundCommonBubbleView bubbleView = anchorActivity.auctionBubble;
                if (bubbleView != null) {
                    bubbleView.setVisibility(View.GONE);
                }
            }

            isMirrorOn = !isMirrorOn;
            // The new state goes to the effect manager before it is saved, so the picture changes
            // even if saving fails.
            MediaEffectManager.getInstance().setMirror(isMirrorOn);
            LiveStore store = ImageLoaderHolder.getLiveModule().getStore();
            boolean mirrorOn = isMirrorOn;
            // Persists the mirror choice. A store failure is swallowed, so the in-memory state and
            // the effect still change.
            try {
                store.mirrorStore.put(mirrorOn);
            } catch (Throwable ignored) {
            }

            if (isMirrorOn) {
                setMirrorOn();
                ToastUtils.showStyledNormalToast(getContext(), ResourceUtils.getString(R.string.live_streaming_toast_mirror_on), false);
            } else {
                setMirrorOff();
                ToastUtils.showStyledNormalToast(getContext(), ResourceUtils.getString(R.string.live_streaming_toast_mirror_off), false);
            }

            // Pushes the restyled shared MIRROR item into its bar view.
            adaptiveBar.refreshTargetItemInfo(BottomFeatureItem.MIRROR);
        }
    }

    /**
     * Restores the undimmed mirror item, marks it enabled and switched on, and applies the "on"
     * label and icons.
     */
    public final void setMirrorOn() {
        LiveLogModule.BottomFeature.log(MirrorOnLog.INSTANCE);
        resetMirrorItem();
        BottomFeatureItem.Companion companion = BottomFeatureItem.Companion;
        companion.setExtra(BottomFeatureItem.MIRROR, "enable", Boolean.TRUE);
        companion.setExtra(BottomFeatureItem.MIRROR, "switch_toggle", Boolean.TRUE);
        setMirrorBottomFeatureItemStatus(true);
    }

    /**
     * Same as setMirrorOn but with the switch extra false and the "off" label and icons.
     */
    public final void setMirrorOff() {
        LiveLogModule.BottomFeature.log(MirrorOffLog.INSTANCE);
        resetMirrorItem();
        BottomFeatureItem.Companion companion = BottomFeatureItem.Companion;
        companion.setExtra(BottomFeatureItem.MIRROR, "enable", Boolean.TRUE);
        companion.setExtra(BottomFeatureItem.MIRROR, "switch_toggle", Boolean.FALSE);
        setMirrorBottomFeatureItemStatus(false);
    }

    /**
     * Undoes the dimmed state that toggleCamera applies when leaving the front camera. The view
     * gets white text and full opacity, the extras record full opacity, and tapping the item is
     * allowed to close the all and more panels again.
     */
    public final void resetMirrorItem() {
        View mirrorItem = adaptiveBar.findItemView(BottomFeatureItem.MIRROR);
        if (mirrorItem instanceof EntranceItemView) {
            ((EntranceItemView) mirrorItem).setTextColor(ResourceUtils.getColor(R.color.white));
            mirrorItem.setAlpha(1f);
        }
        BottomFeatureItem.Companion companion = BottomFeatureItem.Companion;
        companion.setExtra(BottomFeatureItem.MIRROR, "view_alpha", 1.0F);
        companion.setExtra(BottomFeatureItem.MIRROR, "need_close_all_panel", Boolean.TRUE);
        companion.setExtra(BottomFeatureItem.MIRROR, "need_close_more_panel", Boolean.TRUE);
    }

    /**
     * Returns the first listed type that ImageLoaderHolder supports. For example, [3, 1] with only
     * 1 supported returns 1. An empty list, or one with no supported type, returns DEFAULT_VALUE.
     */
    public int getCurDrawType() {
        if (!ListUtils.isEmpty(availableDrawTypes)) {
            for (Integer drawType : availableDrawTypes) {
                if (ImageLoaderHolder.isDrawTypeSupported(drawType)) {
                    return drawType;
                }
            }
        }
        return DEFAULT_VALUE;
    }

    /**
     * Opens lucky draw for a single chosen type, tracking it as the coins target when
     * LuckyDrawUtils says it is a coins type and as the bonus target otherwise. Without an
     * activity it only logs.
     */
    @Override
    public final void jumpLuckyDrawRn(int drawType) {
        Activity activity = ListUtils.findActivity(getContext());
        if (activity == null) {
            LiveLogger.error("LuckyDraw jumpLuckyDrawRN error ");
            return;
        }
        JsonArray typeList = new JsonArray(1);
        typeList.add(drawType);
        Context context = getContext();
        String target = LuckyDrawUtils.isCoinsType(drawType) ? "shopee_coins" : "shopeepay_bonus";
        JsonObject trackParams = new JsonObject();
        trackParams.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        TrackingHelper.trackEvent(context, "click", "streamer_streaming_room", "lucky_draw_type_select", target, trackParams);
        LiveRouter.openLuckyDraw(activity, previewEntity.getSession().getSession_id(), typeList);
    }

    /**
     * Compares the stored id with the current streaming id. For example, a stored 100 with a
     * current 100 clears the INTRO_REQUEST badge, while a stored 0 with a current 100 sets it to 0
     * and marks a request pending.
     */
    public final void refreshIntroRequestBadge() {
        long lastIntroRequestRecordShowAnchorId = ImageLoaderHolder.getLiveModule().getStore().introRequestStore.get();
        long anchorId = LiveContextHolder.getInstance().streamingId;
        isIntroRequest = (lastIntroRequestRecordShowAnchorId != anchorId);
        BottomFeatureItem.INTRO_REQUEST.setBadgeCount(isIntroRequest ? 0 : -1);
        refreshBadges();
    }

    /**
     * Sets the INCENTIVE badge to 0 only when a stored incentive entry exists and its page has not
     * been entered. Otherwise the badge is left as it is and no refresh runs.
     */
    public final void refreshIncentiveBadge() {
        IncentiveStoreEntity incentiveStoreEntity = ImageLoaderHolder.getLiveModule().getStore().getIncentiveEntity(ShopeeRegionUtils.getUserId());
        if (incentiveStoreEntity != null && !incentiveStoreEntity.hasEnterPage) {
            BottomFeatureItem.INCENTIVE.setBadgeCount(0);
            refreshBadges();
        }
    }

    /**
     * Tracks the co-stream start and opens the video-call dialog only when a host page is
     * attached. The pending co-stream ids are cleared either way.
     */
    @Override
    public final void onVideoCallStart() {
        if (anchorPage != null) {
            Context context = getContext();
            JsonObject params = new JsonObject();
            params.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
            TrackingHelper.trackAction(context, "", "co_streaming_start", params);
            anchorPage.showCoStreamDialog(CoStreamType.VIDEO_CALL);
        }
        coStreamIds.clear();
        refreshBadges();
    }

    /**
     * Opens the all panel with this view's list, then records in the user-guide store that this
     * user has seen it. The record makes refreshBadges start the ALL badge at -1 from then on.
     */
    @Override
    public final void showAllPanel() {
        final Activity activity = ListUtils.findActivity(getContext());
        if (activity instanceof FragmentActivity) {
            AllPanelFragment2 fm = new AllPanelFragment2();
            fm.isAnchor = true;
            fm.listener = this;
            // The panel receives the list object that allList_ refers to, so later changes to
            // allList_ are not copied separately.
            fm.setItems(allList_);
            fm.showNow((((FragmentActivity) activity).getSupportFragmentManager()), "allPanel");
            LiveModule live = ImageLoaderHolder.getLiveModule();
            if (live.anchorStore == null) {
                live.anchorStore = new AnchorStore(live.context);
            }
            // The guide data is read, updated with this user id and written back as a whole.
            AnchorStore holder = live.anchorStore;
            UserGuideShownData data = holder.userGuideStore.get();
            data.put("anchor_bottom_all_mark", ShopeeRegionUtils.getUserId());
            holder.userGuideStore.save(data);
        }
    }

    /**
     * A null or empty list keeps the current entrances. Otherwise allList_ is cleared and refilled
     * by the parser, which decides which codes become items.
     */
    public void setAllList(List<String> allList) {
        if (allList != null && !allList.isEmpty()) {
            allList_.clear();
            BottomFeatureListParser.INSTANCE.parse(allList, allList_);
        }
    }

    /**
     * No data to sync for this view.
     */
    @Override
    public final void onDataSync() {
    }

    /**
     * 来访请求 intro
     */
    @Override
    public final void showIntroRequestPanel() {
        // The current streaming id is stored first, so the badge refresh that follows sees the
        // panel as opened and drops the pending state.
        LiveStore store = ImageLoaderHolder.getLiveModule().getStore();
        long anchorId = LiveContextHolder.getInstance().streamingId;
        store.introRequestStore.set(anchorId);
        refreshIntroRequestBadge();
        try {
            Activity activity = ListUtils.findActivity(getContext());
            // The panel is shown only for a live FragmentActivity and only if no panel with the
            // same tag is already present, which avoids stacking duplicates.
            if (activity instanceof FragmentActivity && !ListUtils.isFinishing(activity)) {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                if (!(fm.findFragmentByTag("intro_request_record_panel_fragment_new")
                    instanceof IntroRequestListRecordPanel)) {
                    IntroRequestListRecordPanel panel = IntroRequestListRecordPanel.newInstance(LiveContextHolder.getInstance().streamingId, uniqueId, true, null);
                    panel.showDialog(fm, "intro_request_record_panel_fragment_new");
                }
            }
        } catch (Throwable e) {
            SZLog.logException(e);
        }
    }

    /**
     * Marks the incentive page as entered, saves it, clears the INCENTIVE badge, closes any
     * audience dialogs, then pushes the activity popup route. Without an activity nothing changes
     * and only an error is logged.
     */
    @Override
    public final void showIncentivePanel() {
        Activity activity = ListUtils.findActivity(getContext());
        if (activity != null) {
            IncentiveStoreEntity store = ImageLoaderHolder.getLiveModule().getStore().getIncentiveEntity(ShopeeRegionUtils.getUserId());
            if (store != null) {
                store.hasEnterPage = true;
                // A non-zero task id also sets closeTimes to 1 before the entry is saved.
                if (store.taskId != 0) {
                    store.closeTimes = 1;
                }
                ImageLoaderHolder.getLiveModule().getStore().saveIncentiveEntity(ShopeeRegionUtils.getUserId(), store);
            }
            BottomFeatureItem.INCENTIVE.setBadgeCount(-1);
            refreshBadges();
            // Only an audience activity has dialogs to close. For the host activity this lookup is
            // expected to yield null.
            AudienceBaseActivity baseLiveAudienceActivity = ListUtils.getAudienceActivity(activity);
            if (baseLiveAudienceActivity != null) {
                baseLiveAudienceActivity.closeAllDialogs();
            }
            final NavigationPath promotePath = NavigationPath.of("@shopee-rn/livestreaming/ACTIVITY_POPUP");
            // The route parameters start with a backdrop colour entry, and enterType 3 is added to
            // them.
            JsonObject params = androidx.appcompat.b.a(
                "backdropColor",
                "#0000007f"
            );
            params.addProperty("enterType", 3);
            ShopeeSdk.modules.navigator.push(activity, promotePath, params);
        } else {
            LiveLogger.error("LuckyDraw jumpIncentiveRN error ");
        }
    }

    /**
     * Shows the moderator settings with the session id and preview flag, after resetting the
     * dialog's static hasShown flag. The tip bubble and the item mark are cleared even when no
     * FragmentActivity is found.
     */
    @Override
    public final void showModeratorSetting() {
        Activity activity = ListUtils.findActivity(getContext());
        if (activity instanceof FragmentActivity) {
            boolean isPreview = isPreview();
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            AnchorViewCallback anchorView = anchorPage;
            ModeratorSettingDialog dialog = new ModeratorSettingDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("key.anchor_session_id", LiveContextHolder.getInstance().streamingId);
            bundle.putBoolean("is_preview", isPreview);
            dialog.setArguments(bundle);
            dialog.anchorView = anchorView;
            ModeratorSettingDialog.hasShown = false;
            dialog.showDialog(fm, "anchor_moderator_setting");
        }
        if (callback != null) {
            LiveStreamingAnchorActivity anchorActivity = ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback).anchorActivity;
            RoundCommonBubbleView moderatorTipBubbleView = anchorActivity.moderatorBubble;
            if (moderatorTipBubbleView != null) {
                moderatorTipBubbleView.setVisibility(View.GONE);
            }
        }
        clearItemMark(BottomFeatureItem.MODERATOR);
        ImageLoaderHolder.getLiveModule().getStore().markFeatureClicked(BottomFeatureItem.MODERATOR.getMCode());
    }

    /**
     * Tracks the entrance click, then creates a new panel seeded with the displayed voucher id and
     * the cached voucher page. The listener keeps this view's voucher state in step with the
     * panel.
     */
    @Override
    public final void showVoucherPanel() {
        Context context = getContext();
        JsonObject params = new JsonObject();
        long anchorId = LiveContextHolder.getInstance().streamingId;
        params.addProperty("ctx_streaming_id", anchorId);
        TrackingLogger.logEvent(context, "streamer_streaming_room_voucher_entrance_click", 0, params);
        LiveLogger.debug("AnchorUploadDataHelper %sstreamer_streaming_room_voucher_entrance_click:" + anchorId);
        VoucherPanelDialog panel = VoucherPanelDialog.newInstance(anchorId, showVoucherId, vouchers, voucherPage, null);
        panel.listener = new VoucherPanelDialog.Listener() {
            @Override
            public void onVoucherShow(VoucherEntity voucherEntity, String id, int type) {
                int voucherType;
                if (callback != null) {
                    showVoucherId = id;
                    ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback).anchorActivity.binding.moderatorPanel.showVoucher(voucherEntity, -1L, -1);
                    voucherType = voucherEntity.getShop_id() == 0L ? 0 : 1;
                    VoucherTracker.trackVoucherShow(getContext(), voucherEntity.getPromotion_id(), voucherEntity.getVoucher_code(), voucherType, true, voucherEntity, -1);
                } else {
                    voucherType = voucherEntity.getShop_id() == 0L ? 0 : 1;
                    VoucherTracker.trackVoucherShow(getContext(), voucherEntity.getPromotion_id(), voucherEntity.getVoucher_code(), voucherType, false, voucherEntity, -1);
                }
            }

            @Override
            public void onVoucherListLoaded(ArrayList voucherList, int page) {
                // An empty or null page is ignored, so the cache keeps the last non-empty page.
                if (voucherList != null && voucherList.size() > 0) {
                    vouchers.clear();
                    vouchers.addAll(voucherList);
                    voucherPage = page;
                }
            }

            @Override
            public void onVoucherHide() {
                // "-1" marks that no voucher is displayed, and it is passed to the next panel.
                showVoucherId = "-1";
                if (callback != null) {
                    ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback).anchorActivity.binding.moderatorPanel.hideVoucher();
                }
            }

            @Override
            public void onDismiss() {
                // Dropping the reference stops onNavigationResult from refreshing a dismissed
                // panel.
                voucherPanel = null;
            }
        };
        // Uses the framework fragment manager, so getContext() must be the Activity itself. The
        // reference is stored only after show returns.
        panel.show(((Activity) getContext()).getFragmentManager(), "ff");
        voucherPanel = panel;
    }

    /**
     * Opens the more panel with the bar's overflow items, hides the block-keywords and moderator
     * tip bubbles when those features sit in the preview bar, and clears the MORE badge if it was
     * set.
     */
    @Override
    public final void showMorePanel() {
        Activity activity = ListUtils.findActivity(getContext());
        if (activity instanceof FragmentActivity) {
            MorePanelFragment panel = new MorePanelFragment();
            panel.listener = this;
            ArrayList<BottomFeatureItem> previewMoreList = adaptiveBar.getPreviewMoreList();
            panel.items = previewMoreList;
            panel.showNow(((FragmentActivity) activity).getSupportFragmentManager(), "morePanel");
            if (callback != null && isInPreviewBar(BottomFeatureItem.BLOCK_KEYWORDS)) {
                RoundCommonBubbleView blockKeywordsTipBubbleView = ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback).anchorActivity.blockKeywordsBubble;
                if (blockKeywordsTipBubbleView != null) {
                    blockKeywordsTipBubbleView.setVisibility(View.GONE);
                }
            }
            if (callback != null && isInPreviewBar(BottomFeatureItem.MODERATOR)) {
                RoundCommonBubbleView moderatorTipBubbleView = ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback).anchorActivity.moderatorBubble;
                if (moderatorTipBubbleView != null) {
                    moderatorTipBubbleView.setVisibility(View.GONE);
                }
            }
            BottomFeatureItem moreItem = BottomFeatureItem.MORE;
            // Refreshes only when the MORE badge actually changed, to avoid an unneeded badge
            // pass.
            if (moreItem.getBadgeCount() != -1) {
                moreItem.setBadgeCount(-1);
                refreshBadges();
            }
        }
    }

    /**
     * Drops the host entrance callbacks so a detached view no longer calls into or keeps the
     * host's handlers.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        coinsEntrance = null;
        auctionEntrance = null;
        pollingEntrance = null;
    }

    /**
     * share
     */
    @Override
    public final void setupShare() {
        // Registers this view as the share result listener, sets the panel title and queues the
        // share panel through PriorityManager. Without a share manager nothing happens.
        ShareManager manager = shareManager;
        if (manager != null) {
            manager.resultListener = this;
            manager.panelTitle = ResourceUtils.getString(R.string.live_streaming_host_share_panel_title);
            PriorityManager.show(shareManager, true);
        }
    }

    /**
     * 翻转摄像头
     */
    @Override
    public final void toggleCamera() {

        boolean isUseNewEnter = AbTestConfig.isNewMediaSdk ? AbTestConfig.mirrorEnabled : false;
        if (isUseNewEnter) {
            boolean isFront = anchorPage != null ? anchorPage.isFrontCamera() : true;
            if (isFront) {
                // Dims only the view in the bar. The extras record the same opacity and disable
                // the panel-closing and toggle flags for the all and more panels.
                View mirrorItem = adaptiveBar.findItemView(BottomFeatureItem.MIRROR);
                if (mirrorItem instanceof EntranceItemView) {
                    mirrorItem.setAlpha(0.6f);
                }
                BottomFeatureItem.Companion companion = BottomFeatureItem.Companion;
                companion.setExtra(BottomFeatureItem.MIRROR, "view_alpha", 0.6F);
                companion.setExtra(BottomFeatureItem.MIRROR, "need_close_all_panel", Boolean.FALSE);
                companion.setExtra(BottomFeatureItem.MIRROR, "need_close_more_panel", Boolean.FALSE);
                companion.setExtra(BottomFeatureItem.MIRROR, "switch_toggle", Boolean.FALSE);
                companion.setExtra(BottomFeatureItem.MIRROR, "enable", Boolean.FALSE);
                BottomFeatureItem.MIRROR.setNameId(R.string.live_streaming_preview_mirror_off);
                BottomFeatureItem.MIRROR.setPreviewIconId(R.drawable.live_streaming_ic_bottom_entrance_mirror_off_preview);
                BottomFeatureItem.MIRROR.setEntranceIconId(R.drawable.live_streaming_ic_bottom_entrance_mirror_off);
                BottomFeatureItem.MIRROR.setEntranceSmallIconId(R.drawable.live_streaming_ic_bottom_entrance_mirror_off_small);
                BottomFeatureItem.MIRROR.setAllPanelIconId(R.drawable.live_streaming_ic_bottom_all_mirror_off);
            } else {
                if (isMirrorOn) {
                    setMirrorOn();
                } else {
                    setMirrorOff();
                }
            }

            // The bar item is refreshed only in preview. In the room the updated shared item is
            // picked up on the bar's next refresh.
            if (isPreview()) {
                adaptiveBar.refreshTargetItemInfo(BottomFeatureItem.MIRROR);
            }
        }

        if (callback != null) {
            LiveStreamingAnchorActivity.BottomViewCallbackImpl bottomCallback = (LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback;
            // Reads the pusher's camera directly, independent of the mirror check above. Camera
            // use is enabled when switching toward the front, and effects are prepared first in
            // that case.
            boolean isFront = bottomCallback.anchorActivity.pusher.isFrontCamera();
            bottomCallback.anchorActivity.setCameraEnabled(!isFront, true);
            if (!isFront) {
                MediaEffectManager effectManager = MediaEffectManager.getInstance();
                LiveStreamingAnchorActivity anchorActivity = bottomCallback.anchorActivity;
                effectManager.prepareEffect(anchorActivity, bottomCallback.anchorActivity.getLiveDuration());
            }
            // Switches the camera only after the enable flag and effects are set up for the target
            // side.
            bottomCallback.anchorActivity.pusher.switchCamera();
        }
    }

    /**
     * Walks from the effect manager to the magic panel and shows it. An error is logged only when
     * the panel bridge and its magic manager exist but the logic bridge or its magic bridge is
     * missing. A missing panel returns silently.
     */
    @Override
    public final void showMagicPanel() {
        MediaEffectManager effectManager = MediaEffectManager.getInstance();
        SSZMediaPanelBridge panelBridge = effectManager.panelBridge;
        if (panelBridge != null && panelBridge.getMagicPanelManager() != null) {
            SSZMediaLogicBridge logicBridge = (SSZMediaLogicBridge) effectManager.panelBridge.getMagicPanelManager().a;
            if (logicBridge != null) {
                MagicPanelBridge magicBridge = logicBridge.magicBridge;
                if (magicBridge != null) {
                    SSZMagicPanel magicPanel = magicBridge.magicPanel;
                    if (magicPanel != null) {
                        magicPanel.show();
                    }
                    return;
                }
            }
            DensityUtils.logError("SSZMediaMagicPanelManager",
                    " SSZMediaMagicPanelManager show error logicBridge null");
        }
    }

    /**
     * Chooses between three beauty UIs: the compose panel when the new SDK and the compose flag
     * are both on, the beauty panel when only the new SDK is on (with a retry dialog if effects
     * are not ready), and the legacy level dialog otherwise.
     */
    @Override
    public final void showBeautyPanel() {
        MediaEffectManager effectManager = MediaEffectManager.getInstance();
        boolean newMediaSdk = AbTestConfig.isNewMediaSdk;
        if (newMediaSdk && (newMediaSdk ? AbTestConfig.effectComposeEnabled : false)) {
            SSZMediaPanelBridge panelBridge = effectManager.panelBridge;
            if (panelBridge != null) {
                SSZMediaLiveEffectComposePanelManager composeManager = panelBridge.getEffectComposePanelManager();
                if (composeManager != null) {
                    SSZMediaLogicBridge composeBridge = (SSZMediaLogicBridge) composeManager.logicBridge;
                    if (composeBridge != null && composeBridge.effectComposeBridge != null) {
                        DensityUtils.logInfo("SSZMediaLiveEffectComposePanelManager",
                                " SSZMediaLiveEffectComposePanelManager show ");
                        EffectComposePanelProcessor processor = ((SSZMediaLogicBridge) composeManager.logicBridge).effectComposeBridge.processor;
                        if (processor != null) {
                            DensityUtils.logDebug("SSZMagicPanelProcessor", " show magic panel");
                            // A running slide is cancelled first so two animators never drive
                            // translationY at once.
                            Animator runningAnimator = processor.animator;
                            if (runningAnimator != null) {
                                runningAnimator.cancel();
                            }
                            View panelView = processor.panelView;
                            // Slides the panel from its own height up to 0 over 300ms. For
                            // example, a 400 px panel starts 400 px below its resting place. A
                            // null panel view starts at 0.
                            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(panelView, "translationY",
                                    new float[]{panelView != null ? panelView.getHeight() : 0.0F, 0.0F});
                            showAnimator.addListener(new PanelShowListener(processor));
                            showAnimator.setDuration(300L);
                            showAnimator.start();
                            // The animator is stored so the next show can cancel it.
                            processor.animator = showAnimator;
                        }
                    } else {
                        DensityUtils.logWarn("SSZMediaLiveEffectComposePanelManager",
                                " SSZMediaLiveEffectComposePanelManager show failed");
                    }
                }
            }
        } else if (newMediaSdk) {
            SSZMediaPanelBridge panelBridge = effectManager.panelBridge;
            // Without an effect resource manager, the code skips to the retry dialog below.
            if ((panelBridge != null ? panelBridge.getEffectResourceManager() : null) != null) {
                SSZMediaPanelBridge resourceBridge = effectManager.panelBridge;
                r0 resourceManager;
                if (resourceBridge != null) {
                    resourceManager = resourceBridge.getEffectResourceManager();
                } else {
                    resourceManager = null;
                }
                boolean effectLoaded;
                // Effects count as loaded only when the resource manager has a logic bridge and
                // EffectResourceManager reports the effects loaded. Otherwise a warning is logged
                // and the dialog path is taken.
                if ((SSZMediaLogicBridge) resourceManager.a != null
                        && EffectResourceManager.getInstance() != null) {
                    effectLoaded = EffectResourceManager.getInstance().isEffectLoaded();
                } else {
                    DensityUtils.logWarn("SSZMediaEffectResourceManager",
                            " SSZMediaEffectResourceManager queryEffectLoadState failed");
                    effectLoaded = false;
                }
                if (effectLoaded) {
                    SSZMediaPanelBridge beautyHost = effectManager.panelBridge;
                    if (beautyHost != null) {
                        // The beauty manager is created on first use and linked to the host's
                        // logic bridge, which is given a BeautyBridge pointing back to it.
                        if (beautyHost.beautyPanelManager == null) {
                            beautyHost.beautyPanelManager = new com.garena.android.appkit.thread.d((android.support.v4.media.a) null);
                            beautyHost.beautyPanelManager.a_4 = beautyHost.logicBridge;
                            com.garena.android.appkit.thread.d newBeautyManager = beautyHost.beautyPanelManager;
                            SSZMediaLogicBridge newBeautyBridge = (SSZMediaLogicBridge) newBeautyManager.a_4;
                            if (newBeautyBridge != null) {
                                (newBeautyBridge.beautyBridge = new BeautyBridge()).logicBridge = newBeautyBridge;
                            } else {
                                DensityUtils.logWarn("SSZMediaBeautyPanelManager",
                                        " SSZMediaBeautyPanelManager setUpBeautyPanel failed");
                            }
                        }
                        com.garena.android.appkit.thread.d beautyManager = beautyHost.beautyPanelManager;
                        SSZMediaLogicBridge beautyLogicBridge = (SSZMediaLogicBridge) beautyManager.a_4;
                        if (beautyLogicBridge != null && beautyLogicBridge.beautyBridge != null) {
                            DensityUtils.logDebug("SSZMediaBeautyPanelManager",
                                    " SSZMediaBeautyPanelManager show ");
                            BeautyPanel beautyPanel = ((SSZMediaLogicBridge) beautyManager.a_4).beautyBridge.beautyPanel;
                            // The panel is shown only when it is not already showing, so repeated
                            // taps do not restart it.
                            if (beautyPanel != null && !beautyPanel.isShowing()) {
                                ((BeautyPanelView) beautyPanel.panelView).show();
                            }
                            return;
                        }
                        DensityUtils.logWarn("SSZMediaBeautyPanelManager",
                                " SSZMediaBeautyPanelManager show failed");
                    }
                    // Once effects are loaded, the method returns even if showing failed, so the
                    // retry dialog appears only for missing or unloaded effects.
                    return;
                }
            }
            // Retry dialog for beauty effects that are missing or not loaded.
            // BeautifyRetryListener is bound to the effect manager and handles the refresh button.
            Activity activity = ListUtils.findActivity(getContext());
            if (activity instanceof FragmentActivity) {
                FragmentManager supportFragmentManager = ((FragmentActivity) activity)
                        .getSupportFragmentManager();
                String message = ResourceUtils.getString(R.string.livestream_streamer_beautify_failed_load_popup);
                String closeText = ResourceUtils.getString(R.string.livestream_streamer_beautify_failed_load_popup_close);
                String refreshText = ResourceUtils.getString(R.string.livestream_streamer_beautify_failed_load_popup_refresh);
                int messageColor = ResourceUtils.getColor(R.color.black_87);
                int positiveColor = ResourceUtils.getColor(R.color.color_ff5722);
                int negativeColor = ResourceUtils.getColor(R.color.black_65);
                BeautifyRetryListener retryListener = new BeautifyRetryListener(effectManager);
                CommonDialog dialog = new CommonDialog();
                dialog.layoutId = R.layout.live_streaming_dialog_custom;
                dialog.messageColor = messageColor;
                dialog.clickListener = retryListener;
                // 70 percent of the width.
                dialog.setWidthRatio(0.7F);
                dialog.positiveColor = positiveColor;
                dialog.negativeColor = negativeColor;
                dialog.messageTextSize = 14;
                // A title size of -1 goes with a null title, so the dialog shows only the message
                // and the two buttons.
                dialog.titleTextSize = -1;
                dialog.buttonTextSize = 14;
                dialog.messageGravity = Gravity.CENTER;
                DialogContent content = dialog.content;
                content.message = message;
                content.positiveText = refreshText;
                content.cancelable = true;
                content.title = null;
                content.negativeText = closeText;
                content.showClose = false;
                content.iconRes = -1;
                content.maxLines = 2;
                content.padding = 10;
                // A delay of 0 together with showClose false leaves the dialog open until a button
                // is pressed or it is cancelled.
                content.autoDismissDelay = 0L;
                dialog.showNow(supportFragmentManager, "Initialize_Beautify_Tool_SDK_Fail");
            }
        } else {
            // Legacy media SDK: fall back to the simple beauty-level dialog.
            showProgressDialog();
        }
    }

    @Override
    public final void showBlockKeywords() {
        // getContext() must be the Activity itself. Any failure in the dispatch below, including a
        // missing anchorPage, is logged, and the bubble and mark are cleared regardless.
        Activity context = (Activity) getContext();
        boolean isPreview = isPreview();
        if (context != null) {
            try {
                JsonObject params = new JsonObject();
                // The event carries the session, user, account type and whether it came from
                // preview or from the room.
                params.addProperty("enterType", 3);
                params.addProperty("session_id", LiveContextHolder.getInstance().streamingId);
                params.addProperty("uid", ShopeeRegionUtils.getUserId());
                params.addProperty("account_type", ShopeeRegionUtils.getAccountType());
                params.addProperty("source", isPreview ? "preview" : "room_streamer");
                anchorPage.dispatchRnEvent("@shopee-rn/live-alpha/BLOCK_KEYWORDS", params);
            } catch (Throwable e) {
                SZLog.logException(e);
            }
        }

        if (callback != null) {
            LiveStreamingAnchorActivity anchorActivity = ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback).anchorActivity;
            RoundCommonBubbleView blockKeywordsTipBubbleView = anchorActivity.blockKeywordsBubble;
            if (blockKeywordsTipBubbleView != null) {
                blockKeywordsTipBubbleView.setVisibility(View.GONE);
            }
        }
        clearItemMark(BottomFeatureItem.BLOCK_KEYWORDS);
        ImageLoaderHolder.getLiveModule().getStore().markFeatureClicked(BottomFeatureItem.BLOCK_KEYWORDS.getMCode());
    }

    /**
     * The first tap while the badge is visible records the user in the product-badge store so the
     * badge stays hidden later. It then opens either the route-based item bag or the native
     * product panel, depending on the feature toggle. Any failure is logged.
     */
    public final void showProductBag() {
        try {
            if (adaptiveBar.getProductBadge().getVisibility() == VISIBLE) {
                LiveStore store = ImageLoaderHolder.getLiveModule().getStore();
                Long userId = ShopeeRegionUtils.getUserId();
                store.productBadgeStore.add(userId);
                hideProductBadge();
            }
            if (getContext() instanceof FragmentActivity) {
                if (FeatureToggle.isOn("rn_item_bag_anchor")) {
                    ItemBagParam params = getRNItemBagParam();
                    AnchorViewCallback anchorView = anchorPage;
                    if (anchorView != null) {
                        // The host page gets a chance to prepare before navigation, and the click
                        // is tracked after the route call.
                        anchorView.prepareForRoute();
                    }
                    LiveRouter.openItemBag((Activity) getContext(), params, new ItemBagRouteCallback(this), false, false);
                    ProductTracker.trackItemBagClick(getContext(), mode == 17, productCount > 0);
                } else {
                    FragmentActivity activity = (FragmentActivity) getContext();
                    Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("anchor_panel_fragment");
                    // The native panel is created only when none is already attached under its
                    // tag, so repeated taps do not stack panels or track twice.
                    if (!(panel instanceof AnchorProductPanelFragment3)) {
                        AnchorProductPanelFragment3 productFragment3 = AnchorProductPanelFragment3.newInstance(
                            LiveContextHolder.getInstance().streamingId,
                            uniqueId,
                            mode,
                            LiveContextHolder.getInstance().getEntranceSource(mode == 17),
                            productCount,
                            null,
                            null
                        );
                        // Reports the panel show with 2 for preview and 1 for the room.
                        SzTrackingHelper.reportPanelShow(productFragment3.hashCode(), LiveTrackUtils.getTrackTime(), mode == 17 ? 2 : 1);
                        productFragment3.showPanel(activity.getSupportFragmentManager(), "anchor_panel_fragment", true);
                        ProductTracker.trackItemBagClick(getContext(), mode == 17, productCount > 0);
                    }
                }
            }
        } catch (Throwable e) {
            SZLog.logException(e);
        }
    }

    /**
     * Returns the attached native product panel, or null when there is no FragmentActivity or no
     * panel of that type under the tag.
     */
    public AnchorProductPanelFragment3 getAnchorProductPanel() {
        final Activity activity = ListUtils.findActivity(getContext());
        if (activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("anchor_panel_fragment");
            if (fragment instanceof AnchorProductPanelFragment3) {
                return (AnchorProductPanelFragment3) fragment;
            }
        }
        return null;
    }

    /**
     * Only acts on the new media SDK. There, the mark is cleared and the click recorded even when
     * the sticker manager is missing.
     */
    @Override
    public final void showStickerPanel() {
        if (AbTestConfig.isNewMediaSdk) {
            SSZMediaStickerPanelManager manager = MediaEffectManager.getInstance().getStickerPanelManager();
            if (manager != null) {
                manager.show();
            }
            clearItemMark(BottomFeatureItem.STICKER);
            ImageLoaderHolder.getLiveModule().getStore().markFeatureClicked(BottomFeatureItem.STICKER.getMCode());
        }
    }

    /**
     * Builds the quality panel with the session id and the current level. When the anchor config
     * lists levels, the panel's list is replaced by those the panel knows, in config order. The
     * selection callback is bound to this view.
     */
    @Override
    public final void showLiveQuality() {
        Activity activity = ListUtils.findActivity(getContext());
        if (activity instanceof FragmentActivity) {
            long sessionId = LiveContextHolder.getInstance().streamingId;
            int mQualityLevelId = qualityLevelId;
            LiveQualityPanel panel = new LiveQualityPanel();
            Bundle bundle = new Bundle();
            bundle.putLong("session_id", sessionId);
            bundle.putInt("quality_level_id", mQualityLevelId);
            panel.setArguments(bundle);
            if (callback != null) {
                AnchorController anchorController = ((LiveStreamingAnchorActivity.BottomViewCallbackImpl) callback).anchorActivity.anchorController;
                LiveStreamingAnchorConfigEntity configEntity;
                if (anchorController != null) {
                    configEntity = anchorController.configEntity;
                } else {
                    configEntity = null;
                }
                if (configEntity != null && !ListUtils.isEmpty(configEntity.getPush_quality_level_list())) {
                    ArrayList<QualityItem> tempQualityList = new ArrayList<>();
                    Iterable<LiveStreamingVideoQualityLevelEntity> qualityLevels = configEntity.getPush_quality_level_list();
                    if (qualityLevels != null) {
                        // 只有第一个推荐清晰度标记为首选
                        boolean hasRecommended = false;
                        for (LiveStreamingVideoQualityLevelEntity qualityEntity : qualityLevels) {
                            // Levels without an entry in the panel's quality map are dropped.
                            QualityItem qualityItem = (QualityItem) ((HashMap) panel.qualityMap.getValue()).get(qualityEntity.getQuality_level_id());
                            if (qualityItem != null) {
                                boolean isFirstRecommended = true;
                                // Only the first recommended level is flagged as first. For
                                // example, [A recommended, B, C recommended] marks A as first and
                                // C only as recommended.
                                if (!hasRecommended && qualityEntity.isIs_recommended()) {
                                    hasRecommended = true;
                                } else {
                                    isFirstRecommended = false;
                                }
                                qualityItem.recommended = qualityEntity.isIs_recommended();
                                qualityItem.firstRecommended = isFirstRecommended;
                                tempQualityList.add(qualityItem);
                            }
                        }
                    }
                    // The panel's default list is replaced only when the config provides levels.
                    // Otherwise the panel keeps its own list.
                    panel.qualityList.clear();
                    panel.qualityList.addAll(tempQualityList);
                }
            }
            panel.onQualitySelected = new com.facebook.login.j(this, 7);
            panel.showNow(((FragmentActivity) activity).getSupportFragmentManager(), "live_quality");
            clearItemMark(BottomFeatureItem.LIVE_QUALITY);
            ImageLoaderHolder.getLiveModule().getStore().markFeatureClicked(BottomFeatureItem.LIVE_QUALITY.getMCode());
        }
    }

    @Override
    public final void showProgressDialog() {
        // Shows the level dialog with the current progress and hides this bar and the mode's
        // companion view while it is open. showBottom shows the companion view again, but not the
        // bar itself. Nothing happens outside a FragmentActivity.
        int progress = this.progress;
        BeautifyLevelDialog dialog = new BeautifyLevelDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("progress", progress);
        dialog.setArguments(bundle);
        dialog.listener = new BeautifyLevelDialog.Listener() {};
        Activity activity = ListUtils.findActivity(getContext());
        if (activity instanceof FragmentActivity) {
            dialog.show(activity.getFragmentManager(), "tag");
            setVisibility(INVISIBLE);
            setBottomVisible(INVISIBLE);
        }
    }

    /**
     * Gated by the new-SDK green-screen flag. The first show builds the green-screen panel and
     * adds it to the manager's container, and later shows reuse it. In preview it also posts
     * camera tasks and may unselect an active magic effect. The item mark is cleared whenever the
     * flag is on.
     */
    @Override
    public final void showGreenScreenPanel() {
        if (AbTestConfig.isNewMediaSdk ? AbTestConfig.greenScreenEnabled : false) {
            MediaEffectManager effectManager = MediaEffectManager.getInstance();
            boolean isPreview = isPreview();
            ObjectHolder bridgeHolder = effectManager.getGreenScreenHolder();
            if (bridgeHolder != null) {
                SSZMediaLogicBridge logicBridge = (SSZMediaLogicBridge) bridgeHolder.value;
                if (logicBridge != null) {
                    GreenScreenBridge greenScreenBridge = logicBridge.greenScreenBridge;
                    if (greenScreenBridge != null) {
                        SSZGreenScreenManager manager = greenScreenBridge.manager;
                        if (manager != null) {
                            String tag = manager.tag;
                            a0.i(android.support.v4.media.session.b.c("show isLiveBefore:", isPreview, " ,enabled:")
                                    .append(manager.enabled).append(" ,businessId:"), manager.params.businessId, tag);
                            // A disabled manager only logs, and the panel is neither built nor
                            // shown.
                            if (!manager.enabled) {
                                DensityUtils.logInfo(manager.tag,
                                        "show \u76f4\u64ad\u7eff\u5e55\u4e91\u914d\u5173\u95ed\u4e86");
                            } else {
                                // The static preview flag is set before the panel is built or
                                // shown, so both see the current mode.
                                GreenScreenState.isLiveBefore = isPreview;
                                // Panel creation and wiring run only once per manager, while the
                                // panel field is still null.
                                if (manager.panel == null) {
                                    Context panelContext = manager.getContext();
                                    String scene = manager.params.scene;
                                    GreenScreenPresenter presenter = manager.presenter;
                                    (manager.panel = new SSZGreenScreenPanel(panelContext, scene, presenter)).setGreenScreenConfig(manager.greenScreenConfig);
                                    SSZGreenScreenPanel panel = manager.panel;
                                    if (panel != null) {
                                        GreenScreenPresenter panelPresenter = panel.presenter;
                                        if (panelPresenter != null) {
                                            // Links the presenter back to the panel before any
                                            // view is wired.
                                            panelPresenter.view = panel;
                                        }
                                        View view = LayoutInflater.from(panel.hostContext)
                                                .inflate(R.layout.media_sdk_green_screen_dialog, panel, true);
                                        TextView titleView = (RobotoTextView) view.findViewById(R.id.tv_green_screen_title);
                                        if (titleView != null) {
                                            titleView.setText(f0.i0(R.string.media_sdk_live_streaming_greenscreen));
                                        }
                                        TextView backgroundTitleView = (RobotoTextView) view.findViewById(R.id.tv_title);
                                        if (backgroundTitleView != null) {
                                            backgroundTitleView.setText(f0.i0(R.string.media_sdk_live_greenscreen_background));
                                        }
                                        panel.topBar = (RelativeLayout) view.findViewById(R.id.lyt_top_bar);
                                        panel.clearEffectView = (ImageView) view.findViewById(R.id.iv_clear_effect);
                                        panel.bottomContent = (DispatchRelativeLayout) view.findViewById(R.id.lyt_bottom_content);
                                        panel.bottomContainer = (RelativeLayout) view.findViewById(R.id.lyt_bottom_container);
                                        RelativeLayout bgListLayout = (RelativeLayout) view.findViewById(R.id.lyt_bg_list);
                                        panel.bottomTipLayout = (FrameLayout) view.findViewById(R.id.lyt_bottom_tip);
                                        panel.bottomTipView = (TextView) view.findViewById(R.id.tv_bottom_tip);
                                        View bottomContent = panel.bottomContent;
                                        if (bottomContent != null) {
                                            bottomContent.setBackgroundResource(R.drawable.media_sdk_background_green_screen_content);
                                        }
                                        panel.listContainer = (FrameLayout) view.findViewById(R.id.lyt_rv);
                                        panel.closeView = (ImageView) view.findViewById(R.id.iv_close);
                                        panel.confirmView = (ImageView) view.findViewById(R.id.iv_confirm);
                                        RelativeLayout addAlbumLayout = (RelativeLayout) view.findViewById(R.id.lyt_add_album);
                                        panel.addAlbumLayout = addAlbumLayout;
                                        if (addAlbumLayout != null) {
                                            addAlbumLayout.setClickable(true);
                                        }
                                        panel.addAlbumView = (ImageView) view.findViewById(R.id.iv_add_album);
                                        panel.loadingView = (SSZMediaLoadingView) view.findViewById(R.id.loading_view);
                                        RobotoTextView useTipView = (RobotoTextView) view.findViewById(R.id.tv_green_screen_use_tip);
                                        panel.useTipView = useTipView;
                                        if (useTipView != null) {
                                            useTipView.setText(f0.i0(R.string.media_sdk_live_greenscreen_preview_tips));
                                        }
                                        SSZMediaLoadingView loadingView = panel.loadingView;
                                        if (loadingView != null) {
                                            loadingView.setTvColor(R.color.media_sdk_a5ffffff);
                                        }
                                        panel.recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
                                        Context viewContext = view.getContext();
                                        panel.adapter = new SSZGreenScreenAdapter(panel);
                                        Context layoutContext = panel.getContext();
                                        // Horizontal, non-reversed list of background materials.
                                        panel.layoutManager = new LinearLayoutManager(layoutContext, 0, false);
                                        RecyclerView cacheList = panel.recyclerView;
                                        if (cacheList != null) {
                                            // A view cache size of 0 makes off-screen items go
                                            // back through the adapter when they return.
                                            cacheList.setItemViewCacheSize(0);
                                        }
                                        RecyclerView managedList = panel.recyclerView;
                                        if (managedList != null) {
                                            managedList.setLayoutManager(panel.layoutManager);
                                        }
                                        RecyclerView adaptedList = panel.recyclerView;
                                        if (adaptedList != null) {
                                            adaptedList.setAdapter(panel.adapter);
                                        }
                                        // 一屏显示 4.5 个素材，宽高比 3:4
                                        int itemWidth = (int) ((DisplayUtils.getScreenWidth(panel.getContext())
                                                - DisplayUtils.dpToPx(panel.getContext(), 16) * 5) / 4.5);
                                        int itemHeight = itemWidth * 4 / 3;
                                        View toastRootView = null;
                                        // Sizing is skipped when the screen is too narrow to give
                                        // positive sizes, leaving the layout defaults.
                                        if (itemWidth > 0 && itemHeight > 0) {
                                            View albumWidthView = panel.addAlbumLayout;
                                            ViewGroup.LayoutParams albumWidthParams;
                                            if (albumWidthView != null) {
                                                albumWidthParams = albumWidthView.getLayoutParams();
                                            } else {
                                                albumWidthParams = null;
                                            }
                                            if (albumWidthParams != null) {
                                                albumWidthParams.width = itemWidth;
                                            }
                                            View albumHeightView = panel.addAlbumLayout;
                                            ViewGroup.LayoutParams albumHeightParams;
                                            if (albumHeightView != null) {
                                                albumHeightParams = albumHeightView.getLayoutParams();
                                            } else {
                                                albumHeightParams = null;
                                            }
                                            if (albumHeightParams != null) {
                                                albumHeightParams.height = itemHeight;
                                            }
                                            View listView = panel.recyclerView;
                                            ViewGroup.LayoutParams listParams;
                                            if (listView != null) {
                                                listParams = listView.getLayoutParams();
                                            } else {
                                                listParams = null;
                                            }
                                            if (listParams != null) {
                                                // The list is one item tall plus 9dp above and below
                                                // and 13dp more. At density 3 that is 248 + 54 + 39
                                                // = 341 px.
                                                int listHeight = DisplayUtils.dpToPx(panel.getContext(), 9) * 2 + itemHeight;
                                                listParams.height = DisplayUtils.dpToPx(panel.getContext(), 13)
                                                        + listHeight;
                                            }
                                            SSZGreenScreenAdapter adapter = panel.adapter;
                                            if (adapter != null) {
                                                // The adapter gets the same item size used for the
                                                // album button, so album and list cells match.
                                                adapter.itemWidth = itemWidth;
                                            }
                                            if (adapter != null) {
                                                adapter.itemHeight = itemHeight;
                                            }
                                        }
                                        panel.bottomBarContainer = (FrameLayout) view.findViewById(R.id.lyt_bottom_bar);
                                        Context barContext = view.getContext();
                                        (panel.bottomBar = new BottomBarView(barContext)).setListener(panel.new BottomBarListener());
                                        ViewGroup bottomBarContainer = panel.bottomBarContainer;
                                        if (bottomBarContainer != null) {
                                            bottomBarContainer.addView(panel.bottomBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        }
                                        panel.menuTipContainer = (FrameLayout) view.findViewById(R.id.lyt_bottom_bar_menu_tip);
                                        Context tipContext = view.getContext();
                                        GreenScreenMenuTipView menuTipView = panel.menuTipView = new GreenScreenMenuTipView(tipContext);
                                        ViewGroup menuTipContainer = panel.menuTipContainer;
                                        if (menuTipContainer != null) {
                                            menuTipContainer.addView(menuTipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        }
                                        panel.setClickable(true);
                                        RecyclerView attachList = panel.recyclerView;
                                        if (attachList != null) {
                                            attachList.addOnChildAttachStateChangeListener(new ChildAttachListener(panel));
                                        }
                                        Context toastContext = panel.getContext();
                                        (panel.deleteToast = new ToastViewHolder(toastContext))
                                                .setText(f0.i0(R.string.media_sdk_live_greenscreen_toast_upload_delete));
                                        ToastViewHolder deleteToast = panel.deleteToast;
                                        if (deleteToast != null) {
                                            TextView toastText = (TextView) deleteToast.textView;
                                            if (toastText != null) {
                                                toastText.setTextColor(f0.z(R.color.black));
                                            }
                                        }
                                        Context tooltipContext = panel.getContext();
                                        TooltipPopup tooltip = panel.deleteTooltip = new TooltipPopup(tooltipContext);
                                        ToastViewHolder tooltipToast = panel.deleteToast;
                                        tooltip.setContentView(tooltipToast != null ? (View) tooltipToast.rootView : null);
                                        ToastViewHolder rootToast = panel.deleteToast;
                                        if (rootToast != null) {
                                            toastRootView = (View) rootToast.rootView;
                                        }
                                        if (toastRootView != null) {
                                            // The tooltip content is made clickable, and a click
                                            // listener bound to the panel is attached to it.
                                            toastRootView.setClickable(true);
                                        }
                                        ToastViewHolder clickToast = panel.deleteToast;
                                        if (clickToast != null) {
                                            View clickRoot = (View) clickToast.rootView;
                                            if (clickRoot != null) {
                                                clickRoot.setOnClickListener(new SettingClickListener(panel, 15));
                                            }
                                        }
                                        DispatchRelativeLayout dispatchLayout = panel.bottomContent;
                                        if (dispatchLayout != null) {
                                            // Events dispatched through the bottom content are
                                            // forwarded to a listener bound to the panel.
                                            dispatchLayout.setDispatchEventListener(new com.google.android.datatransport.runtime.scheduling.jobscheduling.m(panel));
                                        }
                                        panel.clearPreviewText = (RobotoTextView) view.findViewById(R.id.tv_clear_preview);
                                        panel.clearPreviewLayout = (LinearLayout) view.findViewById(R.id.lyt_clear_preview);
                                        panel.clearPreviewIcon = (ImageView) view.findViewById(R.id.iv_clear_preview);
                                        View clearPreviewLayout = panel.clearPreviewLayout;
                                        if (clearPreviewLayout != null) {
                                            clearPreviewLayout.setClickable(true);
                                        }
                                        View clearPreviewClick = panel.clearPreviewLayout;
                                        if (clearPreviewClick != null) {
                                            clearPreviewClick.setOnClickListener(new PasswordClickListener(panel, 12));
                                        }
                                        FrameLayout manualCutContainer = panel.manualCutContainer = (FrameLayout) view.findViewById(R.id.fl_manual_cut_container);
                                        ObjectHolder strawHolder = new ObjectHolder();
                                        strawHolder.value = manualCutContainer;
                                        (panel.strawProcessor = new SSZStrawProcessor(strawHolder)).listener = panel.new StrawListener();
                                        ViewGroup safeFrameGroup = (ViewGroup) panel.findViewById(R.id.fl_safe_frame_container);
                                        (panel.safeFrameProcessor = new SSZSafeFrameProcessor(safeFrameGroup)).listener = panel.new SafeFrameCallback();
                                        ViewGroup guideGroup = (ViewGroup) panel.findViewById(R.id.fl_guide_container);
                                        (panel.guideProcessor = new SSZGuideProcessor(guideGroup)).listener = new GreenScreenGuideListener(panel);
                                        panel.aiCutContainer = (FrameLayout) view.findViewById(R.id.fl_ai_cut_container);
                                        Context aiCutContext = panel.getContext();
                                        (panel.aiCutView = new AiCutView(aiCutContext)).setListener(panel.new AiCutCallback());
                                        if (panel.aiCutView != null) {
                                            FrameLayout.LayoutParams aiCutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                            ViewGroup aiCutContainer = panel.aiCutContainer;
                                            if (aiCutContainer != null) {
                                                aiCutContainer.addView(panel.aiCutView, aiCutParams);
                                            }
                                        }
                                        // Click listeners on close, confirm, the panel, the
                                        // content, the album button and the clear-effect button
                                        // all route back into the panel.
                                        View closeView = panel.closeView;
                                        if (closeView != null) {
                                            closeView.setOnClickListener(new BubbleClickListener(panel, 12));
                                        }
                                        View confirmView = panel.confirmView;
                                        if (confirmView != null) {
                                            confirmView.setOnClickListener(new SocialAccountClickListener(panel, 11));
                                        }
                                        panel.setOnClickListener(new ExistedUserClickListener(panel, 11));
                                        View contentClickView = panel.bottomContent;
                                        if (contentClickView != null) {
                                            contentClickView.setOnClickListener(new com.facebook.e(panel, 15));
                                        }
                                        View albumClickView = panel.addAlbumLayout;
                                        if (albumClickView != null) {
                                            albumClickView.setOnClickListener(new SettingItemClickListener(panel, 15));
                                        }
                                        View clearEffectView = panel.clearEffectView;
                                        if (clearEffectView != null) {
                                            clearEffectView.setOnClickListener(new com.facebook.internal.p(panel, 12));
                                        }
                                        // Touch listeners on the panel, the list and the album
                                        // button are attached after the click listeners.
                                        panel.setOnTouchListener(new LaunchTouchListener(panel, 1));
                                        View listTouchView = panel.findViewById(R.id.rv_list);
                                        if (listTouchView != null) {
                                            listTouchView.setOnTouchListener(new ListTouchListener(panel));
                                        }
                                        View albumTouchView = panel.addAlbumLayout;
                                        if (albumTouchView != null) {
                                            albumTouchView.setOnTouchListener(new AddAlbumTouchListener(panel));
                                        }
                                        // The list and album button start hidden behind the
                                        // loading view until materials arrive.
                                        View hiddenList = panel.recyclerView;
                                        if (hiddenList != null) {
                                            hiddenList.setVisibility(INVISIBLE);
                                        }
                                        View hiddenAlbum = panel.addAlbumLayout;
                                        if (hiddenAlbum != null) {
                                            hiddenAlbum.setVisibility(INVISIBLE);
                                        }
                                        SSZMediaLoadingView shownLoading = panel.loadingView;
                                        if (shownLoading != null) {
                                            shownLoading.setVisibility(VISIBLE);
                                        }
                                        GreenScreenPresenter loadPresenter = panel.presenter;
                                        if (loadPresenter != null) {
                                            GreenScreenPresenter.PresenterCallback loadCallback = panel.getPresenterListener();
                                            // Loading starts only when a presenter exists, and it
                                            // reports through the panel's presenter callback.
                                            bolts.k.c(new LoadMaterialTask(loadPresenter, loadCallback, 0));
                                        }
                                    }
                                    // The camera rectangle is passed to the straw and safe-frame
                                    // views so they can work out the camera area.
                                    SSZGreenScreenPanel createdPanel = manager.panel;
                                    if (createdPanel != null) {
                                        RectF cameraRect = manager.cameraRect;
                                        SSZStrawProcessor strawProcessor = createdPanel.strawProcessor;
                                        if (strawProcessor != null) {
                                            DensityUtils.logDebug("SSZStrawProcessor",
                                                    " notifyCameraContainerLocation rect = " + cameraRect);
                                            SSZStrawView strawView = strawProcessor.strawView;
                                            if (strawView != null) {
                                                strawView.setSafeAreaRect(cameraRect);
                                            }
                                        }
                                        SSZSafeFrameProcessor safeFrameProcessor = createdPanel.safeFrameProcessor;
                                        if (safeFrameProcessor != null) {
                                            DensityUtils.logDebug("SSZSafeFrameProcessor",
                                                    " setContainerLocation rect = " + cameraRect);
                                            SSZSafeFrameView safeFrameView = safeFrameProcessor.safeFrameView;
                                            if (safeFrameView != null) {
                                                safeFrameView.setContainerLocation(cameraRect);
                                            }
                                        }
                                    }
                                    // Added with -1 for both width and height, which is
                                    // MATCH_PARENT, so the panel covers the container.
                                    manager.container.addView(manager.panel, -1, -1);
                                }
                                SSZGreenScreenPanel shownPanel = manager.panel;
                                if (shownPanel != null) {
                                    // Every show passes the preview flag, whether the panel was
                                    // just built or reused.
                                    shownPanel.show(isPreview);
                                }
                                // In preview, two tasks are posted to the camera controller's
                                // handler. Each walks the bridge chain again and is skipped if any
                                // link is missing.
                                if (isPreview) {
                                    LogicBridgeContract bridgeContract = manager.params.logicBridge;
                                    DensityUtils.logDebug(manager.tag,
                                            "pauseEffect bridge: " + bridgeContract);
                                    if (bridgeContract != null) {
                                        SSZMediaLogicBridge mediaLogicBridge = (SSZMediaLogicBridge) bridgeContract;
                                        CameraBridge cameraBridge = mediaLogicBridge.cameraBridge;
                                        if (cameraBridge != null) {
                                            LiveCamera camera = cameraBridge.camera;
                                            if (camera != null) {
                                                CameraCore core = camera.cameraCore;
                                                if (core != null) {
                                                    CameraController controller = core.controller;
                                                    if (controller != null) {
                                                        Handler handler = controller.getHandler();
                                                        if (handler != null) {
                                                            handler.post(new com.garena.reactpush.v1.unpack.b(controller, 25));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        CameraBridge nextCameraBridge = mediaLogicBridge.cameraBridge;
                                        if (nextCameraBridge != null) {
                                            LiveCamera camera = nextCameraBridge.camera;
                                            if (camera != null) {
                                                CameraCore core = camera.cameraCore;
                                                if (core != null) {
                                                    CameraController controller = core.controller;
                                                    if (controller != null) {
                                                        Handler handler = controller.getHandler();
                                                        if (handler != null) {
                                                            handler.post(new com.garena.reactpush.v1.load.b(controller, 14));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // In preview with a green-screen magic effect active, the magic
                                // selection is cleared. In any other case only a debug line is
                                // logged.
                                if (isPreview && manager.isUsingGreenScreenMagic()) {
                                    DensityUtils.logDebug(manager.tag,
                                            " show green screen use green screen magic do unselect for magic panel");
                                    LogicBridgeContract magicBridgeContract = manager.params.logicBridge;
                                    DensityUtils.logDebug(manager.tag,
                                            "pauseEffect bridge: " + magicBridgeContract);
                                    if (magicBridgeContract != null) {
                                        ((SSZMediaLogicBridge) magicBridgeContract).unselectMagicEffect();
                                    }
                                } else {
                                    DensityUtils.logDebug(manager.tag,
                                            " show green screen not use green screen magic do nothing for magic panel");
                                }
                            }
                        }
                    } else {
                        DensityUtils.logError("SSZMediaGreenScreenPanelManager",
                                " SSZMediaGreenScreenPanelManager show error logicBridge null");
                    }
                } else {
                    DensityUtils.logError("SSZMediaGreenScreenPanelManager",
                            " SSZMediaGreenScreenPanelManager show error logicBridge null");
                }
            }
            // Runs whenever the flag is on, even if the bridge chain was missing and no panel
            // appeared.
            clearItemMark(BottomFeatureItem.GREEN_SCREEN);
            ImageLoaderHolder.getLiveModule().getStore().markFeatureClicked(BottomFeatureItem.GREEN_SCREEN.getMCode());
        }
    }

    /**
     * Navigation view toggled by setBottomVisible in preview mode.
     */
    public void setLivePageNavigationView(LivePageNavigationView anchorLivePageNavigationView) {
        this.navigationView = anchorLivePageNavigationView;
    }

    /**
     * Host changes need no handling in this bar.
     */
    @Override
    public final void onHostChanged() {

    }

    /**
     * A host leaving needs no handling in this bar.
     */
    @Override
    public final void onHostLeft() {

    }

    /**
     * Lets panels and other listeners trigger the same badge recomputation used by this view.
     */
    @Override
    public final void onRefreshBadges() {
        refreshBadges();
    }

    /**
     * Timer ticks need no handling in this bar.
     */
    @Override
    public final void onTimerTick() {

    }

    /**
     * Network changes need no handling in this bar.
     */
    @Override
    public final void onNetworkChange() {

    }

    /**
     * live 回调
     */
    public interface BottomViewCallback {

    }
}
