package com.dalveren.sz.mediasdk.ui.fragment;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryController;

/** The single-choice album's preview: a previewed media that is valid is the one chosen. */
public final class SingleChoicePreviewListener implements GalleryController.PreviewListener {
    private final SSZMediaAlbumSingleChoiceFragment fragment;

    public SingleChoicePreviewListener(SSZMediaAlbumSingleChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreview(SSZLocalMedia media, int position) {
        if (SSZMediaAlbumSingleChoiceFragment.isMediaValid(fragment, media)) {
            fragment.onMediaChosen(media, position, true);
        }
    }
}
