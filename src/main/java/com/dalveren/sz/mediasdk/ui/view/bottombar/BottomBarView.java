/*
 * Shows the album's current selection as a horizontal strip of thumbnails above an actions row
 * that holds the next button. refreshSelectedMedia rebuilds the entity list and the thumbnail
 * views from scratch, giving each entity its index as position and the config's job id, then
 * refreshes the button. A tap on a thumbnail or on its cross passes the entity and its build-time
 * index to the callback. The bar never edits its own list, so the caller removes the media and
 * calls refreshSelectedMedia again. The next button shows the count and is enabled and opaque only
 * while something is selected.
 */
package com.dalveren.sz.mediasdk.ui.view.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The take page album's bottom bar: the selected media in order (a tap opens one, its cross removes
 * it) and the next button, which counts them and is enabled once one is selected.
 */
public class BottomBarView extends LinearLayout {
    protected final LinearLayout itemsLayout;
    protected final TextView nextTv;
    protected final LinearLayout actionsLayout;
    /**
     * Mirrors the last list given to refreshSelectedMedia, in the same order as the thumbnail
     * views in itemsLayout.
     */
    protected final List<MediaEditBottomBarEntity> entities = new ArrayList<>();
    protected BottomBarCallback callback;
    protected int mediaType;
    protected int maxCount;
    protected boolean multiVideo;
    protected boolean showOneClip;
    protected boolean multiPhotoMode;
    /**
     * The label resource for the next button; subclasses swap it in their constructor (the chat
     * bar uses a send label) before any count is shown.
     */
    private int nextTextRes = R.string.media_sdk_btn_name_next;

    public BottomBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF1A1A1A);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        itemsLayout = new LinearLayout(context);
        scroll.addView(itemsLayout);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        actionsLayout = new LinearLayout(context);
        actionsLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        nextTv = new TextView(context);
        nextTv.setTextColor(Color.WHITE);
        nextTv.setBackgroundColor(0xFFEE4D2D);
        // Converts 10 density-independent pixels to pixels; the horizontal padding is twice that.
        int pad = Math.round(10 * context.getResources().getDisplayMetrics().density);
        nextTv.setPadding(pad * 2, pad, pad * 2, pad);
        nextTv.setOnClickListener(v -> {
            // The empty check repeats the disabled state, so a tap can't go on with nothing
            // selected.
            if (callback != null && !entities.isEmpty()) {
                callback.onNextClick();
            }
        });
        actionsLayout.addView(nextTv);
        addView(actionsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return this;
    }

    /**
     * Only stores the flags and redraws nothing; a later refresh picks them up, as
     * MediaPickBottomBarView does with showOneClip.
     */
    public void init(int mediaType, int maxCount, boolean multiVideo, boolean showOneClip, boolean multiPhotoMode) {
        this.mediaType = mediaType;
        this.maxCount = maxCount;
        this.multiVideo = multiVideo;
        this.showOneClip = showOneClip;
        this.multiPhotoMode = multiPhotoMode;
    }

    public void setOnBottomEventCallBack(BottomBarCallback callback) {
        this.callback = callback;
    }

    /** The selection changed: the strip shows it anew. */
    public void refreshSelectedMedia(List<SSZLocalMedia> list, SSZMediaGlobalConfig config) {
        // Both the list and the views are cleared, so the strip never keeps media that is no
        // longer selected.
        entities.clear();
        itemsLayout.removeAllViews();
        if (list != null) {
            for (SSZLocalMedia media : list) {
                MediaEditBottomBarEntity entity = new MediaEditBottomBarEntity();
                entity.setPath(media.getPath());
                entity.setPictureType(media.getPictureType());
                entity.setDuration(media.getDuration());
                // The position is the index in the new list, so it starts again at 0 on each
                // refresh.
                entity.setPosition(entities.size());
                entity.setJobId(config == null ? null : config.getJobId());
                entities.add(entity);
                // The index passed equals the position just set, and the click lambdas capture it
                // for this build.
                itemsLayout.addView(createItem(entity, entities.size() - 1));
            }
        }
        refreshNextButton();
    }

    private View createItem(MediaEditBottomBarEntity entity, int index) {
        Context context = getContext();
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new LayoutParams(size, size));
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no path, the cover stays empty instead of loading.
        if (entity.getPath() != null) {
            Glide.with(cover).load(new File(entity.getPath())).centerCrop().into(cover);
        }
        cover.setOnClickListener(v -> {
            if (callback != null) {
                callback.onMediaItemClick(entity, index);
            }
        });
        item.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView remove = new TextView(context);
        remove.setText("\u00D7");
        remove.setTextColor(Color.WHITE);
        remove.setOnClickListener(v -> {
            if (callback != null) {
                callback.onRemoveMediaItem(entity, index);
            }
        });
        // -2 is WRAP_CONTENT for both sides, and the cross is pinned to the thumbnail's top-right
        // corner.
        item.addView(remove, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return item;
    }

    public void setNextText(int count) {
        String text = getContext().getString(nextTextRes);
        // Example: label L and count 3 give "L (3)", while count 0 shows the bare label.
        nextTv.setText(count > 0 ? text + " (" + count + ")" : text);
    }

    protected void setNextTextRes(int resId) {
        nextTextRes = resId;
    }

    public void refreshNextButton() {
        setNextText(entities.size());
        // While nothing is selected, the button is disabled and drawn at half alpha.
        nextTv.setEnabled(!entities.isEmpty());
        nextTv.setAlpha(entities.isEmpty() ? 0.5f : 1f);
    }

    /** The album (re)loads or finished loading: the bar shows its selection as it stands. */
    public void refreshState() {
        // Only the button is refreshed; the strip keeps its views until refreshSelectedMedia runs.
        refreshNextButton();
    }
}
