/*
 * A React Native manager for the JS view SSZLVRecycleCardVideoView, backed by NativePlayerView. It
 * maps command names to the ordinals of RnCallMethod, and receiveCommand dispatches those ordinals
 * to the view's play, pause, seek, mute, release and suspend methods. Props arrive through the
 * @ReactProp setters, and after each batch onAfterUpdateTransaction asks the view to apply them
 * together. Player events are exported so that each native event name reaches JS under its
 * registration name.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.view;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.sz.bizcommon.logger.Logger2;

import java.util.Map;

public class SszLvRecycleCardVideoViewViewManager extends ViewGroupManager<NativePlayerView> {
    private static final String TAG = "native-player-card";

    @NonNull
    @Override
    public String getName() {
        return "SSZLVRecycleCardVideoView";
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // The parent's commands are copied, so the ones below are added to them rather than
        // replacing them.
        Map<String, Integer> map = super.getCommandsMap();
        MapBuilder.Builder<String, Integer> builder = MapBuilder.builder();
        if (map != null) {
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        // The ids are enum ordinals, so reordering RnCallMethod changes every id. JS gets the ids
        // from this map, and receiveCommand compares against the same ordinals, so both sides stay
        // in step.
        builder.put("play", RnCallMethod.play.ordinal());
        builder.put("pause", RnCallMethod.pause.ordinal());
        builder.put("seekTo", RnCallMethod.seekTo.ordinal());
        builder.put("setMuted", RnCallMethod.setMuted.ordinal());
        builder.put("destroy", RnCallMethod.destroy.ordinal());
        builder.put("destroyPlayer", RnCallMethod.destroyPlayer.ordinal());
        builder.put("suspend", RnCallMethod.suspend.ordinal());
        return builder.build();
    }

    @Keep
    public enum RnCallMethod {
        play,
        pause,
        seekTo,
        setMuted,
        destroy,
        destroyPlayer,
        suspend
    }

    @ReactProp(name = "placeHolder")
    public void setPlaceHolder(NativePlayerView view, ReadableMap value) {
        // A failure inside the view is logged instead of thrown, so a bad placeholder map does not
        // break the prop update.
        try {
            view.setPlaceHolder(value);
        } catch (Throwable t) {
            Logger2.error(t, "setPlaceHolder");
        }
    }


    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> parent = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder builder = MapBuilder.builder();
        if (parent != null) {
            for (Map.Entry<String, Object> entry : parent.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }

        // Keys are native event names, and registrationName is the JS handler prop.
        // onVideoUrlChanged differs from its key, and onPlayerInfoUpdate uses the same name for
        // both.
        builder.put("OnBufferEndEvent", MapBuilder.of("registrationName", "onBufferEnd"));
        builder.put("OnEndEvent", MapBuilder.of("registrationName", "onEnd"));
        builder.put("OnErrorEvent", MapBuilder.of("registrationName", "onError"));
        builder.put("OnBufferingEvent", MapBuilder.of("registrationName", "onBuffering"));
        builder.put("OnPlayingEvent", MapBuilder.of("registrationName", "onPlaying"));
        builder.put("OnProgressEvent", MapBuilder.of("registrationName", "onProgress"));
        builder.put("OnPauseEvent", MapBuilder.of("registrationName", "onPause"));
        builder.put("OnRecycleEvent", MapBuilder.of("registrationName", "onRecycle"));
        builder.put("OnFirstFrameReadyEvent", MapBuilder.of("registrationName", "onFirstFrameReady"));
        builder.put("OnUrlChangedEvent", MapBuilder.of("registrationName", "onVideoUrlChanged"));
        builder.put("onPlayerInfoUpdate", MapBuilder.of("registrationName", "onPlayerInfoUpdate"));

        return builder.build();
    }

    @NonNull
    @Override
    public NativePlayerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Each JS instance gets its own view, and the hash code in this log identifies it in later
        // command logs.
        final NativePlayerView cardVideoView = new NativePlayerView(reactContext);
        Logger2.info(TAG, "cardVideoView is " + cardVideoView.hashCode());
        return cardVideoView;
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull NativePlayerView view) {
        // Runs after every prop setter of one update, and applyUpdates lets the view act once on
        // the whole batch.
        super.onAfterUpdateTransaction(view);
        view.applyUpdates();
    }

    @Override
    public void receiveCommand(NativePlayerView root, int commandId, ReadableArray args) {
        // The base handling runs first, then the id is matched. An id outside RnCallMethod matches
        // no branch and is ignored.
        super.receiveCommand(root, commandId, args);

        if (!checkCommandAndArgs(commandId, args)) {
            return;
        }
        if (commandId == RnCallMethod.play.ordinal()) {
            Logger2.info(TAG, "cardVideoView receiveCommand " + root.hashCode() + " play");
            root.play();
        } else if (commandId == RnCallMethod.pause.ordinal()) {
            Logger2.info(TAG, "cardVideoView receiveCommand " + root.hashCode() + " pause");
            root.pause();
        } else if (commandId == RnCallMethod.setMuted.ordinal()) {
            // The mute flag is the first argument.
            boolean mute = args.getBoolean(0);
            root.setIsMute(mute);
        } else if (commandId == RnCallMethod.seekTo.ordinal()) {
            Logger2.info(TAG, "cardVideoView receiveCommand " + root.hashCode() + " seekTo");
            // The first argument is a position in milliseconds.
            int positionMs = args.getInt(0);
            root.seekTo(positionMs);
        } else if (commandId == RnCallMethod.destroy.ordinal()) {
            // destroy and destroyPlayer both end in release and differ only in the reason string
            // passed.
            root.release("command destroy");
        } else if (commandId == RnCallMethod.destroyPlayer.ordinal()) {
            root.release("command destroyPlayer");
            Logger2.info(TAG, "destroyPlayer command for card view " + root.hashCode());
        } else if (commandId == RnCallMethod.suspend.ordinal()) {
            Logger2.info(TAG, "suspend command for card view " + root.hashCode());
            root.suspend();
        }
    }

    @ReactProp(name = "source")
    public void setSource(NativePlayerView view, String value) {
        // The source prop is only logged; it is not passed to the view.
        Logger2.info(TAG, "setSource " + value + "," + view.getId());
    }

    @ReactProp(name = "attachToCardVideoView")
    public void setAttachToCardVideoView(NativePlayerView view, boolean value) {
        // Passed straight to the view, as are playerKey and mode below.
        view.setAttachToCardVideoView(value);
    }

    @ReactProp(name = "playerKey")
    public void setPlayerKey(NativePlayerView view, String value) {
        view.setPlayerKey(value);
    }

    @ReactProp(name = "mode")
    public void setMode(NativePlayerView view, int value) {
        view.setMode(value);
    }

    @ReactProp(name = "vid")
    public void setVid(NativePlayerView view, String value) {

    }

    @ReactProp(name = "mmsData")
    public void setMmsData(NativePlayerView view, ReadableMap value) {

    }

    @ReactProp(name = "typeId")
    public void setTypeId(NativePlayerView view, int value) {

    }

    @ReactProp(name = "bizId")
    public void setBizId(NativePlayerView view, int value) {

    }

    @ReactProp(name = "autoPlay")
    public void setAutoPlay(NativePlayerView view, boolean value) {

    }

    @ReactProp(name = "format")
    public void setFormat(NativePlayerView view, int value) {

    }

    @ReactProp(name = "videoGravity")
    public void setVideoGravity(NativePlayerView view, int value) {

    }

    @ReactProp(name = "isMuted")
    public void setIsMuted(NativePlayerView view, boolean value) {
        // The prop goes to setIsMuted, while the setMuted command calls setIsMute on the view.
        view.setIsMuted(value);
        Logger2.info(TAG, "setIsMuted " + value + "," + view.getId());
    }

    @ReactProp(name = "isRepeat")
    public void setIsRepeat(NativePlayerView view, boolean value) {

    }

    @ReactProp(name = "timeout")
    public void setTimeout(NativePlayerView view, int value) {

    }

    private boolean checkCommandAndArgs(int commandId, ReadableArray args) {
        return true;
    }
}
