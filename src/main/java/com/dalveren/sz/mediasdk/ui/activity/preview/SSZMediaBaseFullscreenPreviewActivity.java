package com.dalveren.sz.mediasdk.ui.activity.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.google.gson.JsonArray;

import java.util.List;

import bolts.Task;

/**
 * A full-screen preview whose selection fills slots: the album preview's pager, badge and Next, with a strip of the
 * slots ({@link #getSelectedMediaList()}, an empty path an empty slot) along the bottom. The page reads its own extras
 * ({@link #parseIntentData()}) before the pager is made; select, deselect, Next and the files' check go to the page.
 */
public abstract class SSZMediaBaseFullscreenPreviewActivity extends MediaPreviewBaseActivity {

    /** The page this one was opened from, for tracking. */
    public String pageSource = "";

    /** The pager's page on screen. */
    public int previewPosition;

    private RecyclerView bottomList;

    public abstract void parseIntentData();

    public abstract void reportPageExposure();

    public abstract void onMediaListChanged();

    public abstract void onBottomItemClick(int position);

    public abstract void onSelectMedia(SSZLocalMedia media);

    public abstract void onUnselectMedia(SSZLocalMedia media);

    /** Next: true when the selection goes on. */
    public abstract boolean onNextClick();

    /** Empties the slots whose files are gone; true when any was. */
    public abstract boolean clearDeletedMedia();

    public abstract void onMediaSelectStateChanged(boolean isSelect, int position);

    public abstract void dismissProgressDialog(boolean isSspTemplate);

    public abstract void showDurationLimitToast(long minDuration, long maxDuration);

    public abstract void showSelectLimitToast(int maxCount);

    public abstract String getTemplateId();

    public abstract void showLoading();

    public abstract void hideLoading();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        parseIntentData();
        pageSource = getIntent().getStringExtra("pre_sub_page_name");
        previewPosition = getIntent().getIntExtra("position", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean removeMissingMedia() {
        return clearDeletedMedia();
    }

    @Override
    public void onMediaSelected(@NonNull SSZLocalMedia media) {
        onSelectMedia(media);
    }

    @Override
    public void deselectMedia(@NonNull SSZLocalMedia media) {
        onUnselectMedia(media);
    }

    @Override
    public boolean confirmSelection() {
        return onNextClick();
    }

    @Override
    public void onPreviewPositionChanged(int position) {
        previewPosition = position;
        reportPageExposure();
    }

    @Override
    public void onSelectionCleared() {
        onMediaListChanged();
    }

    @Override
    public void trackPageView() {
        if (currentMedia != null) {
            reportPageExposure();
        }
    }

    /** The badge and Next after a slot changed, and the change tracked. */
    public void refreshSelectState() {
        refreshSelectedTips();
        updateConfirmButton();
        boolean selected = currentMedia != null && getMediaPosition(currentMedia.getPath()) != -1;
        onMediaSelectStateChanged(selected, previewPosition);
    }

    public void setNextEnabled(boolean enabled) {
        findViewById(R.id.media_sdk_preview_confirm).setEnabled(enabled);
    }

    /** The slot strip: each slot's number, ticked when filled. */
    public void refreshBottomList() {
        if (bottomList == null) {
            bottomList = findViewById(R.id.media_sdk_preview_bottom_list);
            bottomList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            bottomList.setAdapter(new SlotAdapter());
            bottomList.setVisibility(View.VISIBLE);
        }
        bottomList.getAdapter().notifyDataSetChanged();
    }

    /** Shows a slot's media when the preview holds it. */
    public void selectBottomPosition(int position) {
        List<SSZLocalMedia> slots = getSelectedMediaList();
        if (position >= 0 && position < slots.size()) {
            String path = slots.get(position).getPath();
            List<SSZLocalMedia> previewList = getPreviewMediaList();
            for (int i = 0; !TextUtils.isEmpty(path) && i < previewList.size(); i++) {
                if (path.equals(previewList.get(i).getPath())) {
                    scrollToPosition(i);
                    break;
                }
            }
        }
    }

    /** The filled slots' media, for tracking. */
    public JsonArray getSelectedTrackInfo() {
        JsonArray info = new JsonArray();
        for (SSZLocalMedia media : getSelectedMediaList()) {
            if (!TextUtils.isEmpty(media.getPath())) {
                info.add(getMediaTrackInfo(media));
            }
        }
        return info;
    }

    public String getTrackSessionId() {
        return TrackUtils.getPageSessionId(getJobId(), getPageName());
    }

    /** Runs off the main thread. */
    public void runTask(Runnable task) {
        Task.BACKGROUND_EXECUTOR.execute(task);
    }

    /** Runs off the main thread with the loading shown until it ends. */
    public void runWithLoading(Runnable task) {
        runOnUiThread(this::showLoading);
        runTask(() -> {
            try {
                task.run();
            } finally {
                runOnUiThread(this::hideLoading);
            }
        });
    }

    private class SlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView slot = new TextView(parent.getContext());
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMarginEnd(size / 6);
            slot.setLayoutParams(params);
            slot.setGravity(android.view.Gravity.CENTER);
            slot.setBackgroundResource(R.drawable.media_sdk_bg_gallery_badge);
            slot.setTextColor(getResources().getColor(R.color.media_sdk_gallery_badge_text, getTheme()));
            return new RecyclerView.ViewHolder(slot) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView slot = (TextView) holder.itemView;
            slot.setText(String.valueOf(position + 1));
            slot.setSelected(!TextUtils.isEmpty(getSelectedMediaList().get(position).getPath()));
            slot.setOnClickListener(v -> onBottomItemClick(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return getSelectedMediaList().size();
        }
    }
}
