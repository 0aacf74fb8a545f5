/*
 * Runs a liveness check by loading a native library once per class, creating a native instance
 * from fields parsed out of a JSON app id, and loading face-detection models. Each frame passed to
 * receiveFrames is converted from YUV to a bitmap and run through face detection. The bitmap is
 * stored in the shared FrameBank, and the faces are handed to native code. If the models failed to
 * load, native code gets an empty face set instead. If the library failed to load, construction
 * stops early and receiveFrames ignores every frame. Helpers read storage and memory sizes and the
 * device location, and write the image size, time and GPS tags into a photo's EXIF data.
 */
package com.dalveren.livenesscheckaurora.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;
import android.util.SparseArray;

import com.dalveren.app.asm.fix.loadlibrary.SoLoaderFixer;
import com.dalveren.iv.inhousefacedetection.Face;
import com.dalveren.iv.inhousefacedetection.IVInhouseFaceDetection;
import com.dalveren.livenesscheckaurora.LivenessCheckListener;
import com.dalveren.sz.szthreadkit.ThreadKitConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessCheckProcessor {

    private long nativePointer = 0;

    private IVInhouseFaceDetection mIVInhouseFaceDetection;

    private final Context mContext;

    private LivenessCheckListener checkListener;

    private final FrameBank mFrameBank;
    /**
     * Stay null until requestNewLocationData finds location enabled; writeExifData reads them.
     */
    private Double latitude;
    private Double longitude;

    private boolean isIfdModelLoadSuccess;
    /**
     * Set once by the static block; false makes the constructor and receiveFrames return early.
     */
    public static boolean mLoadStaticLibSuccess = true;
    static {
        try {
            loadLibrary(ThreadKitConfig.decode(""));
        } catch (UnsatisfiedLinkError | Exception e) {
            mLoadStaticLibSuccess = false;
        }
    }

    public LivenessCheckProcessor(
            String appId,
            FrameBank frameBank,
            Context context
    ) throws JSONException {
        mFrameBank = frameBank;
        mContext = context;
        // Without the library only the bank and context are kept, so the detector stays null and
        // isIfdModelLoadSuccess stays false. That is why receiveFrames must test this static flag
        // before the model flag.
        if (!mLoadStaticLibSuccess) {
            return;
        }

        // A fresh random UUID for each processor identifies this native instance.
        String instanceId = generateUUID();

        String pid = "";
        String signature = "";
        String type = "";
        String userId = "";
        String build = "";
        String os = "";
        String appType = "";

        // Each field is read only when its key is present and otherwise stays empty. A non-JSON
        // app id leaves all of them empty and is still passed whole to native code and to the
        // detector.
        if (appId != null && !appId.isEmpty()) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(appId);
                if (jsonObject.has(ThreadKitConfig.decode(""))) {
                    pid = jsonObject.getString(ThreadKitConfig.decode(""));
                }

                if (jsonObject.has(ThreadKitConfig.decode(""))) {
                    signature = jsonObject.getString(ThreadKitConfig.decode(""));
                }

                if (jsonObject.has(ThreadKitConfig.decode(""))) {
                    type = jsonObject.getString(ThreadKitConfig.decode(""));
                }

                if (jsonObject.has(ThreadKitConfig.decode(""))) {
                    userId = jsonObject.getString(ThreadKitConfig.decode(""));
                }

                if (jsonObject.has(ThreadKitConfig.decode(""))) {
                    build = jsonObject.getString(ThreadKitConfig.decode(""));
                }

                if (jsonObject.has(ThreadKitConfig.decode(""))) {
                    os = jsonObject.getString(ThreadKitConfig.decode(""));
                }

                if (jsonObject.has(ThreadKitConfig.decode(""))) {
                    appType = jsonObject.getString(ThreadKitConfig.decode(""));
                }
            } catch (JSONException e) {
                printStackTraceShield(e);
            }
        }

        // Native code receives both the raw app id and the fields parsed from it.
        nativeCreateInstance(context, appId, instanceId, pid, signature, type, userId, build, os, appType);

        mIVInhouseFaceDetection = new IVInhouseFaceDetection(context, appId);
        // The result of loadModels gates receiveFrames: false makes every frame send native code
        // an empty face set.
        isIfdModelLoadSuccess = mIVInhouseFaceDetection.loadModels(new long[2]);
    }

    public static void printStackTraceShield(JSONException e) {
        // Stack traces are intentionally suppressed.
    }

    /**
     * loadLibrary
     *
     * @param soName library name
     */
    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String soName) {
        // Falls back to SoLoaderFixer only when its fallback is enabled; otherwise the original
        // loading error is rethrown to the caller.
        try {
            System.loadLibrary(soName);
        } catch (Throwable e) {
            if (!SoLoaderFixer.isFallbackEnabled()) {
                throw e;
            }
            SoLoaderFixer.loadFallback(soName);
        }
    }

    private void logMemory() {

        long freeSizePhoneMemory;
        long sdTotalSize;
        long totalMemory;

        // Phone Memory
        if (Environment.getExternalStorageState().equals(ThreadKitConfig.decode(""))) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSizeLong = stat.getBlockSizeLong();
            long availableBlocksLong = stat.getAvailableBlocksLong();
            // Free bytes are block size times available blocks, in long arithmetic. For example,
            // 4096-byte blocks with 1,000,000 available give 4,096,000,000, which would overflow
            // an int.
            freeSizePhoneMemory = blockSizeLong * availableBlocksLong;
            MemoryLogger.log(freeSizePhoneMemory);
        } else {
            Environment.getExternalStorageState();
        }

        // SD card
        if (Environment.getExternalStorageState().equals(ThreadKitConfig.decode(""))) {
            File path1 = Environment.getExternalStorageDirectory();
            StatFs stat1 = new StatFs(path1.getPath());
            // Total size uses the full block count, not the available count used above.
            sdTotalSize = stat1.getBlockSizeLong() * stat1.getBlockCountLong();
            MemoryLogger.log(sdTotalSize);
        } else {
            Environment.getExternalStorageState();
        }

        // total memory
        ActivityManager mActivityManager = (ActivityManager)
                mContext.getSystemService(ThreadKitConfig.decode(""));

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed MemoryInfo in place, and totalMem is then the device RAM
        // in bytes.
        mActivityManager.getMemoryInfo(memoryInfo);

        totalMemory = memoryInfo.totalMem;
        MemoryLogger.log(totalMemory);

        ThreadKitConfig.decode("");
        ThreadKitConfig.decode("");
        ThreadKitConfig.decode("");
        ThreadKitConfig.decode("");
        ThreadKitConfig.decode("");
        ThreadKitConfig.decode("");
    }

    private void requestNewLocationData() {
        LocationProvider locationProvider = new LocationProvider(mContext);
        // When location is disabled, latitude and longitude keep their earlier values, which are
        // null at first.
        if (locationProvider.isEnabled) {
            if (locationProvider.lastLocation != null) {
                // Without a last fix, the provider's own latitudeValue is used as it stands.
                locationProvider.latitudeValue = locationProvider.lastLocation.getLatitude();
            }
            latitude = locationProvider.latitudeValue;
            if (locationProvider.lastLocation != null) {
                locationProvider.longitudeValue = locationProvider.lastLocation.getLongitude();
            }
            longitude = locationProvider.longitudeValue;
        }
    }

    private void writeExifData(File aurora) {
        SimpleDateFormat sdf = new SimpleDateFormat(ThreadKitConfig.decode(""));
        String dateTime = sdf.format(new Date());

        ExifInterface ei = null;
        try {
            ei = new
                    ExifInterface(aurora.getAbsolutePath());
            // Needs a non-null frame in the bank, stored either by the constructor's caller or by
            // receiveFrames.
            ei.setAttribute(
                    ThreadKitConfig.decode(""),
                    "" + mFrameBank.getFrame().getWidth()
            );
            ei.setAttribute(
                    ThreadKitConfig.decode(""),
                    "" + mFrameBank.getFrame().getHeight()
            );
            ei.setAttribute(
                    ThreadKitConfig.decode(""),
                    dateTime
            );
            ei.setAttribute(
                    ThreadKitConfig.decode(""),
                    getLatLonGeoCoordinates(latitude)
            );

            // The reference tag is picked by the coordinate's sign (negative takes the first
            // value, otherwise the second); the comparison unboxes latitude, so it must be set
            // first.
            ei.setAttribute(
                    ThreadKitConfig.decode(""),
                    ThreadKitConfig.decode(latitude < 0 ? "" : "")
            );
            ei.setAttribute(
                    ThreadKitConfig.decode(""),
                    getLatLonGeoCoordinates(longitude)
            );

            ei.setAttribute(
                    ThreadKitConfig.decode(""),
                    ThreadKitConfig.decode(longitude < 0 ? "" : "")
            );

            // Nothing reaches the file until saveAttributes runs; an IOException before then is
            // dropped and leaves the file as it was.
            ei.saveAttributes();
        } catch (IOException e) {
        }
    }

    public String getLatLonGeoCoordinates(Double coordinate) {
        // A missing coordinate gives a fixed value instead of a converted one.
        if (coordinate == null) {
            return ThreadKitConfig.decode("");
        }
        // Mode 2 is Location.FORMAT_SECONDS, which gives degrees, minutes and seconds joined by
        // colons; for example, 12.5 becomes "12:30:0". The three parts are then split and rejoined
        // with added separators.
        String location = Location.convert(coordinate, 2);
        String[] latitudeSplit = location.split(ThreadKitConfig.decode(""));

        return latitudeSplit[0] + ThreadKitConfig.decode("") +
                latitudeSplit[1] + ThreadKitConfig.decode("") +
                latitudeSplit[2] + ThreadKitConfig.decode("");
    }

    private native void nativeDestroyInstance(long pointer);

    private native void nativeCreateInstance(
            Context context,
            String appId,
            String instanceId,
            String pid,
            String signature,
            String type,
            String userId,
            String build,
            String os,
            String appType);

    private native void nativeReceiveDetection(SparseArray<Face> faceSparseArray);

    public void setCheckListener(LivenessCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void release() {
    }

    public void receiveFrames(byte[] bytes, int width, int height, int format, long deltaTime) {
        if (!mLoadStaticLibSuccess) {
            return;
        }
        if (isIfdModelLoadSuccess) {
            // The bank gets this frame's timestamp and bitmap before native code handles the
            // faces, so by then it already holds the frame those faces came from.
            mFrameBank.setFrameTimeStamp(deltaTime);
            Bitmap frame = mIVInhouseFaceDetection.convertYuvToBitmap(bytes, width, height, format);
            SparseArray<Face> faceSparseArray = mIVInhouseFaceDetection.detect(frame);
            mFrameBank.setFrame(frame);
            nativeReceiveDetection(faceSparseArray);
        } else {
            // Without models, native code still gets one call per frame, with no faces.
            SparseArray<Face> faces = new SparseArray<>();
            nativeReceiveDetection(faces);
        }
    }

    public void stop() {

    }

    @Override
    public void finalize() {
        // The native instance is destroyed only when the garbage collector finalizes this object.
        nativeDestroyInstance(nativePointer);
    }

    private String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
