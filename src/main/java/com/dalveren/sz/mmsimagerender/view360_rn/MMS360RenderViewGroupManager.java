/*
 * Exposes the 360-degree render view to React Native as a native component. The imageId and biz
 * props only store values on the view. After each prop batch, onAfterUpdateTransaction passes both
 * to the view's RenderCore as one ViewData. JavaScript can also send two commands, which
 * getCommandsMap maps to the ids that receiveCommand switches on: one sets the view mode, the
 * other tears down render state.
 */
package com.dalveren.sz.mmsimagerender.view360_rn;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.sz.mmsimagerender.view360.RenderCore;
import com.dalveren.sz.mmsimagerender.view360.ViewData;
import com.dalveren.sz.mmsimagerender.view360.manager.RenderWorker;
import com.dalveren.sz.mmsimagerender.view360_rn.view.MMS360View;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MMS360RenderViewGroupManager extends ViewGroupManager<MMS360View> {

    /**
     * Component name that JavaScript uses to look up this native view.
     */
    private static final String NAME = "MMS360RenderView";

    private static final String TAG = "MMS360RenderViewGroupManager";

    /**
     * The command names are the strings JavaScript dispatches. getCommandsMap pairs each with its
     * integer id; FUNC_SET_VIDEO_MODE holds "setViewMode".
     */
    private static final String FUNC_DESTROY = "destroy";
    private static final String FUNC_SET_VIDEO_MODE = "setViewMode";
    private static final int COMMAND_SET_VIEW_MODE = 1;
    private static final int COMMAND_DESTROY = 2;

    private String buildTag(@NonNull MMS360View mmsView) {
        return TAG + "_" + mmsView.hashCode();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    public MMS360View createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MMS360View(reactContext);
    }

    /**
     * Only records the value. Rendering picks it up in onAfterUpdateTransaction once the whole
     * prop batch is applied.
     */
    @ReactProp(name = "imageId")
    public void setImageId(MMS360View view, String imageId) {
        view.setImageId(imageId);
        buildTag(view);
    }

    @ReactProp(name = "biz")
    public void setBiz(MMS360View view, int biz) {
        view.setBiz(biz);
        buildTag(view);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        HashMap<String, Integer> commandMap = new HashMap<>();
        commandMap.put(FUNC_SET_VIDEO_MODE, COMMAND_SET_VIEW_MODE);
        commandMap.put(FUNC_DESTROY, COMMAND_DESTROY);
        return commandMap;
    }

    @Override
    public void receiveCommand(
            @NonNull MMS360View view,
            int commandId,
            ReadableArray args) {
        // The view-mode command reads its mode from the first argument and does nothing when args
        // is null.
        switch (commandId) {
            case COMMAND_SET_VIEW_MODE:
                if (args != null) {
                    int mode = args.getInt(0);
                    view.setViewMode(mode);
                }
                break;
            case COMMAND_DESTROY:
                // Clearing imageId and biz means a later prop transaction builds its ViewData from
                // these cleared values.
                view.imageId = null;
                view.biz = 0;
                RenderCore renderCore = view.renderCore;
                // Holding renderCore's monitor covers reading and nulling renderWorker. When the
                // worker is already null, the block does nothing, so a repeated destroy has no
                // further effect.
                synchronized (renderCore) {
                    RenderWorker renderWorker = renderCore.renderWorker;
                    if (renderWorker != null) {
                        // Posts a message to the render thread's handler. The worker reference is
                        // then dropped, the image cache cleared and the display listener detached.
                        renderWorker.renderThread.handler.obtainMessage(6).sendToTarget();
                        renderCore.renderWorker = null;
                        renderCore.imageCache.clear(true);
                        renderCore.displayController.state.listener = null;
                    }
                }
                break;
            default:
                break;
        }
        Objects.toString(args);
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull MMS360View view) {
        super.onAfterUpdateTransaction(view);

        // Runs after every batch of prop updates. This way imageId and biz set in the same batch
        // reach setViewData together in one ViewData.
        String imageId = view.imageId;
        int biz = view.biz;

        ViewData viewData = new ViewData(biz, imageId);

        view.renderCore.setViewData(viewData);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Extends the superclass event map, or a new map when it returns null, with the direct
        // event "messageNotify". Its registration name is the prop JavaScript uses to receive it.
        Map<String, Object> map = super.getExportedCustomDirectEventTypeConstants();
        if (map == null) {
            map = MapBuilder.newHashMap();
        }
        map.put("messageNotify", MapBuilder.of("registrationName", "messageNotify"));
        return map;
    }
}
