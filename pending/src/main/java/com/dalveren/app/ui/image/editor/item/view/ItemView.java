/*
 * Layout view that keeps one ItemData and shows its image resource through imageView.
 */
package com.dalveren.app.ui.image.editor.item.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalveren.app.ui.image.editor.item.data.ItemData;

public class ItemView extends RelativeLayout {

    public ImageView imageView;

    public ItemData data;

    public ItemView(Context context) {
        super(context);
    }

    /**
     * Stores the data, then shows its imageResId; imageView must already be assigned, and null
     * data throws.
     */
    public void setData(ItemData data) {
        this.data = data;
        imageView.setImageResource(data.imageResId);
    }

    public ItemData getData() {
        return data;
    }
}
