/*
 * Custom layout that inflates a circular avatar image and loads an anchor's avatar into it through
 * the shared image loader, falling back to a default portrait.
 */
package com.dalveren.live.livestreaming.feature.anchorinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.common.view.polygon.CircleImageView;
import com.dalveren.live.livestreaming.databinding.LiveStreamingInfoAvatarViewBinding;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.livelogreport.UrlUtils;

public class LiveStreamingInfoAvatarView extends ConstraintLayout {

    public LiveStreamingInfoAvatarViewBinding binding;

    public LiveStreamingInfoAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStreamingInfoAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // Inflating with this as parent attaches the layout's children directly to this view, so
        // the avatar can be found with findViewById on this.
        LayoutInflater.from(context).inflate(R.layout.live_streaming_info_avatar_view, this);
        CircleImageView viewById = findViewById(R.id.img_anchor_avatar);
        // A missing avatar view fails construction at once with its resource name, so the binding
        // is never built with a null image view.
        if (viewById == null) {
            String missingId = getResources().getResourceName(R.id.img_anchor_avatar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        this.binding =
            new LiveStreamingInfoAvatarViewBinding(this,viewById);
    }

    public void setAnchorAvatarUrl(String url) {
        CircleImageView imageView = binding.imgAnchorAvatar;
        // A non-empty url is converted by UrlUtils.toImageUrl and loaded with the default portrait
        // as both placeholder and error image, so a slow or failed load still shows the portrait.
        if (!ListUtils.isEmpty(url)) {
            ImageRequestBuilder<Drawable> b = ImageLoaderHolder.getImageLoader().with(getContext())
                .load(UrlUtils.toImageUrl(url));
            b.placeholder(R.drawable.live_streaming_ic_default_portrait);
            b.error(R.drawable.live_streaming_ic_default_portrait);
            b.into(imageView);
        } else {
            // An empty url loads the default portrait resource through the same loader, replacing
            // whatever image was shown before.
            ImageLoaderHolder.getImageLoader().with(getContext())
                .loadResource(R.drawable.live_streaming_ic_default_portrait)
                .into(imageView);
        }
    }
}
