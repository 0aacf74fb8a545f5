package com.dalveren.sz.mediasdk.ui.view.gallery;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;

import java.util.List;

/**
 * The take page album's selection on the album's [GalleryController]: the page decides (its gallery
 * callback) how many may be picked and whether a media may be; a tap opens the media when one at most
 * may be picked, else selects it (appended, or inserted where the page asks) or deselects it. Tips go
 * to the tip callback. Mode 2 is the one-clip album.
 */
public class GalleryManager<T> extends GalleryController<T> {
    public int mode;
    public TipCallback tipCallback;
    public GalleryCallback galleryCallback;

    public interface TipCallback {
        void onExceedMaxCount(int maxCount);

        void onExceedMaxSize(int maxSize);
    }

    public interface GalleryCallback {
        void onUnselect(int position, SSZLocalMedia media);

        boolean isInsertMode(SSZLocalMedia media);

        void onMediaAppend(SSZLocalMedia media);

        void onMediaInsert(int position, SSZLocalMedia media);

        /** A tap that opens the media (the page's own handling); true when it was refused. */
        boolean onMediaOpen(SSZLocalMediaFolder folder, List<SSZLocalMedia> selectedList, SSZLocalMedia media,
                            int position);

        int getMaxSelectNum();

        boolean checkCanSelect(SSZLocalMedia media);
    }

    public boolean isContain(String path) {
        return isSelected(path);
    }

    public boolean checkBeforeSelect(SSZLocalMedia media) {
        return galleryCallback == null || galleryCallback.checkCanSelect(media);
    }

    @Override
    public int getMaxSelectNum() {
        return galleryCallback == null ? super.getMaxSelectNum() : galleryCallback.getMaxSelectNum();
    }

    @Override
    public void onMediaClick(SSZLocalMediaFolder folder, List<SSZLocalMedia> list, SSZLocalMedia media, int position) {
        if (galleryCallback == null) {
            super.onMediaClick(folder, list, media, position);
            return;
        }
        if (getMaxSelectNum() <= 1) {
            galleryCallback.onMediaOpen(folder, list, media, position);
            return;
        }
        int index = getSelectIndex(media.getPath());
        if (index >= 0) {
            galleryCallback.onUnselect(index, media);
        } else if (checkBeforeSelect(media)) {
            if (galleryCallback.isInsertMode(media)) {
                galleryCallback.onMediaInsert(position, media);
            } else {
                galleryCallback.onMediaAppend(media);
            }
        }
    }

    /** Tells that a video's length must lie between the two bounds, in seconds. */
    public void showDurationLimitTip(long minSeconds, long maxSeconds) {
        showDurationTip(minSeconds, maxSeconds);
    }
}
