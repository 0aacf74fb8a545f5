package com.dalveren.sz.luckyvideo.liveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.sz.bizcommon.mixtab.in.MixTabController;
import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoView;
import com.dalveren.live.livewrapper.servicerouter.LiveVideoServiceRouter;
import com.dalveren.react.sdk.util.GsonHelper;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A live room inside a React page (also the mix tab's live feed container): plays the stream of its
 * live stream object, or of the jump params the feed hands it, in a video view of the live module's
 * player ({@link LiveVideoServiceRouter}) laid out within the content margins; keeps the feed's tabs
 * and its selected top bar.
 */
public class LiveStreamRoomView extends FrameLayout {
    /** The live page's side of the room: shows or hides the video tab's bar. */
    public interface LiveRoomDelegate {
        void showHideTabBar(boolean visible);
    }

    /** The live feed's refresh. */
    public interface RefreshCallback {
        void beginRefresh();
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public LiveRoomDelegate liveRoomDelegate;
    public RefreshCallback refreshCallback;
    public MixTabController mixTabController;
    public String pendingRefreshType;

    private long cleanModeDuration;
    private int contentLocation;
    private int location;
    private int topMargin;
    private int bottomMargin;
    private int rootTag;
    private boolean isMixTab;
    private boolean tabBarShowHideSwitch;
    private double refreshOffset;
    private String fromSource;
    private String pageName;
    private String reuseKey;
    private String liveStreamObj;
    private String selectedTopBar;
    private List<Object> tabList = new ArrayList<>();
    private Map<String, Object> jumpParams;
    private long sessionId;
    private String playUrl;
    private LiveVideoView liveNativeView;

    public LiveStreamRoomView(Context context) {
        super(context);
    }

    /** Applies the props of an update: the stream of the live stream object and the margins. */
    public void updateLiveView() {
        if (liveStreamObj != null) {
            JsonObject stream = GsonHelper.GSON.fromJson(liveStreamObj, JsonObject.class);
            JsonElement id = stream == null ? null : stream.get("session_id");
            JsonElement url = stream == null ? null : stream.get("play_url");
            setStream(id == null || id.isJsonNull() ? 0 : id.getAsLong(),
                    url == null || url.isJsonNull() ? null : url.getAsString());
        }
        if (liveNativeView != null) {
            liveNativeView.setLayoutParams(contentParams());
        }
    }

    /** Shows the room's stream: makes the live player's view on the first call and plays. */
    public void showLiveView() {
        if (playUrl == null) return;
        if (liveNativeView == null) {
            LiveVideoServiceRouter router = ServiceRouter.getService(LiveVideoServiceRouter.class);
            if (router == null || !(getContext() instanceof ThemedReactContext)) return;
            liveNativeView = router.createVideoView((ThemedReactContext) getContext());
            if (liveNativeView == null) return;
            addView(liveNativeView, contentParams());
        }
        liveNativeView.setSource(playUrl);
        liveNativeView.play();
    }

    public void hideLiveView() {
        if (liveNativeView != null) {
            liveNativeView.destroy();
            removeView(liveNativeView);
            liveNativeView = null;
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        hideLiveView();
    }

    public int getLiveNativeViewHashCode() {
        return liveNativeView == null ? 0 : liveNativeView.hashCode();
    }

    private LayoutParams contentParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        return params;
    }

    private void setStream(long sessionId, String playUrl) {
        boolean changed = playUrl != null && !playUrl.equals(this.playUrl);
        this.sessionId = sessionId;
        this.playUrl = playUrl;
        if (changed && liveNativeView != null) {
            showLiveView();
        }
    }

    /** The first screen's session, handed in by the feed: the container plays it. */
    public void setJumpParams(Map<String, Object> params) {
        jumpParams = params;
        Object id = params == null ? null : params.get("session_id");
        Object url = params == null ? null : params.get("play_url");
        setStream(id instanceof Number ? ((Number) id).longValue() : 0, url == null ? null : String.valueOf(url));
        showLiveView();
    }

    public void setJumpParamsFromInit(Map<String, Object> params) {
        setJumpParams(params);
    }

    public void selectTopBar(String target) {
        selectedTopBar = target;
    }

    public void onTopBarChange(String target) {
        selectTopBar(target);
    }

    /** The selected page of the feed and the session it shows, as JSON. */
    public String getPageSelectedInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("pageName", pageName);
        info.addProperty("selectedPage", selectedTopBar);
        info.addProperty("session_id", sessionId);
        return info.toString();
    }

    public void setCleanModeDuration(long cleanModeDuration) {
        this.cleanModeDuration = cleanModeDuration;
    }

    public void setContentLocation(int contentLocation) {
        this.contentLocation = contentLocation;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setRootTag(int rootTag) {
        this.rootTag = rootTag;
    }

    public void setIsMixTab(boolean isMixTab) {
        this.isMixTab = isMixTab;
    }

    public void setTabBarShowHideSwitch(boolean tabBarShowHideSwitch) {
        this.tabBarShowHideSwitch = tabBarShowHideSwitch;
    }

    public void setRefreshOffset(double refreshOffset) {
        this.refreshOffset = refreshOffset;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setReuseKey(String reuseKey) {
        this.reuseKey = reuseKey;
    }

    public void setLiveStreamObj(String liveStreamObj) {
        this.liveStreamObj = liveStreamObj;
    }

    public void setTabList(List<Object> tabList) {
        this.tabList = tabList;
    }
}
