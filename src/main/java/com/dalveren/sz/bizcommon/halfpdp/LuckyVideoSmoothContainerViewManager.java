/*
 * Exposes a React Native view manager named LuckyVideoSmoothContainer that creates HalfPdpView
 * instances and drives them from JavaScript. The rootTag prop is stored on the view. Commands
 * arrive as integer ids that getCommandsMap derives from RnCallMethod ordinals; receiveCommand
 * maps each id back to opening or closing the drawer, closing the page, or a page-mounted
 * notification. That notification reads the stored rootTag, so pageInit reaches listeners only
 * after rootTag has been set to something other than -1. Four direct events are declared for the
 * view to emit to JavaScript.
 */
package com.dalveren.sz.bizcommon.halfpdp;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.sz.bizcommon.base.PageListener;
import com.dalveren.sz.bizcommon.base.PageRegistry;
import com.dalveren.sz.bizcommon.logger.Logger2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class LuckyVideoSmoothContainerViewManager extends ViewGroupManager<HalfPdpView> {

    /**
     * Ordinals serve as command ids on both sides. Reordering the constants changes the ids
     * JavaScript receives, but getCommandsMap and receiveCommand stay consistent with each other.
     */
    @Keep
    public enum RnCallMethod {
        openDrawer, closeDrawer, close, pageInit,
    }

    @ReactProp(name = "rootTag")
    public void setRootTag(HalfPdpView halfPdpView, int rootTag) {
        Logger2.info("SszHalfPdp", "set setRootTag =" + rootTag);
        halfPdpView.setRootTag(rootTag);
    }

    @NonNull
    @Override
    public HalfPdpView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new HalfPdpView(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Example: "close" is the third constant, so JavaScript dispatching "close" sends id 2,
        // which receiveCommand matches against RnCallMethod.close.ordinal().
        return MapBuilder.of("openDrawer",
                RnCallMethod.openDrawer.ordinal(),
                "closeDrawer",
                RnCallMethod.closeDrawer.ordinal(),
                "close",
                RnCallMethod.close.ordinal(),
                "pageInit",
                RnCallMethod.pageInit.ordinal()
                );
    }

    @Override
    public void receiveCommand(@NonNull HalfPdpView view, int commandType,
            ReadableArray args) {
        super.receiveCommand(view, commandType, args);
        if (commandType == RnCallMethod.openDrawer.ordinal()) {
            Logger2.info("SszHalfPdp", "command open drawer");
            view.setOpenDrawer(true);
        } else if (commandType == RnCallMethod.closeDrawer.ordinal()) {
            Logger2.info("SszHalfPdp", "command close drawer");
            view.setOpenDrawer(false);
        } else if (commandType == RnCallMethod.close.ordinal()) {
            Logger2.info("SszHalfPdp", "close page");
            view.close();
        } else if (commandType == RnCallMethod.pageInit.ordinal()) {
            Logger2.info("SszHalfPdp", "pageInit");
            // A root tag of -1 is treated as unset, and in that case no listener is told.
            if(view.getRootTag()!=-1) {
                int rootTag = view.getRootTag();
                // notify registered pages that this RN page mounted; drop the ones that handled it
                try {
                    // Listeners are held through weak references. One whose onRnPageDidMount
                    // returns true is removed so it fires once, while listeners returning false or
                    // already collected stay in the list. Any throwable from a listener ends the
                    // loop and is only logged, so later listeners are not notified on that call.
                    Iterator iterator = PageRegistry.pageListeners.iterator();
                    while (iterator.hasNext()) {
                        Reference reference = (WeakReference) iterator.next();
                        if (reference != null) {
                            PageListener listener = (PageListener) reference.get();
                            if (listener != null && listener.onRnPageDidMount(rootTag)) {
                                iterator.remove();
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger2.error(e, "publishRnPageDidMount");
                }
            }
        }

    }

    @NonNull
    @Override
    public String getName() {
        return "LuckyVideoSmoothContainer";
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Lets this manager replace another one registered under the same name.
        return true;
    }

    // 设置事件监听名称
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // 初始化，防止返回null时，之前添加的event类型丢失
        Map<String, Object> baseEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();

        if (baseEventTypeConstants != null) {
            // 将父类方法中添加的event类型加到返回的map中
            for (Map.Entry<String, Object> e : baseEventTypeConstants.entrySet()) {
                builder.put(e.getKey(), e.getValue());
            }
        }
        // Keys are the native event names the view dispatches, and registrationName is the
        // JavaScript prop that receives each; for example, a "scroll" event reaches onScroll.
        return builder
                .put("swipeClose", MapBuilder.of("registrationName", "onSwipeClose"))
                .put("scroll",
                        MapBuilder.of("registrationName", "onScroll"))
                .put("release",
                        MapBuilder.of("registrationName", "onRelease"))
                .put("maskPress",
                        MapBuilder.of("registrationName", "onMaskPress"))
                .build();
    }
}
