/*
 * Stand-in for androidx.constraintlayout.core.widgets.analyzer.f, a name that the published library
 * holds under no such member (an R8-merged string helper of the product's build): f(a, i, b) joins
 * the three into one text; d is an error consumer that drops the error it is given (a failed
 * background fetch that its subscriber leaves as it was); a(end, start, fraction, offset) is the
 * point at that fraction from start towards end, moved by offset less start (a linear mix); i(k1, v1, k2, v2)
 * is a JSON object of the two pairs.
 */
package androidx.constraintlayout.core.widgets.analyzer;

public final class f {

    public static final io.reactivex.functions.Consumer<Throwable> d = error -> {
    };

    public static float a(float end, float start, float fraction, float offset) {
        return (end - start) * fraction + offset;
    }

    public static org.json.JSONObject i(String key1, Object value1, String key2, Object value2) {
        try {
            return new org.json.JSONObject().put(key1, value1).put(key2, value2);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String f(String prefix, int index, String suffix) {
        return prefix + index + suffix;
    }
}
