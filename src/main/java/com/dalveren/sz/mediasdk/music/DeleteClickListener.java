package com.dalveren.sz.mediasdk.music;

import android.view.View;

/**
 * Takes the current song away: the page that opened the library gets no music.
 */
public class DeleteClickListener implements View.OnClickListener {
    private final SSZMusicChooseActivity activity;

    public DeleteClickListener(SSZMusicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmOnSelect = true;
        activity.finishWithMusic(null);
        activity.finish();
    }
}
