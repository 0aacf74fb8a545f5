/*
 * Serializable endpoint model whose constructor chooses the image domain list from the app
 * country. It prefers the current country from MMSEndpoint, falls back to a country cached in the
 * static sAppCountry, and otherwise keeps DEFAULT_DOMAIN. The country is persisted through SPUtils
 * on a pooled thread, and loadAppCountry reads it back the same way, so the fallback only works
 * once that read has completed. Gson uses the no-argument constructor, so a domains value present
 * in JSON replaces the one chosen here.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalveren.sz.endpoint.MMSEndpoint;
import com.dalveren.sz.endpoint.endpointservice.utils.SPUtils;
import com.dalveren.sz.mmsendpointcommon.env.ThreadPools;
import com.dalveren.sz.mmsendpointcommon.util.MMSLog;

import java.io.Serializable;
import java.util.Arrays;

@Keep
public class Endpoint implements Serializable {


    public static final String DEFAULT_DOMAIN = "mms.img.cdn.example";
    public static final String DEFAULT_FORMAT_DOMAIN = "down-%s.img.cdn.example";

    /**
     * Volatile so a country written by a pool thread is seen by threads constructing endpoints.
     */
    private static volatile String sAppCountry;

    private static final String TAG = "Endpoint";

    public String default_suffix = "";
    public String extend_suffix = "";
    public boolean disable = false;
    @SerializedName("domains")
    public String[] domains = new String[]{DEFAULT_DOMAIN};

    public Endpoint() {

        String country = MMSEndpoint.getAppCountry();

        if (!TextUtils.isEmpty(country)) {
            // For example, country "ID" is lowercased and formatted into DEFAULT_FORMAT_DOMAIN as
            // "id".
            domains = new String[]{String.format(DEFAULT_FORMAT_DOMAIN, country.toLowerCase())};
            // The country is saved only while nothing is cached, so a later, different country is
            // neither saved nor cached in this process.
            if (TextUtils.isEmpty(sAppCountry)) {
                saveAppCountry(country);
                // The in-memory value is set at once, while the persisted write completes later on
                // the pool.
                sAppCountry = country;
            }
        } else {
            Exception exception = new Exception("Endpoint getAppCountry error");
            MMSLog.error("Endpoint init");
            if (!TextUtils.isEmpty(sAppCountry)) {
                domains = new String[]{String.format(DEFAULT_FORMAT_DOMAIN, sAppCountry.toLowerCase())};
            }
        }
    }

    private static void readAppCountry() {
        sAppCountry = SPUtils.getString("sp_mms_image_schedule", "sp_app_country_key");
        MMSLog.info(TAG, "loadAppCountry, country = " + sAppCountry);
    }

    public static void loadAppCountry() {
        // The read is asynchronous, so constructors running before it finishes see no cached
        // country.
        ThreadPools.INSTANCE.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                readAppCountry();
            }
        });
    }

    private static void writeAppCountry(String s) {
        SPUtils.putString("sp_mms_image_schedule", "sp_app_country_key", s);
    }

    private static void saveAppCountry(final String country) {
        ThreadPools.INSTANCE.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                writeAppCountry(country);
            }
        });
    }

    @Override
    public String toString() {
        return "Endpoint{" +
                "default_suffix='" + default_suffix + '\'' +
                ", extend_suffix='" + extend_suffix + '\'' +
                ", disable=" + disable +
                ", domains=" + Arrays.toString(domains) +
                '}';
    }
}
