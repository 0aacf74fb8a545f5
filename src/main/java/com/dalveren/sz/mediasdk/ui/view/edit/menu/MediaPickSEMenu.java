/*
 * Menu entry for voice effects, with id 10; its name comes from the voice effect title string, and
 * it is usable only for media counted as video.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;

/** The voice effect entry (id 10): acts on a video's own sound. */
public class MediaPickSEMenu extends EditMenu {
    public MediaPickSEMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        super(context, editPageManager, editMediaParams);
    }

    @Override
    public int getMenuId() {
        return 10;
    }

    @Override
    public int getIconResId() {
        return R.drawable.media_sdk_ic_menu_voice_effect;
    }

    @Override
    public int getNameResId() {
        return R.string.media_sdk_voice_effect_title;
    }

    /**
     * No media, or media with no picture type, also counts as video here.
     */
    @Override
    public boolean isUsable() {
        return isVideoShown();
    }
}
