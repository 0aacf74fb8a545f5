package com.appsflyer.internal;

import java.io.File;

/**
 * Stand-in for an obfuscated file helper (no published library holds this name): a(path) tells whether a
 * file stands at the path.
 */
public final class w0 {
    private w0() {
    }

    public static boolean a(String path) {
        return path != null && new File(path).isFile();
    }
}
