/*
 * Menu entry for the generated voice-over, with id 11 and its own icon and name label; whether it
 * is usable follows whether the shown media counts as video.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;

/** The generated voice-over entry (id 11): acts on a video. */
public class MediaPickAigcVoiceOverMenu extends EditMenu {
    public MediaPickAigcVoiceOverMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        super(context, editPageManager, editMediaParams);
    }

    @Override
    public int getMenuId() {
        return 11;
    }

    @Override
    public int getIconResId() {
        return R.drawable.media_sdk_ic_menu_aigc_voice_over;
    }

    @Override
    public int getNameResId() {
        return R.string.media_sdk_btn_name_aigc_voice_over;
    }

    /**
     * A picture type such as "image/jpeg" makes it unusable, while "video/mp4", a missing type or
     * no media leave it usable.
     */
    @Override
    public boolean isUsable() {
        return isVideoShown();
    }
}
