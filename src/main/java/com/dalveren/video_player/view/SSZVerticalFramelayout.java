/*
 * Frame that sizes itself around an SSZVerticalTimerBar first child and lays that bar out
 * vertically. onMeasure measures the bar, swapping the width and height specs when the bar
 * usesViewRotation. onSizeChanged then either rotates and translates the bar through
 * layoutRotatedSeekBar, or stretches it to the inner height and centers it with a left margin. Any
 * other first child gets plain FrameLayout measuring.
 */
package com.dalveren.video_player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

public class SSZVerticalFramelayout extends FrameLayout {
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final View childSeekBar = this.getChildSeekBar();
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        final int size2 = MeasureSpec.getSize(heightMeasureSpec);
        // Custom measuring applies only when there is a bar child and the width is not EXACTLY; an
        // exact width uses FrameLayout's measuring. Padding is removed from both specs and clamped
        // at 0.
        if (childSeekBar != null && mode != MeasureSpec.EXACTLY) {
            final int horizontalPadding = this.getPaddingLeft() + this.getPaddingRight();
            final int verticalPadding = this.getPaddingTop() + this.getPaddingBottom();
            final int measureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, size - horizontalPadding), mode);
            final int measureSpec2 = MeasureSpec.makeMeasureSpec(Math.max(0, size2 - verticalPadding), mode2);
            final SSZVerticalTimerBar childSeekBar2 = this.getChildSeekBar();
            int measuredWidth;
            int measuredHeight;
            if (childSeekBar2 != null && childSeekBar2.usesViewRotation()) {
                // A rotated seek bar is measured with swapped dimensions
                childSeekBar.measure(measureSpec2, measureSpec);
                // The bar's height becomes this view's width and the other way round. For example,
                // a bar measured at 400 × 40 with 8 px padding on every side gives 56 × 416,
                // before resolveSizeAndState applies the parent's limits.
                measuredWidth = childSeekBar.getMeasuredHeight() + horizontalPadding;
                measuredHeight = childSeekBar.getMeasuredWidth() + verticalPadding;
            } else {
                childSeekBar.measure(measureSpec, measureSpec2);
                measuredWidth = childSeekBar.getMeasuredWidth() + horizontalPadding;
                measuredHeight = childSeekBar.getMeasuredHeight() + verticalPadding;
            }
            this.setMeasuredDimension(View.resolveSizeAndState(measuredWidth, widthMeasureSpec, 0), View.resolveSizeAndState(measuredHeight, heightMeasureSpec, 0));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Re-measures the bar against the new size and positions it before the superclass handles the
     * change.
     */
    @Override
    public final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        SSZVerticalTimerBar childSeekBar = this.getChildSeekBar();
        final boolean rotated = childSeekBar != null && childSeekBar.usesViewRotation();
        final View childSeekBar2 = this.getChildSeekBar();
        if (rotated) {
            if (childSeekBar2 != null) {
                final int horizontal_PADDING = this.getPaddingLeft() + this.getPaddingRight();
                // The rotated bar's length is exactly the inner height and its thickness at most
                // the inner width, because the two axes swap after rotation.
                childSeekBar2.measure(
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, height - (this.getPaddingTop() + this.getPaddingBottom())), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontal_PADDING), View.MeasureSpec.AT_MOST)
                );
            }
            this.layoutRotatedSeekBar(width, height);
            super.onSizeChanged(width, height, oldWidth, oldHeight);
        } else {
            if (childSeekBar2 != null) {
                final int horizontal_PADDING2 = this.getPaddingLeft() + this.getPaddingRight();
                final int vertical_PADDING = this.getPaddingTop() + this.getPaddingBottom();
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childSeekBar2.getLayoutParams();
                // -2 is WRAP_CONTENT, and the bar spans the inner height.
                layoutParams.width = -2;
                layoutParams.height = Math.max(0, height - vertical_PADDING);
                childSeekBar2.setLayoutParams((android.view.ViewGroup.LayoutParams) layoutParams);
                // A spec of 0 is UNSPECIFIED, so this first pass gives the bar's natural width for
                // centering; the second pass applies the real limits.
                childSeekBar2.measure(0, 0);
                final int measuredWidth = childSeekBar2.getMeasuredWidth();
                childSeekBar2.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontal_PADDING2), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(Math.max(0, height - vertical_PADDING), MeasureSpec.EXACTLY));
                final FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) childSeekBar2.getLayoutParams();
                // Pin to top-left and center horizontally via the left margin
                layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
                // Half the spare inner width; for example, an inner width of 100 px and a 40 px
                // bar give a margin of 30.
                layoutParams2.leftMargin = (Math.max(0, width - horizontal_PADDING2) - measuredWidth) / 2;
                childSeekBar2.setLayoutParams((android.view.ViewGroup.LayoutParams) layoutParams2);
            }
            super.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    /**
     * Only the first child is checked, and the result is null when there are no children or that
     * child is not an SSZVerticalTimerBar.
     */
    private SSZVerticalTimerBar getChildSeekBar() {
        final int childCount = this.getChildCount();
        View child = null;
        if (childCount > 0) {
            child = this.getChildAt(0);
        }
        SSZVerticalTimerBar sszVerticalTimerBar;
        if (child instanceof SSZVerticalTimerBar) {
            sszVerticalTimerBar = (SSZVerticalTimerBar) child;
        } else {
            sszVerticalTimerBar = null;
        }
        return sszVerticalTimerBar;
    }

    public SSZVerticalFramelayout(final Context context, final AttributeSet set) {
        super(context, set, 0);
    }

    /**
     * Places a rotated bar by rotating it about its top edge and translating it back into the
     * padded area. The bar's width is set to the inner height, so after rotation its length fills
     * the frame vertically.
     */
    public final void layoutRotatedSeekBar(final int width, final int height) {
        final SSZVerticalTimerBar childSeekBar = this.getChildSeekBar();
        if (childSeekBar != null) {
            boolean isLtr;
            // Layout direction 0 is LTR; right-to-left mirrors the pivot and the translations.
            if (ViewCompat.getLayoutDirection(this) == 0) {
                isLtr = true;
            } else {
                isLtr = false;
            }
            final int rotationAngle = childSeekBar.getRotationAngle();
            final int measuredWidth = childSeekBar.getMeasuredWidth();
            final int measuredHeight = childSeekBar.getMeasuredHeight();
            final int horizontalPadding = this.getPaddingLeft() + this.getPaddingRight();
            final int verticalPadding = this.getPaddingTop() + this.getPaddingBottom();
            // The offset centers the bar's thickness within the inner width; for example, 100 px
            // inner width and 40 px thickness give 30.
            final float offset = (Math.max(0, width - horizontalPadding) - measuredHeight) * 0.5f;
            final ViewGroup.LayoutParams layoutParams = childSeekBar.getLayoutParams();
            layoutParams.width = Math.max(0, height - verticalPadding);
            layoutParams.height = -2;
            childSeekBar.setLayoutParams(layoutParams);
            float pivotX;
            if (isLtr) {
                pivotX = 0.0f;
            } else {
                pivotX = (float) Math.max(0, height - verticalPadding);
            }
            // The pivot is the bar's top-left corner in LTR and its top-right corner in RTL, at an
            // x equal to the inner height, which is the bar's new width.
            childSeekBar.setPivotX(pivotX);
            childSeekBar.setPivotY(0.0f);
            // Angles other than 90 and 270 leave rotation and translation untouched.
            if (rotationAngle != 90) {
                if (rotationAngle == 270) {
                    // Turning 270 clockwise about the top-left pivot swings the bar up above y 0,
                    // so translating by its measured width brings it back down, while the offset
                    // centers it.
                    childSeekBar.setRotation(270.0f);
                    if (isLtr) {
                        childSeekBar.setTranslationX(offset);
                        childSeekBar.setTranslationY((float) measuredWidth);
                    } else {
                        childSeekBar.setTranslationX(-(offset + measuredHeight));
                        childSeekBar.setTranslationY(0.0f);
                    }
                }
            } else {
                // Turning 90 clockwise about the top-left pivot swings the bar to the left of x 0,
                // so adding its thickness to the offset moves it into the centered slot; for
                // example, an offset of 30 and a thickness of 40 give 70.
                childSeekBar.setRotation(90.0f);
                if (isLtr) {
                    childSeekBar.setTranslationX(offset + (float) measuredHeight);
                    childSeekBar.setTranslationY(0.0f);
                } else {
                    childSeekBar.setTranslationX(-offset);
                    childSeekBar.setTranslationY((float) measuredWidth);
                }
            }
        }
    }
}
