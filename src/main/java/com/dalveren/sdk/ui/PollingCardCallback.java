package com.dalveren.sdk.ui;

/** Told when a page's poll card is shown and dismissed. */
public interface PollingCardCallback {
    void show();

    void hide();
}
