/*
 * Callback pair that receives network status bundles and log messages with a level and tag.
 */
package com.dalveren.szpushwrapper;

import android.os.Bundle;

public interface INetStatusCallback {
    void onNetStatus(Bundle bundle);
    void onLogCallback(int level, String tag, String msg);
}
