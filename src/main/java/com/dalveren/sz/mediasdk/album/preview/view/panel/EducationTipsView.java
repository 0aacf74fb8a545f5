/*
 * Builds a white, vertical, centred panel in code, stacking a close button aligned to the end, a
 * title, the tips text and a confirm button in that order. Each button's click goes to whichever
 * PanelCallback is set at click time, and does nothing while none is set. The title is the emoji
 * prefix followed by the title string, rebuilt whenever the emoji changes.
 */
package com.dalveren.sz.mediasdk.album.preview.view.panel;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.album.preview.view.panel.callback.PanelCallback;

/**
 * The preview's education tips: a title led by an emoji, the tips, a close and a confirm button
 * that tell the panel listener.
 */
public class EducationTipsView extends LinearLayout {
    private final TextView title;
    private PanelCallback panelListener;
    /**
     * Starts empty, so the title shows only the string until an emoji is set.
     */
    private String tipsTittleEmoji = "";

    public EducationTipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
        Button close = new Button(context);
        close.setId(R.id.media_sdk_education_tips_close);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (panelListener != null) {
                panelListener.onCloseButtonClick();
            }
        });
        // Weight 0 keeps the close button at its own size; the gravity set next moves it to the
        // end edge, overriding the panel's centring.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f));
        ((LayoutParams) close.getLayoutParams()).gravity = Gravity.END;
        title = new TextView(context);
        title.setTextColor(0xFF222222);
        addView(title);
        TextView tips = new TextView(context);
        tips.setTextColor(0xFF555555);
        tips.setText(R.string.media_sdk_preview_education_tips);
        addView(tips);
        Button confirm = new Button(context);
        confirm.setId(R.id.media_sdk_education_tips_confirm);
        confirm.setText(R.string.media_sdk_preview_education_confirm);
        confirm.setOnClickListener(v -> {
            if (panelListener != null) {
                panelListener.onConfirmButtonClick();
            }
        });
        addView(confirm);
        // Sets the title once here, as setTipsTittleEmoji may never be called.
        showTitle();
    }

    public void setTipsTittleEmoji(String emoji) {
        // Null is stored as empty, so the title never begins with the text "null".
        tipsTittleEmoji = emoji == null ? "" : emoji;
        showTitle();
    }

    private void showTitle() {
        title.setText(tipsTittleEmoji + getContext().getString(R.string.media_sdk_preview_education_title));
    }

    public PanelCallback getPanelListener() {
        return panelListener;
    }

    public void setPanelListener(PanelCallback panelListener) {
        this.panelListener = panelListener;
    }
}
