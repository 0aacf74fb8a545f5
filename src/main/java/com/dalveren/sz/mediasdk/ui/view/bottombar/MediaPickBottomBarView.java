/*
 * Extends the album bar with a one-clip button placed first in the actions row, ahead of the next
 * button. refreshNextButton, which runs on every selection refresh, shows it while showOneClip is
 * set and something is selected, and hides it otherwise.
 */
package com.dalveren.sz.mediasdk.ui.view.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.template.oneclip.TemplateOneClipButtonGuideHelper;

/** The album's usual bottom bar; with one-clip on it adds the one-clip button (and its first-time guide). */
public class MediaPickBottomBarView extends BottomBarView {
    protected final TextView oneClipTv;
    private TemplateOneClipButtonGuideHelper guideHelper;

    public MediaPickBottomBarView(Context context) {
        super(context);
        oneClipTv = new TextView(context);
        oneClipTv.setText(R.string.media_sdk_oneclip_button);
        oneClipTv.setTextColor(Color.WHITE);
        int pad = Math.round(10 * context.getResources().getDisplayMetrics().density);
        oneClipTv.setPadding(pad, pad, pad, pad);
        oneClipTv.setVisibility(View.GONE);
        oneClipTv.setOnClickListener(v -> {
            if (callback != null && !entities.isEmpty()) {
                callback.onOneClipClick();
            }
        });
        // Index 0 puts the button to the left of the next button.
        actionsLayout.addView(oneClipTv, 0);
    }

    public void setTemplateOneClipButtonGuideHelper(TemplateOneClipButtonGuideHelper helper) {
        this.guideHelper = helper;
    }

    @Override
    public void refreshNextButton() {
        super.refreshNextButton();
        // showOneClip is set by init, so init must run before a refresh for the button to appear.
        boolean show = showOneClip && !entities.isEmpty();
        // The visibility check makes the show callback and the guide run only on the change from
        // hidden to visible, not on every refresh.
        if (show && oneClipTv.getVisibility() != View.VISIBLE) {
            oneClipTv.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onOneClipButtonShow();
            }
            if (guideHelper != null) {
                guideHelper.show(oneClipTv);
            }
        } else if (!show) {
            oneClipTv.setVisibility(View.GONE);
        }
    }
}
