/*
 * Wraps a native camera object, held as a long handle, and passes preview, effect, recording,
 * detection, audio and live-streaming calls to it. The constructor builds a display context, the
 * native object, a native data pool and a native EGL context, but only when DraftBoxNativeLoader
 * reports its library loaded, and any of these handles may stay 0. Each method that calls native
 * code first checks the handle and, when it is 0, does nothing or returns -1, null, an empty map,
 * array or string. Captured video frames and recorded audio samples arrive through the two
 * listener interfaces and are published to the native side together with the data pool. release,
 * also reached from finalize, frees the handles under the instance lock, and the frame paths and
 * the display callback read the handle under that same lock.
 */
package com.dalveren.sz.sargeras.camera;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sargeras.audio.AudioCapture.AudioRecordSamplesListener;
import com.dalveren.sz.sargeras.camera.capture.SSPCameraCapturerListener;
import com.dalveren.sz.sargeras.camera.data.SSPCameraMediaFrame;
import com.dalveren.sz.sargeras.camera.data.SSPCameraPerformanceMetricListener;
import com.dalveren.sz.sargeras.camera.data.SSPCameraReportMetricListener;
import com.dalveren.sz.sargeras.event.SSPESargerasMetricStats;
import com.dalveren.sz.sargeras.render.SSPEditorGLContext;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;
import com.dalveren.sz.sspcamera.SSPCameraBGMConfig;
import com.dalveren.sz.sspcamera.SSPCameraBussinessParam;
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig;
import com.dalveren.sz.sspcamera.SSPCameraConfig;
import com.dalveren.sz.sspcamera.SSPCameraDominantColorCaptureConfig;
import com.dalveren.sz.sspcamera.SSPCameraDuetConfig;
import com.dalveren.sz.sspcamera.SSPCameraEffectEventListener;
import com.dalveren.sz.sspcamera.SSPCameraEventListener;
import com.dalveren.sz.sspcamera.SSPCameraExposureAnalysisConfig;
import com.dalveren.sz.sspcamera.SSPCameraLiveStreamingConfig;
import com.dalveren.sz.sspcamera.SSPCameraMediaSDKMagic;
import com.dalveren.sz.sspcamera.SSPCameraRecordConfig;
import com.dalveren.sz.sspeditor.SSPEditorParameterValue;

import java.util.HashMap;

@Keep
public class SSPCameraGorribal implements SSPCameraCapturerListener, AudioRecordSamplesListener {

    /**
     * Used as the tag on every log line written here.
     */
    private static final String TAG = SSPCameraGorribal.class.getSimpleName();
    /**
     * Stays null when the native library is not loaded, so getDisplayFrameCnt and
     * setLiveStreamingCallback check it before use.
     */
    private SSPCameraDisplayContext mDisplayContext;
    /**
     * Java-side copy of the listener, read by onFrameCaptured to hand out raw frame data.
     * setCameraEventListener also passes it to the native object.
     */
    private SSPCameraEventListener mEventListener;

    /**
     * 0 means no native object, either because creation failed or because release ran. It is
     * volatile so the 0 written by release is seen by threads that read the handle without the
     * lock.
     */
    private volatile long mNativeGorribal = 0;
    /**
     * Passed with every published frame. It is created and freed separately from the native
     * object.
     */
    private volatile long mNativeDataPool = 0;
    /**
     * Written only by the constructor and release, so it has no volatile marker.
     */
    private long mNativeEglContextAddress = 0;
    /**
     * Copied from the config in initWithConfig. Until then it is false, so no raw data reaches the
     * event listener.
     */
    private boolean enableRawDataCallback = false;
    /**
     * Set by setDisplayCallback and read once per displayed frame inside the display context's
     * callback.
     */
    private SSPCameraDisplayContext.SSPCameraDisplayCallback mDisplayCallback;

    /**
     * Construction never throws on native failure: each failed step is logged and leaves its
     * handle at 0, which turns the matching methods into no-ops. The display callback is attached
     * before the native object is built, because the display context is handed to
     * createNativeGorribal.
     */
    public SSPCameraGorribal() {
        mDisplayContext = null;
        mDisplayCallback = null;
        // When the library is not loaded, every handle stays 0 and mDisplayContext stays null.
        if (DraftBoxNativeLoader.isNativeLoaded()) {
            mDisplayContext = new SSPCameraDisplayContext();
            // The display context reports the end of each displayed frame through this callback.
            // The native side is notified first, then the callback set by setDisplayCallback. The
            // callback can run after release, so the handle is read under release's lock and
            // skipped once it is 0.
            mDisplayContext.setDisplayCallback(() -> {
                // Inside the lambda, this is the enclosing camera object, so this is the same
                // monitor that release holds while it frees the handle.
                synchronized (this) {
                    if (0 != mNativeGorribal) {
                        nativeOnDisplayEnd(mNativeGorribal);
                    }
                }
                // Read into a local once, so a setDisplayCallback(null) on another thread between
                // the null check and the call cannot cause a NullPointerException.
                SSPCameraDisplayContext.SSPCameraDisplayCallback displayCallback = mDisplayCallback;
                if (displayCallback != null) {
                    displayCallback.onDisplayEnd();
                }
            });

            // A 0 result only logs. Every later call then takes its missing-handle branch.
            mNativeGorribal = createNativeGorribal(mDisplayContext);
            if (0 == mNativeGorribal) {
                SSPEditorLogger.e(TAG, "createNativeGorribal failed!");
            }

            // The data pool is created even if the native object failed. Frames are still never
            // published without a native object, because both publish paths check mNativeGorribal
            // first.
            mNativeDataPool = createNativeDataPool();
            if (0 == mNativeDataPool) {
                SSPEditorLogger.e(TAG, "createNativeDataPool failed!");
            }

            // Created even if createNativeGorribal failed. release frees it whether or not the
            // native object exists.
            mNativeEglContextAddress =
                    SSPEditorGLContext.newNativeContext(SSPEditorGLContext.CONTEXT_BUSINESS_CAMERA);

            // The back reference is given last, after all three handles are assigned.
            mDisplayContext.setSSPCameraGorribal(this);
        } else {
            // Nothing native is created here, so release later finds all handles at 0 and frees
            // nothing.
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
        }
    }

