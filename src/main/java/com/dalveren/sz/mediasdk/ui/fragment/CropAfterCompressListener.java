/*
 * Continues a single-choice album pick after compression. On success the fragment crops the media
 * this listener was built with. On failure it shows the compress-failed toast, and no crop
 * follows.
 */
package com.dalveren.sz.mediasdk.ui.fragment;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.ui.uti.MediaCompressor;

import java.util.List;

/** An oversized pick, once compressed (its compressPath set), goes on to the crop. */
public final class CropAfterCompressListener implements MediaCompressor.CompressListener {
    private final SSZMediaAlbumSingleChoiceFragment fragment;
    private final SSZLocalMedia media;

    public CropAfterCompressListener(SSZMediaAlbumSingleChoiceFragment fragment, SSZLocalMedia media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public void onCompressFinish(List<SSZLocalMedia> list) {
        // Crops the media handed to the constructor, not an entry of the reported list.
        fragment.cropMedia(media);
    }

    @Override
    public void onCompressFail() {
        fragment.showToast(fragment.getString(R.string.media_sdk_toast_compress_fail));
    }
}
