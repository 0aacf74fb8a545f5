/*
 * Full-size snapshot image with a dots loading indicator over it, inflated into this frame; hide
 * stops the indicator's animation and removes the view from layout.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.common.view.DotsLoadingView;

public class LiveStreamingAudienceSnapView extends FrameLayout {
	public ImageView snapImage;
	public DotsLoadingView dotsLoadingView;
	public LiveStreamingAudienceSnapView(Context context,
										 AttributeSet attrs) {
		super(context, attrs, 0);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as root attaches the inflated children directly to the frame.
		View layout = inflater.inflate(R.layout.live_streaming_audience_snap_view, this);
		snapImage = layout.findViewById(R.id.img_snap);
		dotsLoadingView = layout.findViewById(R.id.dot_loading);
		// Center crop fills the frame without distorting the snapshot.
		snapImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public final void hide() {
		dotsLoadingView.stop();
		setVisibility(View.GONE);
	}
}
