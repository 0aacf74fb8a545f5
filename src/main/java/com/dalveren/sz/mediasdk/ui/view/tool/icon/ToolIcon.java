package com.dalveren.sz.mediasdk.ui.view.tool.icon;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseBooleanArray;
import android.widget.FrameLayout;

/**
 * One tool's icon on the take page's tool panel. It stands for the panel types (the camera's
 * modes, 1 and 2) whose bits its support mode holds, and keeps per type whether it was last seen
 * on screen, so that each time it comes into view it is counted once.
 */
public class ToolIcon extends FrameLayout implements com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent {

    /** The panel type the icon is shown under now. */
    public interface TypeProvider {
        int getType();
    }

    /** Told each time the icon comes into view. */
    public interface ImpressionListener {
        void onImpression(ToolIcon icon);
    }

    public int supportMode;
    public android.widget.ImageView iconView;
    public TypeProvider typeProvider;
    public ImpressionListener impressionListener;
    public final Rect visibleRect = new Rect();
    public final SparseBooleanArray impressionStates = new SparseBooleanArray();

    /** The tool the icon stands for (1 magic, 2 beauty, 4 timer, 5 speed, ...); 0 for none. */
    public int toolType;
    public com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper toolWrapper;

    public ToolIcon(Context context) {
        super(context);
    }

    public ToolIcon(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public int getSupportMode() {
        return supportMode;
    }

    public void setSupportMode(int supportMode) {
        this.supportMode = supportMode;
    }

    /** Whether the icon stands for the camera mode (1 photo, 2 video). */
    public boolean isSupportMode(int mode) {
        return isSupportType(mode);
    }

    @Override
    public void setToolWrapper(com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }

    public void setImpressionStrategy(ImpressionListener listener) {
        this.impressionListener = listener;
    }

    /** The tool's picture: the cover image at coverUrl over the placeholder, or the placeholder alone without one. */
    public void setIconWithCover(int placeholderRes, String coverUrl, Runnable onLoaded) {
        if (iconView == null) {
            iconView = new android.widget.ImageView(getContext());
            addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (coverUrl == null || coverUrl.isEmpty()) {
            iconView.setImageResource(placeholderRes);
        } else {
            com.bumptech.glide.Glide.with(iconView).load(coverUrl).placeholder(placeholderRes)
                    .listener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                        @Override
                        public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                                com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                                boolean isFirstResource) {
                            if (onLoaded != null) {
                                iconView.post(onLoaded);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model,
                                com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                                com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            if (onLoaded != null) {
                                iconView.post(onLoaded);
                            }
                            return false;
                        }
                    }).into(iconView);
            return;
        }
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    public boolean isSupportType(int type) {
        return (supportMode & type) != 0;
    }

    /** The type the icon is counted under for the provider's type: that type, when the icon stands for it, else 0. */
    public int resolveType(int type) {
        return isSupportType(type) ? type : 0;
    }

    public void onImpression() {
        if (impressionListener != null) {
            impressionListener.onImpression(this);
        }
    }
}