    /**
     * release zeroes each handle after freeing it, so an explicit release followed by this
     * finalizer frees nothing twice.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        release();
    }

    /**
     * initial configuration for the camera
     *
     * @param config camera configuration
     */
    public void initWithConfig(SSPCameraConfig config) {
        // The flag is stored before the handle check, so config must not be null even when there
        // is no native object.
        enableRawDataCallback = config.isEnableRawDataCallback();
        if (0 == mNativeGorribal) {
            return;
        }
        nativeInitWithConfig(mNativeGorribal, config);
    }

    /**
     * Holding the instance lock keeps this from running while onFrameCaptured,
     * onAudioRecordSamplesReady or the display callback is inside its locked native call. Each
     * handle is zeroed right after it is freed, so repeated calls are harmless.
     */
    public synchronized void release() {
        // The EGL context is deleted whenever it exists and the Sargeras library reports it is
        // loaded. The native object and the data pool below have no such loader check.
        if (0 != mNativeEglContextAddress && SargerasNativeLoader.isNativeLoaded()) {
            // If the Sargeras library is not reported as loaded, the address stays nonzero and a
            // later release tries again.
            SSPEditorGLContext.deleteNativeContext(mNativeEglContextAddress, SSPEditorGLContext.CONTEXT_BUSINESS_CAMERA);
            mNativeEglContextAddress = 0;
        }
        if (0 != mNativeGorribal) {
            // The native object is freed before the data pool that frames are published into.
            releaseNativeGorribal(mNativeGorribal);
            mNativeGorribal = 0;
        }
        if (0 != mNativeDataPool) {
            releaseNativeDataPool(mNativeDataPool);
            mNativeDataPool = 0;
        }
    }

    /**
     * set render size
     *
     * @param width  width
     * @param height height
     */
    public void setPreviewSize(int width, int height) {
        // The size is forwarded through nativeSetRenderSize. Nothing is sent when there is no
        // native object.
        if (0 != mNativeGorribal) {
            nativeSetRenderSize(mNativeGorribal, width, height);
        }
    }

    /**
     * enable beauty
     *
     * @param enable enable
     * @return native result, -1 if the native object is missing
     */
    public int enableBeauty(boolean enable) {
        // The native result is returned unchanged. Only the missing-handle case is mapped to -1
        // here.
        if (0 == mNativeGorribal) {
            return -1;
        } else {
            return nativeEnableBeauty(mNativeGorribal, enable);
        }
    }

    /**
     * get effect package's configuration
     *
     * @param packageName package name
     * @return package configuration, empty if unavailable
     */
    public HashMap<String, SSPEditorParameterValue> getPackageConfig(String packageName) {
        // Never returns null: a missing handle and a null native result both give a fresh empty
        // map. A null name is sent as an empty string.
        HashMap<String, SSPEditorParameterValue> packageConfig2;

        if (0 != mNativeGorribal) {
            packageConfig2 = nativeGetPackageConfig(mNativeGorribal, packageName == null ? "" : packageName);
        } else {
            return new HashMap<>();
        }
        if (packageConfig2 == null) {
            return new HashMap<>();
        }
        return packageConfig2;
    }

    /**
     * get effect name's abilities
     *
     * @param effectName effect name
     * @return abilities, empty if the native object is missing
     */
    public int[] getPackageAbilities(String effectName) {
        // A null name becomes an empty string. The native array is returned as is, and a missing
        // handle gives a zero-length array.
        if (0 != mNativeGorribal) {
            return nativeGetPackageAbilities(mNativeGorribal, effectName == null ? "" : effectName);
        } else {
            return new int[0];
        }
    }

    /**
     * set effect name's abilities
     *
     * @param effectName effect name
     * @return native result, -1 if the native object is missing
     */
    public int setPackageAbilities(String effectName, int[] intArray, boolean enableBool) {
        // intArray and enableBool are forwarded untouched. Only the name is replaced with an empty
        // string when it is null.
        if (0 != mNativeGorribal) {
            return nativeSetPackageAbilities(mNativeGorribal,
                    effectName == null ? "" : effectName, intArray, enableBool);
        } else {
            return -1;
        }
    }

    /**
     * add filter
     *
     * @param filterName filter name
     * @param filterPath filter res path
     * @return native result, -1 if the native object is missing
     */
    public int addFilter(String filterName, @NonNull String filterPath, boolean defaultBoolean, boolean fromPathBoolean) {
        // @NonNull is not checked at runtime, so a null path is still replaced with an empty
        // string here, the same as a null name.
        if (0 != mNativeGorribal) {
            return nativeAddFilter(mNativeGorribal, filterName == null ? "" : filterName, filterPath == null ? "" : filterPath, defaultBoolean, fromPathBoolean);
        } else {
            return -1;
        }
    }

