package com.dalveren.sz.mmsplayer.strategy.util;

import android.net.Uri;
import android.text.TextUtils;

import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

/** Picks the url a video loads from. */
public final class StrategyUtil {
    private StrategyUtil() {
    }

    /**
     * The MmsData's default format (else its first) when it has one with a url, else the given
     * url; the protocol is the url's scheme.
     */
    public static UrlResult generateUrlResult(String url, String mmsData, int sceneId, String vid) {
        UrlResult result = new UrlResult(url, UrlResult.UNKNOWN_FORMAT, vid);
        MmsData data = TextUtils.isEmpty(mmsData) ? null : MmsData.createMmsData(mmsData);
        if (data != null) {
            MmsData.Format format = data.default_format;
            if ((format == null || TextUtils.isEmpty(format.url)) && data.formats != null && !data.formats.isEmpty()) {
                format = data.formats.get(0);
            }
            if (format != null && !TextUtils.isEmpty(format.url)) {
                result = new UrlResult(format.url, format.format, TextUtils.isEmpty(vid) ? data.vid : vid);
                result.updateTime = data.update_time;
                result.isFromMMSData = true;
                result.appendABTest(data.abTest);
            }
        }
        if (!TextUtils.isEmpty(result.url)) {
            result.protocol = Uri.parse(result.url).getScheme();
        }
        return result;
    }
}
