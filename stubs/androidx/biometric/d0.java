package androidx.biometric;

import java.io.File;

/**
 * Stand-in for an obfuscated helper class that no published library holds ({@code androidx.biometric.d0}):
 * {@code d(path)} tells whether a file exists at the path. Its static {@code o} is the live room's obfuscated
 * styleable of SwitchButton (0 border, 1 checked, 2 checked colour, 3 unchecked colour).
 */
public final class d0 {
    public static final int[] o = com.dalveren.br.R.styleable.SwitchButton;

    private d0() {
    }

    public static boolean d(String path) {
        return path != null && new File(path).exists();
    }
}
