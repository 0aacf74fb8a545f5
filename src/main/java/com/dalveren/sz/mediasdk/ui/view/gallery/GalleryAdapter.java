/*
 * Serves the gallery strip's items straight from a cursor. getItem moves the cursor to a position
 * and builds an SSZLocalMedia from that row each time a row is bound. The count is 0 while the
 * cursor is null or closed. Each item is a square of itemWidth pixels showing a cover, plus a
 * mm:ss duration for videos. An item is framed only when both tickPosition and tickPath match it.
 * Taps on available items go to the listener, tagged with TRACK_SOURCE_STRIP, an empty sub page
 * and no select listener.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.bumptech.glide.Glide;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.io.File;
import java.util.Locale;

/**
 * The gallery strip's items: the media of the album's cursor, newest first. The ticked item (by
 * position and path) is framed; a video shorter than minAvailableDuration is dimmed and can't be
 * picked. A pick goes to the listener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemHolder> {
    public static IAFz3z perfEntry;

    /** The strip's own entrance, as the pick's tracking names it. */
    public static final int TRACK_SOURCE_STRIP = 9;

    public interface GalleryAdapterListener {
        void onMediaSelected(SSZLocalMedia localMedia, int trackPosition, int trackSourceType, String subPage,
                             GallerySelectListener selectListener);
    }

    /** Told whether a pick's preparation succeeded. */
    public interface GallerySelectListener {
        void onSelectResult(boolean success);
    }

    public final Context context;
    public Cursor cursor;
    /**
     * Read only when a holder is created, so it must be set before the strip lays out. Holders
     * created earlier keep their size.
     */
    public float itemWidth;
    public GalleryAdapterListener listener;
    /**
     * -1 means nothing is ticked. Every ticked check needs this position and tickPath to match.
     */
    public int tickPosition = -1;
    public String tickPath = "";
    /**
     * In the same unit as getDuration, which the binder divides by 1000 to get seconds. At 0,
     * every video is available.
     */
    public long minAvailableDuration;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    /**
     * The previous cursor is not closed here.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public void clear() {
        cursor = null;
        notifyDataSetChanged();
    }

    public void selectItem(int position, String path) {
        tickPosition = position;
        tickPath = path;
        notifyDataSetChanged();
    }

    public SSZLocalMedia getItem(int position) {
        // Returns null for a missing or closed cursor, or for a position the cursor cannot move
        // to.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }
        return SSZLocalMedia.valueOf(cursor);
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_sdk_item_template_album, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Square items: width and height are both itemWidth, cut to whole pixels.
        params.width = (int) itemWidth;
        params.height = (int) itemWidth;
        view.setLayoutParams(params);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        SSZLocalMedia media = getItem(position);
        if (media == null) {
            return;
        }
        Glide.with(holder.cover).load(new File(media.getPath())).centerCrop().into(holder.cover);
        // The media is a video when its picture type starts with "video". Only videos show a
        // duration.
        boolean video = media.getPictureType() != null && media.getPictureType().startsWith("video");
        holder.duration.setVisibility(video ? View.VISIBLE : View.GONE);
        long seconds = media.getDuration() / 1000;
        // For example, 75500 ms is 75 s and shows "01:15". Minutes are not capped, so 3725 s shows
        // "62:05".
        holder.duration.setText(video ? String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60) : "");
        // Photos are always available. A video is available only when it is at least
        // minAvailableDuration long. Unavailable items are drawn at 40% opacity.
        boolean available = !video || media.getDuration() >= minAvailableDuration;
        holder.itemView.setAlpha(available ? 1f : 0.4f);
        // Both position and path must match.
        boolean ticked = position == tickPosition && TextUtils.equals(media.getPath(), tickPath);
        holder.itemView.setSelected(ticked);
        holder.itemView.setBackgroundColor(ticked
                ? ContextCompat.getColor(context, R.color.media_sdk_gallery_tick) : 0);
        holder.itemView.setOnClickListener(v -> {
            if (available && listener != null) {
                // The position is read at click time, so it reflects later moves. The media is the
                // one captured when the row was bound.
                listener.onMediaSelected(media, holder.getBindingAdapterPosition(), TRACK_SOURCE_STRIP, "", null);
            }
        });
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView duration;

        ItemHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.media_sdk_iv_album_cover);
            duration = itemView.findViewById(R.id.media_sdk_tv_album_duration);
        }
    }
}
