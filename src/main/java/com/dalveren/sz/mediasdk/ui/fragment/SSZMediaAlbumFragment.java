/*
 * newInstance sets the mode and media type, puts the config, page source and count in the
 * arguments, and installs a Bridge as the gallery's callback. The Bridge sends the grid's
 * selection questions and events to albumCallback and gives a fixed answer while it is null.
 * setMediaList replaces the shown media, rebuilds the path cursor, hands a copy of the list to the
 * gallery and tells the callback. appendMediaList adds a page without touching the cursor.
 * beginLoad and finishLoad bracket a read, and the callback hears onMediaAlbumLoad only for the
 * first finishLoad.
 */
package com.dalveren.sz.mediasdk.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The take page's album grid ([MediaGalleryFragment]) asked through the album's callback: a tap on a
 * media goes to the callback, a media is drawn selected when the callback holds it. It keeps the
 * media shown as a cursor of their paths (`_data`) for the page to place its selection on.
 */
public class SSZMediaAlbumFragment extends MediaGalleryFragment {

    /** What the grid asks of and tells the album page. */
    public interface AlbumCallback {
        int getSelectedIndex(String path);

        boolean checkIsContain(String path);

        boolean checkBeforeSelect(SSZLocalMedia media);

        /**
         * Called at most once per fragment, from the first finishLoad, with whether that read was
         * complete.
         */
        void onMediaAlbumLoad(boolean loaded);

        void onMediaItemClick(SSZLocalMediaFolder folder, List<SSZLocalMedia> mediaList, int index, SSZLocalMedia media);

        /**
         * Called with the head of each non-empty list given to setMediaList, never for appended
         * pages.
         */
        void onMediaAlbumGetFirstMedia(SSZLocalMedia media);

        /**
         * Called after every setMediaList, once getCursor returns the new path cursor, even for an
         * empty list.
         */
        void onCursorUpdate();

        int getMaxSelectNum();

        int getTotalSelectCount();

        void onMediaAlbumUnSelectMedia(int position, SSZLocalMedia media);

        void onMediaAlbumSelectMedia(int position, SSZLocalMedia media);

        long getGalleryViewMaxDuration();

        long getGalleryViewMinDuration();

        String getTemplateId();
    }

    /** The guide over the grid: shown until the first media is picked. */
    public static class GuideView extends TextView {
        public GuideView(Context context) {
            super(context);
        }

