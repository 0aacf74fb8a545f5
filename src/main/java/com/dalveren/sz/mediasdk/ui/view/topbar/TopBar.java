/*
 * Builds the album's top bar as a horizontal row of four white text views: close, folder title,
 * arrow and action button. The title and arrow share the row's free space. The action button can
 * be removed. The title can be disabled, which also hides the arrow.
 */
package com.dalveren.sz.mediasdk.ui.view.topbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;

/**
 * The album's top bar: a close button, the folder title (a tap opens the folders while it is enabled;
 * an arrow shows whether they are open) and, in multi mode, the next button.
 */
public class TopBar {
    protected final LinearLayout view;
    protected final TextView closeTv;
    protected final TextView albumTitleTv;
    protected final TextView arrowTv;
    protected final TextView actionTv;

    public TopBar(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Twelve density-independent pixels scaled by the screen density and rounded; at density 3
        // this gives 36 px on every side.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        closeTv = text(context, context.getString(R.string.media_sdk_popup_close));
        albumTitleTv = text(context, "");
        albumTitleTv.setGravity(Gravity.END);
        arrowTv = text(context, "\u25BC");
        actionTv = text(context, context.getString(R.string.media_sdk_btn_name_next));
        view.addView(closeTv);
        // Width 0 with weight 1 for both title and arrow splits the leftover width evenly between
        // them; the END gravity set above pushes the title's text toward the arrow.
        view.addView(albumTitleTv, new LinearLayout.LayoutParams(0, -2, 1f));
        view.addView(arrowTv, new LinearLayout.LayoutParams(0, -2, 1f));
        view.addView(actionTv);
    }

    private static TextView text(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        return tv;
    }

    public View getView() {
        return view;
    }

    public TextView getAlbumTitleTv() {
        return albumTitleTv;
    }

    public void setMultiMode(boolean multiMode) {
        actionTv.setVisibility(multiMode ? View.VISIBLE : View.GONE);
    }

    public void setDefaultTitle(String title) {
        albumTitleTv.setText(title);
    }

    public void setTitleEnable(boolean enable) {
        albumTitleTv.setEnabled(enable);
        // INVISIBLE rather than GONE keeps the arrow's share of the row, so the title does not
        // move when it is disabled.
        arrowTv.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setFolderExpanded(boolean expanded) {
        arrowTv.setText(expanded ? "\u25B2" : "\u25BC");
    }
}
