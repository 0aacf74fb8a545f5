/*
 * Builds the items of a horizontal thumbnail strip. setFrames fixes how many frame slots there are
 * and their width, setBitmap drops each thumbnail into its slot as it arrives, and
 * onBindViewHolder sizes every item from sidePadding, frameWidth and lessWidth. An adapter
 * position is one ahead of its frame index because position 0 is the leading spacer. lessWidth is
 * read only at bind time, so it has to be set before the last frame binds or is rebound.
 */
package com.dalveren.sz.mediasdk.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The trimmer's frame strip: a spacer as wide as the side padding at each end and a frame per
 * thumbnail between them, the last one cut to lessWidth when the clip ends inside it.
 */
public class TrimFrameAdapter extends RecyclerView.Adapter<TrimFrameAdapter.FrameHolder> {

    public final Context context;
    public final int sidePadding;
    /**
     * Indexed by frame, not by adapter position; a slot whose thumbnail has not come yet holds
     * null.
     */
    public final List<Bitmap> frameBitmaps = new ArrayList<>();
    public int frameWidth;
    public int frameCount;
    public int lessWidth;

    public TrimFrameAdapter(Context context, int sidePadding) {
        this.context = context;
        this.sidePadding = sidePadding;
    }

    /** The strip holds count frames of width px; thumbnails fill them as they come. */
    public void setFrames(int count, int width) {
        frameCount = count;
        frameWidth = width;
        notifyDataSetChanged();
    }

    public void setBitmap(int index, Bitmap bitmap) {
        // Pads with nulls so any index can be set even when thumbnails arrive out of order; index
        // 3 into an empty list leaves slots 0 to 2 null.
        while (frameBitmaps.size() <= index) {
            frameBitmaps.add(null);
        }
        frameBitmaps.set(index, bitmap);
        // A thumbnail past the declared count grows the strip and moves the trailing spacer, so
        // the whole list is refreshed. Otherwise only its own item changes, at index + 1 because
        // of the leading spacer.
        if (index >= frameCount) {
            frameCount = index + 1;
            notifyDataSetChanged();
        } else {
            notifyItemChanged(index + 1);
        }
    }

    @Override
    public int getItemCount() {
        // Two spacers plus the frames; with no frames it is still 2.
        return frameCount + 2;
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width set here is only a start: views are recycled between spacers and frames, so
        // onBindViewHolder sets the width again on every bind.
        view.setLayoutParams(new RecyclerView.LayoutParams(frameWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        ImageView image = (ImageView) holder.itemView;
        if (position == 0 || position == getItemCount() - 1) {
            params.width = sidePadding;
            image.setImageBitmap(null);
        } else {
            int index = position - 1;
            boolean last = index == frameCount - 1;
            // Only the last frame is cut, and only when lessWidth is positive. With 5 frames of 60
            // px and lessWidth 25, the frames span 4 × 60 + 25 = 265 px.
            params.width = last && lessWidth > 0 ? lessWidth : frameWidth;
            image.setImageBitmap(index < frameBitmaps.size() ? frameBitmaps.get(index) : null);
        }
        holder.itemView.setLayoutParams(params);
    }

    public static final class FrameHolder extends RecyclerView.ViewHolder {
        public FrameHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
