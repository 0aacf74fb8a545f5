/*
 * Holds the album entrance's views and the folder name shown as its title. The title is looked up
 * in the entrance's parent rather than in the entrance itself, so the entrance must already have a
 * parent when this is constructed.
 */
package com.dalveren.sz.mediasdk.ui.view.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;

/**
 * The take page's album entrance: its picture, cover frame and title (the album folder the camera
 * saves to, else "Upload").
 */
public class GalleryToolHelper implements IToolComponent {
    public final ViewGroup galleryEntrance;
    public final View galleryCover;
    public final TextView galleryTitle;
    /**
     * Stores the raw name, even when the title falls back to the upload label.
     */
    public String albumFolderName;
    public ToolWrapper toolWrapper;

    public GalleryToolHelper(ViewGroup galleryEntrance) {
        this.galleryEntrance = galleryEntrance;
        this.galleryCover = galleryEntrance.findViewById(R.id.iv_gallery_cover);
        // The title is a sibling of the entrance, found through getParent.
        this.galleryTitle = ((View) galleryEntrance.getParent()).findViewById(R.id.tv_gallery_title);
    }

    public void setAlbumFolderName(String albumFolderName) {
        this.albumFolderName = albumFolderName;
        // Null and empty names both show the upload label; a name such as "Pictures" is shown as
        // given.
        if (albumFolderName == null || albumFolderName.isEmpty()) {
            galleryTitle.setText(R.string.media_sdk_btn_name_upload);
        } else {
            galleryTitle.setText(albumFolderName);
        }
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }
}
