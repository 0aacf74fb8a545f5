package androidx.appcompat;

import android.content.Context;

/**
 * Stand-in for an obfuscated helper class that no published library holds ({@code androidx.appcompat.c}):
 * {@code n(context, dp)} converts density-independent pixels to pixels.
 */
public final class c {

    private c() {
    }

    public static int n(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
