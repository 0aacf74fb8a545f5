package com.dalveren.leego.adapter.navigator;

import java.io.Serializable;
import java.util.Map;

/**
 * A page to open in the DRE engine, with the parameters it is opened with (including the link
 * tracking data under "dre_tracking_data").
 */
public class NavPage implements Serializable {

    public Map<String, Object> params;

    /** The page's link, "dre/<module>[/...]". */
    public String url;

    /** The id of the page context it renders in, the root tag its scripts address. */
    public long pageId;

    public boolean startPreload;

    public NavPage() {
    }

    public NavPage(String url) {
        this.url = url;
    }

    /** The url's segment after "dre/" up to the next '/' or '?'. */
    public String getModuleName() {
        if (url == null) return null;
        int start = url.indexOf("dre/");
        start = start < 0 ? 0 : start + 4;
        int end = start;
        while (end < url.length() && url.charAt(end) != '/' && url.charAt(end) != '?') end++;
        return url.substring(start, end);
    }
}
