package androidx.core;

import com.google.gson.JsonObject;

/**
 * Stand-in for an obfuscated helper (androidx.core.b) that no library holds: e(status, json,
 * statusKey, messageKey, message) writes a result's status and message into the JSON object.
 */
public final class b {
    private b() {
    }

    public static void e(int status, JsonObject json, String statusKey, String messageKey, String message) {
        json.addProperty(statusKey, status);
        json.addProperty(messageKey, message);
    }
}
