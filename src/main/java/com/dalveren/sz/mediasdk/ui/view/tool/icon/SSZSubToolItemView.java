/*
 * Builds a tool item as a frame holding one vertical column: the icon, an animation view of the
 * same size that starts hidden, and the title below. The icon and animation sizes change together,
 * and a listener hears each visibility change made through setVisibility.
 */
package com.dalveren.sz.mediasdk.ui.view.tool.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A tool's item on the take page: its icon (or an animation in its place) over its title. The
 * tool panel's icons and its left tools are such items.
 */
public class SSZSubToolItemView extends ToolIcon {

    /** Told when the item is shown or hidden. */
    public interface VisibilityChangeListener {
        /**
         * Called after the new visibility has been applied, with the value that was passed in.
         */
        void onVisibilityChanged(SSZSubToolItemView view, int visibility);
    }

    public final LinearLayout contentView;
    public final LottieAnimationView lottieView;
    public final TextView titleView;
    public VisibilityChangeListener visibilityChangeListener;

    public SSZSubToolItemView(Context context) {
        this(context, null);
    }

    public SSZSubToolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Set before any cover load, so ToolIcon's setIconWithCover finds iconView non-null and
        // fills this view instead of adding an image view of its own as a direct child.
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        lottieView = new LottieAnimationView(context);
        // Gone rather than invisible, so it takes no space in the column until a caller shows it
        // in the icon's place.
        lottieView.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        // Size in sp, the default unit of setTextSize.
        titleView.setTextSize(11.0f);
        titleView.setGravity(Gravity.CENTER);
        // One value is used for both the width and the height of the icon and of the animation, so
        // both start square and equal.
        int size = androidx.appcompat.c.n(context, 32);
        contentView.addView(iconView, new LinearLayout.LayoutParams(size, size));
        contentView.addView(lottieView, new LinearLayout.LayoutParams(size, size));
        contentView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /** The icon's (and the animation's) size and the gap above the title, in dp. */
    public void setIconSize(int widthDp, int heightDp, int gapDp) {
        Context context = getContext();
        updateViewSize(iconView, androidx.appcompat.c.n(context, widthDp), androidx.appcompat.c.n(context, heightDp));
        updateViewSize(lottieView, androidx.appcompat.c.n(context, widthDp), androidx.appcompat.c.n(context, heightDp));
        ((LinearLayout.LayoutParams) titleView.getLayoutParams()).topMargin = androidx.appcompat.c.n(context, gapDp);
        // The top margin was changed on the existing params object without setLayoutParams, so a
        // layout pass has to be requested explicitly.
        titleView.requestLayout();
    }

    /**
     * Precondition: the view must already have layout params, as the three child views do once
     * added in the constructor; setLayoutParams then triggers the relayout.
     */
    public void updateViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setVisibilityChangeListener(VisibilityChangeListener listener) {
        this.visibilityChangeListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Applied first, so the listener sees the view already in its new state.
        super.setVisibility(visibility);
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(this, visibility);
        }
    }
}
