package com.dalveren.sz.mediasdk.ui.fragment;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryController;

/** The single-choice album's check: a media is picked only when it is valid for the page. */
public final class SingleChoiceCheckListener implements GalleryController.CheckListener {
    private final SSZMediaAlbumSingleChoiceFragment fragment;

    public SingleChoiceCheckListener(SSZMediaAlbumSingleChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean check(SSZLocalMedia media) {
        return SSZMediaAlbumSingleChoiceFragment.isMediaValid(fragment, media);
    }
}
