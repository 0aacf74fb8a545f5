/*
 * Exposes the common error handler to React Native JavaScript through @ReactMethod entry points.
 * Most entry points parse a JSON string into a request object and then move to the UI thread
 * before calling the handler; cleanActions stays on the calling thread. initHelper wraps the
 * handler from the constructor's factory in a ChooseCoverArtViewModel, and each step reads it back
 * through getHelper(). The UI-thread steps first require a current activity and a helper, and most
 * of them also skip the call when the activity is finishing. Only showDialog reports these
 * failures to JavaScript, by rejecting its promise.
 */
package com.dalveren.addon.commonerrorhandler.bridge.react;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerFactory;
import com.dalveren.addon.commonerrorhandler.proto.ErrorActionRequest;
import com.dalveren.addon.commonerrorhandler.proto.ErrorDialogRequest;
import com.dalveren.addon.commonerrorhandler.proto.JsCrashRequest;
import com.dalveren.addon.commonerrorhandler.proto.ErrorToastRequest;
import com.dalveren.react.sdk.activity.ActivityHolder;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.react.sdk.util.GsonHelper;

@ReactModule(
    name = RNCommonErrorHandlerModule.NAME
)
public class RNCommonErrorHandlerModule extends ReactBaseModule<ChooseCoverArtViewModel> {
    public static final String NAME = "CommonErrorHandler";

    @Override
    @NonNull
    public String getName() {
        // Returns a literal equal to NAME rather than NAME itself, so a rename has to change both.
        return "CommonErrorHandler";
    }

    @ReactMethod
    public void showJSCrashError(String param, Promise promise) {
        // Unlike the other entry points, this one hands the raw string over and parses it later on
        // the UI thread.
        UiThreadUtil.runOnUiThread(() -> showJSCrashErrorOnUiThread(param, promise));
    }

