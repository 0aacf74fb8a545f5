/*
 * Drives a native liveness engine from camera frames. A static initializer loads the native
 * library once; if that fails, the constructor, receiveFrames, stop and release return early.
 * Otherwise the constructor reads optional settings from modelPath as JSON, creates the native
 * instance and loads face-detection models. receiveFrames then detects faces per frame, records
 * the frame in the shared FrameBank and passes the faces to native code, and getters read results
 * back from native code.
 */
package com.dalveren.silentlivenesscheckpw.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.SparseArray;

import com.dalveren.app.asm.fix.loadlibrary.SoLoaderFixer;
import com.dalveren.iv.inhousefacedetection.Face;
import com.dalveren.iv.inhousefacedetection.IVInhouseFaceDetection;
import com.dalveren.silentlivenesscheckpw.LivenessCheckListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessCheckProcessor {
    /**
     * Because this flag is static, one failed load turns every instance into a no-op. It starts
     * true, and only the static initializer clears it.
     */
    public static boolean mLoadStaticLibSuccess = true;

    private LivenessCheckListener checkListener;
    /**
     * Stays null when the library failed to load, because the constructor returns before creating
     * it.
     */
    private IVInhouseFaceDetection mIVInhouseFaceDetection;
    /**
     * Set only from loadModels in the constructor. While it is false, receiveFrames skips
     * detection and sends an empty array.
     */
    private boolean isIfdModelLoadSuccess;
    private final FrameBank mFrameBank;
    private final Context mContext;

    /**
     * Tries System.loadLibrary first. On any failure it uses SoLoaderFixer's fallback when that is
     * enabled, otherwise it rethrows the original error unchanged.
     */
    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            if (SoLoaderFixer.isFallbackEnabled()) {
                SoLoaderFixer.loadFallback(libName);
            } else {
                // Rethrowing a Throwable compiles without a throws clause because the try body can
                // only throw unchecked types, so the original error reaches the caller.
                throw e;
            }
        }
    }

    static {
        // Runs once at class initialization. UnsatisfiedLinkError and any Exception are caught,
        // but any other Error escapes and fails initialization of the class.
        try {
            loadLibrary(androidx.appcompat.resources.a.d("FhkMEQ4dVQsRFB0WDFUIDw=="));
        } catch (UnsatisfiedLinkError | Exception e) {
            mLoadStaticLibSuccess = false;
        }
    }

    public LivenessCheckProcessor(String modelPath, FrameBank frameBank, Context context) throws JSONException {
        mFrameBank = frameBank;
        mContext = context;

        // When the library is missing, only the frame bank and context are kept, and no native
        // instance or face detector is created.
        if (!mLoadStaticLibSuccess) {
            return;
        }

        String uuid = generateUUID();
        // Every setting defaults to an empty string. Native code receives that value when
        // modelPath is null, empty, not JSON, or lacks the key.
        String faceMesh = "";
        String faceStillnessCheck = "";

        String playGestureInstruction = "";
        String gestureInstructionText = "";
        String normalInstructionText = "";
        String lightingInstructionText = "";
        String durationInstructionText = "";
        if (modelPath != null && !modelPath.isEmpty()) {
            try {
                // Keys are read one after another, so if a getString call throws, values read
                // before it are kept and later ones stay empty. The exception then goes to
                // printStackTrace.
                JSONObject modelPathJSONObject = new JSONObject(modelPath);
                if (modelPathJSONObject.has(androidx.appcompat.resources.a.d("Ch0fERcW"))) {
                    faceMesh = modelPathJSONObject.getString(androidx.appcompat.resources.a.d("Ch0fERcW"));
                }
                if (modelPathJSONObject.has(androidx.appcompat.resources.a.d("FRcWEQwXCj0WDg==")))
                    faceStillnessCheck = modelPathJSONObject.getString(androidx.appcompat.resources.a.d("FRcWEQwXCj0WDg=="));
                if (modelPathJSONObject.has(androidx.appcompat.resources.a.d("FRcWEQwXCiwKGRsTHQotChQ=")))
                    playGestureInstruction = modelPathJSONObject.getString(androidx.appcompat.resources.a.d("FRcWEQwXCiwKGRsTHQotChQ="));
                if (modelPathJSONObject.has(androidx.appcompat.resources.a.d("FRcWEQwXCisdGwodDDMdAQ=="))) {
                    gestureInstructionText = modelPathJSONObject.getString(androidx.appcompat.resources.a.d("FRcWEQwXCisdGwodDDMdAQ=="));
                }
                if (modelPathJSONObject.has(androidx.appcompat.resources.a.d("FRcWEQwXCjkbGx0LCzMdAQ==")))
                    normalInstructionText = modelPathJSONObject.getString(androidx.appcompat.resources.a.d("FRcWEQwXCjkbGx0LCzMdAQ=="));
                if (modelPathJSONObject.has(androidx.appcompat.resources.a.d("CAoXHA0bDDQRFh0=")))
                    lightingInstructionText = modelPathJSONObject.getString(androidx.appcompat.resources.a.d("CAoXHA0bDDQRFh0="));
                if (modelPathJSONObject.has(androidx.appcompat.resources.a.d("DQsdCjEc")))
                    durationInstructionText = modelPathJSONObject.getString(androidx.appcompat.resources.a.d("DQsdCjEc"));
            } catch (JSONException exception) {
                printStackTrace(exception);
            }
        }

        // Arguments bind by position, not by the native parameter names, so the raw modelPath, the
        // uuid and the seven settings must stay in this order.
        nativeCreateInstance(context, modelPath, uuid, faceMesh, faceStillnessCheck, playGestureInstruction,
                gestureInstructionText, normalInstructionText, lightingInstructionText,
                durationInstructionText);
        mIVInhouseFaceDetection = new IVInhouseFaceDetection(mContext, modelPath);
        long[] downloadIds = new long[2];
        // This is the only assignment of the flag, so a failed model load sends every later frame
        // down the empty-detection path.
        isIfdModelLoadSuccess = mIVInhouseFaceDetection.loadModels(downloadIds);
    }

    private void logMemory() {
        if (Environment.getExternalStorageState().equals(androidx.appcompat.resources.a.d("FRcNFgwdHA=="))) {
            File extPath = Environment.getExternalStorageDirectory();
            StatFs extFs = new StatFs(extPath.getPath());
            // Free bytes are block size times available blocks. For example, 4096-byte blocks ×
            // 250000 free blocks gives 1024000000 bytes; the long getters keep this product from
            // overflowing int.
            long available = extFs.getBlockSizeLong() * extFs.getAvailableBlocksLong();
            MemoryUnits.toMegabytes(available);
        } else {
            Environment.getExternalStorageState();
        }

        if (Environment.getExternalStorageState().equals(androidx.appcompat.resources.a.d("FRcNFgwdHA=="))) {
            File extPath = Environment.getExternalStorageDirectory();
            StatFs extFs = new StatFs(extPath.getPath());
            long total = extFs.getBlockSizeLong() * extFs.getBlockCountLong();
            MemoryUnits.toMegabytes(total);
        } else {
            Environment.getExternalStorageState();
        }

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(androidx.appcompat.resources.a.d("GRsMEQ4RDAE="));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMem = memoryInfo.totalMem;
        MemoryUnits.toMegabytes(totalMem);
        androidx.appcompat.resources.a.d("NDEuPTY9KysnOzA9OzM=");
        androidx.appcompat.resources.a.d("GQ4ZERQZGhQdPQAMHQoWGRQ1HRUXCgErEQIdQlg=");
        androidx.appcompat.resources.a.d("NDEuPTY9KysnOzA9OzM=");
        androidx.appcompat.resources.a.d("DBcMGRQ9AAwdChYZFDUdFRcKASsRAh1CWA==");
        androidx.appcompat.resources.a.d("NDEuPTY9KysnOzA9OzM=");
        androidx.appcompat.resources.a.d("ChkVKxECHUJY");
    }

    public void receiveFrames(byte[] frames, int width, int height, int rotation, long frameTimeStampInMs) {
        if (!mLoadStaticLibSuccess) return;

        if (isIfdModelLoadSuccess) {
            // The timestamp is written before conversion and the bitmap after detection. Between
            // the two writes, the FrameBank pairs the new timestamp with the previous frame.
            mFrameBank.setFrameTimeStamp(frameTimeStampInMs);
            Bitmap bitmap = mIVInhouseFaceDetection.convertYuvToBitmap(frames, width, height, rotation);
            SparseArray<Face> faceArray = mIVInhouseFaceDetection.detect(bitmap);
            mFrameBank.setFrame(bitmap);
            nativeReceiveDetection(faceArray);
        } else {
            // Native code still gets one call per frame, with no faces, when the models did not
            // load.
            nativeReceiveDetection(new SparseArray<>());
        }
    }

    @SuppressWarnings("unused")
    public void setCheckListener(LivenessCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void stop() {
        if (!mLoadStaticLibSuccess) return;

        // do nothing
    }

    @SuppressWarnings("unused")
    public void release() {
        if (!mLoadStaticLibSuccess) return;
    }

    private native void nativeCreateInstance(Context mContext, String modelPath,
                                             String mSoundModel, String correctColor,
                                             String normalStyle, String colorStyle,
                                             String checkColorPrompt,
                                             String maxColorNumber, String customLanguage,
                                             String errorPrompt);

    private native void nativeReceiveDetection(SparseArray<Face> faceArray);

    /**
     * Unlike receiveFrames, this does not check mLoadStaticLibSuccess, so a missing library
     * surfaces as UnsatisfiedLinkError. getUuid and getFaceFilePath behave the same way.
     */
    public Face getProminentFace() {
        return nativeGetCurrentProminentFace();
    }

    private native Face nativeGetCurrentProminentFace();

    private native void nativeDestroyInstance(long nativePointer);

    private native String nativeGetFaceFilePath(int index);

    private native String nativeGetUuid();

    private long nativePointer = 0;

    @Override
    public void finalize() {
        nativeDestroyInstance(nativePointer);
    }

    public String getFaceFilePath(int index) {
        return nativeGetFaceFilePath(index);
    }

    private String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the id held by native code, not a new value from generateUUID.
     */
    public String getUuid() {
        return nativeGetUuid();
    }

    /**
     * Both printStackTrace overloads have empty bodies, so exceptions routed to them leave no
     * output.
     */
    public static void printStackTrace(IOException e) {
    }

    public static void printStackTrace(JSONException e) {
    }

    /**
     * Returns null when the file does not exist, when opening or reading throws IOException, or
     * when BitmapFactory cannot decode the data.
     */
    public static Bitmap loadBitmapFromCache(File directory, String fileDirectory) {
        File file = new File(directory, fileDirectory);
        if (!file.exists()) return null;
        Bitmap bm = null;
        FileInputStream fis = null;
        try {
            // Assigning fis inside the call lets finally close the stream even if decoding throws.
            // If the FileInputStream constructor fails, fis stays null and close is skipped.
            bm = BitmapFactory.decodeStream(fis = new FileInputStream(file));
        } catch (IOException e) {
            printStackTrace(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                printStackTrace(e);
            }
        }

        return bm;
    }
}
