/*
 * Shows one album folder's media in a four-column grid and reports taps to its callback. It reads
 * nothing itself: switchFolder and reload ask the parent BackPressibleFragment to read, and the
 * results come back through setMediaList or appendMediaList. Those refill mediaList and redraw the
 * grid. Selection is asked of the callback at each bind, so a change shows after refreshSelection
 * or onSelectChanged redraws.
 */
package com.dalveren.sz.mediasdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPathStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A grid of one album folder's media, as the album page (its parent, a BackPressibleFragment) loads
 * them. A tap hands the media to the callback; a selected media is drawn half transparent.
 */
public class MediaGalleryFragment extends Fragment {
    private static final int SPAN_COUNT = 4;

    /**
     * May be null; each use checks it, and without it taps and loading reports go nowhere.
     */
    public GalleryCallback callback;
    public boolean singleMode;
    public int selectMode;
    public int mediaType;
    /**
     * The list the adapter draws. onMediaClick receives this list itself, so a later load changes
     * what the receiver holds.
     */
    private final List<SSZLocalMedia> mediaList = new ArrayList<>();
    private List<SSZLocalMedia> selectedList = new ArrayList<>();
    /**
     * The folder shown; in reload, null or the every-folder id stands for every folder.
     */
    private SSZLocalMediaFolder folder;
    private final MediaAdapter adapter = new MediaAdapter();

    /** The page's questions and reports about the gallery's media. */
    public interface GalleryCallback {
        boolean isSelected(String path);

        boolean canSelect(SSZLocalMedia media);

        int getSelectIndex(String path);

        SSZLocalMediaFolder findFolder(String name);

        void onMediaClick(SSZLocalMediaFolder folder, List<SSZLocalMedia> list, int position, SSZLocalMedia media);

        int getMaxSelectNum();

        long getGalleryViewMinDuration();

        String getAlbumTitle();

        long getGalleryViewMaxDuration();

        void enableFolderSwitch();

        String getTemplateId();

        void disableFolderSwitch();

        void onLoadingChanged(boolean loading);

        void onRefreshingChanged(boolean refreshing);

        void onMediaSelected(int position, SSZLocalMedia media);

        void onMediaUnselected(int position, SSZLocalMedia media);

        void onCheckSelectList();

        void onSelectStateChanged(boolean state);

        void onLoadFinished();

        int getTotalSelectCount();

        void onMediaPreview(SSZLocalMedia media);
    }

    /**
     * selectMode and mediaType are fields, not arguments, so an instance the system recreates from
     * saved state has them back at 0; the config and pageFrom are kept in the arguments.
     */
    public static MediaGalleryFragment newInstance(int selectMode, SSZMediaGlobalConfig config, int mediaType,
                                                   String pageFrom, int pageIndex, boolean darkColor, int tab) {
        MediaGalleryFragment fragment = new MediaGalleryFragment();
        fragment.selectMode = selectMode;
        fragment.mediaType = mediaType;
        Bundle args = new Bundle();
        args.putParcelable("media_sdk_param", config);
        args.putString("page_from", pageFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView for this cast.
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.media_sdk_fragment_template_album, container, false);
        grid.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        grid.setAdapter(adapter);
        return grid;
    }

    public void setDefaultFolder(SSZLocalMediaFolder folder) {
        this.folder = folder;
    }

    /** Shows another folder: the page reads its media anew. */
    public void switchFolder(SSZLocalMediaFolder folder, int position) {
        this.folder = folder;
        // Outside a BackPressibleFragment only the field changes and nothing is read.
        if (getParentFragment() instanceof BackPressibleFragment) {
            ((BackPressibleFragment) getParentFragment()).loadFolder(folder);
        }
    }

    public void reload(boolean showLoading) {
        // Maps null or the every-folder id to null, which makes the parent read every folder and
        // rebuild its folder list.
        if (getParentFragment() instanceof BackPressibleFragment) {
            ((BackPressibleFragment) getParentFragment()).loadFolder(
                    folder == null || SSZLocalMediaFolder.ALBUM_ID_ALL.equals(folder.getId()) ? null : folder);
        }
    }

    /**
     * Replaces the list by clearing it and appending as page 0; onLoadFinished comes after the
     * grid is told to redraw.
     */
    public void setMediaList(String folderName, List<SSZLocalMedia> list) {
        mediaList.clear();
        appendMediaList(folderName, list, 0);
        if (callback != null) {
            callback.onLoadFinished();
        }
    }

    public void appendMediaList(String folderName, List<SSZLocalMedia> list, int page) {
        // The list must be non-null, since the loop throws on null.
        for (SSZLocalMedia media : list) {
            // Every path is added to the shared GalleryPathStore on each load, reloads of the same
            // folder included.
            GalleryPathStore.getInstance().paths.add(media.getPath());
        }
        mediaList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void onLoadingChanged(boolean loading) {
        if (callback == null) {
            return;
        }
        callback.onLoadingChanged(loading);
        // The callback turns folder switching off while a read runs and on again when it ends.
        if (loading) {
            callback.disableFolderSwitch();
        } else {
            callback.enableFolderSwitch();
        }
    }

    public void onMediaRefresh() {
        // A refresh reads the current folder again.
        reload(false);
    }

    public void onPageHidden() {
    }

    public void onResumeFragment() {
        if (callback != null) {
            // Each resume asks the page to check its selection again.
            callback.onCheckSelectList();
        }
    }

    public void onSelectChanged(boolean selected) {
        adapter.notifyDataSetChanged();
    }

    public void setSelectedList(List<SSZLocalMedia> list) {
        selectedList = list;
    }

    public void refreshSelection() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Whole seconds, truncated, as mm:ss with minutes not capped: 125,900 ms gives 02:05 and
     * 3,725,000 ms gives 62:05. Locale.US keeps the digits ASCII.
     */
    private static String formatDuration(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private final class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {
        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MediaHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_sdk_item_template_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
            SSZLocalMedia media = mediaList.get(position);
            // Glide.with on the cell's view ties the load to that view, so a reused cell's earlier
            // load gives way to the new one.
            Glide.with(holder.cover).load(new File(media.getPath())).centerCrop().into(holder.cover);
            // A null type counts as an image, with no duration label.
            boolean video = media.getPictureType() != null && media.getPictureType().startsWith("video");
            holder.duration.setVisibility(video ? View.VISIBLE : View.GONE);
            // The text is reset for images too, since holders are reused.
            holder.duration.setText(video ? formatDuration(media.getDuration()) : "");
            // Selected media draw at half alpha; without a callback nothing shows as selected.
            holder.itemView.setAlpha(callback != null && callback.isSelected(media.getPath()) ? 0.5f : 1f);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, since the bound one goes stale when the list
                // changes. NO_POSITION means the cell is leaving the grid.
                int index = holder.getBindingAdapterPosition();
                if (callback != null && index != RecyclerView.NO_POSITION) {
                    callback.onMediaClick(folder, mediaList, index, mediaList.get(index));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }
    }

    private static final class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView duration;

        MediaHolder(View itemView) {
            super(itemView);
            // Both ids must exist in the item layout, or binding fails on a null view.
            cover = itemView.findViewById(R.id.media_sdk_iv_album_cover);
            duration = itemView.findViewById(R.id.media_sdk_tv_album_duration);
        }
    }
}
