/*
 * Wraps a native library: the static initializer loads the JNI library when the class is first
 * initialized, and the native methods then run against it. Most instance methods address a node by
 * a pipeline path and a node name, set int, float or model parameters, and return an int code or a
 * result looked up by a string key. Inputs travel as EulerImageInputs holding EulerImageInput
 * frames; results come back as the point, rect, image and list types declared here, and the enums
 * carry explicit int codes through getValue().
 */
package com.dalveren.sz.mmusdk;

import android.annotation.SuppressLint;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.app.asm.fix.loadlibrary.SoLoadFixHelper;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;

import java.util.ArrayList;

public class EulerEngine {

    public static final String TAG = "EulerEngine";
    public static IAFz3z perfEntry;

    static {
        // Runs once when the class is initialized, before any native method can be reached; if
        // loading throws here, initialization fails and the class cannot be used afterwards.
        loadLibrary("euler_engine_jni");
    }

    /**
     * Lets hook id 568846 take over; otherwise tries the system loader, sends any Throwable it
     * raises to SoLoadFixHelper when that fix is enabled, and rethrows it otherwise.
     */
    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String str) {
        IAFz3z perfEntry = EulerEngine.perfEntry;
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{str}, null, perfEntry, true, 568846,
                new Class[]{String.class}, Void.TYPE)[0]) {
            return;
        }
        try {
            systemLoadLibrary(str);
        } catch (Throwable th) {
            // Fall back to the patched loader when the system loader fails and the fix is enabled
            if (SoLoadFixHelper.isFixEnabled()) {
                SoLoadFixHelper.loadLibrary(str);
                return;
            }
            // Rethrowing the caught Throwable needs no throws clause because the try body can only
            // throw unchecked types, so Java's precise rethrow applies.
            throw th;
        }
    }

    /**
     * Thin wrapper around System.loadLibrary, which maps the bare name to a platform file such as
     * libeuler_engine_jni.so; hook id 568845 can skip the load.
     */
    public static void systemLoadLibrary(String str) {
        if (ShPerfA.perf(new Object[]{str}, null, perfEntry, true, 568845, new Class[]{String.class}, Void.TYPE).on) {
            return;
        }
        System.loadLibrary(str);
    }

    /**
     * Inner (non-static) classes like this one can only be created from Java through an
     * EulerEngine instance; imageNum is a separate count from imageInputs.length, so a caller sets
     * both.
     */
    public class EulerImageInputs {
        public static IAFz3z perfEntry;
        public int imageNum;
        public EulerImageInput[] imageInputs;
    }

    /**
     * One input frame: width, height and stride describe the byte layout of data, and the enum
     * fields give its input type, pixel format, rotation, orientation, YUV spec and flip.
     */
    public class EulerImageInput {
        public static IAFz3z perfEntry;
        public int width;
        public int height;
        public int stride;
        public EulerInputType inputType;
        public EulerImageFormat imageFormat;
        public byte[] data;
        public EulerRotateMode rotateMode;
        public EulerOrientationMode orientationMode;
        public EulerYuvSpec yuvSpec;
        public EulerFlipMode flipMode;
    }

    /**
     * Unlike EulerImageInput, the format and orientation of a result image are raw ints, not enum
     * constants.
     */
    public class EulerImage {
        public static IAFz3z perfEntry;
        public int imgfmt;
        public int width;
        public int height;
        public byte[] data;
        public int orientation;
    }

    /**
     * Point and rect holders come in int and float (F) variants; the native getters below return
     * them as objects or inside ArrayLists.
     */
    public class EulerPoint2 {
        public static IAFz3z perfEntry;
        public int x;
        public int y;
    }

    public class EulerPoint2F {
        public static IAFz3z perfEntry;
        public float x;
        public float y;
    }

    public class EulerPoint3 {
        public static IAFz3z perfEntry;
        public int x;
        public int y;
        public int z;
    }

    public class EulerPoint3F {
        public static IAFz3z perfEntry;
        public float x;
        public float y;
        public float z;
    }

    public class EulerRect {
        public static IAFz3z perfEntry;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public class EulerRectF {
        public static IAFz3z perfEntry;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    /**
     * Each constant stores an explicit code read by getValue() rather than relying on ordinal();
     * here the two agree, e.g. EULER_YUV_NV21 gives 5, but reordering constants would change only
     * ordinal().
     */
    public enum EulerImageFormat {
        EULER_RGBA(0),
        EULER_RGB(1),
        EULER_BGR(2),
        EULER_BGRA(3),
        EULER_GRAY(4),
        EULER_YUV_NV21(5),
        EULER_YUV_NV12(6),
        EULER_YUV_I420(7),
        EULER_YUV_YV12(8);

        public static IAFz3z perfEntry;
        private final int value;

        EulerImageFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum EulerRotateMode {
        EULER_ROTATE_0(0),
        EULER_ROTATE_90(1),
        EULER_ROTATE_180(2),
        EULER_ROTATE_270(3);

        public static IAFz3z perfEntry;
        private final int value;

        EulerRotateMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes start at 1 for ROTATE_0 because 0 is UNKNOWN, so they differ from EulerRotateMode: a
     * 90-degree turn is 1 there but 2 here, and the FLIPY variants take 5 to 8.
     */
    public enum EulerOrientationMode {
        EULER_ORIENTATION_UNKNOWN(0),
        EULER_ORIENTATION_ROTATE_0(1),
        EULER_ORIENTATION_ROTATE_90(2),
        EULER_ORIENTATION_ROTATE_180(3),
        EULER_ORIENTATION_ROTATE_270(4),
        EULER_ORIENTATION_FLIPY_ROTATE_0(5),
        EULER_ORIENTATION_FLIPY_ROTATE_90(6),
        EULER_ORIENTATION_FLIPY_ROTATE_180(7),
        EULER_ORIENTATION_FLIPY_ROTATE_270(8);

        public static IAFz3z perfEntry;
        private final int value;

        EulerOrientationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum EulerInputType {
        EULER_RAW_FRAME(0),
        EULER_RENDERED_FRAME(1),
        EULER_RAW_IMAGE(2);

        public static IAFz3z perfEntry;
        private final int value;

        EulerInputType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * As in the orientation and flip enums, 0 is the UNKNOWN code and concrete values start at 1.
     */
    public enum EulerYuvSpec {
        EULER_YUVSPEC_UNKNOWN(0),
        EULER_BT601_VIDEORANGE(1),
        EULER_BT601_FULLRANGE(2),
        EULER_BT709_VIDEORANGE(3),
        EULER_BT709_FULLRANGE(4),
        EULER_BT2020_VIDEORANGE(5),
        EULER_BT2020_FULLRANGE(6);

        public static IAFz3z perfEntry;
        private final int value;

        EulerYuvSpec(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum EulerFlipMode {
        EULER_FLIP_UNKNOWN(0),
        EULER_FLIP_NONE(1),
        EULER_FLIP_VERTICAL(2),
        EULER_FLIP_HORIZONAL(3),
        EULER_FLIP_BOTH(4);

        public static IAFz3z perfEntry;
        private final int value;

        EulerFlipMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Instance natives need an EulerEngine object and the loaded library; the int-returning ones
     * give a code that can be passed to getErrorMessage for text.
     */
    public native int setModel(String pipelinePath, String nodeName, String modelPath);
    public native int prepare(String pipelinePath, String nodeName);
    /**
     * execute is the only call that takes a handle and the EulerImageInputs; the handle is a long
     * supplied by the caller.
     */
    public native int execute(long handle, EulerImageInputs inputs, String pipelinePath, String nodeName);
    public native int disable(String pipelinePath, String nodeName);
    public native int enable(String pipelinePath, String nodeName);
    public native int algorithmReset(String pipelinePath, String nodeName);
    public native int setIntParam(String pipelinePath, String nodeName, int paramId, int value);
    public native int setFloatParam(String pipelinePath, String nodeName, int paramId, float value);
    public native int setStringParam(String pipelinePath, String nodeName, int paramId, int paramKey);
    /**
     * Result getters look a value up by the string paramKey and return it as a scalar, a holder
     * object, or an ArrayList of boxed values or holders.
     */
    public native float getFloatResult(String pipelinePath, String nodeName, String paramKey);
    public native EulerPoint2 getPoint2Result(String pipelinePath, String nodeName, String paramKey);
    public native EulerPoint2F getPoint2FResult(String pipelinePath, String nodeName, String paramKey);
    public native EulerPoint3 getPoint3Result(String pipelinePath, String nodeName, String paramKey);
    public native EulerPoint3F getPoint3FResult(String pipelinePath, String nodeName, String paramKey);
    public native EulerRect getRectResult(String pipelinePath, String nodeName, String paramKey);
    public native EulerRectF getRectFResult(String pipelinePath, String nodeName, String paramKey);
    public native int getIntResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<Float> getFloatArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<EulerPoint2> getPoint2ArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<EulerPoint2F> getPoint2FArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<EulerPoint3> getPoint3ArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<EulerRect> getRectArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<EulerRectF> getRectFArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<Integer> getIntArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<String> getStringArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native EulerImage getImageResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<ArrayList<Float>> getFloatArrayArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<ArrayList<EulerPoint2F>> getPoint2FArrayArrayResult(String pipelinePath, String nodeName, String paramKey);
    public native ArrayList<ArrayList<EulerPoint3F>> getPoint3FArrayResult(String pipelinePath, String nodeName, String paramKey);
    /**
     * Static natives need no engine instance, but calling one still triggers class initialization
     * and so the library load in the static block.
     */
    public native static void enableLogCat();

    public native static String getVersion();
    public native static String getErrorMessage(int errorCode);
    public native static ArrayList<String> getAbilityDependency(String abilityName);
}
