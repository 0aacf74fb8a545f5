package androidx.biometric;

import java.io.File;

/**
 * Stand-in for an obfuscated helper class that no published library holds ({@code androidx.biometric.d0}):
 * {@code d(path)} tells whether a file exists at the path.
 */
public final class d0 {

    private d0() {
    }

    public static boolean d(String path) {
        return path != null && new File(path).exists();
    }
}
