/*
 * Provides the React Native native component "ReactLiveVideoView", creating LiveVideoView
 * instances and forwarding JS props and commands to them. A real view comes from
 * LiveVideoServiceRouter when the SDK is not skipped and a router can be found or registered;
 * otherwise a hidden plain LiveVideoView is returned, so JS always gets a view. Each created view
 * is added as a lifecycle listener of its context and removed again when React drops it, after
 * destroy has run.
 */
package com.dalveren.live.livewrapper.rn.livevideo;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.servicerouter.LiveVideoServiceRouter;
import com.dalveren.live.livewrapper.utils.LiveWrapperUtils;
import com.dalveren.live.rn.provider.RNLivePlayerProvider;

import java.lang.reflect.Method;
import java.util.Map;

public class LiveVideoViewManager extends ViewGroupManager<LiveVideoView> {
    /**
     * Command ids: receiveCommand switches on these, and getCommandsMap publishes them to JS under
     * string names, so the two must stay in step.
     */
    private static final int PLAY = 0;
    private static final int PAUSE = 1;
    private static final int SEEK_TO = 2;
    private static final int DESTROY = 3;
    private static final int SET_MUTED = 4;
    private static final int PREPARE = 5;
    private static final int RELOAD_VIDEO_VIEW = 6;
    public static final String name = "ReactLiveVideoView";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LiveVideoView createViewInstance(ThemedReactContext reactContext) {
        // Stays null when the SDK is skipped, when no router can be obtained, or when the router
        // returns null; each of these cases ends in the placeholder below.
        LiveVideoView videoView = null;
        //videoSdk做兜底判断
        if (!LiveWrapperUtils.shouldSkipVideoSdk()) {
            String callerId = LiveWrapperConstants.CALLER_ID;
            LiveVideoServiceRouter videoServiceRouter = ServiceRouter.INSTANCE.getService(LiveVideoServiceRouter.class);
            // provider not registered yet: register it via reflection and look the router up again
            if(videoServiceRouter == null) {
                boolean hasRegister = false;
                try {
                    int providerState = RNLivePlayerProvider.DEFAULT_FLAG;
                    // getMethod finds only a public, parameterless method named register, and
                    // invoking it with a null receiver works only if it is static; any failure,
                    // including a missing method, is caught below and leaves hasRegister false.
                    Method initMethod = RNLivePlayerProvider.class.getMethod("register");
                    initMethod.invoke(null);
                    hasRegister = true;
                } catch (Throwable t) {
                    // registration failed; fall back to the placeholder view below
                }
                // The router is looked up again only after register returned normally; otherwise
                // it stays null.
                if(hasRegister) {
                    videoServiceRouter = ServiceRouter.INSTANCE.getService(LiveVideoServiceRouter.class);
                }
            }
            if (videoServiceRouter != null) {
                videoView = videoServiceRouter.createVideoView(reactContext);
            }
        }
        if (videoView == null) {
            videoView = new LiveVideoView(reactContext);
            // fallback placeholder view stays hidden
            videoView.setVisibility(View.GONE);
        }
        // Runs for both the router's view and the placeholder, which is why onDropViewInstance can
        // remove the listener without checking which kind it got.
        reactContext.addLifecycleEventListener(videoView);
        return videoView;
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // Returning true stops React from laying out this view's children itself, so the view has
        // to position them.
        return true;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "play", PLAY,
                "pause", PAUSE,
                "seekTo", SEEK_TO,
                "destroy", DESTROY,
                "setMuted", SET_MUTED,
                "prepare", PREPARE,
                "reloadVideoView", RELOAD_VIDEO_VIEW
        );
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Direct (non-bubbling) events: each native event name maps to a JS callback prop of the
        // same name, e.g. an onNetStatus event reaches the onNetStatus prop.
        return MapBuilder.builder()
                .put("onVideoPlaying", MapBuilder.of("registrationName", "onVideoPlaying"))
                .put("onVideoStateChanged", MapBuilder.of("registrationName", "onVideoStateChanged"))
                .put("onPlayEvent", MapBuilder.of("registrationName", "onPlayEvent"))
                .put("onNetStatus", MapBuilder.of("registrationName", "onNetStatus"))
                .put("onReloadBeforeEvent", MapBuilder.of("registrationName", "onReloadBeforeEvent"))
                .build();
    }

    @Override
    public void onDropViewInstance(LiveVideoView view) {
        super.onDropViewInstance(view);
        // VideoView卸载的时候，先进行卸载，再移除生命周期监听
        view.destroy();
        view.getReactContext().removeLifecycleEventListener(view);
    }

    @Override
    public void receiveCommand(LiveVideoView root, int commandId, ReadableArray args) {
        // Commands that take an argument read it at index 0: seekTo an int, setMuted a boolean,
        // prepare a string. Ids not listed fall through to default and are ignored.
        switch (commandId) {
            case PAUSE:
                root.pause();
                break;
            case PLAY:
                root.play();
                break;
            case SEEK_TO:
                root.seekTo(args.getInt(0));
                break;
            case DESTROY:
                root.destroy();
                break;
            case SET_MUTED:
                root.setMuted(args.getBoolean(0));
                break;
            case PREPARE:
                root.prepare(args.getString(0));
                break;
            case RELOAD_VIDEO_VIEW:
                root.reloadVideoView();
                break;
            default:
        }
    }

    @ReactProp(name = "source")
    public void setSource(LiveVideoView view, String source) {
        view.setSource(source);
    }

    @ReactProp(name = "isMuted")
    public void setMuted(LiveVideoView view, boolean isMuted) {
        view.setMuted(isMuted);
    }
}