    @ReactMethod
    public void showNetworkTroubleshootingPage(String param, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> showNetworkTroubleshootingPageOnUiThread(promise));
    }

    /**
     * Unlike the other UI-thread steps, this one makes no isFinishing check before calling the
     * handler.
     */
    private void showNetworkTroubleshootingPageOnUiThread(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            // Returns without settling the promise; only showDialog rejects on these early exits.
            return;
        }
        ChooseCoverArtViewModel helper = getHelper();
        if (helper == null) {
            return;
        }
        ReactApplicationContext reactContext = getReactApplicationContext();

        helper.errorHandler.showNetworkTroubleshootingPage(activity);

        return;
    }

    @ReactMethod
    public void showToast(String param, Promise promise) {
        // Parsing runs on the calling thread before the hop, so a parse exception is thrown there;
        // a null request would instead fail at getType() on the UI thread.
        ErrorToastRequest request = GsonHelper.GsonHolder.fromJson(param, ErrorToastRequest.class);

        UiThreadUtil.runOnUiThread(() -> showToastOnUiThread(request, promise));
    }

    private void showToastOnUiThread(ErrorToastRequest request, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        ChooseCoverArtViewModel helper = getHelper();
        if (helper == null) {
            return;
        }
        ReactApplicationContext reactContext = getReactApplicationContext();
        int type = request.getType();
        // Keeps the handler from ever being given an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }

        // The numeric type is passed through as is, with no range check made here.
        helper.errorHandler.showToast(activity, type);

        return;
    }

    @ReactMethod
    public void showDialog(String param, Promise promise) {
        ErrorDialogRequest request = GsonHelper.GsonHolder.fromJson(param, ErrorDialogRequest.class);

        UiThreadUtil.runOnUiThread(() -> showDialogOnUiThread(request, promise));
    }

    private void showDialogOnUiThread(ErrorDialogRequest request, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            // The rejection codes follow the check order: no activity, then no helper, then a
            // finishing activity. The first check that fails decides the code.
            promise.reject("E_NO_ACTIVITY", "No current activity");
            return;
        }

        ChooseCoverArtViewModel helper = getHelper();
        if (helper == null) {
            promise.reject("E_NO_HELPER", "Helper not available");
            return;
        }
        ReactApplicationContext reactContext = getReactApplicationContext();
        int type = request.getType();
        // The resolver is built before the finishing check, but it reaches the handler only when
        // the activity is not finishing.
        PromiseResolver<?> resolver = new PromiseResolver<>(promise);
        if (activity.isFinishing()) {
            promise.reject("E_ACTIVITY_FINISHING", "Activity is finishing");
            return;
        }

        // On this path the method neither resolves nor rejects the promise; the promise reaches
        // the handler only inside the DialogCallback that wraps the resolver.
        helper
            .errorHandler
            .showDialog(activity, type,
                new ChooseCoverArtViewModel.DialogCallback(resolver));

        return;
    }

    @ReactMethod
    public void retryOnCurrentPage(String param, Promise promise) {
        ErrorActionRequest request = GsonHelper.GsonHolder.fromJson(param, ErrorActionRequest.class);
        UiThreadUtil.runOnUiThread(() -> retryOnCurrentPageOnUiThread(request, promise));
    }

    private void retryOnCurrentPageOnUiThread(ErrorActionRequest request, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        ChooseCoverArtViewModel helper = getHelper();
        if (helper == null) {
            return;
        }
        ReactApplicationContext reactContext = getReactApplicationContext();
        String id = request.getId();
        if (activity.isFinishing()) {
            return;
        }

        // The handler needs no activity here, yet the step still exits when there is no activity
        // or it is finishing.
        helper.errorHandler.retryOnCurrentPage(id);

        return;
    }

    @ReactMethod
    public void goBackToPreviousPage(String param, Promise promise) {
        ErrorActionRequest request = GsonHelper.GsonHolder.fromJson(param, ErrorActionRequest.class);

        UiThreadUtil.runOnUiThread(() -> goBackToPreviousPageOnUiThread(request, promise));
    }

    private void goBackToPreviousPageOnUiThread(ErrorActionRequest request, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        ChooseCoverArtViewModel helper = getHelper();
        if (helper == null) {
            return;
        }
        ReactApplicationContext reactContext = getReactApplicationContext();
        String id = request.getId();
        if (activity.isFinishing()) {
            return;
        }

        // Unlike retryOnCurrentPage, the handler receives the activity along with the id.
        helper.errorHandler.goBackToPreviousPage(activity, id);

        return;
    }

    @ReactMethod
    public void cleanActions(String param, Promise promise) {
        // Runs on the calling thread with no UI-thread hop and no activity check, because the call
        // needs only the helper and the id.
        ErrorActionRequest request = GsonHelper.GsonHolder.fromJson(param, ErrorActionRequest.class);
        ChooseCoverArtViewModel helper = getHelper();
        if(helper == null) {
            return;
        }
        ReactApplicationContext reactContext = getReactApplicationContext();

        // A null request from parsing would throw here, on the calling thread.
        helper.errorHandler.cleanActions(request.getId());

        return;
    }

    private void showJSCrashErrorOnUiThread(String param, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        } else {
            ChooseCoverArtViewModel helper = getHelper();
            if (helper == null) {
                return;
            } else {
                // Parsing happens only after an activity and a helper are confirmed, so those
                // early exits skip it.
                JsCrashRequest request = GsonHelper.GsonHolder.fromJson(param, JsCrashRequest.class);
                ReactApplicationContext reactContext = getReactApplicationContext();
                // Reads the public message field directly, not through a getter.
                String message = request.message;
                if (activity.isFinishing()) {
                    return;
                }

                helper.errorHandler.showJSCrashError(activity, message);

                return;
            }
        }
    }

    @Override
    public ChooseCoverArtViewModel initHelper(ActivityHolder highPriorityActivityHolder) {
        // Casts the constructor's factory to a concrete type and its a field to
        // CommonErrorHandlerFactory; either cast throws ClassCastException if the runtime type
        // differs. The helper wraps the handler found at provider.errorHandler.
        return new ChooseCoverArtViewModel(((CommonErrorHandlerFactory) ((androidx.core.view.inputmethod.b) this.mFactory).a).provider.errorHandler);
    }

    /**
     * Set once by the constructor and read only by initHelper.
     */
    private final ChooseCoverArtViewModel.ImagePickerHelperFactory mFactory;

    public RNCommonErrorHandlerModule(ReactApplicationContext reactContext, ChooseCoverArtViewModel.ImagePickerHelperFactory factory) {
        super(reactContext);
        this.mFactory = factory;
    }
}
