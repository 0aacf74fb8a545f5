package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.view.View;

/** A tap on the edit view's music strip acts as the music entry. */
public class MusicMenuClickListener implements View.OnClickListener {
    private final MediaPickMusicMenu menu;

    public MusicMenuClickListener(MediaPickMusicMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.onClick();
    }
}
