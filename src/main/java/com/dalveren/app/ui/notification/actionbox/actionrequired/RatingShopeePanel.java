package com.dalveren.app.ui.notification.actionbox.actionrequired;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The action box's panel that asks for a rating: a title, two buttons or one across the row, and a
 * close icon. Its views are bound by the generated RatingShopeePanel_, which reports the close to
 * the listener as action 3 with the panel's data.
 */
public class RatingShopeePanel extends LinearLayout {
    /** Hears the panel's actions, each with the data the panel shows. */
    public interface ActionListener {
        void onAction(int action, Object ratingData);
    }

    protected TextView ratingTitle;
    protected LinearLayout ratingBtnPanel;
    protected Button buttonLeft;
    protected Button buttonRight;
    protected Button btnWholeRow;
    protected ActionListener actionListener;
    protected Object ratingData;

    public RatingShopeePanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
    }
}
