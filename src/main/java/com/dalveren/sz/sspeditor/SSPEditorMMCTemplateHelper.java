/*
 * Wraps a native template object built from a template directory and turns it into an editing
 * timeline. A process-wide library path must exist before a helper is constructed or a timeline is
 * built, and only a successful loadMMCMagicSDKSo sets it; the constructor then stores the native
 * handle in mNativeTemplate. Every instance query forwards that handle to native code, and falls
 * back to false, null or 0 when the engine library is not loaded or the handle is 0. release frees
 * the handle once, and finalize calls it as a last resort.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

import java.io.File;
import java.util.ArrayList;

@Keep
public class SSPEditorMMCTemplateHelper {
    private static final String TAG = "SSPEditorMMCTemplateHelper";
    private String mTemplatePath = null;
    /**
     * Static, so all helpers share it. It is set only when nativeLoadMMCMagicSDKSo reports
     * success, and the constructor, abTest and buildTimeline each refuse to proceed while it is
     * null.
     */
    private static String mMagicLibSoPath = null;
    private ArrayList<SSPEditorTemplateAssetInfo> mTemplateAssetInfos = null;
    /**
     * Native template handle. It is 0 when construction gave up or release has already run.
     * Volatile, so a release on one thread is seen by readers on another.
     */
    private volatile long mNativeTemplate = 0;

    /**
     * Fixed slot size of 720 by 1280 that does not depend on any template; the per-template output
     * size comes from getOutputW and getOutputH.
     */
    public static int getTemplateSlotWidth() {
        return 720;
    }

    public static int getTemplateSlotHeight() {
        return 1280;
    }

    public SSPEditorMMCTemplateHelper(String templatePath) {
        File file = templatePath != null ? new File(templatePath) : null;
        // The path must be non-null, non-empty and name an existing directory; otherwise the
        // handle stays 0 without a log, and every later call returns its fallback. The null check
        // comes first, so file is never used when templatePath is null.
        if (templatePath != null && templatePath.length() > 0 && file.exists() && file.isDirectory()) {
            // Checks the draft-box library here, while the other methods check the engine library
            // through SargerasNativeLoader.
            if (!DraftBoxNativeLoader.isNativeLoaded()) {
                SSPEditorLogger.e(TAG, "not LoadedNative");
                return;
            }
            // Without an earlier successful loadMMCMagicSDKSo the constructor returns silently,
            // leaving mTemplatePath null and the handle 0.
            if (mMagicLibSoPath == null) {
                return;
            }
            mTemplatePath = templatePath;
            // The native side receives both the template directory and the loaded library path; a
            // 0 result is only logged, not rejected.
            mNativeTemplate = createNativeTemplate(templatePath, mMagicLibSoPath);
            SSPEditorLogger.i(TAG, "createNativeTemplate = " + mNativeTemplate);
        }
    }

    private native long createNativeTemplate(String templatePath, String magicSoPath);

    private static native int nativeAbTest(String json, SSPEditorMMCTemplateFeatureToggleCallback callback, String magicSoPath);

    private static native boolean nativeLoadMMCMagicSDKSo(String soPath);

    private static native void nativeUnLoadMMCMagicSDKSo();

    private static native int nativeGetOutputW(long nativeTemplate);

    private static native int nativeGetOutputH(long nativeTemplate);

    private static native void nativeSetCustomClipRange(long nativeClip, SSPEditorTimeRange clipRange);

    private native long nativeBuildTimeline(long nativeTemplate, ArrayList<SSPEditorTemplateInputSource> inputsFinal, String finalVideoTemplate, String hiddenClip);

    private native void nativeSetAlgorithmModelJson(long nativeTemplate, String json);

    private native ArrayList<SSPEditorTemplateInputSource> nativeGetTemplateInputAssetInfos(long nativeTemplate);

    private native void deleteNativeTemplate(long nativeTemplate);

    private native ArrayList<Integer> nativeImagePreProcessSlots(long nativeTemplate);

    private native boolean nativeNeedImagePreProcess(long nativeTemplate);

    private native boolean nativeImagePreProcessWithInputSource(long nativeTemplate, SSPEditorTemplateInputSource inputSource);

    private native boolean nativeImageDetectWithInputSource(long nativeTemplate, SSPEditorTemplateInputSource inputSource);

    public static boolean loadMMCMagicSDKSo(String soPath) {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            SSPEditorLogger.e(TAG, "abTest not LoadedNative");
            return false;
        }
        // The path is stored only on success, so a failed load leaves any earlier successful path
        // in place.
        boolean result = SSPEditorMMCTemplateHelper.nativeLoadMMCMagicSDKSo(soPath);
        if (result) {
            mMagicLibSoPath = soPath;
        }
        return result;
    }

    public static void unloadMMCMagicSDKSo() {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            SSPEditorLogger.e(TAG, "unloadMMCMagicSDKSo not LoadedNative");
            return;
        }
        SSPEditorMMCTemplateHelper.nativeUnLoadMMCMagicSDKSo();
    }

    /**
     * Returns -1 when the engine library is missing, callback is null or no library path has been
     * loaded. Otherwise it returns the native result for values, computed with the callback and
     * the stored library path.
     */
    public static int abTest(String values, SSPEditorMMCTemplateFeatureToggleCallback callback) {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            SSPEditorLogger.e(TAG, "abTest not LoadedNative");
            return -1;
        }
        if (callback == null) {
            return -1;
        }
        if (mMagicLibSoPath == null) {
            SSPEditorLogger.e(TAG, "abTest mmc so need load");
            return -1;
        }
        return SSPEditorMMCTemplateHelper.nativeAbTest(values, callback, mMagicLibSoPath);
    }

    public boolean needImagePreProcess() {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return false;
        }
        // As in each instance query, a 0 handle yields the fallback (false here) instead of a
        // native call.
        if (mNativeTemplate != 0) {
            return nativeNeedImagePreProcess(mNativeTemplate);
        }
        return false;
    }

    public ArrayList<Integer> imagePreProcessSlots() {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return null;
        }
        if (mNativeTemplate != 0) {
            return nativeImagePreProcessSlots(mNativeTemplate);
        }
        return null;
    }


    public boolean imagePreProcessWithInputSource(SSPEditorTemplateInputSource inputSource) {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return false;
        }
        if (mNativeTemplate != 0) {
            return nativeImagePreProcessWithInputSource(mNativeTemplate, inputSource);
        }
        return false;
    }

    public boolean imageDetectWithInputSource(SSPEditorTemplateInputSource inputSource) {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return false;
        }
        if (mNativeTemplate != 0) {
            return nativeImageDetectWithInputSource(mNativeTemplate, inputSource);
        }
        return false;
    }

    /**
     * Builds a timeline of three clips: the template clip, a hidden clip for finalVideoTemplate
     * and the template's bg.aac audio. It then applies each input source to the clip whose tag
     * matches its sid. Returns null when the engine library, the library path or the native handle
     * is missing.
     */
    public SSPEditorTimeline buildTimeline(ArrayList<SSPEditorTemplateInputSource> inputsFinal, String finalVideoTemplate) {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return null;
        }

        if (mMagicLibSoPath == null) {
            return null;
        }

        if (0 == mNativeTemplate) {
            return null;
        }
        SSPEditorTimeline timeline = new SSPEditorTimeline();
        // The template clip is built from the directory, the library path and the native handle;
        // its display range supplies the duration used by the other two clips.
        SSPEditorClip templateClip = new SSPEditorClip(mTemplatePath, mMagicLibSoPath, mNativeTemplate);
        double videoDuration = templateClip.getDisplayRange().duration;
        timeline.addClip(templateClip);

        SSPEditorClip clip = new SSPEditorClip(finalVideoTemplate, 0);
        clip.setHidden(true);
        // The hidden clip's range runs from 0 to the template duration minus 0.033333335; for a
        // duration of 10.0 the second bound is about 9.9667.
        clip.setDisplayRange(new SSPEditorTimeRange(0, videoDuration - 0.033333335f));
        clip.setEnableAutoAdd(false);
        timeline.addClip(clip);

        SSPEditorAudioParameter audioParameter;
        // Audio is read from bg.aac inside the template directory; with a directory of /t and a
        // separator of /, the path is /t/bg.aac.
        String audioPath = this.mTemplatePath + File.separator + "bg.aac";
        clip = new SSPEditorClip(audioPath, 4);
        audioParameter = new SSPEditorAudioParameter();
        audioParameter.type = 0;
        clip.setAudioParameter(audioParameter);
        // Both ranges of the audio clip equal the template clip's display range, so the audio
        // spans the same time as the template.
        clip.setDisplayRange(templateClip.getDisplayRange());
        clip.setClipRange(templateClip.getDisplayRange());
        timeline.addClip(clip);

        // A null input list returns the three-clip timeline without any per-input changes.
        if (inputsFinal == null) {
            return timeline;
        }
        for (SSPEditorTemplateInputSource inputSource : inputsFinal) {
            // Each input is matched to a clip in the timeline by its sid tag.
            SSPEditorClip vc = timeline.findClipByTag(inputSource.sid);
            if (inputSource.result != null) {
                // A preprocess result is applied only when it carries a buffer. That buffer's
                // position is reset to 0 before the clip takes it.
                if (inputSource.result.retBuffer != null) {
                    inputSource.result.retBuffer.position(0);
                    vc.setPreprocessResult(inputSource.result);
                }
            }
            vc.setPath(inputSource.inputPath);
            // The input's clip range is set directly on the clip's native object.
            SSPEditorMMCTemplateHelper.nativeSetCustomClipRange(vc.getNativeClip(), inputSource.clipRange);
            // Repeating inputs get Integer.MAX_VALUE as their repeat count; all others get 0.
            if (inputSource.isRepeat) {
                vc.setRepeat(Integer.MAX_VALUE);
            } else {
                vc.setRepeat(0);
            }
        }
        // After all inputs are applied, the template clip's clip range is set to its own display
        // range.
        templateClip.setClipRange(templateClip.getDisplayRange());
        return timeline;
    }


    /**
     * The output size comes from the native template, with 0 as the fallback when no template
     * exists.
     */
    public int getOutputW() {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return 0;
        }
        if (mNativeTemplate != 0) {
            return SSPEditorMMCTemplateHelper.nativeGetOutputW(mNativeTemplate);
        }
        return 0;
    }

    public int getOutputH() {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return 0;
        }
        if (mNativeTemplate != 0) {
            return SSPEditorMMCTemplateHelper.nativeGetOutputH(mNativeTemplate);
        }
        return 0;
    }


    public void setAlgorithmModelJson(String jsonString) {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return;
        }
        if (mNativeTemplate != 0) {
            nativeSetAlgorithmModelJson(mNativeTemplate, jsonString);
        }
    }

    public ArrayList<SSPEditorTemplateInputSource> getTemplateInputAssetInfos() {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return null;
        }
        if (mNativeTemplate != 0) {
            return nativeGetTemplateInputAssetInfos(mNativeTemplate);
        }
        return null;
    }

    /**
     * Synchronized, and the handle is zeroed after deletion, so repeated or concurrent calls
     * delete the native template at most once. If the engine library is not loaded, nothing is
     * freed and the handle stays set.
     */
    public synchronized void release() {
        if (mNativeTemplate != 0 && SargerasNativeLoader.isNativeLoaded()) {
            deleteNativeTemplate(mNativeTemplate);
            mNativeTemplate = 0;
            SSPEditorLogger.i(TAG, "release  deleteNativeTemplate ");
        }
    }

    /**
     * Runs during garbage collection: it calls the superclass finalizer, then release, which does
     * nothing if the handle is already 0.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
