package kotlin.jvm.internal;

/**
 * Stand-in for an obfuscated helper that no published library holds: c(context, dp) turns dp into
 * pixels at the context's density. It takes the context as an Object and reads it by reflection,
 * because a class of the kotlin packages is loaded outside the Android host's class loader.
 */
public class j {
    public static int c(Object context, int dp) {
        try {
            Object resources = context.getClass().getMethod("getResources").invoke(context);
            Object metrics = resources.getClass().getMethod("getDisplayMetrics").invoke(resources);
            return Math.round(dp * metrics.getClass().getField("density").getFloat(metrics));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a context: " + context, e);
        }
    }
}
