/*
 * Holds the description of one video from an mms payload: identifiers, timing, an A/B test tag, a
 * default format, a list of formats and named groups of extended formats, each described by a
 * nested Format. Instances are built from a JSON string, an org.json JSONObject or a React Native
 * ReadableMap. The string factory feeds the JSONObject factory, and both sources read the same key
 * constants through parallel Format builders. On failure the JSON factories return null, while the
 * ReadableMap factory returns whatever it filled before the error. Missing strings become "" on
 * the JSON path but null on the ReadableMap path.
 */
package com.dalveren.sz.mmsplayer.urlgenerate;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.google.gson.annotations.SerializedName;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class MmsData implements Serializable {

    private static final String CONST_MMS_DATA = "mms_data";
    private static final String CONST_MMS_KEY = "mms_key";
    /**
     * Read from "mms_key" by the manual parsers; for Gson the field name itself is the key.
     */
    public String mms_key;
    private static final String CONST_AB_TEST = "ab_test";
    /**
     * The annotation makes Gson use "ab_test", the same key the manual parsers read, instead of
     * the field name.
     */
    @SerializedName(CONST_AB_TEST)
    public String abTest;
    private static final String CONST_DEFAULT_FORMAT = "default_format";
    /**
     * Null when the payload has no default_format object.
     */
    public Format default_format;
    /**
     * Null, not empty, when the payload has no formats array; elements that yield no Format are
     * dropped, so the size can be smaller than the source array.
     */
    public List<Format> formats;
    private static final String CONST_FORMATS = "formats";
    private static final String CONST_VID = "vid";
    public String vid;
    private static final String CONST_CREATE_TIME = "create_time";
    public long create_time;
    private static final String CONST_UPDATE_TIME = "update_time";
    public long update_time;
    private static final String CONST_DURATION = "duration";
    public int duration;
    private static final String CONST_EXTEND_FORMATS = "extend_formats";
    /**
     * Maps each extend_formats key to its built formats; a key whose array yields no Format is
     * absent rather than mapped to an empty list.
     */
    public HashMap<String, List<Format>> extend_formats;

    /**
     * One variant of the video; each field is read from the key of the same name, and duration
     * reuses the outer "duration" key because Format declares no constant of its own.
     */
    @Keep
    public static class Format implements Serializable {
        // 格式
        public int format;
        private static final String CONST_FORMAT_FORMAT = "format";
        public String defn;
        private static final String CONST_FORMAT_DEFN = "defn";
        public String profile;
        private static final String CONST_FORMAT_PROFILE = "profile";
        public String path;
        private static final String CONST_FORMAT_PATH = "path";
        public String url;
        private static final String CONST_FORMAT_URL = "url";
        public int width;
        private static final String CONST_FORMAT_WIDTH = "width";
        public int height;
        private static final String CONST_FORMAT_HEIGHT = "height";
        public int bitrate;
        private static final String CONST_FORMAT_BITRATE = "bitrate";
        public int abitrate;
        private static final String CONST_FORMAT_A_BITRATE = "abitrate";
        public float fps;
        private static final String CONST_FORMAT_FPS = "fps";
        public int size;
        private static final String CONST_FORMAT_SIZE = "size";
        public long update_time;
        private static final String CONST_FORMAT_UPDATE_TIME = "update_time";
        public int duration;
        public String mime;
        private static final String CONST_FORMAT_MIME = "mime";
        public String csd;
        private static final String CONST_FORMAT_CSD = "csd";

        @Override
        public String toString() {
            return "Format{" +
                    "format=" + format +
                    ", defn='" + defn + '\'' +
                    ", profile='" + profile + '\'' +
                    ", path='" + path + '\'' +
                    ", url='" + url + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", bitrate=" + bitrate +
                    ", abitrate=" + abitrate +
                    ", fps=" + fps +
                    ", size=" + size +
                    ", update_time=" + update_time +
                    ", duration=" + duration +
                    ", mime='" + mime + '\'' +
                    ", csd='" + csd + '\'' +
                    '}';
        }
    }

    /**
     * Returns null both when the string is not valid JSON and when the JSONObject factory fails,
     * so callers must check the result.
     */
    public static MmsData createMmsData(@NonNull String mmsDataStr) {
        try {
            JSONObject jsonObject = new JSONObject(mmsDataStr);
            return createMmsData(jsonObject);
        } catch (Throwable e) {
            LogUtil.error(e, "createMmsData, mmsDataStr");
            return null;
        }
    }

    public static MmsData createMmsData(@NonNull JSONObject jsonObject) {
        try {
            MmsData mmsData = new MmsData();
            mmsData.vid = jsonObject.optString(CONST_VID);
            mmsData.mms_key = jsonObject.optString(CONST_MMS_KEY);
            mmsData.duration = jsonObject.optInt(CONST_DURATION);
            mmsData.abTest = jsonObject.optString(CONST_AB_TEST);
            mmsData.create_time = jsonObject.optLong(CONST_CREATE_TIME);
            mmsData.update_time = jsonObject.optLong(CONST_UPDATE_TIME);
            // optJSONObject gives null for a missing or non-object value, which createFormat
            // passes through as a null default_format.
            JSONObject defFormatObj = jsonObject.optJSONObject(CONST_DEFAULT_FORMAT);
            mmsData.default_format = createFormat(defFormatObj);
            JSONArray formatArr = jsonObject.optJSONArray(CONST_FORMATS);
            if (formatArr != null) {
                mmsData.formats = new ArrayList<>(formatArr.length());
                // optJSONObject(i) is null for an element that is not an object, and such elements
                // are skipped.
                for (int i = 0; i < formatArr.length(); i++) {
                    Format format = createFormat(formatArr.optJSONObject(i));
                    if (format != null) {
                        mmsData.formats.add(format);
                    }
                }
            }
            JSONObject extendFormats = jsonObject.optJSONObject(CONST_EXTEND_FORMATS);
            if (extendFormats != null) {
                mmsData.extend_formats = new HashMap<>();
                Iterator<String> iterator = extendFormats.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONArray extendFormatArr = extendFormats.optJSONArray(key);
                    if (extendFormatArr != null) {
                        // The same list instance is put after each added Format, so the map ends
                        // up with the full list; if no element yields a Format the key is never
                        // added.
                        List<MmsData.Format> extendFormatList = new ArrayList<>();
                        for (int i = 0; i < extendFormatArr.length(); i++) {
                            MmsData.Format format = createFormat(extendFormatArr.optJSONObject(i));
                            if (format != null) {
                                extendFormatList.add(format);
                                mmsData.extend_formats.put(key, extendFormatList);
                            }
                        }
                    }
                }
            }
            return mmsData;
        } catch (Exception e) {
            LogUtil.error(e, "createMmsData, JSONObject");
            return null;
        }
    }

    /**
     * Returns null only for a null object; otherwise a Format is returned even if a read throws,
     * with earlier fields set and the rest at their defaults.
     */
    private static Format createFormat(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Format f = new Format();
        try {
            f.defn = jsonObject.optString(Format.CONST_FORMAT_DEFN);
            f.format = jsonObject.optInt(Format.CONST_FORMAT_FORMAT);
            f.width = jsonObject.optInt(Format.CONST_FORMAT_WIDTH);
            f.height = jsonObject.optInt(Format.CONST_FORMAT_HEIGHT);
            f.path = jsonObject.optString(Format.CONST_FORMAT_PATH);
            f.profile = jsonObject.optString(Format.CONST_FORMAT_PROFILE);
            f.url = jsonObject.optString(Format.CONST_FORMAT_URL);
            f.abitrate = jsonObject.optInt(Format.CONST_FORMAT_A_BITRATE);
            f.bitrate = jsonObject.optInt(Format.CONST_FORMAT_BITRATE);
            f.size = jsonObject.optInt(Format.CONST_FORMAT_SIZE);
            // A missing or unreadable fps becomes 0. update_time is also read as a double and
            // truncated, so 1.7E12 becomes 1700000000000.
            f.fps = (float) jsonObject.optDouble(Format.CONST_FORMAT_FPS, 0);
            f.update_time = (long) jsonObject.optDouble(Format.CONST_FORMAT_UPDATE_TIME, 0);
            f.duration = jsonObject.optInt(CONST_DURATION);
            f.mime = jsonObject.optString(Format.CONST_FORMAT_MIME);
            f.csd = jsonObject.optString(Format.CONST_FORMAT_CSD);
        } catch (Exception e) {
            LogUtil.error(e, "#createFormat");
        }
        return f;
    }

    /**
     * Public ReadableMap counterpart of the JSON builder. Through the getRn helpers an absent key
     * gives 0 for numbers and null for strings. An exception from a getter leaves the remaining
     * fields at their defaults, and the Format is still returned.
     */
    public static Format createFormat(ReadableMap map) {
        if (map == null) {
            return null;
        }
        Format f = new Format();
        try {
            f.defn = getRnString(map, Format.CONST_FORMAT_DEFN);
            f.format = getRnInt(map, Format.CONST_FORMAT_FORMAT);
            f.width = getRnInt(map, Format.CONST_FORMAT_WIDTH);
            f.height = getRnInt(map, Format.CONST_FORMAT_HEIGHT);
            f.path = getRnString(map, Format.CONST_FORMAT_PATH);
            f.profile = getRnString(map, Format.CONST_FORMAT_PROFILE);
            f.url = getRnString(map, Format.CONST_FORMAT_URL);
            f.abitrate = getRnInt(map, Format.CONST_FORMAT_A_BITRATE);
            f.bitrate = getRnInt(map, Format.CONST_FORMAT_BITRATE);
            f.size = getRnInt(map, Format.CONST_FORMAT_SIZE);
            f.fps = (float) getRnDouble(map, Format.CONST_FORMAT_FPS);
            f.update_time = (long) getRnDouble(map, Format.CONST_FORMAT_UPDATE_TIME);
            f.duration = getRnInt(map, CONST_DURATION);
            f.mime = getRnString(map, Format.CONST_FORMAT_MIME);
            f.csd = getRnString(map, Format.CONST_FORMAT_CSD);
        } catch (Exception e) {
            LogUtil.error(e, "#createFormat");
        }
        return f;
    }

    /**
     * Never returns null: a null map or any exception thrown while reading is logged, and the
     * caller gets the object as filled so far, possibly with only default values.
     */
    public static MmsData createMmsData(ReadableMap map) {
        MmsData mmsData = new MmsData();
        try {
            mmsData.vid = getRnString(map, CONST_VID);
            mmsData.mms_key = getRnString(map, CONST_MMS_KEY);
            mmsData.duration = getRnInt(map, CONST_DURATION);
            mmsData.abTest = getRnString(map, CONST_AB_TEST);
            // ReadableMap has no long getter, so timestamps come through getDouble and are
            // truncated to long.
            if (map.hasKey(CONST_CREATE_TIME)) {
                mmsData.create_time = (long) map.getDouble(CONST_CREATE_TIME);
            }
            if (map.hasKey(CONST_UPDATE_TIME)) {
                mmsData.update_time = (long) map.getDouble(CONST_UPDATE_TIME);
            }
            if (map.hasKey(CONST_DEFAULT_FORMAT)) {
                // createFormat accepts a null map, so default_format stays null when getMap yields
                // none.
                ReadableMap defFormatObj = map.getMap(CONST_DEFAULT_FORMAT);
                mmsData.default_format = createFormat(defFormatObj);
            }
            if (map.hasKey(CONST_FORMATS)) {
                ReadableArray formatArr = map.getArray(CONST_FORMATS);
                if (formatArr != null) {
                    mmsData.formats = new ArrayList<>(formatArr.size());
                    for (int i = 0; i < formatArr.size(); i++) {
                        Format format = createFormat(formatArr.getMap(i));
                        if (format != null) {
                            mmsData.formats.add(format);
                        }
                    }
                }
            }
            // Same rule as the JSON path: keys whose arrays produce no Format are left out of
            // extend_formats.
            if (map.hasKey(CONST_EXTEND_FORMATS)) {
                ReadableMap extendFormats = map.getMap(CONST_EXTEND_FORMATS);
                if (extendFormats != null) {
                    mmsData.extend_formats = new HashMap<>();
                    ReadableMapKeySetIterator iterator = extendFormats.keySetIterator();
                    while (iterator.hasNextKey()) {
                        String key = iterator.nextKey();
                        ReadableArray extendFormatArr = extendFormats.getArray(key);
                        if (extendFormatArr != null) {
                            List<Format> extendFormatList = new ArrayList<>();
                            for (int i = 0; i < extendFormatArr.size(); i++) {
                                Format format = createFormat(extendFormatArr.getMap(i));
                                if (format != null) {
                                    extendFormatList.add(format);
                                    mmsData.extend_formats.put(key, extendFormatList);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(e, "createMmsData, ReadableMap");
        }
        return mmsData;
    }

    /**
     * These three helpers return 0, 0 or null for an absent key instead of calling the map getter
     * on it.
     */
    private static double getRnDouble(@NonNull ReadableMap map, @NonNull String key) {
        if (map.hasKey(key)) {
            return map.getDouble(key);
        }
        return 0;
    }

    private static int getRnInt(@NonNull ReadableMap map, @NonNull String key) {
        if (map.hasKey(key)) {
            return map.getInt(key);
        }
        return 0;
    }

    private static String getRnString(@NonNull ReadableMap map, @NonNull String key) {
        if (map.hasKey(key)) {
            return map.getString(key);
        }
        return null;
    }

    @Override
    public String toString() {
        return "MmsData{" +
                "vid='" + vid + '\'' +
                ", mms_key=" + mms_key +
                ", duration=" + duration +
                ", create_time=" + create_time +
                ", formats=" + (formats != null ? formats.toString() : "") +
                ", default_format=" + default_format +
                ", extend_formats='" + extend_formats + '\'' +
                '}';
    }
}