        public void showGuide() {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * While null, the Bridge says nothing is selected, blocks every pick, gives -1 for indexes, 0
     * for counts and durations, and "" for the template id.
     */
    public AlbumCallback albumCallback;
    public boolean isLoadComplete;
    public boolean isLoadCallbackSent;
    public GuideView guideView;
    /**
     * Replaced by a copy in setSelectedMedia; the Bridge's select events do not change it, they
     * only go to the callback.
     */
    public ArrayList<SSZLocalMedia> selectedMediaList = new ArrayList<>();
    /**
     * Every media shown, in order: the set list, then each appended page; hasLoadedMedia reads it.
     */
    private final List<SSZLocalMedia> shownMedia = new ArrayList<>();
    /**
     * Rebuilt only by setMediaList, so after a set of 30 and an append of 20, shownMedia holds 50
     * but the cursor has 30 rows.
     */
    private Cursor cursor;
    /**
     * Its name labels the lists handed to the gallery and the album title; while it is null the
     * name is null and the title is empty.
     */
    private SSZLocalMediaFolder currentFolder;
    private boolean loading;

    public static SSZMediaAlbumFragment newInstance(int mode, SSZMediaGlobalConfig config, int mediaType,
                                                    String pageFrom, int maxCount, boolean darkColor) {
        SSZMediaAlbumFragment fragment = new SSZMediaAlbumFragment();
        fragment.selectMode = mode;
        fragment.mediaType = mediaType;
        Bundle args = new Bundle();
        args.putParcelable("media_sdk_param", config);
        args.putString("page_from", pageFrom);
        args.putInt("max_count", maxCount);
        fragment.setArguments(args);
        // An inner instance, so its answers read this fragment's albumCallback and currentFolder
        // at call time.
        fragment.callback = fragment.new Bridge();
        return fragment;
    }

    public void beginLoad(boolean isEnter) {
        loading = true;
        // Cleared at each start, so a read in progress never counts as complete.
        isLoadComplete = false;
        onLoadingChanged(true);
    }

    public void finishLoad(boolean complete) {
        loading = false;
        isLoadComplete = complete;
        onLoadingChanged(false);
        // The flag is set before the call, so a callback that starts and finishes another read
        // from inside it is not told twice.
        if (albumCallback != null && !isLoadCallbackSent) {
            isLoadCallbackSent = true;
            albumCallback.onMediaAlbumLoad(complete);
        }
    }

    public void onFolderLoad(SSZLocalMediaFolder folder) {
        currentFolder = folder;
        setDefaultFolder(folder);
    }

    public Cursor getCursor() {
        return cursor;
    }

    public boolean hasLoadedMedia() {
        return !shownMedia.isEmpty();
    }

    public void setMediaList(List<SSZLocalMedia> list) {
        shownMedia.clear();
        // A null list clears the album: the cursor has no rows and no first media is reported.
        if (list != null) {
            shownMedia.addAll(list);
        }
        // One column named like the media store's _data path column, with one row per shown media,
        // in order.
        MatrixCursor paths = new MatrixCursor(new String[]{"_data"});
        for (SSZLocalMedia media : shownMedia) {
            paths.addRow(new Object[]{media.getPath()});
        }
        cursor = paths;
        // Passes a copy, so later appends to shownMedia do not change the list handed over.
        setMediaList(currentFolder == null ? null : currentFolder.getName(), new ArrayList<>(shownMedia));
        if (albumCallback != null) {
            if (!shownMedia.isEmpty()) {
                albumCallback.onMediaAlbumGetFirstMedia(shownMedia.get(0));
            }
            albumCallback.onCursorUpdate();
        }
    }

    public void appendMediaList(List<SSZLocalMedia> list, int size) {
        // A null or empty page changes nothing; size goes on to the gallery as given.
        if (list == null || list.isEmpty()) {
            return;
        }
        shownMedia.addAll(list);
        appendMediaList(currentFolder == null ? null : currentFolder.getName(), list, size);
    }

    public void setSelectedMedia(List<SSZLocalMedia> list) {
        // Copies the list, so later changes to the caller's list do not reach the selection; null
        // gives an empty selection.
        selectedMediaList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        setSelectedList(selectedMediaList);
    }

    public void refreshSelectNumber() {
        refreshSelection();
    }

    public void refresh() {
        refreshSelection();
    }

    /** The grid's questions answered by the album callback. */
    private final class Bridge implements GalleryCallback {
        @Override
        public boolean isSelected(String path) {
            return albumCallback != null && albumCallback.checkIsContain(path);
        }

        @Override
        public boolean canSelect(SSZLocalMedia media) {
            return albumCallback != null && albumCallback.checkBeforeSelect(media);
        }

        @Override
        public int getSelectIndex(String path) {
            return albumCallback == null ? -1 : albumCallback.getSelectedIndex(path);
        }

        @Override
        public SSZLocalMediaFolder findFolder(String name) {
            // The name asked for is not compared: the current folder, or null, comes back for
            // every name.
            return currentFolder;
        }

        @Override
        public void onMediaClick(SSZLocalMediaFolder folder, List<SSZLocalMedia> list, int position, SSZLocalMedia media) {
            if (albumCallback != null) {
                albumCallback.onMediaItemClick(folder, list, position, media);
            }
        }

        @Override
        public int getMaxSelectNum() {
            return albumCallback == null ? 0 : albumCallback.getMaxSelectNum();
        }

        @Override
        public long getGalleryViewMinDuration() {
            return albumCallback == null ? 0 : albumCallback.getGalleryViewMinDuration();
        }

        @Override
        public String getAlbumTitle() {
            return currentFolder == null ? "" : currentFolder.getName();
        }

        @Override
        public long getGalleryViewMaxDuration() {
            return albumCallback == null ? 0 : albumCallback.getGalleryViewMaxDuration();
        }

        @Override
        public void enableFolderSwitch() {
        }

        @Override
        public String getTemplateId() {
            return albumCallback == null ? "" : albumCallback.getTemplateId();
        }

        @Override
        public void disableFolderSwitch() {
        }

        @Override
        public void onLoadingChanged(boolean loading) {
        }

        @Override
        public void onRefreshingChanged(boolean refreshing) {
        }

        @Override
        public void onMediaSelected(int position, SSZLocalMedia media) {
            if (albumCallback != null) {
                albumCallback.onMediaAlbumSelectMedia(position, media);
            }
        }

        @Override
        public void onMediaUnselected(int position, SSZLocalMedia media) {
            if (albumCallback != null) {
                albumCallback.onMediaAlbumUnSelectMedia(position, media);
            }
        }

        @Override
        public void onCheckSelectList() {
        }

        @Override
        public void onSelectStateChanged(boolean state) {
        }

        @Override
        public void onLoadFinished() {
        }

        @Override
        public int getTotalSelectCount() {
            return albumCallback == null ? 0 : albumCallback.getTotalSelectCount();
        }

        @Override
        public void onMediaPreview(SSZLocalMedia media) {
        }
    }
}
