/*
 * Listener for the endpoint service's legacy data callback that re-runs ConfigManager's refresh on
 * every data refresh.
 */
package com.dalveren.sz.mmsplayer.models;

import com.dalveren.sz.endpoint.endpointservice.datainterface.LegacyDataListener;

public final class DataRefreshListener implements LegacyDataListener {
    @Override
    public final void onDataRefresh() {
        ConfigManager.getInstance().refresh();
    }
}
