/*
 * Deprecated listener with a single callback for when data is refreshed.
 */
package com.dalveren.sz.endpoint.endpointservice.datainterface;

@Deprecated
public interface LegacyDataListener {

    @Deprecated
    void onDataRefresh();
}
