package com.dalveren.sz.mediasdk.draftbox;

import com.dalveren.sz.mediasdk.draftbox.data.database.SSZMediaDraft;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;
import com.dalveren.sz.sspcamera.SSPCameraEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * The draft box's and the paint board's natives live in the Sargeras engine's library. The draft
 * box's files lie under the app's files, one directory a draft.
 */
public final class DraftBoxNativeLoader {
    private static final String TAG = "DraftBoxNativeLoader";
    private static final DraftBoxNativeLoader INSTANCE = new DraftBoxNativeLoader();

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

    public static DraftBoxNativeLoader getInstance() {
        return INSTANCE;
    }

    /** The directory of one draft of a user's job in a business. */
    public String getDraftDirectory(String userId, String businessId, String jobId, int index, int draftType) {
        File root = new File(me.lwn.library.globalcontext.a.a().getFilesDir(), "media_draft_box");
        return new File(root, userId + File.separator + businessId + File.separator
                + jobId + "_" + index + "_" + draftType).getPath();
    }

    /** The edit model that the draft saved (its model file, named by the draft id), or null. */
    public Object loadDraftModel(SSZMediaDraft draft) {
        try (ObjectInputStream in = new ObjectInputStream(
                new FileInputStream(new File(draft.getDraftDirectory(), draft.getModelName())))) {
            return in.readObject();
        } catch (Exception e) {
            Logger2.error(TAG, "loadDraftModel: " + e);
            return null;
        }
    }
}
