/*
 * Inflates the edit tool layout into this RelativeLayout and reports taps on the close icon or the
 * close area to one EditToolCallback as onClose. The callback can be set through
 * setOnEditToolCallback or the public field. Until one is set, taps do nothing.
 */
package com.dalveren.sz.mediasdk.ui.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalveren.br.R;

import java.util.ArrayList;

/**
 * Edit tool view with a close button
 */
public class MediaPickEditToolView extends RelativeLayout {
    public MediaPickEditToolView(Context context, AttributeSet attrs) {
        // Inflation runs inside the constructor, so rootView and closeButton are set as soon as
        // construction returns.
        super(context, attrs, 0);
        initView();
    }

    public EditToolCallback callback;

    public View rootView;
    public ImageView closeButton;

    private void initView() {
        new ArrayList<>(8);
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.media_sdk_layout_edit_tools, this, true);
        closeButton = rootView.findViewById(R.id.iv_close);

        LinearLayout iconPanel = rootView.findViewById(R.id.right_icon_panel);

        // The null check lets taps arrive before any callback is set without failing.
        closeButton.setOnClickListener(l -> {
            if (callback != null) {
                callback.onClose();
            }
        });

        // The lyt_close view gets the same handler, so a tap there reports onClose just as the
        // icon does.
        View lytCloseButton = rootView.findViewById(R.id.lyt_close);
        lytCloseButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClose();
            }
        });
    }

    public void setOnEditToolCallback(EditToolCallback callback) {
        this.callback = callback;
    }

    public interface EditToolCallback {
        void onClose();
    }

}
