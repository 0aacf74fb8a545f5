/*
 * Every select and unselect from the gallery controller goes straight to the fragment's
 * onMediaChosen with the same media, position and flag; unlike the preview listener, no validity
 * check runs first.
 */
package com.dalveren.sz.mediasdk.ui.fragment;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryController;

/** The single-choice album's pick: the chosen media goes to the page. */
public final class SingleChoiceSelectListener implements GalleryController.SelectListener {
    private final SSZMediaAlbumSingleChoiceFragment fragment;

    public SingleChoiceSelectListener(SSZMediaAlbumSingleChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(SSZLocalMedia media, int position, boolean selected) {
        fragment.onMediaChosen(media, position, selected);
    }
}
