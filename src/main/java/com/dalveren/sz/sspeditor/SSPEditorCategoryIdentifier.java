/*
 * Wraps a native category identifier whose handle lives in mNativeCategoryIdentifier, where zero
 * means there is no instance, because creation was skipped or failed or the instance was freed.
 * identifyCategory wraps one path in a list and goes through batchIdentifyCategory, which stores
 * the callback and hands the paths and this object to the native side.
 * notifyToSSPEditorCategoryIdentifier forwards results: it posts them to the main thread and gives
 * them to whatever callback is stored when the post runs. cancel keeps the handle, but free zeroes
 * it, so after free every call that checks the handle does nothing.
 */
package com.dalveren.sz.sspeditor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.sargeras.SargerasLibrary;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.FeatureSwitch;

import java.util.ArrayList;

@Keep
public class SSPEditorCategoryIdentifier {
    private static final String TAG = "SSPEditorCategoryIdentifier";
    public static IAFz3z perfEntry;
    /**
     * Volatile because it is read without a lock from several methods; a zero value makes every
     * native call path a silent no-op.
     */
    private volatile long mNativeCategoryIdentifier = 0;
    /**
     * Bound to the main looper, so callbacks always run on the main thread, whichever thread
     * delivers the results.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Only one callback is held: each batch call replaces it, so results for an earlier request go
     * to the most recent callback.
     */
    private SSPEditorCategoryIdentifierCallback mCallback;

    /**
     * SSPEditorCategoryIdentifier Constructor.
     *
     * @param modelPath Path for model file.
     */
    public SSPEditorCategoryIdentifier(@NonNull String modelPath) {
        // On a bad path the handle stays zero, so the object is inert rather than unusable.
        if (modelPath == null || modelPath.length() == 0) {
            SSPEditorLogger.e(TAG, "Invalid model path");
            return;
        }

        // Native methods must not be called unless the library is loaded, because an unlinked
        // native call throws UnsatisfiedLinkError.
        if (!SargerasLibrary.isLoaded()) {
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
            return;
        }
        mNativeCategoryIdentifier = createNativeCategoryIdentifier(modelPath);

        // A failed creation is only logged; the object still exists, but every later call skips
        // its native step.
        if (mNativeCategoryIdentifier == 0) {
           SSPEditorLogger.e(TAG, "createNativeCategoryIdentifier failed!");
        }
    }

    /**
     * Identify a certain number of pictures at once.
     *
     * @param paths A string Arraylist that stores picture path.
     * @param callback Identify results callback.
     */
    public void batchIdentifyCategory(final ArrayList<String> paths, SSPEditorCategoryIdentifierCallback callback) {
        IAFz3z perfEntry = this.perfEntry;
        if (perfEntry != null) {
            // When the first element of the returned array is true, the method ends at once and
            // does none of the work below.
            if (((Boolean) ShPerfB.perf(new Object[]{paths, callback}, this, perfEntry, false, 1, new Class[]{ArrayList.class, SSPEditorCategoryIdentifierCallback.class}, Void.TYPE)[0]).booleanValue()) {
                return;
            }
        }

        // paths must be non-null; an empty list is logged and dropped before the callback is
        // stored, so that callback is never called.
        if (paths.isEmpty()) {
            SSPEditorLogger.e(TAG, "batchIdentifyCategory paths is null or empty");
            return;
        }
        if (!FeatureSwitch.isEnabled("Sargeras")) {
            SSPEditorLogger.e(TAG, "batchIdentifyCategory isLoadedNative failed load so");
            return;
        }
        // The callback is stored before the native call, so results delivered during or after that
        // call find it.
        if (mNativeCategoryIdentifier != 0) {
            mCallback = callback;
            batchIdentifyCategoryNative(mNativeCategoryIdentifier, paths, this);
        }
    }

