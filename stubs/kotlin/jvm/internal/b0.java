/*
 * Stand-in for kotlin.jvm.internal.b0, an R8 name of the product's build that no published library holds: q gives
 * the folder of the like animations' lottie files in the app's files.
 */
package kotlin.jvm.internal;

import android.content.Context;

import java.io.File;

public final class b0 {
    private b0() {
    }

    public static File q(Context context) {
        return new File(context.getFilesDir(), "live_like_lottie");
    }
}
