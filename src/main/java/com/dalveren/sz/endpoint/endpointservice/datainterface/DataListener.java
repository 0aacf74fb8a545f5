/*
 * Called when data has finished loading and when debug mode changes; the new debug state is passed
 * as a boolean.
 */
package com.dalveren.sz.endpoint.endpointservice.datainterface;

public interface DataListener {

    void onLoaded();

    void onDebugChanged(boolean isDebug);
}
