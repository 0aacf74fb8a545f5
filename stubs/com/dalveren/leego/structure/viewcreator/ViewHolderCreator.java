package com.dalveren.leego.structure.viewcreator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Tangram list engine's view maker (a renderer, not rebuilt here): registered with
 * a cell type, it makes the views that show the cells of that type, each with its view holder.
 */
public abstract class ViewHolderCreator<T extends ViewHolderCreator.ViewHolder, V extends View> {
    public final int mLayoutResId;
    public final Class<T> viewHolderClz;
    public final Class<V> viewClz;

    public ViewHolderCreator(int layoutResId, Class<T> viewHolderClz, Class<V> viewClz) {
        this.mLayoutResId = layoutResId;
        this.viewHolderClz = viewHolderClz;
        this.viewClz = viewClz;
    }

    /** A new view for a cell, in parent. */
    public abstract V create(Context context, ViewGroup parent);

    /** Holds the views of one made view. */
    public abstract static class ViewHolder {
        public final Context context;

        public ViewHolder(Context context) {
            this.context = context;
        }

        public abstract void onRootViewCreated(View view);
    }
}
