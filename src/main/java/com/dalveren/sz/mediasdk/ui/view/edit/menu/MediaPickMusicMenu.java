package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;
import com.dalveren.sz.mediasdk.widget.SSZMarqueeTextView;
import com.dalveren.szconfigurationcenter.ConfigCenter;

/**
 * The music entry (id 7): opens the music panel of the page shown. The edit view's music strip,
 * when wired to it, shows the music's title, or the "add music" label without one.
 */
public class MediaPickMusicMenu extends EditMenu {
    public LinearLayout musicContainer;
    public ImageView musicIcon;
    public SSZMarqueeTextView musicTitle;

    public MediaPickMusicMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        super(context, editPageManager, editMediaParams);
    }

    @Override
    public int getMenuId() {
        return 7;
    }

    @Override
    public int getIconResId() {
        return R.drawable.media_sdk_ic_menu_music;
    }

    @Override
    public int getNameResId() {
        return R.string.media_sdk_btn_name_music;
    }

    @Override
    public void onClick() {
        if (editPageManager != null) {
            editPageManager.editView.showMusicPanel();
        }
    }

    public void showMusicTitle(String title) {
        if (musicTitle != null) {
            musicTitle.setText(title);
            musicTitle.setVisibility(View.VISIBLE);
        }
    }

    public void clearMusicTitle() {
        if (musicTitle != null) {
            musicTitle.setText(ConfigCenter.getString(R.string.media_sdk_btn_name_add_music));
        }
    }
}
