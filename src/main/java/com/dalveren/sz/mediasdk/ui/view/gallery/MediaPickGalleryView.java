/*
 * A four-column grid of media that lets the user select, deselect or open each item, while the
 * host keeps the real selection and limits. The view copies the media list it is given but reads
 * the host's selected list directly. A tap on a badge goes through toggle, which asks the listener
 * whether the item may be picked and then reports the change. The badges only change after the
 * host hands a list back through setSelectedMedia, which rebinds every row. Scrolling down to the
 * end of the grid asks the load-more listener for more items.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.dalveren.sz.mediasdk.ui.inter.ChangeSettingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A grid of media to pick from. A tap on an item's badge selects it (the badge then shows its
 * order among the selected media) or deselects it; a tap on its cover opens it. The host decides
 * through the listener which media may be picked, and hands the selection back with
 * setSelectedMedia.
 */
public class MediaPickGalleryView extends FrameLayout {
    /**
     * Column count of the grid layout manager set up in the constructor.
     */
    public static final int SPAN_COUNT = 4;

    /**
     * The host's side of the grid; of these methods, toggle and the cover tap call only the
     * selection limits, the two select callbacks and the click callback.
     */
    public interface GalleryImageSelectedListener {
        int getPositionByKey(String key);

        boolean isKeyAvailable(String key);

        boolean isMediaSelectable(SSZLocalMedia media);

        void onMediaClicked(int itemOrderInSelectedMedia, SSZLocalMedia media, SSZLocalMediaFolder parent);

        void onMediaSelected(int itemOrderInSelectedMedia, SSZLocalMedia media);

        void onMediaDeselected(int itemOrderInSelectedMedia, SSZLocalMedia media);

        long getGalleryViewMaxDuration();

        long getGalleryViewMinDuration();

        int getMaxSelectNum();

        String getTemplateId();

        int getTotalSelectCount();
    }

    public final RecyclerView recyclerView;
    public final List<SSZLocalMedia> mediaList = new ArrayList<>();
    /**
     * Read in place, not copied, so changes the host makes to this list show at the next rebind.
     */
    public List<SSZLocalMedia> selectedMediaList = new ArrayList<>();
    public GalleryImageSelectedListener listener;
    public SSZLocalMediaFolder folder;
    public GalleryCallbacks.LoadMoreListener loadMoreListener;
    public ChangeSettingListener changeSettingListener;
    private final MediaAdapter adapter = new MediaAdapter();

    public MediaPickGalleryView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        // Asks for more items on a downward scroll that leaves the grid unable to scroll further
        // down; this can fire again on each later scroll event that still ends at the bottom.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && loadMoreListener != null && !view.canScrollVertically(1)) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A null list empties the grid; either way every row is rebound.
     */
    public void setMediaList(List<SSZLocalMedia> list) {
        mediaList.clear();
        if (list != null) {
            mediaList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A null list stands for no selection, so getSelectedIndex can always iterate.
     */
    public void setSelectedMedia(List<SSZLocalMedia> list) {
        selectedMediaList = list == null ? new ArrayList<>() : list;
        adapter.notifyDataSetChanged();
    }

    public void setOnLoadMoreClickListener(GalleryCallbacks.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnClickListenerForChangeSetting(ChangeSettingListener changeSettingListener) {
        this.changeSettingListener = changeSettingListener;
    }

    /** The media's place among the selected media, by path; -1 when it is not selected. */
    public int getSelectedIndex(SSZLocalMedia media) {
        for (int i = 0; i < selectedMediaList.size(); i++) {
            SSZLocalMedia selected = selectedMediaList.get(i);
            if (selected != null && TextUtils.equals(selected.getPath(), media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An already selected item is reported as deselected at its index. Otherwise it is offered for
     * selection only if the listener accepts it and the total is under the maximum, where a
     * maximum of 0 or less means no limit. For example, with a maximum of 9 and 9 already chosen
     * nothing happens, and with 3 chosen it is reported at order 3. Neither case changes the badge
     * until the host calls setSelectedMedia.
     */
    final void toggle(SSZLocalMedia media) {
        if (listener == null) {
            return;
        }
        int index = getSelectedIndex(media);
        if (index >= 0) {
            listener.onMediaDeselected(index, media);
            return;
        }
        int max = listener.getMaxSelectNum();
        int count = listener.getTotalSelectCount();
        if (listener.isMediaSelectable(media) && (max <= 0 || count < max)) {
            listener.onMediaSelected(count, media);
        }
    }

    private final class MediaAdapter extends RecyclerView.Adapter<ItemHolder> {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_sdk_item_gallery_pick, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // A video shows its duration as minutes and seconds: for example, 75500 ms gives 75 s
            // and the label "01:15". Any other type hides the label.
            SSZLocalMedia media = mediaList.get(position);
            Glide.with(holder.cover).load(new File(media.getPath())).centerCrop().into(holder.cover);
            boolean video = media.getPictureType() != null && media.getPictureType().startsWith("video");
            long seconds = media.getDuration() / 1000;
            holder.duration.setVisibility(video ? View.VISIBLE : View.GONE);
            holder.duration.setText(video ? String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60) : "");
            int index = getSelectedIndex(media);
            holder.badge.setSelected(index >= 0);
            holder.badge.setText(index >= 0 ? String.valueOf(index + 1) : "");
            // The badge shows a 1-based order, and the cover tap passes -1 when the item is not
            // selected.
            holder.badge.setOnClickListener(v -> toggle(media));
            holder.cover.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMediaClicked(getSelectedIndex(media), media, folder);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }
    }

    /**
     * Finds the cover, duration and badge views once per inflated row.
     */
    static final class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView duration;
        final TextView badge;

        ItemHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.media_sdk_iv_gallery_cover);
            duration = itemView.findViewById(R.id.media_sdk_tv_gallery_duration);
            badge = itemView.findViewById(R.id.media_sdk_tv_gallery_badge);
        }
    }
}
