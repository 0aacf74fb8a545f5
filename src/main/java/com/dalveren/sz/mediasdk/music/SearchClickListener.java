/*
 * Opens the search panel on the choose activity. It then reports a "search_click" event for the
 * activity's job, with the business id, page type and page id given at construction.
 */
package com.dalveren.sz.mediasdk.music;

import android.view.View;

import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.google.gson.JsonObject;

/**
 * Opens the search page over the music library's tabs and tracks the click.
 */
public class SearchClickListener implements View.OnClickListener {
    private final SSZMusicChooseActivity activity;
    private final int businessId;
    private final String pageType;
    private final String pageId;

    public SearchClickListener(SSZMusicChooseActivity activity, int businessId, String pageType, String pageId) {
        this.activity = activity;
        this.businessId = businessId;
        this.pageType = pageType;
        this.pageId = pageId;
    }

    @Override
    public void onClick(View view) {
        // The panel is already open before the report is built, so a failure while reporting does
        // not keep it closed.
        activity.showSearchPanel();
        JsonObject params = new JsonObject();
        params.addProperty("business_id", businessId);
        params.addProperty("page", pageType);
        // Gson stores a null pageType or pageId as a JSON null property.
        params.addProperty("page_id", pageId);
        TrackReporter.getInstance().report(activity.getJobId(), "search_click", params);
    }
}
