/*
 * Menu entry for trimming, with id 2 and its own icon and label; it is usable only while the shown
 * media counts as video.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;

/** The trim entry (id 2): acts on a video. */
public class MediaPickTrimMenu extends EditMenu {
    public MediaPickTrimMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        super(context, editPageManager, editMediaParams);
    }

    @Override
    public int getMenuId() {
        return 2;
    }

    @Override
    public int getIconResId() {
        return R.drawable.media_sdk_ic_menu_trim;
    }

    @Override
    public int getNameResId() {
        return R.string.media_sdk_btn_name_trim;
    }

    /**
     * A picture type of "image/png" makes it unusable, while "video/mp4", a null type or no media
     * keep it usable.
     */
    @Override
    public boolean isUsable() {
        return isVideoShown();
    }
}