    /**
     * add OneKeyEnhance
     *
     * @param oneKeyEnhanceName      OneKeyEnhance name
     * @return native result, -1 if the native object is missing
     */
    public int addOneKeyEnhance(String oneKeyEnhanceName, @NonNull String oneKeyEnhancePath, boolean defaultBoolean, boolean fromPathBoolean) {
        // Both strings are replaced with empty strings when null, matching addFilter's handling of
        // its arguments.
        if (0 != mNativeGorribal) {
            return nativeAddOneKeyEnhance(mNativeGorribal, oneKeyEnhanceName == null ? "" : oneKeyEnhanceName, oneKeyEnhancePath == null ? "" : oneKeyEnhancePath, defaultBoolean, fromPathBoolean);
        } else {
            return -1;
        }
    }

    /**
     * remove One Key Enhance
     *
     * @param fmPackageName OneKeyEnhance name
     * @return native result, -1 if the native object is missing
     */
    public int removeOneKeyEnhance(@NonNull String fmPackageName) {
        // The null check runs despite @NonNull, because the annotation does not stop a null at
        // runtime.
        if (0 != mNativeGorribal) {
            return nativeRemoveOneKeyEnhance(mNativeGorribal, fmPackageName == null ? "" : fmPackageName);
        } else {
            return -1;
        }
    }

    /**
     * update filter instensity
     *
     * @param intInstensity intensity
     * @return native result, -1 if the native object is missing
     */
    public int updateFilterIntensity(int intInstensity) {
        // The value is forwarded without any range check. Limits, if there are any, are up to the
        // native side.
        if (0 != mNativeGorribal) {
            return nativeUpdateFilterIntensity(mNativeGorribal, intInstensity);
        } else {
            return -1;
        }
    }

    /**
     * update beauty parameters
     *
     * @param beautyOffset    beauty offset
     * @param intIntensity    intensity
     * @return native result, -1 if the native object is missing
     */
    public int updateBeautyParam(int beautyOffset, int intIntensity) {
        // Both the offset and the intensity are forwarded unchanged, with no range check on the
        // Java side.
        if (0 != mNativeGorribal) {
            return nativeUpdateBeautyParam(mNativeGorribal, beautyOffset, intIntensity);
        } else {
            return -1;
        }
    }

    /**
     * add magic
     *
     * @param magicId     magic id
     * @param magicPath   magic path
     * @return native result, -1 if the native object is missing
     */
    public int addMagic(String magicId, @NonNull String magicPath, boolean cover, boolean deliverBool) {
        // cover and deliverBool are passed through as given. Null id and path become empty
        // strings.
        if (0 != mNativeGorribal) {
            return nativeAddMagic(mNativeGorribal, magicId == null ? "" : magicId, magicPath == null ? "" : magicPath, cover, deliverBool);
        } else {
            return -1;
        }
    }

    /**
     * update magic intensity
     *
     * @param magicName      magic name
     * @param magicEffect    magic effect
     * @param magicIntensity intensity
     * @return native result, -1 if the native object is missing
     */
    public int updateMagicIntensity(String magicName, int magicEffect, int magicIntensity) {
        // magicName is passed as is, so a null name reaches the native call. addMagic and
        // removeMagic, by contrast, replace null with an empty string.
        if (0 != mNativeGorribal) {
            return nativeUpdateMagicIntensity(mNativeGorribal, magicName, magicEffect, magicIntensity);
        } else {
            return -1;
        }
    }

    /**
     * add makeup
     *
     * @param makeupName        new makeup name
     * @param makeupResPath     resources path
     * @return native result, -1 if the native object is missing
     */
    public int addMakeup(String makeupName, @NonNull String makeupResPath, boolean coverMagicBoolean, boolean deliverBool) {
        // Null name and path become empty strings. The two flags are forwarded unchanged.
        if (0 != mNativeGorribal) {
            return nativeAddMakeup(mNativeGorribal, makeupName == null ? "" : makeupName, makeupResPath == null ? "" : makeupResPath, coverMagicBoolean, deliverBool);
        } else {
            return -1;
        }
    }

    /**
     * update beauty algorithm model json
     *
     * @param magicNameOfPackage model json
     * @return native result, -1 if the native object is missing
     */
    public int updateBeautyAlgoModelJson(@NonNull String magicNameOfPackage) {
        // The string is forwarded without null replacement.
        if (0 != mNativeGorribal) {
            return nativeUpdateBeautyAlgoModelJson(mNativeGorribal, magicNameOfPackage);
        } else {
            return -1;
        }
    }

    /**
     * set cloud config
     *
     * @param hashMap cloud configuration
     */
    public void setCloudConfig(HashMap<String, SSPEditorParameterValue> hashMap) {
        // There is no return value, so a failed native update cannot be seen from here. Nothing is
        // sent without a native object.
        if (0 != mNativeGorribal) {
            nativeSetCloudConfig(mNativeGorribal, hashMap);
        }
    }

    /**
     * set beauty effect config
     *
     * @param parameterInt    effect type
     * @param jsonString      json content
     * @return native result, -1 if the native object is missing
     */
    public int setBeautyEffect(int parameterInt, String jsonString) {
        // jsonString is forwarded as is, with no null replacement or parsing on the Java side.
        if (0 != mNativeGorribal) {
            return nativeSetBeautyEffect(mNativeGorribal, parameterInt, jsonString);
        } else {
            return -1;
        }
    }

    /**
     * remove filter
     *
     * @param filterName filter name
     * @return native result, -1 if the native object is missing
     */
    public int removeFilter(String filterName) {
        // A null name becomes an empty string before the native remove.
        if (0 != mNativeGorribal) {
            return nativeRemoveFilter(mNativeGorribal, filterName == null ? "" : filterName);
        } else {
            return -1;
        }
    }

    /**
     * remove magic
     *
     * @param magicName magic name
     * @return native result, -1 if the native object is missing
     */
    public int removeMagic(String magicName) {
        // A null name becomes an empty string, matching addMagic.
        if (0 != mNativeGorribal) {
            return nativeRemoveMagic(mNativeGorribal, magicName == null ? "" : magicName);
        } else {
            return -1;
        }
    }

