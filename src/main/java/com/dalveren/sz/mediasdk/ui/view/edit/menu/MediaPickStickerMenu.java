/*
 * Menu entry for stickers, with id 5 and its own icon and label.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;

/** The sticker entry (id 5). */
public class MediaPickStickerMenu extends EditMenu {
    public MediaPickStickerMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        super(context, editPageManager, editMediaParams);
    }

    /**
     * With no isUsable or onClick of its own, it leaves both to MenuRes and makes no check on
     * whether the shown media is a video.
     */
    @Override
    public int getMenuId() {
        return 5;
    }

    @Override
    public int getIconResId() {
        return R.drawable.media_sdk_ic_menu_sticker;
    }

    @Override
    public int getNameResId() {
        return R.string.media_sdk_btn_name_sticker;
    }
}
