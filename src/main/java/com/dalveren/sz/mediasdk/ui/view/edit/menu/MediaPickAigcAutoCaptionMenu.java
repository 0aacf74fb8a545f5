/*
 * Menu entry for automatic captions, with id 9 and its own icon and name label; it is usable only
 * while the shown media counts as video.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;

/** The automatic captions entry (id 9): acts on a video's speech. */
public class MediaPickAigcAutoCaptionMenu extends EditMenu {
    public MediaPickAigcAutoCaptionMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        super(context, editPageManager, editMediaParams);
    }

    @Override
    public int getMenuId() {
        return 9;
    }

    @Override
    public int getIconResId() {
        return R.drawable.media_sdk_ic_menu_auto_caption;
    }

    @Override
    public int getNameResId() {
        return R.string.media_sdk_btn_name_auto_caption;
    }

    /**
     * isVideoShown also treats no media, or media with no picture type, as video, so the entry
     * stays usable in those cases.
     */
    @Override
    public boolean isUsable() {
        return isVideoShown();
    }
}
