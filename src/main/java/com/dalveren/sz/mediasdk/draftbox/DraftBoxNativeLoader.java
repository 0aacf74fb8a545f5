package com.dalveren.sz.mediasdk.draftbox;

import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;
import com.dalveren.sz.sspcamera.SSPCameraEventListener;

/**
 * The draft box's and the paint board's natives live in the Sargeras engine's library.
 */
public final class DraftBoxNativeLoader {

    private DraftBoxNativeLoader() {
    }

    public static boolean isNativeLoaded() {
        return SargerasNativeLoader.isNativeLoaded();
    }

    public static boolean isLoaded() {
        return isNativeLoaded();
    }

    /**
     * An error of the camera engine's Java side: logged and told to the engine's event listener, if any.
     */
    public static void reportError(int errorCode, String errorMsg, SSPCameraEventListener listener) {
        SSPEditorLogger.e("SSPCamera", "error " + errorCode + ": " + errorMsg);
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
    }
}
