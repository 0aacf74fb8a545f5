package androidx.biometric;

import java.io.File;

/**
 * Stand-in for an obfuscated helper class that no published library holds ({@code androidx.biometric.d0}):
 * {@code d(path)} tells whether a file exists at the path. Its static {@code o} is the live room's obfuscated
 * styleable of SwitchButton (0 border, 1 checked, 2 checked colour, 3 unchecked colour), {@code m_2} that of the
 * moderator dialog's BulletItemView (0 dot height, 1 text start margin, 2 text, 3 text colour, 4 text size, 5 dot width).
 */
public final class d0 {
    public static final int[] o = com.dalveren.br.R.styleable.SwitchButton;
    public static final int[] m_2 = com.dalveren.br.R.styleable.BulletItemView;

    private d0() {
    }

    public static boolean d(String path) {
        return path != null && new File(path).exists();
    }
}
