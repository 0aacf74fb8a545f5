/*
 * Serves typed lookups over a process-wide configuration map, filled lazily from a JSON string
 * that MMCCore supplies. Each getter loads the map first when it is empty, then casts the stored
 * value and falls back to 0, false or "" on an empty key, a missing key, a wrong type or any
 * exception. Loading registers a SharedPreferences listener that reloads twice when the preference
 * file changes: once at once and again 30 seconds later. After every load that leaves the map
 * non-empty, the callbacks registered for keys now present run on a CPU pool. An empty or
 * unparsable JSON string on a first load falls back to a few built-in defaults.
 */
package com.velviria.player.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velviria.player.MMCCore;
import com.velviria.player.utils.MMCCpuThreadPool;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class MMCConfigManager {
    private static final String TAG = "MMCConfigManager";
    private static final String KEY_CORE_PLAYER = "mmc-edp-config-coreplayer";
    /**
     * Shared by all threads. Values are whatever JSONObject.get returned (Integer, Long, Double,
     * Boolean, String, a nested JSONObject and so on) or the defaults. The nested getters also
     * copy the inner values they resolve into this map, under the inner key.
     */
    private final static ConcurrentHashMap<String, Object> configMap = new ConcurrentHashMap<>();
    /**
     * Maps a config key to one callback, which runs when that key is present after a load;
     * registering the same key again replaces the earlier callback.
     */
    private static final ConcurrentHashMap<String, ConfigUpdate> notifyKeyList = new ConcurrentHashMap<>();
    private static final Object lock = new Object();

    /**
     * Name of the preference file whose changes trigger a reload; a change to any key in it
     * triggers one.
     */
    private static final String SP_CORE_PLAYER = "mmc-sp-core-player";

    /**
     * 30 seconds in milliseconds, the delay before the second reload after a preference change.
     */
    private static final int UPDATE_DELAYED_MILLS = 30 * 1000;


    // Sends the task to the shared global executor when the policy redirects it, else to the given pool.
    public static Future submitTask(ThreadPoolExecutor threadPoolExecutor, Runnable runnable) {
        if (AnrExecutionPolicy.shouldRedirect(runnable, threadPoolExecutor)) {
            return GlobalExecutors.executor.submit(runnable);
        } else {
            return threadPoolExecutor.submit(runnable);
        }
    }

    public static void reportThrowable(Throwable throwable){

    }

    public static int getIntegerForKey(String key){
        return getIntegerForKey(key,0);
    }

    /**
     * The cast needs an Integer. A JSON number parsed as a Long or a Double, e.g. 3000000000 or
     * 1.5, throws ClassCastException, which is caught, so defaultValue is returned.
     */
    public static int getIntegerForKey(String key,int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        // initConfig() is synchronized, so callers that all find the map empty at the same moment
        // load one after another rather than at once.
        if (configMap.isEmpty()) {
            initConfig();
        }
        try {
            if (!configMap.containsKey(key)) {
                return defaultValue;
            }
            Object object = configMap.get(key);
            Integer value = (Integer) object;
            if (value != null) {
                return value;
            }
        } catch (Throwable e) {
          e.toString();
        }
        return defaultValue;
    }

    /**
     * Needs a stored Double. A whole number in the JSON, e.g. 2, is held as an Integer, so the
     * cast fails, the failure is caught and 0 is returned.
     */
    private static double getDoubleForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }

        if (configMap.isEmpty()) {
            initConfig();
        }
        try {
            if (!configMap.containsKey(key)) {
                return 0;
            }
            Object object = configMap.get(key);
            Double value = (Double) object;
            if (value != null) {
                return value;
            }
        } catch (Throwable e) {
            e.toString();
        }
        return 0;
    }

    /**
     * Same lookup as the integer getter, with false as the default. The JSON string "true" is not
     * converted here, so it yields false.
     */
    public static boolean getBooleanForKey(String key) {
        if (key == null || key.isEmpty()) {
            return false;
        }

        if (configMap.isEmpty()) {
            initConfig();
        }

        try {
            if (!configMap.containsKey(key)) {
                return false;
            }
            Object object = configMap.get(key);
            Boolean value = (Boolean) object;
            if (value != null) {
                return value;
            }
        } catch (Throwable e) {
            reportThrowable(e);
            e.toString();
        }
        return false;
    }

    /**
     * Accepts only a nested JSON object and returns it as JSON text; a plain string value fails
     * the cast and gives "".
     */
    private static String getStringForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (configMap.isEmpty()) {
            initConfig();
        }
        try {
            if (!configMap.containsKey(key)) {
                return "";
            }
            Object object = configMap.get(key);
            JSONObject value = (JSONObject) object;
            if (value == null) {
                return "";
            }
            value.toString();
            return value.toString();
        } catch (Throwable e) {
            e.toString();
            return "";
        }
    }

    public static boolean getNestBooleanForKey(String firstKey, String second) {
        if (TextUtils.isEmpty(firstKey)||TextUtils.isEmpty(second)) {
            return false;
        }
        if (configMap.isEmpty()) {
            initConfig();
        }
        try {
            if (!configMap.containsKey(firstKey)) {
                return false;
            }
            Object object = configMap.get(firstKey);
            JSONObject value = (JSONObject) object;
            if (value == null) {
                return false;
            }

            // The check on the object's text matches substrings of other keys or values too. It
            // only filters; getBoolean then throws for a truly absent key, and that is caught.
            if(!value.toString().contains(second)){
                return false;
            }
            Boolean nestValue = value.getBoolean(second);
            if(nestValue==null){
                return false;
            }
            // Caches the value as a top-level entry, overwriting any top-level value of that name,
            // so getBooleanForKey(second) finds it afterwards. The listener's reload removes it
            // again, because it is not a top-level JSON key.
            configMap.put(second, nestValue);
            return nestValue;
        } catch (Throwable e) {
            e.toString();
            return false;
        }
    }

    /**
     * Same pattern as the nested boolean getter. getString turns numbers and booleans into their
     * text; an empty result returns "" and is not cached.
     */
    private static String getNestStringForKey(String firstKey, String second) {
        if (TextUtils.isEmpty(firstKey) || TextUtils.isEmpty(second)) {
            return "";
        }
        if (configMap.isEmpty()) {
            initConfig();
        }
        try {
            if (!configMap.containsKey(firstKey)) {
                return "";
            }
            Object object = configMap.get(firstKey);
            JSONObject value = (JSONObject) object;
            if (value == null) {
                return "";
            }

            if (!value.toString().contains(second)) {
                return "";
            }
            String nestValue = value.getString(second);
            if (TextUtils.isEmpty(nestValue)) {
                return "";
            }
            configMap.put(second, nestValue);
            return nestValue;
        } catch (Throwable e) {
            e.toString();
            return "";
        }
    }

    /**
     * getInt also parses numeric strings and truncates decimals, so {"a":{"b":2.9}} gives 2; an
     * unparsable value throws and gives 0.
     */
    public static int getNestIntegerForKey(String firstKey, String second) {
        if (TextUtils.isEmpty(firstKey) || TextUtils.isEmpty(second)) {
            return 0;
        }
        if (configMap.isEmpty()) {
            initConfig();
        }
        try {
            if (!configMap.containsKey(firstKey)) {
                return 0;
            }
            Object object = configMap.get(firstKey);
            JSONObject value = (JSONObject) object;
            if (value == null) {
                return 0;
            }

            if (!value.toString().contains(second)) {
                return 0;
            }
            Integer nestValue = value.getInt(second);
            if (nestValue == null) {
                return 0;
            }
            configMap.put(second, nestValue);
            return nestValue;
        } catch (Throwable e) {
            e.toString();
            return 0;
        }
    }

    /**
     * getDouble also accepts integers and numeric strings, so {"a":{"b":2}} gives 2.0 here, where
     * getDoubleForKey("b") would give 0.
     */
    public static double getNestDoubleForKey(String firstKey, String second) {
        if (TextUtils.isEmpty(firstKey) || TextUtils.isEmpty(second)) {
            return 0;
        }
        if (configMap.isEmpty()) {
            initConfig();
        }
        try {
            if (!configMap.containsKey(firstKey)) {
                return 0;
            }
            Object object = configMap.get(firstKey);
            JSONObject value = (JSONObject) object;
            if (value == null) {
                return 0;
            }

            if (!value.toString().contains(second)) {
                return 0;
            }
            Double nestValue = value.getDouble(second);
            if (nestValue == null) {
                return 0;
            }
            configMap.put(second, nestValue);
            return nestValue;
        } catch (Throwable e) {
            e.toString();
            return 0;
        }
    }

    /**
     * First-load path. It copies every top-level JSON key into the map without removing existing
     * keys, then registers the preference listener. If anything is present, it schedules the key
     * callbacks. An empty string or a parse failure applies the defaults.
     */
    private static synchronized void initConfig() {
        String string = MMCCore.getInstance().getCorePlayerConfig();
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String currKey = keys.next();
                    jsonObject.getString(currKey);
                    Object object = jsonObject.get(currKey);
                    configMap.put(currKey, object);
                }
                registerListener();
                if (!configMap.isEmpty()) {
                    notifyConfigChange();
                }
                configMap.toString();
            } catch (Throwable e) {
                defaultConfig();
                reportThrowable(e);
                e.toString();
            }
        } else {
            defaultConfig();
        }
    }

    /**
     * The background task calls this. Calling it directly runs the callbacks on the caller's
     * thread.
     */
    public static void dispatchKeyUpdates(){
        notifyKeyUpdates();
    }

    /**
     * Callbacks run one after another in map iteration order, and only for keys that the config
     * map holds. An exception thrown by one callback skips the ones after it.
     */
    private static void notifyKeyUpdates() {
        Set<Map.Entry<String, ConfigUpdate>> entries = notifyKeyList.entrySet();
        for (Map.Entry<String, ConfigUpdate> entry : entries) {
            String key = entry.getKey();
            if (configMap.containsKey(key)) {
                ConfigUpdate configUpdate = entry.getValue();
                Objects.requireNonNull(configUpdate);
                configUpdate.onConfigUpdated();
            }
        }
    }

    /**
     * Carries no data, so a callback must read the current values through the getters.
     */
    public interface ConfigUpdate {
        void onConfigUpdated();
    }

    /**
     * Whatever the check finds, put replaces any callback already held for the key.
     * ConcurrentHashMap rejects a null key or a null callback with NullPointerException, which is
     * caught and passed to reportThrowable.
     */
    public static void registerKeyChangeListener(String key, ConfigUpdate configUpdate) {
        try {
            if (notifyKeyList.contains(key)) {
                notifyKeyList.remove(key);
            }
            notifyKeyList.put(key, configUpdate);
        } catch (Throwable throwable) {
            reportThrowable(throwable);
        }
    }

    /**
     * Runs dispatch on the CPU pool, or on the global executor when the policy redirects it, so a
     * load never runs callback code inline. A failure to submit, such as a rejected task, is
     * ignored.
     */
    private static void notifyConfigChange() {
        try {
            submitTask(MMCCpuThreadPool.get(), MMCConfigManager::dispatchKeyUpdates);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Fires on any change in the preference file. It ignores the key and its value and fetches the
     * JSON from MMCCore again. isInit is true only if the map is empty at that moment, so defaults
     * apply only when nothing was loaded before. The same reload repeats after
     * UPDATE_DELAYED_MILLS.
     */
    private static final SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener
            = (sharedPreferences, key) -> {
        sharedPreferences.getAll().get(key);
        initConfig(configMap.isEmpty());
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            initConfig(configMap.isEmpty());
        }, UPDATE_DELAYED_MILLS);
    };

    /**
     * Without a context it does nothing. Every successful first load calls this method, always
     * with the same static listener object.
     */
    public static void registerListener() {
        if (MMCCore.getInstance().getContext() == null) {
            return;
        }
        Context context = MMCCore.getInstance().getContext();
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_CORE_PLAYER, Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                return;
            }
            sharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        } catch (Throwable e) {
            e.toString();
        }
    }

    /**
     * Removes the single static listener instance; without a context it does nothing.
     */
    public static void unregisterListener() {
        if (MMCCore.getInstance().getContext() == null) {
            return;
        }
        Context context = MMCCore.getInstance().getContext();
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_CORE_PLAYER, Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                return;
            }
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        } catch (Throwable e) {
            e.toString();
        }
    }

    /**
     * Returns to the unloaded state, so the next getter call loads again. Registered callbacks are
     * dropped as well.
     */
    private static void deInitConfig(){
        try{
            unregisterListener();
            configMap.clear();
            notifyKeyList.clear();
        }catch (Throwable throwable){
            reportThrowable(throwable);
        }
    }

    /**
     * Reload path used by the preference listener. Only when isInit is true are the defaults
     * applied on an empty or bad JSON string and the listener re-registered. It also prunes keys
     * the new JSON lacks: an old {a, b} with a new {b, c} leaves {b, c}.
     */
    private static void initConfig(boolean isInit) {
        String string = MMCCore.getInstance().getCorePlayerConfig();
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> keys = jsonObject.keys();
                // Stale keys are removed only after the new values are put, so the map is never
                // seen empty, and invalid JSON leaves the previous values in place when isInit is false.
                while (keys.hasNext()) {
                    String currKey = keys.next();
                    jsonObject.getString(currKey);
                    Object object = jsonObject.get(currKey);
                    configMap.put(currKey, object);
                    // Runs once for each key, so with n keys the listener is removed and added n
                    // times; a single registration results.
                    if(isInit){
                        unregisterListener();
                        registerListener();
                    }
                }
                // A ConcurrentHashMap key-set iterator allows removal while iterating. This pass
                // also drops the defaults and the values cached by the nested getters whenever the
                // new JSON has no top-level key of that name.
                Iterator<String> oldKeys = configMap.keySet().iterator();
                while (oldKeys.hasNext()) {
                    if (!jsonObject.has(oldKeys.next())) {
                        oldKeys.remove();
                    }
                }
                if (!configMap.isEmpty()) {
                    notifyConfigChange();
                }
                configMap.toString();
            } catch (Throwable e) {
                if(isInit){
                    defaultConfig();
                }
                reportThrowable(e);
                e.toString();
            }
        } else {
            if(isInit){
                defaultConfig();
            }
        }
    }

    /**
     * Puts only these five values and removes nothing, so keys from an earlier load stay. Values
     * are boxed Integer and Boolean so the typed getters can read them; e.g.
     * getIntegerForKey("mmc_xlog_support_level") returns 4.
     */
    private static void defaultConfig(){
        configMap.put("mmc_xlog_support_level", 4);
        configMap.put("mmc_enable_audio_hardware", false);
        configMap.put("mmc_enable_video_hardware", true);
        configMap.put("mmc_is_muted", false);
        configMap.put("mmc_enable_debug", false);
    }
}
