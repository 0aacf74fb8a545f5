package com.dalveren.sz.mediasdk.ui.uti;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.sz.mediasdk.data.SSZTrimEntranceBean;

/**
 * Opens the trimmer page for a picked video; its result goes to the TrimmerResultManager's
 * listener of the entrance.
 */
public final class TrimmerLauncher {
    public static final String TRIMMER_PAGE = "com.dalveren.sz.mediasdk.ui.activity.SSZMediaTrimmerActivity";

    private TrimmerLauncher() {
    }

    public static void launch(Activity activity, SSZTrimEntranceBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, TRIMMER_PAGE);
        intent.putExtra("trim_entrance", bean);
        activity.startActivity(intent);
    }
}
