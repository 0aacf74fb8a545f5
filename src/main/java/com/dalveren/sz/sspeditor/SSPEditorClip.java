/*
 * Wraps a clip object that lives in native code, keeping its address in a long and forwarding each
 * property read or write through JNI methods that take that address. Each public accessor except
 * getNativeClip first offers the call to the shared static perfEntry hook through one of three
 * helper styles (ShPerfA, ShPerfB or ShPerfC); if the hook reports it handled the call, its value
 * is returned and native code is skipped. Otherwise the native method runs only when the address
 * is non-zero and the "Sargeras" feature switch is on, and a fixed default is returned in its
 * place. Public constructors create the native clip, set its type, then open its media stream, all
 * while holding the instance lock, and finalize deletes the native clip and zeroes the address.
 */
package com.dalveren.sz.sspeditor;

import android.graphics.RectF;

import androidx.annotation.Keep;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.sargeras.NativeLibLoader;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.FeatureSwitch;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class SSPEditorClip {
    private static final String TAG = "SSPEditorClip";
    /**
     * Clip type codes used with setType and getType; getType falls back to -1, the UNKNOWN value,
     * when there is no native clip or the switch is off, and the MMC comp constructor always
     * stores COMP (5).
     */
    public static final int SSP_EDITOR_CLIP_TYPE_UNKNOWN = -1;
    public static final int SSP_EDITOR_CLIP_TYPE_MEDIA = 0;
    public static final int SSP_EDITOR_CLIP_TYPE_STICKER = 1;
    public static final int SSP_EDITOR_CLIP_TYPE_TEXT = 2;
    public static final int SSP_EDITOR_CLIP_TYPE_PIP = 3;
    public static final int SSP_EDITOR_CLIP_TYPE_AUDIO = 4;
    public static final int SSP_EDITOR_CLIP_TYPE_COMP = 5;
    public static final int SSP_EDITOR_CLIP_TYPE_DUET = 6;
    public static final int SSP_EDITOR_CLIP_TYPE_FILTER = 7;
    public static final int SSP_EDITOR_CLIP_TYPE_IMAGE_ENHANCE = 8;
    /**
     * Effect type codes; getEffectType's fallback of -1 equals SSP_EDITOR_EFFECT_TYPE_UNKNOWN, so
     * callers can test the default against this constant.
     */
    public static final int SSP_EDITOR_EFFECT_TYPE_UNKNOWN = -1;
    public static final int SSP_EDITOR_EFFECT_TYPE_AE_Template = 0;
    public static final int SSP_EDITOR_EFFECT_TYPE_AE_EFFECT = 1;
    /**
     * Apart from DEFAULT (0), each render mode value is a distinct power of two and so occupies
     * its own bit, for example FIT is 2 (binary 10) and KEEP_SCALE is 8 (binary 1000);
     * getRenderMode returns DEFAULT when the native clip is unavailable.
     */
    public static final int SSP_EDITOR_RENDER_MODE_DEFAULT = 0;
    public static final int SSP_EDITOR_RENDER_MODE_FULL = 1;
    public static final int SSP_EDITOR_RENDER_MODE_FIT = 2;
    public static final int SSP_EDITOR_RENDER_MODE_FILL = 4;
    public static final int SSP_EDITOR_RENDER_MODE_KEEP_SCALE = 8;
    public static final int SSP_EDITOR_RENDER_MODE_HEIGHT_FILL = 16;
    public static final int SSP_EDITOR_RENDER_MODE_WIDTH_FILL = 32;

    //performance hook entry, checked before each call
    public static IAFz3z perfEntry;

    /**
     * One RectF reused by getFrame: the same instance is filled and returned on every call, so a
     * caller keeping the returned object sees it change on the next getFrame; a new RectF starts
     * with all four sides at 0.
     */
    private final RectF mRect = new RectF();

    /**
     * Native clip address, 0 meaning none: it stays 0 when the library is not loaded, when native
     * creation returns 0 or when the config constructor's MMC AE check fails, and finalize resets
     * it to 0. It is read and written only while holding the instance lock, since every accessor
     * is synchronized and constructors and finalize lock explicitly.
     */
    private long mNativeClip = 0;

    //use for call by native
    private SSPEditorClip(long nativeClip) {
        // When the native library is missing the address stays 0, so every later native branch is
        // skipped and finalize has nothing to delete.
        if (!NativeLibLoader.isLoaded()) {
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
            return;
        }
        // Wraps an existing address without creating a clip, setting a type or opening a media
        // stream; finalize still deletes any non-zero address, so this wrapper ends up releasing
        // the clip it was given.
        synchronized (this) {
            mNativeClip = nativeClip;
        }
    }

    //create clip from file
    //@param clipFile: file path
    public SSPEditorClip(String clipFile, int effectType) {
        // Same library check as every public constructor; on failure the object is still built but
        // holds no native clip.
        if (!NativeLibLoader.isLoaded()) {
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
            return;
        }
        synchronized (this) {
            // Native creation may return 0, in which case the type is not set and
            // openMediaStream's native branch does nothing.
            mNativeClip = createNativeClip(clipFile);
            if (mNativeClip != 0 && NativeLibLoader.isLoaded()) {
                // effectType is stored through the same native setter that setType uses.
                setNativeType(mNativeClip, effectType);
            }
            // openMediaStream is itself synchronized on this object; Java monitors are reentrant,
            // so calling it inside this block does not block the constructor.
            openMediaStream();
        }
    }

    //create clip from config
    public SSPEditorClip(String config, int effectType, int platformType) {
        // Delegates with an empty dataValue, so both config constructors share the same checks and
        // creation steps.
        this(config, effectType, platformType, "");
    }

    public SSPEditorClip(String config, int effectType, int platformType, String dataValue) {
        if (!NativeLibLoader.isLoaded()) {
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
            return;
        }
        // Unlike the file and MMC constructors, this one also requires
        // SSPEditorConfig.getEnableMmcAeEffect() to be true; otherwise it logs and leaves the
        // address at 0, so the clip behaves as if creation failed.
        if (!SSPEditorConfig.getEnableMmcAeEffect()) {
            SSPEditorLogger.e(TAG, "SSPEditorConfig.getEnableMmcAeEffect = false");
            return;
        }
        synchronized (this) {
            // platformType and dataValue go straight to native creation; effectType is applied
            // afterwards and only when creation returned a non-zero address.
            mNativeClip = createNativeCompClip(config, platformType, dataValue);
            if (mNativeClip != 0) {
                setNativeType(mNativeClip, effectType);
            }
            openMediaStream();
        }
    }

    //create MMC comp clip
    public SSPEditorClip(String clipFile, String clipGroupTag, long mmcSourceClip) {
        if (!NativeLibLoader.isLoaded()) {
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
            return;
        }
        synchronized (this) {
            // clipGroupTag and mmcSourceClip are handed to native creation unchanged.
            mNativeClip = createNativeMMCCompClip(clipFile, clipGroupTag, mmcSourceClip);
            if (mNativeClip != 0) {
                // The type is fixed to SSP_EDITOR_CLIP_TYPE_COMP (5) here rather than taken from a
                // parameter.
                setNativeType(mNativeClip, SSP_EDITOR_CLIP_TYPE_COMP);
            }
            openMediaStream();
        }
    }

    /**
     * Called by the garbage collector. If the hook handles the call, the method returns before
     * super.finalize and leaves the native clip alone. Otherwise the native clip is deleted only
     * while the "Sargeras" switch is on, but the address is zeroed in both cases, so no later call
     * can reach it or delete it a second time.
     */
    @Override
    public void finalize() throws Throwable {
        // ShPerfA style used for a void method: only the returned model's on flag matters, and
        // true ends the method here.
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 9, new Class[0], void.class).on) {
            return;
        }
        super.finalize();
        synchronized (this) {
            if (mNativeClip != 0) {
                // If the switch is off at this moment the native delete is skipped, yet the
                // address below is still cleared.
                if (FeatureSwitch.isEnabled("Sargeras"))
                    deleteNativeClip(mNativeClip);
                mNativeClip = 0;
            }
        }
    }

    //attached text params
    public synchronized ArrayList<SSPEditorTextParameter> getAttachedTextParams() {
        // ShPerfB style: consulted only when perfEntry is set, it returns an Object array whose
        // element 0 is a Boolean flag for handled and element 1 the value to return.
        if (perfEntry != null) {
            Object[] hook = ShPerfB.perf(new Object[0], this, perfEntry, false, 10, new Class[0], ArrayList.class);
            if ((Boolean) hook[0]) {
                return (ArrayList<SSPEditorTextParameter>) hook[1];
            }
        }
        // This pair of checks, a non-zero address and the enabled "Sargeras" switch, guards every
        // native call in the accessors below.
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeAttachedTextParams(mNativeClip);
        }

        // Returns null rather than an empty list when no native clip is available, so callers must
        // null-check.
        return null;
    }

    //audio params
    public synchronized SSPEditorAudioParameter getAudioParameter() {
        // ShPerfC style: checkNotNull guards a missing hook, on asks whether the hook takes this
        // call, and perf is then called with the same arguments to get the value; each call builds
        // its own new argument arrays.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 11, new Class[0], SSPEditorAudioParameter.class)) {
            return (SSPEditorAudioParameter) ShPerfC.perf(new Object[0], this, perfEntry, false, 11, new Class[0],
                    SSPEditorAudioParameter.class);
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeAudioParameter(mNativeClip);
        }

        // Falls back to a new empty SSPEditorAudioParameter, so this getter does not return null
        // on the fallback path.
        return new SSPEditorAudioParameter();
    }

    //box information
    public synchronized SSPEditorClipBoxInfo getBoxInfo() {
        // ShPerfA style: perfEntry is passed straight in, and the returned model's on flag decides
        // whether its result field is returned.
        AFz2aModel hook = ShPerfA.perf(new Object[0], this, perfEntry, false, 12, new Class[0],
                SSPEditorClipBoxInfo.class);
        if (hook.on) {
            return (SSPEditorClipBoxInfo) hook.result;
        }
        // This empty box info is what callers receive when the native clip is unavailable;
        // otherwise the native result is returned directly.
        SSPEditorClipBoxInfo info = new SSPEditorClipBoxInfo();
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeBoxInfo(mNativeClip);
        }
        return info;
    }

    //clip id
    public synchronized long getClipId() {
        if (perfEntry != null) {
            Object[] hook = ShPerfB.perf(new Object[0], this, perfEntry, false, 13, new Class[0], long.class);
            if ((Boolean) hook[0]) {
                // The cast unboxes to long, so the hook's element 1 must be a non-null Long or
                // this throws a ClassCastException or NullPointerException.
                return (Long) hook[1];
            }
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeId(mNativeClip);
        }

        // -1 signals no native clip or switch off.
        return -1;
    }

    //get time range
    public synchronized SSPEditorTimeRange getClipRange() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 14, new Class[0], SSPEditorTimeRange.class)) {
            return (SSPEditorTimeRange) ShPerfC.perf(new Object[0], this, perfEntry, false, 14, new Class[0],
                    SSPEditorTimeRange.class);
        }
        // The time range object comes from native code; the fallback below is a fresh default
        // instance.
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeClipRange(mNativeClip);
        }

        return new SSPEditorTimeRange();
    }

    //content transform
    public synchronized SSPEditorTransform getContentTransform() {
        // Content transform and getTransform are read through separate native getters and hook
        // numbers, so they are separate values.
        AFz2aModel hook = ShPerfA.perf(new Object[0], this, perfEntry, false, 15, new Class[0],
                SSPEditorTransform.class);
        if (hook.on) {
            return (SSPEditorTransform) hook.result;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeContentTransform(mNativeClip);
        }

        return new SSPEditorTransform();
    }

    //get display range
    public synchronized SSPEditorTimeRange getDisplayRange() {
        if (perfEntry != null) {
            Object[] hook = ShPerfB.perf(new Object[0], this, perfEntry, false, 16, new Class[0],
                    SSPEditorTimeRange.class);
            // Element 0 must be a Boolean; a null or other type there throws before any native
            // call.
            if ((Boolean) hook[0]) {
                return (SSPEditorTimeRange) hook[1];
            }
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeDisplayRange(mNativeClip);
        }

        return new SSPEditorTimeRange();
    }

    //get effect type, ae template, ae effect
    public synchronized int getEffectType() {
        // The int hook result is obtained as an Integer and unboxed on return.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 17, new Class[0], int.class)) {
            return (Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 17, new Class[0], int.class);
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeEffectType(mNativeClip);
        }

        return -1;
    }

    //add clip to editor or not
    public synchronized boolean getEnableAutoAdd() {
        // For a boolean method the hook's result must be a Boolean, which is unboxed on return.
        AFz2aModel hook = ShPerfA.perf(new Object[0], this, perfEntry, false, 18, new Class[0], boolean.class);
        if (hook.on) {
            return (Boolean) hook.result;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeEnableAutoAdd(mNativeClip);
        }

        return false;
    }

    //enable cache
    public synchronized boolean getEnableCache() {
        if (perfEntry != null) {
            Object[] hook = ShPerfB.perf(new Object[0], this, perfEntry, false, 19, new Class[0], boolean.class);
            if ((Boolean) hook[0]) {
                return (Boolean) hook[1];
            }
        }
        // Unlike the other boolean getters, this one falls back to true when the native clip is
        // unavailable.
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeEnableCache(mNativeClip);
        }

        return true;
    }

    //filter param
    public synchronized SSPEditorFilterParam getFilterParam() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 20, new Class[0], SSPEditorFilterParam.class)) {
            return (SSPEditorFilterParam) ShPerfC.perf(new Object[0], this, perfEntry, false, 20, new Class[0],
                    SSPEditorFilterParam.class);
        }
        // Native code builds the filter param; the fallback is a new empty one.
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeFilterParam(mNativeClip);
        }

        return new SSPEditorFilterParam();
    }

    //native fills the cached rect
    public synchronized RectF getFrame() {
        // Same ShPerfA pattern; a hook result is returned as is instead of mRect.
        AFz2aModel hook = ShPerfA.perf(new Object[0], this, perfEntry, false, 21, new Class[0], RectF.class);
        if (hook.on) {
            return (RectF) hook.result;
        }
        // The native call writes into mRect in place and returns nothing, so when it is skipped,
        // the rect keeps whatever values it last held, all zeros if never filled.
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            getNativeRectF(mNativeClip, mRect);
        }

        return mRect;
    }

    //get hidden or not
    public synchronized boolean getHidden() {
        if (perfEntry != null) {
            Object[] hook = ShPerfB.perf(new Object[0], this, perfEntry, false, 22, new Class[0], boolean.class);
            if ((Boolean) hook[0]) {
                return (Boolean) hook[1];
            }
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeHidden(mNativeClip);
        }

        // Falls back to false, i.e. reported as visible.
        return false;
    }

    //media stream
    public synchronized SSPEditorMediaStream getMediaStream() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 23, new Class[0], SSPEditorMediaStream.class)) {
            return (SSPEditorMediaStream) ShPerfC.perf(new Object[0], this, perfEntry, false, 23, new Class[0],
                    SSPEditorMediaStream.class);
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeMediaStream(mNativeClip);
        }

        // Null when unavailable, like getPath and getTag, unlike the getters that return new empty
        // objects.
        return null;
    }

    //clip file path
    public synchronized String getPath() {
        // The path comes from native code; on the fallback path it is null.
        AFz2aModel hook = ShPerfA.perf(new Object[0], this, perfEntry, false, 51, new Class[0], String.class);
        if (hook.on) {
            return (String) hook.result;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativePath(mNativeClip);
        }

        return null;
    }


    //render mode
    public synchronized int getRenderMode() {
        if (perfEntry != null) {
            Object[] hook = ShPerfB.perf(new Object[0], this, perfEntry, false, 52, new Class[0], int.class);
            if ((Boolean) hook[0]) {
                return (Integer) hook[1];
            }
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeRenderMode(mNativeClip);
        }

        // Falls back to SSP_EDITOR_RENDER_MODE_DEFAULT (0).
        return SSP_EDITOR_RENDER_MODE_DEFAULT;
    }

    //render size in percent
    public synchronized SSPEditorSizeInPercent getRenderSizeInPercent() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 53, new Class[0], SSPEditorSizeInPercent.class)) {
            return (SSPEditorSizeInPercent) ShPerfC.perf(new Object[0], this, perfEntry, false, 53, new Class[0],
                    SSPEditorSizeInPercent.class);
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeRenderSizeInPercent(mNativeClip);
        }

        // Fallback is a new empty SSPEditorSizeInPercent.
        return new SSPEditorSizeInPercent();
    }

    //repeat time
    public synchronized int getRepeat() {
        AFz2aModel hook = ShPerfA.perf(new Object[0], this, perfEntry, false, 54, new Class[0], int.class);
        if (hook.on) {
            return (Integer) hook.result;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeRepeat(mNativeClip);
        }

        // 0 is the fallback repeat count.
        return 0;
    }

    //current playback speed
    public synchronized double getSpeed() {
        if (perfEntry != null) {
            Object[] hook = ShPerfB.perf(new Object[0], this, perfEntry, false, 55, new Class[0], double.class);
            if ((Boolean) hook[0]) {
                return (Double) hook[1];
            }
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeSpeed(mNativeClip);
        }

        // Falls back to 1.0 rather than 0.
        return 1.0;
    }

    //current sticker parameters
    public synchronized SSPEditorStickerParameter getStickerParameter() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 56, new Class[0], SSPEditorStickerParameter.class)) {
            return (SSPEditorStickerParameter) ShPerfC.perf(new Object[0], this, perfEntry, false, 56, new Class[0],
                    SSPEditorStickerParameter.class);
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeStickerParameter(mNativeClip);
        }

        // Fallback is a new empty sticker parameter.
        return new SSPEditorStickerParameter();
    }

    //clip tag
    public synchronized String getTag() {
        AFz2aModel hook = ShPerfA.perf(new Object[0], this, perfEntry, false, 57, new Class[0], String.class);
        if (hook.on) {
            return (String) hook.result;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeTag(mNativeClip);
        }

        // Null when no native clip or the switch is off.
        return null;
    }

    //template quality
    public synchronized int getTemplateQuality() {
        if (perfEntry != null) {
            Object[] hook = ShPerfB.perf(new Object[0], this, perfEntry, false, 58, new Class[0], int.class);
            if ((Boolean) hook[0]) {
                return (Integer) hook[1];
            }
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeTemplateQuality(mNativeClip);
        }

        // 0 is the fallback quality.
        return 0;
    }

    //text parameter
    public synchronized SSPEditorTextParameter getTextParameter() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 59, new Class[0], SSPEditorTextParameter.class)) {
            return (SSPEditorTextParameter) ShPerfC.perf(new Object[0], this, perfEntry, false, 59, new Class[0],
                    SSPEditorTextParameter.class);
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeTextParameter(mNativeClip);
        }

        // Fallback is a new empty text parameter.
        return new SSPEditorTextParameter();
    }

    //get transform
    public synchronized SSPEditorTransform getTransform() {
        AFz2aModel hook = ShPerfA.perf(new Object[0], this, perfEntry, false, 60, new Class[0],
                SSPEditorTransform.class);
        if (hook.on) {
            return (SSPEditorTransform) hook.result;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeTransform(mNativeClip);
        }

        // Fallback is a new default transform, built only when the native getter is not reached.
        SSPEditorTransform transform = new SSPEditorTransform();
        return transform;
    }

    //get clip type
    public synchronized int getType() {
        if (perfEntry != null) {
            Object[] hook = ShPerfB.perf(new Object[0], this, perfEntry, false, 61, new Class[0], int.class);
            if ((Boolean) hook[0]) {
                return (Integer) hook[1];
            }
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeType(mNativeClip);
        }

        // -1 equals SSP_EDITOR_CLIP_TYPE_UNKNOWN.
        return -1;
    }

    //z order
    public synchronized int getZOrder() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 62, new Class[0], int.class)) {
            return (Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 62, new Class[0], int.class);
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            return getNativeZOrder(mNativeClip);
        }

        // 0 is the fallback z order.
        return 0;
    }

    //open media stream
    public synchronized void openMediaStream() {
        // Called at the end of each public constructor that passes its checks, and by setPath;
        // after a failed creation the address is 0, so only the hook can make this do anything.
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 63, new Class[0], void.class).on) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            openNativeMediaStream(mNativeClip);
        }
    }

    //pre update editing text group
    public synchronized void preUpdateGroupTextLayer() {
        // Void ShPerfC form: when the hook takes the call, perf runs it and the method returns
        // without touching native code.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 65, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 65, new Class[0], void.class);
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            preUpdateNativeGroupTextLayer(mNativeClip);
        }
    }

    //attached text params
    public synchronized void setAttachedTextParams(ArrayList<SSPEditorTextParameter> params) {
        // Void ShPerfB form: only element 0 of the returned array is read, as the handled flag;
        // the list is passed to native code as given.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{params}, this, perfEntry, false, 67,
                new Class[]{ArrayList.class}, void.class)[0]) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeAttachedTextParams(mNativeClip, params);
        }
    }

    //audio params
    public synchronized void setAudioParameter(SSPEditorAudioParameter param) {
        // The parameter object is passed to both the hook and the native setter unchanged.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{param}, this, perfEntry, false, 68,
                new Class[]{SSPEditorAudioParameter.class}, void.class)) {
            ShPerfC.perf(new Object[]{param}, this, perfEntry, false, 68,
                    new Class[]{SSPEditorAudioParameter.class}, void.class);
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeAudioParameter(mNativeClip, param);
        }
    }

    //time range
    public synchronized void setClipRange(SSPEditorTimeRange range) {
        // ShPerfA void form: a true on flag skips the native setter.
        if (ShPerfA.perf(new Object[]{range}, this, perfEntry, false, 69, new Class[]{SSPEditorTimeRange.class},
                void.class).on) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeClipRange(mNativeClip, range);
        }
    }

    //set content transform
    public synchronized void setContentTransform(SSPEditorTransform transform) {
        // Sets the content transform, which getContentTransform reads back, not the transform used
        // by getTransform.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{transform}, this, perfEntry, false, 70,
                new Class[]{SSPEditorTransform.class}, void.class)[0]) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeContentTransform(mNativeClip, transform);
        }
    }

    //display range
    public synchronized void setDisplayRange(SSPEditorTimeRange range) {
        // Display range is stored separately from the clip range set by setClipRange.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{range}, this, perfEntry, false, 71,
                new Class[]{SSPEditorTimeRange.class}, void.class)) {
            ShPerfC.perf(new Object[]{range}, this, perfEntry, false, 71, new Class[]{SSPEditorTimeRange.class},
                    void.class);
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeDisplayRange(mNativeClip, range);
        }
    }

    //add clip to editor or not
    public synchronized void setEnableAutoAdd(boolean enableAutoAdd) {
        // For the hook, the boolean is boxed as a Byte, 1 for true and 0 for false, while the
        // Class array still names boolean.class; the native setter receives the plain boolean.
        if (ShPerfA.perf(new Object[]{Byte.valueOf(enableAutoAdd ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 72,
                new Class[]{boolean.class}, void.class).on) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeEnableAutoAdd(mNativeClip, enableAutoAdd);
        }
    }

    //enable cache or not
    public synchronized void setEnableCache(boolean enableCache) {
        // Same Byte boxing of the boolean for the hook: false becomes Byte 0.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{Byte.valueOf(enableCache ? (byte) 1 : (byte) 0)},
                this, perfEntry, false, 73, new Class[]{boolean.class}, void.class)[0]) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeEnableCache(mNativeClip, enableCache);
        }
    }

    //enable editing text content at given index
    //@param index : text group index
    //@param enable : enable or not
    public synchronized void setEnableGroupTextLayer(int index, boolean enable) {
        // index is boxed as Integer and enable as Byte 1 or 0 for the hook; index is not
        // range-checked here and reaches native code as given.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[]{Integer.valueOf(index), Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this,
                perfEntry, false, 74, new Class[]{int.class, boolean.class}, void.class)) {
            ShPerfC.perf(new Object[]{Integer.valueOf(index), Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this,
                    perfEntry, false, 74, new Class[]{int.class, boolean.class}, void.class);
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeEnableGroupTextLayer(mNativeClip, index, enable);
        }
    }

    //filter param
    public synchronized void setFilterParam(SSPEditorFilterParam param) {
        // The filter param goes to native code as given, with no checks on the Java side.
        if (ShPerfA.perf(new Object[]{param}, this, perfEntry, false, 75, new Class[]{SSPEditorFilterParam.class},
                void.class).on) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeFilterParam(mNativeClip, param);
        }
    }

    //set hidden or not
    public synchronized void setHidden(boolean hidden) {
        // Boolean boxed as Byte 1 or 0 for the hook, as in the other boolean setters.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)},
                this, perfEntry, false, 76, new Class[]{boolean.class}, void.class)[0]) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeHidden(mNativeClip, hidden);
        }
    }

    //clip file path, reopens the media stream
    public synchronized void setPath(String clipFile) {
        // When the hook handles this call the method returns here, so the stream is not reopened
        // either.
        if (ShPerfA.perf(new Object[]{clipFile}, this, perfEntry, false, 102, new Class[]{String.class},
                void.class).on) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativePath(mNativeClip, clipFile);
        }
        // Runs even when the native path was not set; with a 0 address or the switch off, its
        // native branch is skipped.
        openMediaStream();
    }

    //template preprocess result
    public synchronized void setPreprocessResult(SSPEditorTemplatePreprosessResult result) {
        // Passed to native code unchanged.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{result}, this, perfEntry, false, 103,
                new Class[]{SSPEditorTemplatePreprosessResult.class}, void.class)[0]) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativePreprocessResult(mNativeClip, result);
        }
    }

    //set clip render mode
    public synchronized void setRenderMode(int renderMode) {
        // Any int is forwarded without checking it against the render mode constants.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{Integer.valueOf(renderMode)}, this, perfEntry,
                false, 104, new Class[]{int.class}, void.class)) {
            ShPerfC.perf(new Object[]{Integer.valueOf(renderMode)}, this, perfEntry, false, 104,
                    new Class[]{int.class}, void.class);
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeRenderMode(mNativeClip, renderMode);
        }
    }

    //render size in percent
    public synchronized void setRenderSizeInPercent(SSPEditorSizeInPercent renderSizeInPercent) {
        // Stored natively; getRenderSizeInPercent reads it back through its own native getter.
        if (ShPerfA.perf(new Object[]{renderSizeInPercent}, this, perfEntry, false, 105,
                new Class[]{SSPEditorSizeInPercent.class}, void.class).on) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeRenderSizeInPercent(mNativeClip, renderSizeInPercent);
        }
    }

    //repeat time
    public synchronized void setRepeat(int repeat) {
        // The repeat count is forwarded without range checks, so negative values reach native
        // code.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{Integer.valueOf(repeat)}, this, perfEntry,
                false, 106, new Class[]{int.class}, void.class)[0]) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeRepeat(mNativeClip, repeat);
        }
    }

    //replace editing text content at given index
    //@param index : text group index
    //@param content : set text content
    public synchronized void setReplaceGroupTextLayer(int index, String content) {
        // index is boxed as Integer, content passed as is; neither is checked on the Java side.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{Integer.valueOf(index), content}, this,
                perfEntry, false, 107, new Class[]{int.class, String.class}, void.class)) {
            ShPerfC.perf(new Object[]{Integer.valueOf(index), content}, this, perfEntry, false, 107,
                    new Class[]{int.class, String.class}, void.class);
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeReplaceGroupTextLayer(mNativeClip, index, content);
        }
    }

    //set playback speed
    public synchronized void setSpeed(double speed) {
        // speed is boxed as a Double for the hook; 0 or negative values are forwarded without
        // checks.
        if (ShPerfA.perf(new Object[]{Double.valueOf(speed)}, this, perfEntry, false, 108, new Class[]{double.class},
                void.class).on) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeSpeed(mNativeClip, speed);
        }
    }

    //set sticker parameter
    public synchronized void setStickerParameter(SSPEditorStickerParameter parameter) {
        // The sticker parameter goes to native code unchanged.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{parameter}, this, perfEntry, false, 109,
                new Class[]{SSPEditorStickerParameter.class}, void.class)[0]) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeStickerParameter(mNativeClip, parameter);
        }
    }

    //set tag
    public synchronized void setTag(String tag) {
        // getTag reads this value back from the native clip.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[]{tag}, this, perfEntry, false, 110, new Class[]{String.class}, void.class)) {
            ShPerfC.perf(new Object[]{tag}, this, perfEntry, false, 110, new Class[]{String.class}, void.class);
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeTag(mNativeClip, tag);
        }
    }

    //set template params
    public synchronized void setTemplateParams(HashMap<String, SSPEditorParameterValue> params) {
        // The map is handed to native code as given.
        if (ShPerfA.perf(new Object[]{params}, this, perfEntry, false, 111, new Class[]{HashMap.class},
                void.class).on) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeTemplateParams(mNativeClip, params);
        }
    }

    //set template quality
    public synchronized void setTemplateQuality(int quality) {
        // The quality value is forwarded without range checks.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{Integer.valueOf(quality)}, this, perfEntry,
                false, 112, new Class[]{int.class}, void.class)[0]) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeTemplateQuality(mNativeClip, quality);
        }
    }

    //text params
    public synchronized void setTextParameter(SSPEditorTextParameter param) {
        // The text parameter is passed to native code as is.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{param}, this, perfEntry, false, 113,
                new Class[]{SSPEditorTextParameter.class}, void.class)) {
            ShPerfC.perf(new Object[]{param}, this, perfEntry, false, 113,
                    new Class[]{SSPEditorTextParameter.class}, void.class);
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeTextParameter(mNativeClip, param);
        }
    }

    //set clip transform
    public synchronized void setTransform(SSPEditorTransform transform) {
        // Sets the transform that getTransform reads, distinct from the content transform.
        if (ShPerfA.perf(new Object[]{transform}, this, perfEntry, false, 114, new Class[]{SSPEditorTransform.class},
                void.class).on) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeTransform(mNativeClip, transform);
        }
    }

    //set clip type
    public synchronized void setType(int type) {
        // No check against the SSP_EDITOR_CLIP_TYPE constants; any int reaches native code.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{Integer.valueOf(type)}, this, perfEntry, false,
                115, new Class[]{int.class}, void.class)[0]) {
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeType(mNativeClip, type);
        }
    }

    //z order
    public synchronized void setZOrder(int zOrder) {
        // The z order is forwarded unchecked; getZOrder returns 0 when unavailable.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{Integer.valueOf(zOrder)}, this, perfEntry,
                false, 116, new Class[]{int.class}, void.class)) {
            ShPerfC.perf(new Object[]{Integer.valueOf(zOrder)}, this, perfEntry, false, 116, new Class[]{int.class},
                    void.class);
            return;
        }
        if (mNativeClip != 0 && FeatureSwitch.isEnabled("Sargeras")) {
            setNativeZOrder(mNativeClip, zOrder);
        }
    }

    /**
     * Returns the raw address with no hook and no switch check: 0 before creation succeeds or
     * after finalize, and the value can be stale once finalize has cleared it.
     */
    public synchronized long getNativeClip() {
        return mNativeClip;
    }

    //create native objects
    private native long createNativeClip(String clipFile);

    /**
     * Like createNativeClip, returns the new clip's address or 0; the caller stores it and skips
     * setting the type on 0.
     */
    private native long createNativeCompClip(String config, int platformType, String dataValue);

    private native long createNativeMMCCompClip(String clipFile, String clipGroupTag, long mmcSourceClip);

    /**
     * Only finalize calls this, and only with a non-zero address while the switch is on.
     */
    private native void deleteNativeClip(long nativeClip);


    /**
     * Every get and set native method below takes the clip address first; the Java side calls them
     * only with a non-zero address and, apart from setNativeType in the constructors, only while
     * the "Sargeras" switch is on.
     */
    private native ArrayList<SSPEditorTextParameter> getNativeAttachedTextParams(long nativeClip);

    private native SSPEditorAudioParameter getNativeAudioParameter(long nativeClip);

    private native SSPEditorClipBoxInfo getNativeBoxInfo(long nativeClip);

    private native long getNativeId(long nativeClip);

    private native SSPEditorTimeRange getNativeClipRange(long nativeClip);

    private native SSPEditorTransform getNativeContentTransform(long nativeClip);

    private native int getNativeEffectType(long nativeClip);

    private native SSPEditorTimeRange getNativeDisplayRange(long nativeClip);

    private native boolean getNativeEnableAutoAdd(long nativeClip);

    private native boolean getNativeEnableCache(long nativeClip);

    private native SSPEditorFilterParam getNativeFilterParam(long nativeClip);

    private native boolean getNativeHidden(long nativeClip);

    private native SSPEditorMediaStream getNativeMediaStream(long nativeClip);

    /**
     * Fills the passed RectF in place instead of returning a new one; getFrame always passes
     * mRect.
     */
    private native void getNativeRectF(long nativeClip, RectF rect);

    private native int getNativeRenderMode(long nativeClip);

    private native int getNativeRepeat(long nativeClip);

    private native SSPEditorSizeInPercent getNativeRenderSizeInPercent(long nativeClip);

    private native double getNativeSpeed(long nativeClip);

    private native SSPEditorStickerParameter getNativeStickerParameter(long nativeClip);

    private native String getNativePath(long nativeClip);

    private native String getNativeTag(long nativeClip);

    private native int getNativeTemplateQuality(long nativeClip);

    private native SSPEditorTextParameter getNativeTextParameter(long nativeClip);

    private native SSPEditorTransform getNativeTransform(long nativeClip);

    private native int getNativeType(long nativeClip);

    private native int getNativeZOrder(long nativeClip);

    /**
     * Called only through openMediaStream.
     */
    private native void openNativeMediaStream(long nativeClip);


    private native void preUpdateNativeGroupTextLayer(long nativeClip);

    private native void setNativeAttachedTextParams(long mNativeClip, ArrayList<SSPEditorTextParameter> param);

    private native void setNativeAudioParameter(long mNativeClip, SSPEditorAudioParameter param);

    private native void setNativeClipRange(long mNativeClip, SSPEditorTimeRange range);

    private native void setNativeContentTransform(long mNativeClip, SSPEditorTransform transform);

    private native void setNativeDisplayRange(long mNativeClip, SSPEditorTimeRange range);

    private native void setNativeEnableAutoAdd(long mNativeClip, boolean enableAutoAdd);

    private native void setNativeEnableCache(long mNativeClip, boolean enableCache);

    private native void setNativeEnableGroupTextLayer(long mNativeClip, int index, boolean enable);

    private native void setNativeFilterParam(long mNativeClip, SSPEditorFilterParam param);

    private native void setNativeHidden(long mNativeClip, boolean hidden);

    private native void setNativePath(long mNativeClip, String clipFile);

    private native void setNativePreprocessResult(long nativeClip, SSPEditorTemplatePreprosessResult result);

    private native void setNativeRenderMode(long mNativeClip, int renderMode);

    private native void setNativeRenderSizeInPercent(long mNativeClip, SSPEditorSizeInPercent renderSizeInPercent);

    private native void setNativeRepeat(long mNativeClip, int repeat);

    private native void setNativeReplaceGroupTextLayer(long mNativeClip, int index, String content);

    private native void setNativeSpeed(long mNativeClip, double speed);

    private native void setNativeStickerParameter(long mNativeClip, SSPEditorStickerParameter parameter);

    private native void setNativeTag(long mNativeClip, String tag);

    private native void setNativeTemplateParams(long mNativeClip, HashMap<String, SSPEditorParameterValue> param);

    private native void setNativeTemplateQuality(long mNativeClip, int quality);

    private native void setNativeTextParameter(long mNativeClip, SSPEditorTextParameter param);

    private native void setNativeTransform(long nativeClip, SSPEditorTransform transform);

    /**
     * Also called from the constructors, where it runs without the feature switch check.
     */
    private native void setNativeType(long mNativeClip, int type);

    private native void setNativeZOrder(long mNativeClip, int zOrder);

}
