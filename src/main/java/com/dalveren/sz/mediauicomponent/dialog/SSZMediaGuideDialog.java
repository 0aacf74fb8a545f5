/*
 * Lays out a dialog vertically and centred: an image, a content line that starts hidden, a
 * description, and a confirm text that acts as a button. Each view is public so callers can fill
 * and style it. A confirm tap goes to clickListener when one is set and otherwise closes the
 * dialog. A listener therefore has to dismiss the dialog itself if it wants it closed.
 */
package com.dalveren.sz.mediauicomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A feature's guide: its picture, a content line, a description and a confirm button. The guide's
 * animation address is kept; the default picture is what shows.
 */
public class SSZMediaGuideDialog {

    public interface ClickListener {
        void onConfirm();
    }

    public final Dialog dialog;
    public final ImageView imageView;
    public final TextView contentTextView;
    public final TextView descriptionView;
    public final TextView confirmView;
    public String animationUrl;
    public ClickListener clickListener;

    public SSZMediaGuideDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        contentTextView = new TextView(context);
        // The content line stays GONE unless a caller makes contentTextView visible.
        contentTextView.setVisibility(View.GONE);
        descriptionView = new TextView(context);
        confirmView = new TextView(context);
        confirmView.setGravity(Gravity.CENTER);
        // clickListener is read at tap time, so it may be set or changed after construction.
        confirmView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onConfirm();
            } else {
                dialog.dismiss();
            }
        });
        root.addView(imageView);
        root.addView(contentTextView);
        root.addView(descriptionView);
        root.addView(confirmView);
        dialog.setContentView(root);
    }

    /**
     * Only stores the address and shows the placeholder. A later setDefaultImage replaces that
     * placeholder, and the reverse also holds.
     */
    public void setAnimation(String url, int placeholderResId) {
        animationUrl = url;
        imageView.setImageResource(placeholderResId);
    }

    public void setDefaultImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setDescription(String text) {
        descriptionView.setText(text);
    }
}
