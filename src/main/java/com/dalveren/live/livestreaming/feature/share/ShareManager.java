package com.dalveren.live.livestreaming.feature.share;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.live.livestreaming.common.priority.PriorityManager;
import com.dalveren.sdk.modules.ui.navigator.interfaces.NavigationResultListener;

/**
 * Shares the live stream: the system's share sheet, under the panel's title, with the stream's link.
 * The result listener hears that the sheet was opened.
 */
public class ShareManager implements PriorityManager.Task {
    private final Activity activity;
    private final String link;
    public NavigationResultListener resultListener;
    public String panelTitle;

    public ShareManager(Activity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void show() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(send, panelTitle));
        if (resultListener != null) {
            resultListener.onNavigationResult(0, "share_panel_shown", null);
        }
    }
}