    /**
     * remove makeup
     *
     * @param makeupMame makeup name
     * @return native result, -1 if the native object is missing
     */
    public int removeMakeup(String makeupMame) {
        // A null name becomes an empty string before the native remove.
        if (0 != mNativeGorribal) {
            return nativeRemoveMakeup(mNativeGorribal, makeupMame == null ? "" : makeupMame);
        } else {
            return -1;
        }
    }

    /**
     * 拍照功能相关逻辑
     */

    /**
     * diagnosis snapshot
     *
     * @return map of snapshots, null if the native object is missing
     */
    public HashMap<Integer, Bitmap> diagnosisSnapshot() {
        // Callers must handle null, which is returned whenever the native object is missing.
        if (0 == mNativeGorribal) {
            return null;
        }
        return nativeDiagnosisSnapshot(mNativeGorribal);
    }

    /**
     * 获取图片
     */
    public Bitmap takePicture() {
        // Returns the native result directly, or null when the native object is missing.
        if (0 == mNativeGorribal) {
            return null;
        }
        return nativeTakePicture(mNativeGorribal);
    }

    /**
     * 开始录制
     *
     * @param config       recording config
     */
    public void startRecord(SSPCameraRecordConfig config, boolean displayBool) {
        // Nothing is sent without a native object, and the caller gets no signal of that.
        if (0 == mNativeGorribal) {
            return;
        }
        // displayBool is forwarded alongside the config unchanged.
        nativeStartRecord(mNativeGorribal, config, displayBool);
    }

    /**
     * 取消录制
     */
    public void cancelRecord() {
        if (0 == mNativeGorribal) {
            return;
        }
        // Like stopRecord, this returns silently when the native object is missing.
        nativeCancelRecord(mNativeGorribal);
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeStopRecord(mNativeGorribal);
    }

    /**
     * camera event listener
     *
     * @param cameraEventListener listener
     */
    public void setCameraEventListener(SSPCameraEventListener cameraEventListener) {
        // The field is set before the handle check. onFrameCaptured only uses it while the handle
        // is nonzero.
        mEventListener = cameraEventListener;
        if (0 == mNativeGorribal) {
            return;
        }
        nativeSetCameraEventListener(mNativeGorribal, cameraEventListener);
    }

    /**
     * add magic from media SDK
     *
     * @param mediaSDKMagic media SDK magic
     */
    public void addMediaSDKMagic(SSPCameraMediaSDKMagic mediaSDKMagic) {
        // Nothing is sent without a native object.
        if (0 == mNativeGorribal) {
            return;
        }
        nativeAddMediaSDKMagic(mNativeGorribal, mediaSDKMagic);
    }

    /**
     * remove magic from media SDK
     *
     */
    public void removeMediaSDKMagic() {
        if (0 == mNativeGorribal) {
            return;
        }
        // Takes no argument, unlike addMediaSDKMagic.
        nativeRemoveMediaSDKMagic(mNativeGorribal);
    }

    /**
     * 开始处理摄像头的数据帧
     */
    public void startCapture() {
        // The log line is written before the handle check, so it appears even when there is no
        // native object.
        SSPEditorLogger.d(TAG, "controller startCapture");
        if (0 == mNativeGorribal) {
            return;
        }
        nativeStartCapture(mNativeGorribal);
    }

    /**
     * 停止处理摄像头的数据帧
     */
    public void stopCapture() {
        // The log line is written before the handle check, as in startCapture.
        SSPEditorLogger.d(TAG, "controller stopCapture");
        if (0 == mNativeGorribal) {
            return;
        }
        nativeStopCapture(mNativeGorribal);
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        if (0 == mNativeGorribal) {
            return;
        }
        // Forwarded only when the native object exists.
        nativeSwitchCamera(mNativeGorribal);
    }

    /**
     * 设置混音
     */
    public void addBGM(SSPCameraBGMConfig cameraBGMConfig) {
        if (0 == mNativeGorribal) {
            return;
        }
        // The config object is passed straight to the native side.
        nativeAddBGM(mNativeGorribal, cameraBGMConfig);
    }

    /**
     * 去除混音
     */
    public void removeBGM(SSPCameraBGMConfig cameraBGMConfig) {
        if (0 == mNativeGorribal) {
            return;
        }
        // removeBGM takes a config, the same as addBGM.
        nativeRemoveBGM(mNativeGorribal, cameraBGMConfig);
    }

    /**
     * 使用结束混音文件
     */
    public void startOverMagicBGM() {
        if (0 == mNativeGorribal) {
            return;
        }
        // No arguments are sent, only the handle.
        nativeStartOverMagicBGM(mNativeGorribal);
    }

    /**
     * seek to time of video
     */
    public void seekTo(double timeFrame) {
        if (0 == mNativeGorribal) {
            return;
        }
        // timeFrame is forwarded as a double without conversion.
        nativeSeekTo(mNativeGorribal, timeFrame);
    }

    /**
     * update BGM play speed
     *
     * @param speedRate play speed rate
     */
    public void updateBGMSpeed(float speedRate) {
        if (0 == mNativeGorribal) {
            return;
        }
        // The rate is forwarded unchanged, with no check for zero or negative values.
        nativeUpdateBGMSpeed(mNativeGorribal, speedRate);
    }

    /**
     * update record speed
     *
     * @param speedRate play speed rate
     */
    public void updateRecordSpeed(float speedRate) {
        if (0 == mNativeGorribal) {
            return;
        }
        // The rate is forwarded unchanged, the same as updateBGMSpeed.
        nativeUpdateRecordSpeed(mNativeGorribal, speedRate);
    }

