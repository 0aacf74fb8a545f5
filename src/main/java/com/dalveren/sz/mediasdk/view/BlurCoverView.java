/*
 * A picture laid over the preview, shown as given or through a cheap box blur, whose alpha fades
 * from 1 to 0 over 300 ms. setBlurBitmap cancels any fade, puts alpha back to 1 and shows the new
 * picture. startBlurAnim always replaces the previous animator with a new one.
 * hideCoverWhenAnimEnd is a one-shot request that the end of the fade reads and then clears.
 * hasStartBlurAnim records whether a fade was begun since the last picture.
 */
package com.dalveren.sz.mediasdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A cover over the live preview while the camera is away: the last picture, shown blurred, that
 * fades out ({@link #startBlurAnim()}) once the camera is back, and goes when the fade ends if
 * {@link #hideCoverWhenAnimEnd} is set.
 */
public class BlurCoverView extends ImageView {
    /**
     * blur works on a quarter-size copy, so the radius is divided by 4 there: 8 / 4 = 2 pixels on
     * each side, a 5x5 window.
     */
    private static final int BLUR_RADIUS = 8;
    private static final long FADE_MS = 300L;

    public boolean hasStartBlurAnim;
    /**
     * Cleared after it hides the view once, so a later fade leaves the view visible unless it is
     * set again.
     */
    public boolean hideCoverWhenAnimEnd;
    private ValueAnimator animator;

    public BlurCoverView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Shows the picture, blurred when asked (a box blur on a smaller copy). */
    public void setBlurBitmap(Bitmap bitmap, boolean blur) {
        if (bitmap == null) {
            return;
        }
        // ValueAnimator.cancel also runs onAnimationEnd, so the listeners go first; otherwise
        // changing the picture could hide the view through hideCoverWhenAnimEnd.
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
        // Also resets alpha to 1, so a picture set mid-fade shows fully opaque.
        stopBlurAnim();
        hasStartBlurAnim = false;
        setImageBitmap(blur ? blur(bitmap) : bitmap);
    }

    public void setBlurImage(Bitmap bitmap, boolean blur) {
        setBlurBitmap(bitmap, blur);
    }

    public boolean isAnimatorRunning() {
        return animator != null && animator.isRunning();
    }

    public void startBlurAnim() {
        // Cancels a running fade and puts alpha back to 1, so each fade starts from fully opaque.
        stopBlurAnim();
        hasStartBlurAnim = true;
        animator = ValueAnimator.ofFloat(1f, 0f).setDuration(FADE_MS);
        animator.addUpdateListener(a -> setAlpha((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A direct stopBlurAnim call during the fade also lands here, because cancel ends
                // the animation; setBlurBitmap removes this listener before cancelling.
                if (hideCoverWhenAnimEnd) {
                    setVisibility(GONE);
                    hideCoverWhenAnimEnd = false;
                }
            }
        });
        animator.start();
    }

    public void stopBlurAnim() {
        if (animator != null) {
            animator.cancel();
            // Dropping the animator makes isAnimatorRunning false until the next fade.
            animator = null;
        }
        setAlpha(1f);
    }

    private static Bitmap blur(Bitmap source) {
        // Quarter size, never below 1 pixel: 1080x1920 becomes 270x480, and the ImageView scales
        // the result back up with center crop.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Coordinates are clamped to the edges rather than skipped, so every pixel
                // averages exactly 25 samples and n is always 25.
                for (int dy = -BLUR_RADIUS / 4; dy <= BLUR_RADIUS / 4; dy++) {
                    for (int dx = -BLUR_RADIUS / 4; dx <= BLUR_RADIUS / 4; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int yy = Math.min(h - 1, Math.max(0, y + dy));
                        int c = in[yy * w + xx];
                        // The unsigned shift keeps alpha in 0..255; the other channels are masked
                        // instead.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Each channel is its window's mean: a red sum of 2550 over 25 samples gives 102.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(out, 0, w, 0, 0, w, h);
        return small;
    }
}
