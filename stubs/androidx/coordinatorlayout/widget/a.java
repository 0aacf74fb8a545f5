package androidx.coordinatorlayout.widget;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for an obfuscated helper of the product's build (an R8-merged name that no published library holds):
 * {@code a(key, element)} makes a JSON object holding the element under the key; {@code b} puts a number in and gives
 * the signed-in user.
 */
public final class a {
    private a() {
    }

    /** Puts the number into the JSON object and gives the signed-in user (an empty one when nobody is). */
    public static com.dalveren.sdk.modules.app.userinfo.UserInfoData b(long value, JsonObject json, String key) {
        json.addProperty(key, value);
        com.dalveren.sdk.modules.app.userinfo.UserInfoData user =
            com.dalveren.livetechsdk.trackreport.util.ShopeeSdkHelper.getUserInfoData();
        return user != null ? user : new com.dalveren.sdk.modules.app.userinfo.UserInfoData();
    }

    public static JsonObject a(String key, JsonElement element) {
        JsonObject json = new JsonObject();
        json.add(key, element);
        return json;
    }
}
