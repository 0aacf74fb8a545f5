/*
 * Wraps a native painting draft created from a path and a long value, and keeps the native handle
 * that other code reads through getNativePaintingDraft. The handle is 0 whenever the native object
 * was never created or has already been deleted.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

@Keep
public class SSPEditorPaintingDraft {
    private static final String TAG = SSPEditorPaintingDraft.class.getSimpleName();
    /**
     * Native handle, where 0 means there is no native object. It is volatile so that the value
     * written in the constructor or in finalize is visible to other threads.
     */
    private volatile long mNativePaintintDraft = 0;

    /**
     * If the library is not loaded or creation fails, the error is only logged and the object is
     * still built with a handle of 0.
     */
    public SSPEditorPaintingDraft(String dictPath, long segmentsZombie) {
        if (DraftBoxNativeLoader.isNativeLoaded()) {
            mNativePaintintDraft = createPaintingDraftNative(dictPath, segmentsZombie);
            if (0 == mNativePaintintDraft) {
                SSPEditorLogger.e(TAG, "createPaintingDraftNative failed!");
            }
        } else {
            SSPEditorLogger.e(TAG, "SSPEditorPaintingDraftNative failed load so");
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // The handle is deleted only when it is non-zero and the library reports as loaded.
        // Zeroing it afterwards makes a repeated call do nothing.
        if (mNativePaintintDraft != 0) {
            if (SargerasNativeLoader.isNativeLoaded()) {
                deletePaintingDraftNative(mNativePaintintDraft);
            }
            mNativePaintintDraft = 0;
        }
    }

    private native long createPaintingDraftNative(String dictPath, long segmentsZombie);

    private native void deletePaintingDraftNative(long nativePaintingDraft);

    public long getNativePaintingDraft() {
        return mNativePaintintDraft;
    }
}
