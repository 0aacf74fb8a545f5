/*
 * Adapts ImageLoaderListener callbacks to an ImageLoader.Listener. Success forwards the drawable
 * and failure forwards a failed notice, while start, cancel and progress are dropped.
 */
package com.dalveren.app.ui.home.native_home.preview_tools.manager;

import android.graphics.drawable.Drawable;

import com.dalveren.leego.util.ImageLoaderListener;
import com.dalveren.leego.vaf.virtualview.Helper.ImageLoader;

public final class ImageLoaderListenerAdapter implements ImageLoaderListener {
	public final ImageLoader.Listener listener;

	public ImageLoaderListenerAdapter(ImageLoader.Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onProgressUpdate(float percent) {

	}

	@Override
	public void onSuccess(Drawable drawable) {
		// A null listener turns both success and failure into no-ops.
		if (listener != null) {
			listener.onImageLoadSuccess(drawable);
		}
	}

	@Override
	public void onFailure() {
		if (listener != null) {
			listener.onImageLoadFailed();
		}
	}
}
