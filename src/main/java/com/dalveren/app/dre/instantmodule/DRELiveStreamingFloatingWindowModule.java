/*
 * Bridges script calls for the live-streaming floating window to the FloatingWindowService, which
 * is looked up through ServiceRouter on every call. The page visibility hooks forward the page id
 * and swallow any failure, including a missing service. show and close pass a callback that
 * resolves the script promise with the service's result string. They turn a missing service or any
 * thrown error into a rejection. show also registers a listener that re-emits window events to the
 * script through DREEventEmitter.
 */
package com.dalveren.app.dre.instantmodule;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.instantmodule.DRELiveStreamingFloatingWindowSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.sz.serviceinterface.FloatingWindowService;

@InstantModuleComponent(DRELiveStreamingFloatingWindowModule.MODULE_NAME)
public class DRELiveStreamingFloatingWindowModule extends DRELiveStreamingFloatingWindowSpec {

    public static final String MODULE_NAME = "DRELiveStreamingFloatingWindow";
    private static final String TAG = "DREFloatingWindow";

    public DRELiveStreamingFloatingWindowModule(InstantModuleContext coreContext) {
        super(coreContext);
    }


    @Override
    public void pageOnWillAppear(double pageId) {
        // The script number is truncated to int, so 12.9 becomes page 12; the service receives int
        // ids.
        int page = (int) pageId;
        try {
            FloatingWindowService service = ServiceRouter.INSTANCE.getService(FloatingWindowService.class);
            // A missing service, or any Throwable caught below, is ignored, so these hooks never
            // report failure to the script.
            if (service != null) {
                service.onPageWillAppear(page);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void pageOnDisappear(double pageId) {
        int page = (int) pageId;
        try {
            FloatingWindowService service = ServiceRouter.INSTANCE.getService(FloatingWindowService.class);
            if (service != null) {
                service.onPageDisappear(page);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show(double pageId, String configurationData, DREPromise promise) {
        int page = (int) pageId;
        try {
            // Each window event reaches the script as an emit call on DREEventEmitter, carrying
            // the event name and the payload string.
            FloatingWindowService.FloatingWindowListener listener = new FloatingWindowService.FloatingWindowListener() {
                @Override
                public void onEnterLiveRoom(int pageId, String event) {
                    coreContext.callJsFunction("DREEventEmitter", "emit", "onEnterLiveRoom", event);
                }

                @Override
                public void onCloseFloatingWindow(int pageId, String event) {
                    // Errors while emitting the close event are swallowed, while the enter-room
                    // emit above has no such guard.
                    try {
                        coreContext.callJsFunction("DREEventEmitter", "emit", "onCloseLiveStreamingFloatingWindow", event);
                    } catch (Throwable ignored) {
                    }
                }
            };

            // The promise is settled by this callback when the service reports a result, not when
            // this method returns.
            ShowWindowCallback callback = new ShowWindowCallback(promise);

            FloatingWindowService service = ServiceRouter.INSTANCE.getService(FloatingWindowService.class);
            if (service != null) {
                service.showFloatingWindow(page, configurationData, listener, callback);
            } else {
                // Thrown so that the catch below treats a missing service like any other failure
                // and rejects the promise.
                throw new IllegalStateException("FloatingWindowService unavailable");
            }
        } catch (Throwable e) {
            // With a null promise the failure is dropped silently.
            if (promise != null) {
                promise.reject(e);
            }
        }
    }

    @Override
    public void close(double pageId, String event, DREPromise promise) {
        // Same truncation as the other methods: a fractional page id loses its fraction.
        int page = (int) pageId;
        try {
            // Resolves the promise with the service's close result string.
            CloseWindowCallback callback = new CloseWindowCallback(promise);
            FloatingWindowService service = ServiceRouter.INSTANCE.getService(FloatingWindowService.class);
            if (service != null) {
                service.closeFloatingWindow(page, event, callback);
            } else {
                throw new IllegalStateException("FloatingWindowService unavailable");
            }
        } catch (Throwable e) {
            if (promise != null) {
                promise.reject(e);
            }
        }
    }
}
