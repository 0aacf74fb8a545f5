/*
 * onCreateView lays out a four-column grid bound to the adapter, which draws straight from
 * mediaList. onViewCreated makes a media loader and sets its media type from the "params" argument
 * when present. It registers a callback that rebuilds mediaList from each cursor it gets and
 * redraws the grid, then calls refreshSelection(true) to start the first read of the all-media
 * folder. Each cover is loaded from the media's file path, and only videos show a length.
 */
package com.dalveren.sz.mediasdk.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.data.SSZLibraryParams;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.dalveren.sz.mediasdk.media.loader.MediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The template album: a grid of the device's media store items of the template's media type
 * (photos, videos or both), newest first, for the template's clips. Videos show their length.
 */
public class TemplateAlbumFragment extends Fragment {
    private static final int SPAN_COUNT = 4;

    private final List<SSZLocalMedia> mediaList = new ArrayList<>();
    private final MediaAdapter adapter = new MediaAdapter();
    /**
     * Null until onViewCreated, so refreshSelection(true) before then only redraws.
     */
    private MediaLoader loader;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.media_sdk_fragment_template_album, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.media_sdk_rv_album);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader = new MediaLoader();
        // With no arguments or no params, the loader keeps its own default media type.
        SSZLibraryParams params = getArguments() == null ? null : getArguments().getParcelable("params");
        if (params != null) {
            loader.mediaType = params.getMediaType();
        }
        loader.init(requireActivity(), new MediaLoader.Callback() {
            @Override
            public void onLoadFinished(Loader<Cursor> l, Cursor data) {
                mediaList.clear();
                // An empty or null cursor leaves the list empty; rows become media in cursor
                // order.
                if (data != null && data.moveToFirst()) {
                    do {
                        mediaList.add(SSZLocalMedia.valueOf(data));
                    } while (data.moveToNext());
                }
                // false redraws without asking the loader again.
                refreshSelection(false);
            }

            @Override
            public void onLoaderReset() {
                // The cursor is gone, so the list is emptied and the grid is redrawn empty.
                mediaList.clear();
                refreshSelection(false);
            }
        });
        refreshSelection(true);
    }

    /** Shows the album again; with reload the media store is read anew first. */
    public void refreshSelection(boolean reload) {
        if (reload && loader != null) {
            loader.load(new SSZLocalMediaFolder(SSZLocalMediaFolder.ALBUM_ID_ALL, "", 0L));
            // No redraw here; it comes with the loader's onLoadFinished.
            return;
        }
        adapter.notifyDataSetChanged();
    }

    private static String formatDuration(long durationMs) {
        // Whole seconds, truncated: 125,400 ms gives 125 s and "02:05"; 3,725,000 ms gives
        // "62:05", as minutes are not capped.
        long seconds = durationMs / 1000;
        // Locale.US keeps the digits ASCII whatever the device locale.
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
            // Glide is tied to the cover view and loads the file at the media's path, cropped to
            // fill.
            Glide.with(holder.cover).load(new File(media.getPath())).centerCrop().into(holder.cover);
            // A picture type starting with video, such as video/mp4, marks a video; a null type
            // does not.
            boolean video = media.getPictureType() != null && media.getPictureType().startsWith("video");
            holder.duration.setVisibility(video ? View.VISIBLE : View.GONE);
            // Photos clear the text as well, so a reused holder never keeps an earlier video's
            // length.
            holder.duration.setText(video ? formatDuration(media.getDuration()) : "");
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
            cover = itemView.findViewById(R.id.media_sdk_iv_album_cover);
            duration = itemView.findViewById(R.id.media_sdk_tv_album_duration);
        }
    }
}
