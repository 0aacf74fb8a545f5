package com.dalveren.sz.livelogreport;

import com.dalveren.live.livewrapper.LiveWrapperConstants;

/**
 * Image addresses of the live pages: a full http(s) address stays as it is; an image id is a file
 * of the live server ({@code <live.server.url>/file/<id>}).
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static String toImageUrl(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String server = LiveWrapperConstants.serverUrl();
        if (server == null) {
            return url;
        }
        return server + "/file/" + url;
    }
}
