/*
 * Holds raw JSON per configuration key in a map serialized as "data". updateModel stores a value
 * under a key, replacing any earlier value, and returns its JSON text. It returns null for an
 * empty key or null value and leaves the map unchanged.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;
import com.dalveren.sz.mmsendpointcommon.util.MMSLog;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class MMSEndpointData implements Serializable {

    private static final String TAG = "MMSEndpointData";

    @SerializedName("data")
    private HashMap<String, JsonElement> data = new HashMap<>();

    public static final String ENDPOINT_CRON_KEY = "endpoint_cron";
    public static final String UPLOAD_KEY = "upload";
    public static final String MMS_IMAGE_KEY = "mms_image";

    public String updateModel(String key, JsonElement value) {
        // Logging happens before validation, so rejected updates are logged too.
        MMSLog.info(TAG, "updateModel: key = " + key + ", value = " + value);
        if (TextUtils.isEmpty(key) || value == null) {
            return null;
        }

        data.put(key, value);
        return value.toString();
    }
}
