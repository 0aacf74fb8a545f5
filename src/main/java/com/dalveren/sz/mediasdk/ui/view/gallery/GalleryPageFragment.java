/*
 * Hosts one gallery page in a MediaPickGalleryView and acts as that view's listener. onCreateView
 * builds and wires the view, then fills it through showMedia. The setters store their values and
 * push them to the view only while it exists. Values set before the view is created are applied
 * when it is built. showMedia prefers a given media list over the cursor and filters cursor rows
 * by mediaType, with 0 keeping all of them. Each listener method forwards to galleryCallback,
 * adding mediaType as the tab id on select and deselect. With no callback, each returns a fixed
 * default instead.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mediasdk.media.MediaTypeUtil;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.dalveren.sz.mediasdk.ui.inter.ChangeSettingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the gallery (all, photos or videos by mediaType 0, 1 or 2): the media of its cursor,
 * or of the list it is given, in a MediaPickGalleryView. Picks go to the host's callback with the
 * page's media type.
 */
public class GalleryPageFragment extends Fragment implements MediaPickGalleryView.GalleryImageSelectedListener {

    public interface Callback {
        int getPositionByKey(String key);

        boolean isKeyAvailable(String key);

        boolean isMediaSelectable(SSZLocalMedia media);

        void onMediaClicked(int itemOrderInSelectedMedia, SSZLocalMedia media, SSZLocalMediaFolder parent);

        void onMediaSelected(int tabId, int itemOrderInSelectedMedia, SSZLocalMedia media);

        void onMediaDeselected(int tabId, int itemOrderInSelectedMedia, SSZLocalMedia media);

        long getGalleryViewMaxDuration();

        long getGalleryViewMinDuration();

        int getMaxSelectNum();

        String getTemplateId();

        int getTotalSelectCount();
    }

    public static IAFz3z perfEntry;

    /**
     * May be null. Every forwarding method checks for null before calling it.
     */
    public Callback galleryCallback;
    /**
     * Matched against MediaTypeUtil.getMediaType of each cursor row, and sent to the host as the
     * tab id of selections.
     */
    public int mediaType;
    public int position;
    public MediaPickGalleryView galleryView;
    public GalleryCallbacks.LoadMoreListener loadMoreListener;
    public ChangeSettingListener changeSettingListener;
    public int mode;
    public SSZLocalMediaFolder currentFolder;
    /**
     * Rows are read only in showMedia, and only while no media list is set.
     */
    private Cursor cursor;
    private List<SSZLocalMedia> localMediaList;
    /**
     * Never null: setSelectedMedia turns null into an empty list.
     */
    private List<SSZLocalMedia> selectedMediaList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        galleryView = new MediaPickGalleryView(inflater.getContext());
        // Listeners, folder and selection are given to the view before the media list arrives
        // through showMedia.
        galleryView.listener = this;
        galleryView.folder = currentFolder;
        galleryView.setOnLoadMoreClickListener(loadMoreListener);
        galleryView.setOnClickListenerForChangeSetting(changeSettingListener);
        galleryView.setSelectedMedia(selectedMediaList);
        showMedia();
        return galleryView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, setters only store their values and showMedia returns early until a new view
        // is created.
        galleryView = null;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        // Has no visible effect while a media list is set, because the list wins in showMedia.
        showMedia();
    }

    public void setLocalMediaList(List<SSZLocalMedia> list) {
        // Passing null makes the page fall back to its cursor.
        localMediaList = list;
        showMedia();
    }

    public void setCurrentFolder(SSZLocalMediaFolder folder) {
        currentFolder = folder;
        if (galleryView != null) {
            // Only the view's folder is updated. The shown media are not reloaded.
            galleryView.folder = folder;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedMedia(List<SSZLocalMedia> list) {
        // Stored as given. The same list reaches the view now, or when the view is created.
        selectedMediaList = list == null ? new ArrayList<>() : list;
        if (galleryView != null) {
            galleryView.setSelectedMedia(selectedMediaList);
        }
    }

    /** The page's media: the list it was given, else its cursor's rows of the page's type. */
    private void showMedia() {
        // Before onCreateView there is no view to fill. onCreateView calls this again later.
        if (galleryView == null) {
            return;
        }
        List<SSZLocalMedia> list = new ArrayList<>();
        // A set list wins even when it is empty.
        if (localMediaList != null) {
            list.addAll(localMediaList);
        } else if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                SSZLocalMedia media = SSZLocalMedia.valueOf(cursor);
                // For example, with mediaType 2, a row whose picture type maps to 2 is kept and
                // any other row is skipped. With mediaType 0, every row is kept.
                if (mediaType == 0 || MediaTypeUtil.getMediaType(media.getPictureType()) == mediaType) {
                    list.add(media);
                }
            } while (cursor.moveToNext());
        }
        galleryView.setMediaList(list);
    }

    @Override
    public int getPositionByKey(String key) {
        // -1 when no host is attached.
        return galleryCallback == null ? -1 : galleryCallback.getPositionByKey(key);
    }

    @Override
    public boolean isKeyAvailable(String key) {
        return galleryCallback != null && galleryCallback.isKeyAvailable(key);
    }

    @Override
    public boolean isMediaSelectable(SSZLocalMedia media) {
        return galleryCallback != null && galleryCallback.isMediaSelectable(media);
    }

    @Override
    public void onMediaClicked(int itemOrderInSelectedMedia, SSZLocalMedia media, SSZLocalMediaFolder parent) {
        if (galleryCallback != null) {
            galleryCallback.onMediaClicked(itemOrderInSelectedMedia, media, parent);
        }
    }

    @Override
    public void onMediaSelected(int itemOrderInSelectedMedia, SSZLocalMedia media) {
        if (galleryCallback != null) {
            // The page's mediaType becomes the host's tab id, so the host can tell which page the
            // pick came from.
            galleryCallback.onMediaSelected(mediaType, itemOrderInSelectedMedia, media);
        }
    }

    @Override
    public void onMediaDeselected(int itemOrderInSelectedMedia, SSZLocalMedia media) {
        if (galleryCallback != null) {
            galleryCallback.onMediaDeselected(mediaType, itemOrderInSelectedMedia, media);
        }
    }

    @Override
    public long getGalleryViewMaxDuration() {
        // With no host, the defaults are the widest range: Long.MAX_VALUE here and 0 for the
        // minimum.
        return galleryCallback == null ? Long.MAX_VALUE : galleryCallback.getGalleryViewMaxDuration();
    }

    @Override
    public long getGalleryViewMinDuration() {
        return galleryCallback == null ? 0 : galleryCallback.getGalleryViewMinDuration();
    }

    @Override
    public int getMaxSelectNum() {
        // With no host, the maximum number of picks and the selected count are both 0, and the
        // template id is empty.
        return galleryCallback == null ? 0 : galleryCallback.getMaxSelectNum();
    }

    @Override
    public String getTemplateId() {
        return galleryCallback == null ? "" : galleryCallback.getTemplateId();
    }

    @Override
    public int getTotalSelectCount() {
        return galleryCallback == null ? 0 : galleryCallback.getTotalSelectCount();
    }
}
