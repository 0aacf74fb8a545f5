/*
 * An image-load listener that puts a successfully loaded drawable into its ImageBase. Start,
 * cancel, progress and failure are ignored.
 */
package com.dalveren.app.ui.home.native_home.preview_tools.manager;

import android.graphics.drawable.Drawable;

import com.dalveren.leego.util.ImageLoaderListener;
import com.dalveren.leego.vaf.virtualview.view.image.ImageBase;

public final class ImageBaseDrawableListener implements ImageLoaderListener {
	public final ImageBase imageBase;

	public ImageBaseDrawableListener(ImageBase imageBase) {
		this.imageBase = imageBase;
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
		// A null ImageBase turns success into a no-op instead of throwing.
		if (imageBase != null) {
			imageBase.setImageDrawable(drawable, true);
		}
	}

	/**
	 * On failure the ImageBase keeps whatever image it already shows.
	 */
	@Override
	public void onFailure() {

	}
}
