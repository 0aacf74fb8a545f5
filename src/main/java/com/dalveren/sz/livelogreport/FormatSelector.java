package com.dalveren.sz.livelogreport;

import android.text.TextUtils;

import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chooses the format a video is played in: one the loads already hold enough of (the cache info's
 * minimum size), else the MmsData's default format, else its first; answered as
 * {"data":[the chosen stream]}, or "" when no format has a url.
 */
public final class FormatSelector {
    private static final FormatSelector INSTANCE = new FormatSelector();

    private FormatSelector() {
    }

    public static FormatSelector getInstance() {
        return INSTANCE;
    }

    public String selectFormat(String mmsData, String cacheInfoParam, String cacheKey, int estimateBitrate,
                               int networkType, int sceneId, int bwDetect, String mmsTag) {
        MmsData data = TextUtils.isEmpty(mmsData) ? null : MmsData.createMmsData(mmsData);
        if (data == null) {
            return "";
        }
        List<MmsData.Format> formats = new ArrayList<>();
        if (data.formats != null) {
            formats.addAll(data.formats);
        }
        MmsData.Format chosen = held(formats, cacheInfoParam);
        if (chosen == null && data.default_format != null && !TextUtils.isEmpty(data.default_format.url)) {
            chosen = data.default_format;
        }
        for (int i = 0; chosen == null && i < formats.size(); i++) {
            if (!TextUtils.isEmpty(formats.get(i).url)) {
                chosen = formats.get(i);
            }
        }
        if (chosen == null) {
            return "";
        }
        UrlResult result = new UrlResult(chosen.url, chosen.format, data.vid);
        result.defn = chosen.defn;
        result.profile = chosen.profile;
        result.path = chosen.path;
        result.width = chosen.width;
        result.height = chosen.height;
        result.bitrate = chosen.bitrate;
        result.abitrate = chosen.abitrate;
        result.fps = chosen.fps;
        result.size = chosen.size;
        result.updateTime = data.update_time;
        result.mime = chosen.mime;
        result.csd = chosen.csd;
        result.estimatedBandwidth = estimateBitrate;
        try {
            return new JSONObject()
                    .put("data", new JSONArray(new Gson().toJson(Collections.singletonList(result))))
                    .toString();
        } catch (Exception e) {
            LogUtil.error(e, "selectFormat " + cacheKey);
            return "";
        }
    }

    /** The first format with a url of which the loads hold at least the minimum size. */
    private static MmsData.Format held(List<MmsData.Format> formats, String cacheInfoParam) {
        if (TextUtils.isEmpty(cacheInfoParam)) {
            return null;
        }
        try {
            JSONObject param = new JSONObject(cacheInfoParam);
            long minSize = param.optLong("minSize");
            JSONArray infos = param.optJSONArray("cacheInfos");
            for (int i = 0; infos != null && i < infos.length(); i++) {
                JSONObject info = infos.getJSONObject(i);
                if (info.optLong("size") < minSize) {
                    continue;
                }
                for (MmsData.Format format : formats) {
                    if (format.format == info.optInt("format") && !TextUtils.isEmpty(format.url)) {
                        return format;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(e, "selectFormat cache info");
        }
        return null;
    }
}
