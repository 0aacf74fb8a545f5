package com.dalveren.sz.sargeras.utils;

import android.util.Log;

import com.dalveren.sz.sspeditor.SSPEditorLogCallbackListener;

/**
 * Logging of the Sargeras editor and camera engines: the Java side's to the Android log; the level
 * and callback of the native side's log are pushed to it while its library is loaded.
 */
public final class SSPEditorLogger {

    private SSPEditorLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void setConsoleLogLevel(int level) {
        if (SargerasNativeLoader.isNativeLoaded()) {
            nativeSetConsoleLogLevel(level);
        }
    }

    public static void registerLogCallback(int level, SSPEditorLogCallbackListener listener, Object weak) {
        if (SargerasNativeLoader.isNativeLoaded()) {
            nativeRegisterLogCallback(level, listener, weak);
        }
    }

    private static native void nativeSetConsoleLogLevel(int level);

    private static native void nativeRegisterLogCallback(int level, SSPEditorLogCallbackListener listener, Object weak);
}
