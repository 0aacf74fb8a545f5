package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;

import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaPickEditBottomBarView;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;

/**
 * A menu entry of the one-media edit view, by the menu id the job's edit settings name it with;
 * it acts through the view's page manager on the media shown.
 */
public abstract class EditMenu extends MediaPickEditBottomBarView.MenuRes {
    public final Context context;
    public EditPageManager editPageManager;
    public EditMediaParams editMediaParams;

    public EditMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        this.context = context;
        this.editPageManager = editPageManager;
        this.editMediaParams = editMediaParams;
    }

    public abstract int getMenuId();

    /** True when the media shown is a video. */
    protected boolean isVideoShown() {
        return currentEntity == null || currentEntity.getPictureType() == null
                || currentEntity.getPictureType().startsWith("video");
    }
}
