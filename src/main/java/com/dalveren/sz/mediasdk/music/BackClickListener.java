package com.dalveren.sz.mediasdk.music;

import android.view.View;

/**
 * Leaves the music library as the back key does.
 */
public class BackClickListener implements View.OnClickListener {
    private final SSZMusicChooseActivity activity;

    public BackClickListener(SSZMusicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