    /**
     * Identify a picture at once.
     *
     * @param path Stores the path of the picture.
     * @param callback Identify results callback.
     */
    public void identifyCategory(String path, SSPEditorCategoryIdentifierCallback callback) {
        IAFz3z perfEntry = this.perfEntry;
        if (perfEntry != null) {
            if (((Boolean) ShPerfB.perf(new Object[]{path, callback}, this, perfEntry, false, 7, new Class[]{String.class, SSPEditorCategoryIdentifierCallback.class}, Void.TYPE)[0]).booleanValue()) {
                return;
            }
        }

        // Example: "a.jpg" becomes a one-element list ["a.jpg"] and follows the batch path,
        // including its checks.
        if (path == null || path.length() == 0) {
            SSPEditorLogger.e(TAG, "identifyCategory path is not available");
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        batchIdentifyCategory(paths, callback);
    }

    /**
     * Cancel identifying category for paths.
     *
     */
    public void cancel() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Void.TYPE).on) {
            return;
        }

        if (!FeatureSwitch.isEnabled("Sargeras")) {
            SSPEditorLogger.e(TAG, "cancel isLoadedNative failed load so");
            return;
        }
        // Cancelling keeps the handle, so the same instance can take new requests afterwards.
        if (mNativeCategoryIdentifier != 0) {
            cancelNative(mNativeCategoryIdentifier);
        }
    }

    /**
     * Release identifying category for paths.
     *
     */
    public void free() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], Void.TYPE).on) {
            return;
        }

        if (!FeatureSwitch.isEnabled("Sargeras")) {
            SSPEditorLogger.e(TAG, "free isLoadedNative failed load so");
            return;
        }
        if (mNativeCategoryIdentifier != 0) {
            // The handle is copied and the field is zeroed before release, so later calls read
            // zero and skip native work on the freed instance.
            long nativePtr = mNativeCategoryIdentifier;
            mNativeCategoryIdentifier = 0;
            releaseNative(nativePtr);
        }
    }

    /**
     * notify identify results to client.
     *
     * @param code Identify results state code.
     * @param errorMsg Identify results state message.
     * @param results The information array of the identification result.
     * @param analyzeId Identify request ID.
     * @param status Analyze request status.
     */
    public void notifyToSSPEditorCategoryIdentifier(final int code,
                                                    final String errorMsg,
                                                    final ArrayList<SSPEditorCategoryIdentifyResult> results,
                                                    final long analyzeId,
                                                    final long status) {
        if (ShPerfA.perf(new Object[]{new Integer(code), errorMsg, results, new Long(analyzeId), new Long(status)}, this, perfEntry, false, 9, new Class[]{Integer.TYPE, String.class, ArrayList.class, Long.TYPE, Long.TYPE}, Void.TYPE).on) {
            return;
        }

        // With no stored callback nothing is posted and the results are dropped.
        if (mCallback != null) {
            mHandler.post(() -> {
                // This check runs again when the posted task executes on the main thread; it is
                // separate from the check at the top of the method.
                if (ShPerfC.checkNotNull(SSPEditorCategoryIdentifier.perfEntry)) {
                    IAFz3z perfEntry2 = this.perfEntry;
                    if (((Boolean) ShPerfC.on(new Object[]{results, new Long(analyzeId), new Long(status), new Integer(code), errorMsg}, this, perfEntry2, false, 8, new Class[]{ArrayList.class, Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, Void.TYPE)).booleanValue()) {
                        ShPerfC.perf(new Object[]{results, new Long(analyzeId), new Long(status), new Integer(code), errorMsg}, this, SSPEditorCategoryIdentifier.perfEntry, false, 8, new Class[]{ArrayList.class, Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                }
                // mCallback is read when the task runs, not when it was posted, so a callback set
                // in between receives these results.
                SSPEditorCategoryIdentifierCallback callback = mCallback;
                if (callback != null) {
                    // The arguments are reordered for the callback: results, analyzeId, status,
                    // code, errorMsg.
                    callback.identifyCategoryCallback(results, analyzeId, status, code, errorMsg);
                }
            });
        }
    }

    private native long createNativeCategoryIdentifier(String model_path);

    /**
     * The last argument is this object, which is the callback target for the native side.
     */
    private native void batchIdentifyCategoryNative(long nativeCategoryIdentifierPtr, ArrayList<String> paths, SSPEditorCategoryIdentifier callback);

    private native void cancelNative(long nativeCategoryIdentifierPtr);

    private native void releaseNative(long nativeCategoryIdentifierPtr);
}
