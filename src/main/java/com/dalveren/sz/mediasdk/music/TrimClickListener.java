package com.dalveren.sz.mediasdk.music;

import android.view.View;

/**
 * Opens the trim panel for the current song once its file is there.
 */
public class TrimClickListener implements View.OnClickListener {
    private final SSZMusicChooseActivity activity;

    public TrimClickListener(SSZMusicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SSZMusicChooseActivity.isCurrentMusicFileExists(activity)) {
            activity.showTrimPanel(activity.currentMusic);
        }
    }
}
