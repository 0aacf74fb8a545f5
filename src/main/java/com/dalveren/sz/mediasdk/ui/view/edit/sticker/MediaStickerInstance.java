/*
 * Connects the sticker framework to one edit layer of the media editor. MediaStickerConfig answers
 * the framework's callbacks: it gives fixed settings, loads the image sticker list from a
 * configured URL (falling back to a per-job cache), reports panel and impression tracking, and
 * schedules sticker compression after each update. EditLayerStickerCallback is the container side:
 * it puts sticker views into the edit layer's container, forwards selection and edit events, and
 * on removal takes the sticker out of the player's render list and the bottom bar's compress list.
 * Icon is the Gson shape of one entry in the fetched list.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garena.android.appkit.thread.ThreadExecutor;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig;
import com.dalveren.sz.mediasdk.event.MediaStickerEvent;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.sticker.StickerType;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerRequestModel;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZStickerTabInfo;
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon;
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerPickerAdapter;
import com.dalveren.sz.mediasdk.sticker.StickerCallback;
import com.dalveren.sz.mediasdk.sticker.StickerComponent2;
import com.dalveren.sz.mediasdk.sticker.StickerContainer;
import com.dalveren.sz.mediasdk.ui.view.CrossPlatformPlayerStickerHelper;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.EditLayer;
import com.dalveren.sz.mediasdk.ui.view.edit.EditLayerStateEvent;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaStickerInstance extends StickerComponent2 {

    /**
     * Reads the body once as a string and maps "data.list" to Icons, but only when the JSON has
     * "code" equal to 0; a missing body, blank text, another code, or a missing or empty list all
     * give null. For example {"code":0,"data":{"list":[]}} returns null. Malformed JSON throws out
     * of this method, and the caller catches it.
     */
    public static ArrayList<Icon> parseIconsFromResponse(Response response) throws Exception {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            String string = responseBody.string();
            if (string != null && !TextUtils.isEmpty(string)) {
                JSONObject conf = new JSONObject(string);
                boolean result = conf.has("code") && conf.getInt("code") == 0;
                if (result) {
                    JSONObject data = conf.optJSONObject("data");
                    if (data != null) {
                        JSONArray list = data.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            return new Gson().fromJson(list.toString(), new TypeToken<ArrayList<Icon>>() {
                            }.getType());
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * StickerContainer backed by one EditLayer; most calls pass straight through to it. The two
     * counters live as long as this callback and number stickers in the order they are added.
     */
    public static final class EditLayerStickerCallback implements StickerContainer {
        public EditLayer editLayer;
        public int normalAccumulate;
        public int textAccumulate;

        public EditLayerStickerCallback(EditLayer editLayer) {
            this.editLayer = editLayer;
        }

        @Override
        public void addStickerView(View view) {
            // Wrap-content params let each sticker view size itself inside the layer's
            // RelativeLayout container.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            editLayer.getContainer().addView(view, rl);
        }

        public boolean isStickerEditable() {
            return true;
        }

        /**
         * Forwards only while a delete view exists and is visible, so calls made outside a drag
         * have no effect.
         */
        public void updateDeleteIconState(boolean add) {
            if (getDeleteView() != null && getDeleteView().getVisibility() == View.VISIBLE) {
                editLayer.updateDeleteIconState(add);
            }
        }

        public void updateDeleteViewState(boolean add) {
            if (getDeleteView() != null && getDeleteView().getVisibility() == View.VISIBLE) {
                editLayer.updateDeleteViewState(add);
            }
        }

        public void onStickerStateChanged(StickerVm vm, boolean add) {

        }

        @Override
        public void removeStickerView(View stickerView, StickerVm vm, boolean onDelete) {
            editLayer.getContainer().removeView(stickerView);
            if (onDelete && vm != null) {
                List<StickerVm> vms = new ArrayList<>();
                vms.add(vm);
                editLayer.onStickerAction("delete", vms);
            }
            CrossPlatformPlayerStickerHelper crossPlatformPlayerStickerHelper = editLayer.stickerHelper;
            // With a player attached, a rendered sticker is removed from the map and pushed once
            // more with actionType 2 so the player updates it. The component is detached whenever
            // a player exists, even if no StickerInfo was mapped.
            if (crossPlatformPlayerStickerHelper.player != null && vm != null) {
                StickerInfo stickerInfo = crossPlatformPlayerStickerHelper.stickerInfoMap.get(vm.objectId);
                if (stickerInfo != null) {
                    crossPlatformPlayerStickerHelper.stickerInfoMap.remove(vm.objectId);
                    stickerInfo.extraInfo.actionType = 2;
                    crossPlatformPlayerStickerHelper.player.updateRenderable(stickerInfo);
                }
                vm.getComponent().detach();
                Logger2.info("SSZCrossPlatformPlayerStickerHelper", "onStickerRemoved " + vm.toString() + " stickerVmName = " + vm.getClass().getSimpleName());
            }
            MediaEditBottomBarEntity bottomBarEntity = editLayer.entity;
            if (bottomBarEntity != null && vm != null) {
                MediaRenderEntity mediaRenderEntity = bottomBarEntity.getMediaRenderEntity();
                // Without a render entity there is no compress list to clean, and this is the last
                // step anyway.
                if (mediaRenderEntity == null) {
                    return;
                }
                for (StickerCompressEntity s : mediaRenderEntity.getStickerCompressEntityList()) {
                    if (s.getStickerVm().equals(vm)) {
                        // Returning right after remove() ends the for-each loop, so the iterator
                        // is never advanced over the changed list and no
                        // ConcurrentModificationException occurs. Only the first matching entry is
                        // removed.
                        mediaRenderEntity.getStickerCompressEntityList().remove(s);
                        return;
                    }
                }
            }
        }

        @NonNull
        @Override
        public ViewGroup getContainer() {
            return editLayer.getContainer();
        }

        public ViewGroup getDeleteView() {
            return editLayer.getDeleteView();
        }

        @Override
        public View getSourceView() {
            return editLayer;
        }

        /**
         * true marks the start of a change: it posts EditLayerStateEvent(1) and turns clipping on.
         * false posts EditLayerStateEvent(2), turns clipping off and resets the delete icon and
         * delete view to their non-add state.
         */
        public void showDeleteView(boolean start) {
            if (start) {
                Logger2.info("StickerInstance", "MediaStickerInstance showDeleteView: TYPE_VIEW_START_CHANGE");
                EventBus.getDefault().post(new EditLayerStateEvent(1));
                editLayer.setStickerClipEnabled(true);
            } else {
                Logger2.info("StickerInstance", "MediaStickerInstance showDeleteView: TYPE_VIEW_STOP_CHANGE");
                EventBus.getDefault().post(new EditLayerStateEvent(2));
                editLayer.setStickerClipEnabled(false);
                editLayer.updateDeleteIconState(false);
                editLayer.updateDeleteViewState(false);
            }
        }

        public void onStickerClick(StickerVm vm) {
            editLayer.onStickerClick(vm);
        }

        @Override
        public int[] getCenterLocation() {
            return editLayer.getCenterLocation();
        }

        /**
         * Only stickers with needAccumulate advance a counter, and text stickers have a separate
         * one. Adding text, image, text gives accumulate 1, 1, 2. Pre-increment makes the first
         * value 1.
         */
        public void assignAccumulate(StickerVm vm) {
            if (vm.needAccumulate) {
                if (vm.getType() == StickerType.Text.code) {
                    vm.accumulate = ++textAccumulate;
                } else {
                    vm.accumulate = ++normalAccumulate;
                }
            }
        }

        @Override
        public void onStickerRemoved(StickerVm stickerVm) {
            editLayer.onStickerRemoved(stickerVm);
        }

        @Override
        public void onStickerEdit(@NonNull StickerVm stickerVm) {
            editLayer.onStickerEdit(stickerVm);
        }

        @Override
        public void onStickerSelectionChanged(StickerVm stickerVm, boolean isSelected) {
            editLayer.onStickerSelectChanged(isSelected, stickerVm);
        }

        @Override
        public void setTopLineVisible(boolean topLineViewVisible) {
            editLayer.setTopLineVisible(topLineViewVisible);
        }

        @Override
        public void setBottomLineVisible(boolean bottomLineViewVisible) {
            editLayer.setBottomLineVisible(bottomLineViewVisible);
        }

        /** A sticker starts changing when its clipping is lifted, and stops when it is restored. */
        @Override
        public void setStickerClipEnabled(boolean clipEnabled) {
            showDeleteView(clipEnabled);
        }

        @Override
        public boolean isTouchEnabled() {
            return editLayer.isTouchEnabled();
        }

    }

    /**
     * StickerCallback for the edit page. It fixes behaviour the framework asks for (scale 0.2 to
     * 5, rotation, drag and delete on; mirror, text stickers and layer sorting off) and turns
     * framework events into edit-layer calls and tracking reports.
     */
    public static final class MediaStickerConfig implements StickerCallback {

        public final EditLayerStickerCallback callback;

        public MediaStickerConfig(EditLayerStickerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStickerAdded(StickerVm stickerVm) {
            EditLayer editLayer = callback.editLayer;
            editLayer.stickerManager.addSticker(stickerVm);
            editLayer.setEditStickerVm(stickerVm);
            stickerVm.getStickerView().setSelected(true);
            editLayer.stickerOperateView.showForSticker(stickerVm);
            editLayer.setupStickerOperate(editLayer, stickerVm, editLayer.stickerOperateListener);
            editLayer.onStickerSelectChanged(true, stickerVm);
        }

        @Override
        public void onStickerClick(StickerVm stickerVm) {
            callback.onStickerClick(stickerVm);
        }

        public int getSceneType() {
            return 2;
        }

        /**
         * Memo of the loaded picker list. Once it is non-empty, requestStickers returns it without
         * a network call.
         */
        public List<StickerIcon> stickerIcons = new ArrayList<>();

        /**
         * Blocking: the network fetch runs on the calling thread. zeroState starts at 1. When no
         * list is held: a blank config URL gives (1, null); otherwise the fetch result is used.
         * Fetched icons are converted, cached for this job and URL, and kept, with zeroState 0
         * only after an HTTP success. With no fetched icons, a non-empty cached list is used with
         * zeroState 0. If both are empty, zeroState stays 1 and the list stays empty.
         */
        public StickerRequestModel requestStickers() {
            int zeroState = 1;
            if (stickerIcons == null || stickerIcons.size() <= 0) {
                List<StickerIcon> recommendStickers = null;
                SSZMediaEditConfig config = JobUtils.getConfig(callback.editLayer.getJobId());
                String configUrl = config.getStickerConfigUrl();
                Pair<Integer, ArrayList<Icon>> pair = TextUtils.isEmpty(configUrl) ? new Pair<Integer, ArrayList<Icon>>(1, null) : getImageStickerFromNet(configUrl);
                ArrayList<Icon> icons = pair.second;
                zeroState = pair.first;
                // Read before the fetch result is checked, but used only when the fetch gave no
                // icons.
                List<StickerIcon> configIcons = StickerIconCache.getInstance().getStickerIcons(callback.editLayer.getJobId(), config.getStickerConfigUrl());

                if (icons != null && icons.size() > 0) {
                    recommendStickers = new ArrayList<>();
                    for (Icon icon : icons) {
                        //转换成stickerIcon的url
                        StickerIcon stickerIcon = new StickerIcon();
                        // Only type "2" becomes a GIF sticker. Any other value, null included,
                        // becomes an image, and "2".equals avoids a null dereference.
                        stickerIcon.stickerType = "2".equals(icon.type) ? StickerType.Gif : StickerType.Image;
                        stickerIcon.imageId = icon.id;
                        // Full URL is the configured icon base, a slash, then the entry's path:
                        // base "b" and url "x.png" give "b/x.png".
                        stickerIcon.stickIconUrl = config.getStickerIconUrl() + "/" + icon.url;
                        recommendStickers.add(stickerIcon);
                    }

                    StickerIconCache.getInstance().putStickerIcons(callback.editLayer.getJobId(), config.getStickerConfigUrl(), recommendStickers);
                    this.stickerIcons = recommendStickers;
                } else if (configIcons != null && configIcons.size() > 0) {
                    zeroState = 0;
                    this.stickerIcons = configIcons;
                }
            }

            return new StickerRequestModel(zeroState, stickerIcons);
        }

        public void onStickerRemovedAll() {
        }

        public void onStickerListLoaded() {
        }

        public void onStickerListLoadFailed() {
        }

        /**
         * Runs a synchronous GET through the SDK's shared OkHttp client, timed by Firebase
         * Performance. The flag is 0 for a 2xx response and 1 otherwise, and it is returned with
         * the icons whenever the parsed list is non-empty. Any throwable, or a null or empty list,
         * gives (1, empty list).
         */
        private Pair<Integer, ArrayList<Icon>> getImageStickerFromNet(String url) {
            try {
                OkHttpClient client = com.dalveren.sdk.Sdk.getInstance().getHttpModule().getClient();
                // max-age of 60 * 120 = 7200 seconds lets the HTTP cache answer with a stored
                // response up to two hours old.
                Request request = new Request.Builder().url(url).cacheControl(new CacheControl.Builder().maxAge(60 * 120, TimeUnit.SECONDS).build()).build();
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                int isZeroState = response.isSuccessful() ? 0 : 1;
                ArrayList<Icon> icons = parseIconsFromResponse(response);
                if (icons != null && icons.size() > 0) {
                    return new Pair<>(isZeroState, icons);
                }
            } catch (Throwable e) {
                Logger2.error("StickerInstance", "getImageStickerFromNet error " + Log.getStackTraceString(e));
            }

            // 请求失败或列表为空时按零状态返回空列表
            return new Pair<Integer, ArrayList<Icon>>(1, new ArrayList<Icon>());
        }

        public void onStickerPickerReady() {
        }

        @Override
        public boolean interceptTouch(StickerVm view, MotionEvent obj) {
            return false;
        }

        public void onTabChanged() {
        }

        /**
         * Sends two reports: the edit layer's BI event, with the entity position made 1-based, and
         * a panel-selected event with business code and page id. The sub-page name is empty when
         * there are no edit params.
         */
        public void onEntranceClick() {
            EditLayer editLayer = callback.editLayer;
            String jobId = editLayer.getJobId();
            editLayer.getBiTrack().trackStickerEntranceClick(jobId, editLayer.getEntity().getPosition() + 1);

            String businessId = com.dalveren.sz.mediasdk.SSZMediaManager.getInstance().getBusinessId(editLayer.getJobId());
            String routeSubPageName = "";
            if (editLayer.getEditMediaParams() != null) {
                routeSubPageName = editLayer.getEditMediaParams().getRouteSubPageName();
            }
            TrackReporter.Holder.instance.reportPanelSelected(
                    TrackUtils.getBusinessCode(businessId), "video_edit_page", TrackUtils.buildPageId(editLayer.getJobId(), routeSubPageName), editLayer.getJobId(), "sticker", "video");
        }

        /**
         * Same two reports as onEntranceClick, sent when the panel is shown.
         */
        public void onPanelShow() {
            EditLayer editLayer = callback.editLayer;
            String jobId = editLayer.getJobId();
            editLayer.getBiTrack().trackStickerPanelShow(jobId, editLayer.getEntity().getPosition() + 1);

            String businessId = SSZMediaManager.getInstance().getBusinessId(jobId);
            String routeSubPageName = "";
            if (editLayer.getEditMediaParams() != null) {
                routeSubPageName = editLayer.getEditMediaParams().getRouteSubPageName();
            }
            TrackReporter.Holder.instance.reportPanelSelected(
                    TrackUtils.getBusinessCode(businessId), "video_edit_page", TrackUtils.buildPageId(jobId, routeSubPageName), jobId, "sticker", "video");
        }

        public void onStickerPickerClosed() {
        }

        public void onStickerIconShown(StickerIcon stickerIcon) {
        }

        public void onStickerViewCreated() {
        }

        /**
         * Each call builds a new single-thread executor, so separate callers do not share one
         * worker thread.
         */
        public Executor getExecutor() {
            return Executors.newSingleThreadExecutor();
        }

        public float getMaxScale() {
            return 5f;
        }

        public float getMinScale() {
            return 0.2f;
        }

        public boolean isTextStickerEnabled() {
            return false;
        }

        public int getDuration() {
            return 1000;
        }

        /**
         * Entity position is reported 1-based, as in the other tracking calls.
         */
        public void onPanelCancel() {
            callback.editLayer.getBiTrack().trackStickerPanelCancel(callback.editLayer.getJobId(), callback.editLayer.getEntity().getPosition() + 1);
        }

        public void onStickerDragEnd(StickerVm stickerVm) {
        }

        public void onStickerPickerDestroyed() {
        }

        public boolean isRotateEnabled() {
            return true;
        }

        public boolean isMirrorEnabled() {
            return false;
        }

        public boolean interceptStickerClick(StickerVm stickerVm) {
            return false;
        }

        public boolean isDeleteEnabled() {
            return true;
        }

        @NonNull
        @Override
        public StickerContainer getStickerContainer() {
            return callback;
        }

        /**
         * Posted so it runs after the list's pending layout. Each visible adapter position i is
         * read from child index i minus the first visible position: for first 3 and last 5,
         * children 0 to 2 map to items 3 to 5. Children that TrackUtils reports as invisible are
         * skipped. The caller's set makes each imageId report an impression at most once for as
         * long as that set lives.
         */
        public void reportVisibleStickers(RecyclerView recyclerView, StickerPickerAdapter stickerAdapter, HashSet<String> hashSet) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    EditLayer editLayer = callback.editLayer;
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (mLinearLayoutManager != null && editLayer != null) {
                        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                            int index = i - firstVisibleItemPosition;
                            if (TrackUtils.isViewInvisible(recyclerView.getChildAt(index))) {
                                continue;
                            }

                            String jobId = editLayer.getJobId();
                            String businessId = SSZMediaManager.getInstance().getBusinessId(editLayer.getJobId());
                            String routeSubPageName = "";
                            if (editLayer.getEditMediaParams() != null) {
                                routeSubPageName = editLayer.getEditMediaParams().getRouteSubPageName();
                            }
                            StickerIcon stickerItem = stickerAdapter.stickerIcons.get(i);
                            if (!hashSet.contains(stickerItem.imageId)) {
                                Logger2.info("StickerInstance", "percent stickerItem: " + stickerItem.imageId);
                                hashSet.add(stickerItem.imageId);

                                TrackReporter.Holder.instance.reportStickerImpression(
                                        TrackUtils.getBusinessCode(businessId),
                                        "video_edit_page",
                                        TrackUtils.buildPageId(editLayer.getJobId(), routeSubPageName),
                                        editLayer.getJobId(),
                                        stickerItem.imageId,
                                        i,
                                        "",
                                        "");
                            }
                        }
                    }
                }
            });
        }

        public void onTextStickerClick() {
        }

        public void onStickerLimitReached() {
        }

        public void onStickerSelected(String str, int i, SSZStickerTabInfo sSZStickerTabInfo, int childPosition, int lastPosition) {
            callback.editLayer.getBiTrack().trackStickerSelect(callback.editLayer.getJobId(), str, i, callback.editLayer.getEntity().getPosition() + 1);
        }

        public boolean isDragEnabled() {
            return true;
        }

        public void onStickerPickerShown() {
        }

        public void onStickerFocused(StickerVm stickerVm) {
        }

        public void onStickerUnfocused(StickerVm stickerVm) {
        }

        /**
         * hide stores the flag on the layer, then either hides the controller views and the tool
         * views, or clears toolViewsHidden and shows the controller views. Whether the operate
         * view is visible is then passed to the sticker helper as the selected state.
         */
        public void onStickerEditStateChanged(boolean hide, StickerVm vm, boolean isSelected) {
            EditLayer editLayer = callback.editLayer;
            editLayer.hideOtherViews = hide;
            if (hide) {
                editLayer.viewController.hideViews();
                editLayer.hideToolViews(true);
            } else {
                editLayer.toolViewsHidden = false;
                editLayer.viewController.showViews();
            }

            boolean selected = editLayer.stickerOperateView != null && editLayer.stickerOperateView.getVisibility() == View.VISIBLE;
            editLayer.stickerHelper.handleTouch(hide, vm, selected);
        }

        @Override
        public void onStickerDrag(boolean hide, float offsetX, float offsetY, StickerVm vm) {
        }

        public void onStickerDragStart(StickerVm stickerVm) {
        }

        public void onStickerIconDownloaded(StickerIcon stickerIcon) {
        }

        public ViewGroup getRootLayout() {
            return callback.editLayer.getSourceView();
        }

        public void onStickerIconClick(String str, int index) {
            callback.editLayer.getBiTrack().trackStickerIconClick(callback.editLayer.getJobId(), str, index, callback.editLayer.getEntity().getPosition() + 1);
        }

        /**
         * Nothing is scheduled for a null sticker or one without a view. The work runs 300 ms
         * later on the view's handler, and the layer and manager are checked again at that point.
         */
        public void onStickerUpdated(StickerVm view) {
            if (view == null || view.getStickerView() == null) {
                return;
            }

            view.getStickerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && callback.editLayer != null && callback.editLayer.getStickerCompressManager() != null) {
                        StickerCompressManager manager = callback.editLayer.getStickerCompressManager();
                        EditLayer editLayer = callback.editLayer;
                        if (view != null && editLayer != null) {
                            manager.prepare();
                            // A sticker not yet in the layer's compress map gets a new compress
                            // task on the manager's executor. A known sticker gets a refresh task
                            // posted through ThreadExecutor. prepare() is always called first.
                            if (!editLayer.getStickerCompressEntitys().containsKey(view)) {
                                manager.executor.execute(new StickerCompressTask(manager, view, editLayer));
                            } else {
                                ThreadExecutor.getInstance().post(new StickerCompressRefreshTask(manager, view, editLayer));
                            }
                        }
                    }
                }
            }, 300);
        }

        public boolean isLayerSortEnabled() {
            return false;
        }

        public void onSearchClick() {
        }

        public void onStickerPickerHidden() {
        }

        /**
         * Posts MediaStickerEvent(2) on the default EventBus before the close is tracked. The
         * argument is not read.
         */
        public void onPanelClose(Boolean aBoolean) {
            EventBus.getDefault().post(new MediaStickerEvent(2));
            callback.editLayer.getBiTrack().trackStickerPanelClose(callback.editLayer.getJobId(), callback.editLayer.getEntity().getPosition() + 1);
        }
    }

    public MediaStickerInstance(Context context, MediaStickerConfig config) {
        super(context, config);
    }

    @Keep
    public static class Icon {
        public String type;
        public String id;
        public String url;
    }

}
