/*
 * Stand-in for androidx.biometric.c0, a name that no published biometric library holds (an R8-merged
 * string helper of the product's build): b(builder, a, b) appends both and answers the text; c(data, k1, k2, k3)
 * reads data.k1.k2.k3 for the ahead-of-time templates; h(message, value, tag) logs the message followed by the value.
 */
package androidx.biometric;

import com.dalveren.leego.render.common.ExpRT;

public final class c0 {

    public static String b(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static void h(String message, int value, String tag) {
        android.util.Log.i(tag, message + value);
    }

    public static Object c(Object data, String key1, String key2, String key3) {
        return ExpRT.create(data).read(key1).read(key2).read(key3).value();
    }
}
