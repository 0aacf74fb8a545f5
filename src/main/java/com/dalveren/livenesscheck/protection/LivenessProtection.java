/*
 * Loads a native library when the class initializes and passes photo bytes, with their length, to
 * a native routine that returns the resulting bytes.
 */
package com.dalveren.livenesscheck.protection;

import android.annotation.SuppressLint;

import com.dalveren.app.asm.fix.loadlibrary.SoLoaderFixer;

public class LivenessProtection {

    static {
        loadLibrary("livpo");
    }

    public native static byte[] process(byte[] photo, int photoLen);

    public static byte[] signPhoto(byte[] photo) {
        // A null photo throws NullPointerException when its length is read, before any native code
        // runs.
        return process(photo, photo.length);
    }

    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String soName) {
        try {
            System.loadLibrary(soName);
        } catch (Throwable e) {
            if (!SoLoaderFixer.isFallbackEnabled()) {
                throw e;
            }
            SoLoaderFixer.loadFallback(soName);
        }
    }
}