    /**
     * Capture the dominant color with the given config
     */
    public void captureDominantColorWithConfig(SSPCameraDominantColorCaptureConfig config) {
        if (0 != mNativeGorribal) {
            // Nothing is returned, so results can only come back through native-side callbacks.
            nativeCaptureDominantColorWithConfig(mNativeGorribal, config);
        }
    }

    /**
     * update business params
     *
     * @param bussinessParam bussines params
     */
    public void updateBussinessParam(SSPCameraBussinessParam bussinessParam) {
        if (0 == mNativeGorribal) {
            return;
        }
        // The param object is forwarded as given.
        nativeUpdateBussinessParam(mNativeGorribal, bussinessParam);
    }

    /**
     * start exposure analysis
     *
     * @param exposureAnalysisConfig exposure analysis config
     */
    public void startExposureAnalysis(SSPCameraExposureAnalysisConfig exposureAnalysisConfig) {
        if (0 == mNativeGorribal) {
            return;
        }
        // Pairs with stopExposureAnalysis. Both are no-ops without a native object.
        nativeStartExposureAnalysis(mNativeGorribal, exposureAnalysisConfig);
    }

    /**
     * stop exposure analysis
     */
    public void stopExposureAnalysis() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeStopExposureAnalysis(mNativeGorribal);
    }

    /**
     * enable audio record
     */
    public void enableAudioRecord(boolean enableAudioRecord) {
        if (0 == mNativeGorribal) {
            return;
        }
        // This native switch is what onAudioRecordSamplesReady queries, through
        // nativeIfAudioRecordEnable, before publishing each audio buffer.
        nativeEnableAudioRecord(mNativeGorribal, enableAudioRecord);
    }

    /**
     * set face key
     */
    public void setFaceLandmarkKey(@NonNull String landmarkKey) {
        if (0 == mNativeGorribal) {
            return;
        }
        // The key is forwarded without a null check, in line with @NonNull.
        nativeSetFaceLandmarkKey(mNativeGorribal, landmarkKey);
    }

    /**
     * 开启人体检测
     */
    public void startBodyDetector(@NonNull String key, float score) {
        if (0 == mNativeGorribal) {
            return;
        }
        // key and score are forwarded unchanged.
        nativeStartBodyDetector(mNativeGorribal, key, score);
    }

    /**
     * 关闭人体检测
     */
    public void stopBodyDetector() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeStopBodyDetector(mNativeGorribal);
    }

    /**
     * Starts the text guidance detector that stopTextGuidanceDetector ends. key, score and
     * strictMode are forwarded unchanged.
     */
    public void startTextGuidanceDetector(@NonNull String key, float score, boolean strictMode) {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeStartTextGuidanceDetector(mNativeGorribal, key, score, strictMode);
    }

    /**
     * 关闭字导检测
     */
    public void stopTextGuidanceDetector() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeStopTextGuidanceDetector(mNativeGorribal);
    }

    /**
     * 开启商品检测
     */
    public void startProductDetector(@NonNull String key, float score, float confidence) {
        if (0 == mNativeGorribal) {
            return;
        }
        // Both thresholds are forwarded without range checks.
        nativeStartProductDetector(mNativeGorribal, key, score, confidence);
    }

    /**
     * 关闭商品检测
     */
    public void stopProductDetector() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeStopProductDetector(mNativeGorribal);
    }

    /**
     * Returns -1 without a native object, otherwise the native result unchanged.
     */
    public int clientInputEffectEvent(int eventType, int strategyId, HashMap<String, SSPEditorParameterValue> map) {
        if (0 == mNativeGorribal) {
            return -1;
        }
        return nativeClientInputEffectEvent(mNativeGorribal, eventType, strategyId, map);
    }

    /**
     * Names this camera session's native objects (its native GL context among them); empty when
     * there is no native object.
     */
    public String getSessionTag() {
        // Built from the handle value: a handle of 123456 gives "camera-123456". After release or
        // a failed creation, the result is an empty string.
        return 0 == mNativeGorribal ? "" : "camera-" + mNativeGorribal;
    }

    /**
     * May return null when the native library was not loaded at construction.
     */
    public SSPCameraDisplayContext displayContext() {
        return mDisplayContext;
    }

    /**
     * Surface lifecycle events are forwarded only while the native object exists.
     */
    public void onSurfaceTextureAvailable() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeOnSurfaceTextureAvailable(mNativeGorribal);
    }

    public void onSurfaceTextureDestroyed() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeOnSurfaceTextureDestroyed(mNativeGorribal);
    }

    public void getFaceDetection() {
    }


    /**
     * Activity lifecycle events are forwarded only while the native object exists.
     */
    public void onResume() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeOnResume(mNativeGorribal);
    }


    public void onPause() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeOnPause(mNativeGorribal);
    }

    /**
     * Pairs with the stats getters below. All are no-ops without a native object.
     */
    public void resetStats() {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeResetStats(mNativeGorribal);
    }

    /**
     * Each stats getter returns null when the native object is missing, so callers must check.
     */
    public SSPESargerasMetricStats.Record recordStats() {
        if (0 == mNativeGorribal) {
            return null;
        }
        return nativeRecordStats(mNativeGorribal);
    }

    public SSPESargerasMetricStats.Image imageStats() {
        if (0 == mNativeGorribal) {
            return null;
        }

        return nativeImageStats(mNativeGorribal);
    }

    public SSPESargerasMetricStats.Preview previewStats() {
        if (0 == mNativeGorribal) {
            return null;
        }

        return nativePreviewStats(mNativeGorribal);
    }


    /**
     * type is forwarded as the native reportType argument.
     */
    public SSPESargerasMetricStats.Performance performanceStats(int type) {
        if (0 == mNativeGorribal) {
            return null;
        }
        return nativePerformanceStats(mNativeGorribal, type);
    }


    public void updateChromaMattingConfig(SSPCameraChromaMattingConfig cameraChromaMattingConfig) {
        if (0 != mNativeGorribal) {
            nativeUpdateChromaMattingConfig(mNativeGorribal, cameraChromaMattingConfig);
        }
    }


    /**
     * Unlike most methods here, a missing handle is logged as an error, not ignored silently.
     */
    public void setEffectEventListener(SSPCameraEffectEventListener cameraEffectEventListener) {
        if (0 == mNativeGorribal) {
            SSPEditorLogger.e(TAG, "native gorribal is null");
            return;
        }

        nativeSetEffectEventListener(mNativeGorribal, cameraEffectEventListener);
    }


    public void enableChromaMatting(boolean enable) {
        if (0 != mNativeGorribal) {
            nativeEnableChromaMatting(mNativeGorribal, enable);
        }
    }


    /**
     * Each of these toggles is forwarded only while the native object exists. Otherwise it is
     * dropped without a log line.
     */
    public void enableHardwareBuffer(boolean enable) {
        if (0 != mNativeGorribal) {
            nativeEnableHardwareBuffer(mNativeGorribal, enable);
        }
    }


    public void enableMMCGPUProfile(boolean enable) {
        if (0 != mNativeGorribal) {
            nativeEnableMMCGPUProfile(mNativeGorribal, enable);
        }
    }


    public void setSPMGRenderQuality(int quality) {
        if (0 != mNativeGorribal) {
            nativeSetSPMGRenderQuality(mNativeGorribal, quality);
        }
    }


    public void enableSPMGSmallDump(boolean enable) {
        if (0 != mNativeGorribal) {
            nativeEnableSPMGSmallDump(mNativeGorribal, enable);
        }
    }

    public void enableSPMGImageBlit(boolean enable) {
        if (0 != mNativeGorribal) {
            nativeEnableSPMGImageBlit(mNativeGorribal, enable);
        }
    }

    /**
     * The unlocked outer check skips the lock when there is no native object. The inner check,
     * under the lock, makes sure release has not freed the handle in between. The raw-data
     * callback runs outside the lock, so a slow listener does not hold up release. A null frame is
     * still published, but it skips the callback.
     */
    @Override
    public void onFrameCaptured(SSPCameraMediaFrame frame) {
        if (0 != mNativeGorribal) {
            synchronized (this) {
                if (0 != mNativeGorribal) {
                    publishMediaFrame(mNativeGorribal, mNativeDataPool, frame);
                }
            }
            // media type 1 is a video frame; only those go to the raw data callback
            if (enableRawDataCallback
                    && frame != null
                    && frame.mediaType == 1
                    && mEventListener != null) {
                mEventListener.onCaptureOutput(frame.getData());
            }
        }
    }

    /**
     * Capture start and stop notifications are ignored here.
     */
    @Override
    public void onCapturerStarted(boolean captureStateBool) {
    }

    @Override
    public void onCapturerStopped() {
    }

    /**
     * The handle check and the native audio-enabled query both run under the lock. Samples are
     * dropped when recording is disabled or after release. The video path makes no such query.
     */
    @Override
    public void onAudioRecordSamplesReady(SSPCameraMediaFrame frame) {
        synchronized (this) {
            if (0 != mNativeGorribal && nativeIfAudioRecordEnable(mNativeGorribal)) {
                publishMediaFrame(mNativeGorribal, mNativeDataPool, frame);
            }
        }
    }

    /**
     * Returns 0 when there is no display context. Otherwise the count comes from the display
     * context.
     */
    public int getDisplayFrameCnt() {
        if (null != mDisplayContext) {
            return mDisplayContext.getDisplayFrameCnt();
        }
        return 0;
    }

    /**
     * Forwarded only when the native object exists.
     */
    public void enableFaceDetection(boolean enableBoolean) {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeEnableFaceDetection(mNativeGorribal, enableBoolean);
    }

    /**
     * Pairs with resetDuetConfig. Both are dropped without a native object.
     */
    public void setDuetConfig(SSPCameraDuetConfig cameraDuetConfig) {
        if (0 != mNativeGorribal) {
            nativeSetDuetConfig(mNativeGorribal, cameraDuetConfig);
        }
    }

    public void resetDuetConfig() {
        if (0 != mNativeGorribal) {
            nativeResetDuetConfig(mNativeGorribal);
        }
    }


    /**
     * Like setEffectEventListener, a missing handle is logged as an error.
     */
    public void setPerformanceMetricListener(SSPCameraPerformanceMetricListener metricListener) {
        if (0 == mNativeGorribal) {
            SSPEditorLogger.e(TAG, "native gorribal is null");
            return;
        }

        nativeSetPerformanceMetricListener(mNativeGorribal, metricListener);
    }

    public void setRecordReportMetricListener(SSPCameraReportMetricListener reportMetricListener) {
        if (0 == mNativeGorribal) {
            SSPEditorLogger.e(TAG, "native gorribal is null");
            return;
        }

        nativeSetRecordReportMetricListener(mNativeGorribal, reportMetricListener);
    }

    /**
     * The directory string is forwarded without null replacement.
     */
    public void setAlgoModelDir(String modelDir) {
        if (0 != mNativeGorribal) {
            nativeSetAlgoModelDir(mNativeGorribal, modelDir);
        }
    }

    public void setImageEnhanceModelDir(String modelDir) {
        if (0 != mNativeGorribal) {
            nativeSetImageEnhanceModelDir(mNativeGorribal, modelDir);
        }
    }

    /**
     * The limit is forwarded without a range check.
     */
    public void setCacheSizeLimit(int sizeLimit) {
        if (0 != mNativeGorribal) {
            nativeSetCacheSizeLimit(mNativeGorribal, sizeLimit);
        }
    }

    /**
     * The flag and the config are sent in one native call.
     */
    public void enableLiveStreamingChromaMatting(boolean enableChromaMatting, SSPCameraChromaMattingConfig chromaMattingConfig) {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeEnableLiveStreamingChromaMatting(mNativeGorribal, enableChromaMatting, chromaMattingConfig);
    }

    public void enableLiveStreaming(boolean enableLiveStreaming) {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeEnableLiveStreaming(mNativeGorribal, enableLiveStreaming);
    }

    public void updateLiveStreamingConfig(SSPCameraLiveStreamingConfig liveStreamingConfig) {
        if (0 == mNativeGorribal) {
            return;
        }
        nativeUpdateLiveStreamingConfig(mNativeGorribal, liveStreamingConfig);
    }

    /**
     * Logs before the handle check, as startCapture does.
     */
    public void enableMirrorCapture(boolean enableMirror) {
        SSPEditorLogger.d(TAG, "controller enableMirrorCapture");
        if (0 == mNativeGorribal) {
            return;
        }
        nativeEnableMirrorCapture(mNativeGorribal, enableMirror);
    }

    /**
     * audioPath is passed as is. The result is -1 without a native object.
     */
    public int enableDenoise(boolean enable, String audioPath) {
        if (0 == mNativeGorribal) {
            return -1;
        }

        return nativeEnableDenoise(mNativeGorribal, enable, audioPath);
    }

    /**
     * Stored on the display context, not on the native object. It is dropped when there is no
     * display context.
     */
    public void setLiveStreamingCallback(SSPCameraDisplayContext.SSPCameraLiveStreamingCallback
                                                 cameraLiveStreamingCallback) {
        if (null != mDisplayContext) {
            mDisplayContext.setLiveStreamingCallback(cameraLiveStreamingCallback);
        }
    }

    /**
     * Not synchronized. The display callback reads the field once per frame, so a change applies
     * from the next displayed frame.
     */
    public void setDisplayCallback(SSPCameraDisplayContext.SSPCameraDisplayCallback callback) {
        mDisplayCallback = callback;
    }

    /* ================================ native methods ===============================*/

    private native long createNativeGorribal(SSPCameraDisplayContext displayContext);

    /**
     * Called only from release, under the instance lock.
     */
    private native void releaseNativeGorribal(long object);

    private native void nativeInitWithConfig(long gorribalPtr, SSPCameraConfig config);

    private native int nativeEnableBeauty(long gorribalPtr, boolean enableBoolean);

    private native int[] nativeGetPackageAbilities(long gorribalPtr, String packageNameStr);

    private native HashMap<String, SSPEditorParameterValue> nativeGetPackageConfig(long gorribalPtr, String packageNameStr);

    private native int nativeAddFilter(long gorribalPtr, String filterNameStr, String filterPathStr, boolean defaultBoolean, boolean fromPathBoolean);

    private native int nativeUpdateFilterIntensity(long gorribalPtr, int intInstensity);

    private native int nativeUpdateBeautyParam(long gorribalPtr, int beautyOffset, int intInstensity);

    private native int nativeAddMagic(long gorribalPtr, String magicIdStr, String magicPathStr, boolean cover, boolean deliverBool);

    private native int nativeUpdateBeautyAlgoModelJson(long gorribalPtr, String magicPackageName);

    private native int nativeRemoveFilter(long gorribalPtr, String filterNameStr);

    private native int nativeRemoveMagic(long gorribalPtr, String magicNameStr);

    private native HashMap<Integer, Bitmap> nativeDiagnosisSnapshot(long gorribalPtr);

    private native Bitmap nativeTakePicture(long gorribalPtr);

    private native void nativeSetRenderSize(long gorribalPtr, int width, int height);

    private native void nativeSetCloudConfig(long gorribalPtr, HashMap<String, SSPEditorParameterValue> hashMap);

    private native int nativeSetBeautyEffect(long gorribalPtr, int parameterInt, String jsonStr);

    private native void nativeStartRecord(long gorribalPtr, SSPCameraRecordConfig recordConfig, boolean displayBool);

    private native void nativeCancelRecord(long gorribalPtr);

    private native void nativeStopRecord(long gorribalPtr);

    private native void nativeSetCameraEventListener(long gorribalPtr, SSPCameraEventListener eventListener);

    private native void nativeAddMediaSDKMagic(long gorribalPtr, SSPCameraMediaSDKMagic mediaSDKMagic);

    private native void nativeRemoveMediaSDKMagic(long gorribalPtr);

    private native void nativeStartCapture(long gorribalPtr);

    private native void nativeStopCapture(long gorribalPtr);

    private native void nativeSwitchCamera(long gorribalPtr);

    private native void nativeAddBGM(long gorribalPtr, SSPCameraBGMConfig cameraBGMConfig);

    private native void nativeRemoveBGM(long gorribalPtr, SSPCameraBGMConfig cameraBGMConfig);

    private native void nativeStartOverMagicBGM(long gorribalPtr);

    private native void nativeSeekTo(long gorribalPtr, double timeFrame);

    private native void nativeUpdateBGMSpeed(long gorribalPtr, float speedRate);

    private native void nativeUpdateRecordSpeed(long gorribalPtr, float speedRate);

    private native void nativeCaptureDominantColorWithConfig(long gorribalPtr, SSPCameraDominantColorCaptureConfig config);

    private native void nativeUpdateBussinessParam(long gorribalPtr, SSPCameraBussinessParam bussinessParam);

    private native void nativeStartExposureAnalysis(long gorribalPtr, SSPCameraExposureAnalysisConfig exposureAnalysisConfig);

    private native void nativeStopExposureAnalysis(long gorribalPtr);

    private native void nativeEnableAudioRecord(long gorribalPtr, boolean enableAudioRecord);

    private native void nativeSetFaceLandmarkKey(long gorribalPtr, @NonNull String landmarkKey);

    private native void nativeStartBodyDetector(long gorribalPtr, @NonNull String key, float score);

    private native void nativeStopBodyDetector(long gorribalPtr);

    private native void nativeStartTextGuidanceDetector(long gorribalPtr, @NonNull String key, float score, boolean strictModle);

    private native void nativeStopTextGuidanceDetector(long gorribalPtr);

    private native void nativeStartProductDetector(long gorribalPtr, @NonNull String key, float score, float confidence);

    private native void nativeStopProductDetector(long gorribalPtr);

    private native int nativeClientInputEffectEvent(long gorribalPtr, int eventType, int strategyId, HashMap<String, SSPEditorParameterValue> map);

    private native void nativeOnSurfaceTextureAvailable(long gorribalPtr);

    private native void nativeOnSurfaceTextureDestroyed(long gorribalPtr);

    private native void nativeOnResume(long gorribalPtr);

    private native void nativeOnPause(long gorribalPtr);

    private native void nativeResetStats(long gorribalPtr);

    private native SSPESargerasMetricStats.Record nativeRecordStats(long gorribalPtr);

    private native SSPESargerasMetricStats.Image nativeImageStats(long gorribalPtr);

    private native SSPESargerasMetricStats.Preview nativePreviewStats(long gorribalPtr);

    private native SSPESargerasMetricStats.Performance nativePerformanceStats(long gorribalPtr, int reportType);

    private native void nativeUpdateChromaMattingConfig(long gorribalPtr, SSPCameraChromaMattingConfig cameraChromaMattingConfig);

    private native void nativeSetEffectEventListener(long gorribalPtr, SSPCameraEffectEventListener eventListener);

    private native void nativeEnableChromaMatting(long gorribalPtr, boolean enable);

    private native void nativeEnableHardwareBuffer(long gorribalPtr, boolean enable);

    private native void nativeEnableMMCGPUProfile(long gorribalPtr, boolean enable);

    private native void nativeSetSPMGRenderQuality(long gorribalPtr, int quality);

    private native void nativeEnableSPMGSmallDump(long gorribalPtr, boolean enable);

    private native void nativeEnableSPMGImageBlit(long gorribalPtr, boolean enable);

    /**
     * The pool handle it returns is passed to every publishMediaFrame call.
     */
    private native long createNativeDataPool();

    private native void releaseNativeDataPool(long object);

    /**
     * Queried for each audio buffer in onAudioRecordSamplesReady.
     */
    private native boolean nativeIfAudioRecordEnable(long gorribalPtr);

    /**
     * Both the video and the audio paths publish through this call, each under the instance lock.
     */
    private native void publishMediaFrame(long gorribalPtr, long dataPoolPtr, SSPCameraMediaFrame frame);

    private native void nativeEnableFaceDetection(long gorribalPtr, boolean enableBoolean);

    private native int nativeSetPackageAbilities(long gorribalPtr, String packageNameStr, int[] intArray, boolean enableBool);

    private native void nativeSetDuetConfig(long gorribalPtr, SSPCameraDuetConfig duetConfig);

    private native void nativeResetDuetConfig(long gorribalPtr);

    private native void nativeSetPerformanceMetricListener(long gorribalPtr, SSPCameraPerformanceMetricListener metricListener);

    private native void nativeSetRecordReportMetricListener(long gorribalPtr, SSPCameraReportMetricListener reportMetricListener);

    private native void nativeSetAlgoModelDir(long gorribalPtr, String modelDir);

    private native void nativeSetImageEnhanceModelDir(long gorribalPtr, String modelDir);

    private native void nativeSetCacheSizeLimit(long gorribalPtr, int sizeLimit);

    private native int nativeAddOneKeyEnhance(long gorribalPtr, String oneKeyEnhanceNameStr, String oneKeyEnhancePathStr, boolean defaultBoolean, boolean fromPathBoolean);

    private native int nativeRemoveOneKeyEnhance(long gorribalPtr, String fmPackageNameStr);

    private native int nativeAddMakeup(long gorribalPtr, String makeupNameStr, String makeupResPathStr, boolean coverMagicBoolean, boolean deliverBool);

    private native int nativeRemoveMakeup(long gorribalPtr, String makeupNameStr);

    /**
     * Called only from the display callback, after checking the handle under the instance lock.
     */
    private native void nativeOnDisplayEnd(long gorribalPtr);

    private native void nativeEnableLiveStreaming(long gorribalPtr, boolean enableLiveStreaming);

    private native void nativeEnableLiveStreamingChromaMatting(long gorribalPtr, boolean enableChromaMatting, SSPCameraChromaMattingConfig chromaMattingConfig);

    private native void nativeUpdateLiveStreamingConfig(long gorribalPtr, SSPCameraLiveStreamingConfig liveStreamingConfig);

    private native void nativeEnableMirrorCapture(long gorribalPtr, boolean enableMirror);

    private native int nativeEnableDenoise(long gorribalPtr, boolean enableBoolean, String audioPath);

    private native int nativeUpdateMagicIntensity(long gorribalPtr, String magicName, int magicEffect, int magicIntensity);

    private native void nativeSetPreviewSize(long gorribalPtr, int width, int height);
}
