// Stand-in: an obfuscated log helper (no class of this name in androidx.concurrent); logs a
// message built from a prefix and an exception's message under a tag; b makes a metric point that reports to the log.
package androidx.concurrent.futures;

import android.util.Log;

public class a {
    public static void d(Throwable e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.e(tag, prefix.toString());
    }

    /** A metric point under its id, to be given a page and values and reported (to the log). */
    public static Point b(int id) {
        return new Point(id);
    }

    public static final class Point {
        private final int id;
        private String pageName;
        private final java.util.List<Double> values = new java.util.ArrayList<>();

        Point(int id) {
            this.id = id;
        }

        public Point setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Point addValue(double value) {
            values.add(value);
            return this;
        }

        public void report() {
            Log.i("Metric", id + " " + pageName + " " + values);
        }
    }

    /** Joins three parts, as the obfuscated string builder does (tag, separator, message). */
    public static String c(String first, String second, String third) {
        return first + second + third;
    }

    /** Adds a text and a number to a JSON object. */
    public static void c(com.google.gson.JsonObject json, String key1, String value1, long value2, String key2) {
        json.addProperty(key1, value1);
        json.addProperty(key2, value2);
    }
}
