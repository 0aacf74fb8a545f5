package com.dalveren.sz.mediasdk.music;

import android.view.View;

/**
 * Takes the clicks on the cover behind the trim panel, so that the list under it gets none.
 */
public class CoverClickListener implements View.OnClickListener {
    private final SSZMusicChooseActivity activity;

    public CoverClickListener(SSZMusicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
