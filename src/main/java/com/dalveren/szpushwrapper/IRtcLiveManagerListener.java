/*
 * Callback that receives push events as an integer code with a Bundle of parameters.
 */
package com.dalveren.szpushwrapper;

import android.os.Bundle;

public interface IRtcLiveManagerListener {
    void onPushEvent(int event, Bundle bundle);
}
