/*
 * Menu entry for voice-over, with id 8: it is usable for media counted as video, and a tap starts
 * the voice-over activity with the shown media passed in the intent.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;
import android.content.Intent;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;
import com.dalveren.sz.mediasdk.voiceover.SSZMediaVoiceOverActivity;

/**
 * The voice-over entry (id 8): opens the voice-over page on the video shown; the page posts its
 * takes back to the edit view.
 */
public class MediaPickVoiceOverMenu extends EditMenu {
    public MediaPickVoiceOverMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        super(context, editPageManager, editMediaParams);
    }

    @Override
    public int getMenuId() {
        return 8;
    }

    @Override
    public int getIconResId() {
        return R.drawable.media_sdk_ic_menu_voice_over;
    }

    @Override
    public int getNameResId() {
        return R.string.media_sdk_btn_name_voice_over;
    }

    @Override
    public boolean isUsable() {
        return isVideoShown();
    }

    @Override
    public void onClick() {
        // A real entity is needed here because isVideoShown alone is true when there is no media;
        // without this check a tap would start the activity carrying a null extra, and a picture
        // also returns here.
        if (currentEntity == null || !isVideoShown()) {
            return;
        }
        // Builds an explicit intent for the voice-over activity on the menu's own context.
        Intent intent = new Intent(context, SSZMediaVoiceOverActivity.class);
        intent.putExtra("media_entity", currentEntity);
        context.startActivity(intent);
    }
}
