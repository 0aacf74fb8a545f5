package androidx.appcompat;

import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;

/**
 * Stand-in for an obfuscated helper class that no published library holds ({@code androidx.appcompat.b}):
 * {@code g(logger, error, cause)} reports a caught error through the app's logger and says whether it
 * was reported (false when no logger is given); {@code d(a, b)} joins two parts of a key; {@code a(name, text)}
 * is a JSON object with one text property.
 */
public final class b {

    private b() {
    }

    /** Joins two texts (a page path's prefix and its module). */
    public static String d(String first, String second) {
        return first + second;
    }

    public static boolean g(SpLoggerHelper logger, Throwable error, Throwable cause) {
        if (logger == null) {
            return false;
        }
        SpLoggerHelper.logException(cause != null ? cause : error);
        return true;
    }

    public static com.google.gson.JsonObject a(String name, String value) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty(name, value);
        return json;
    }
}
