/*
 * A ViewGroup that places visible children left to right and wraps to a new row when a child would
 * pass the right edge, unless single-line is set. In vertical mode every child starts its own row.
 * itemSpacing separates children within a row, and lineSpacing separates rows. onMeasure computes
 * the content size and sets multLine when any wrap happens. onLayout repeats the same wrapping to
 * position children, centers or aligns a single row by gravity, and mirrors positions for
 * right-to-left layouts, so it relies on the measure pass having run first.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.chip;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.MarginLayoutParamsCompat;

public class FlowLayout extends ViewGroup {

    /**
     * Number of rows found by the last onLayout; 0 when there are no children.
     */
    private int rowCount;

    private int itemSpacing;

    private int lineSpacing;

    /**
     * 1 means vertical, with one child per row; any other value is horizontal.
     */
    private int direction = 0;

    //默认居中，适配一行的chip居中
    private int gravity = Gravity.CENTER;

    /**
     * Written by onMeasure. It is true when any child started a new row, and in vertical mode that
     * includes the first child. When it is false, onLayout places the single row by gravity.
     */
    private boolean multLine = false;

    /**
     * Stops horizontal wrapping; it has no effect in vertical mode.
     */
    private boolean singleLine = false;

    public FlowLayout(@NonNull Context context) {
        this(context, null);
    }

    public FlowLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlowLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count == 0) {
            rowCount = 0;
            return;
        }
        rowCount = 1;

        // In right-to-left layouts the start and end paddings come from the right and left sides.
        boolean mIsRtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
        final int paddingStart = mIsRtl ? getPaddingRight() : getPaddingLeft();
        final int paddingEnd = mIsRtl ? getPaddingLeft() : getPaddingRight();
        int paddingTop = getPaddingTop();


        // Right limit for children in local coordinates; for example, a 300 px wide view with 16
        // px end padding gives 284.
        int width = right - left - paddingEnd;

        int childLeft = paddingStart;
        int childTop = paddingTop;
        // 上一个子视图的底边
        int childBottom = paddingTop;
        // 当前行的最低底边
        int rowBottom = paddingTop;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Gone children take no space and do not advance the position.
            if (view.getVisibility() == GONE) continue;
            int viewMarginStart = 0;
            int viewMarginEnd = 0;
            LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams margin = (MarginLayoutParams) layoutParams;
                viewMarginStart = MarginLayoutParamsCompat.getMarginStart(margin);
                viewMarginEnd = MarginLayoutParamsCompat.getMarginEnd(margin);
            }

            int viewNextLeft = 0;
            if (isVertical()) {
                // A right-aligned vertical child is treated as ending exactly at the right limit.
                if (gravity == Gravity.RIGHT) {
                    viewNextLeft = width;
                } else {
                    viewNextLeft = childLeft + viewMarginStart + view.getMeasuredWidth();
                }
            } else {
                viewNextLeft = childLeft + viewMarginStart + view.getMeasuredWidth();
            }
            // With a single row, each child's top follows gravity. For example, height 100,
            // padding 10 on top and bottom, and a 30 px child give a top of 35 when centered.
            // Other gravity values keep the current childTop.
            if (!multLine) {
                if (gravity == Gravity.CENTER) {
                    childTop = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - view.getMeasuredHeight()) / 2 + getPaddingTop();
                } else if (gravity == Gravity.TOP) {
                    childTop = getPaddingTop();
                } else if (gravity == Gravity.BOTTOM) {
                    childTop = getMeasuredHeight() - getPaddingBottom() - view.getMeasuredHeight();
                }
            }
            // Vertical mode always starts a new row, and horizontal mode starts one when the child
            // would pass width. The first vertical child gets no lineSpacing above it. rowCount
            // already counts the first row, so index 0 does not add to it.
            if (isVertical() || (!singleLine && viewNextLeft > width)) {
                childLeft = paddingStart;
                if (!isVertical() || i != 0) {
                    rowBottom += lineSpacing;
                }
                if (i != 0) rowCount++;
                childTop = rowBottom;
            }

            // Recomputed because the wrap step above may have reset childLeft.
            int right2ViewNextLeft = 0;
            if (isVertical()) {
                if (gravity == Gravity.RIGHT) {
                    // The right edge minus the child's width and end margin.
                    childLeft = width - (view.getMeasuredWidth() + viewMarginEnd);
                    right2ViewNextLeft = width;
                } else {
                    right2ViewNextLeft = childLeft + viewMarginStart + view.getMeasuredWidth();
                }
            } else {
                right2ViewNextLeft = childLeft + viewMarginStart + view.getMeasuredWidth();
            }

            childBottom = childTop + view.getMeasuredHeight();
            // rowBottom tracks the lowest child bottom seen so far, so the next row starts below
            // the tallest child.
            rowBottom = Math.max(rowBottom, childBottom);

            // Mirrors the left and right edges against the container width.
            if (mIsRtl) {
                view.layout(
                        right - left - right2ViewNextLeft,
                        childTop,
                        right - left - childLeft - viewMarginStart,
                        childBottom
                );
            } else {
                view.layout(
                        childLeft + viewMarginStart,
                        childTop,
                        right2ViewNextLeft,
                        childBottom
                );
            }

            if (isVertical()) {
                if (gravity == Gravity.RIGHT) {
                    childLeft -= right2ViewNextLeft - (view.getMeasuredWidth() + viewMarginEnd);
                } else {
                    childLeft += viewMarginStart + viewMarginEnd + view.getMeasuredWidth();
                }
            } else {
                // In horizontal mode the next child starts after this child's margins, its width
                // and itemSpacing.
                childLeft += viewMarginStart + viewMarginEnd + view.getMeasuredWidth() + itemSpacing;
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Stays unbounded for UNSPECIFIED width, so wrapping never happens in that mode.
        int mMaxWidth = Integer.MAX_VALUE;

        if (modeWidth == MeasureSpec.AT_MOST || modeWidth == MeasureSpec.EXACTLY) {
            mMaxWidth = sizeWidth;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int maxWidth = mMaxWidth - getPaddingRight();

        int dimensionX = paddingLeft;
        int dimensionY = paddingTop;
        int childTop = paddingTop;

        int measureX = 0;
        multLine = false;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) continue;

            // Children are measured against the parent's own specs before any wrap decision is
            // made.
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            int viewStartMagin = 0;
            int viewEndMagin = 0;

            LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                viewStartMagin = marginLayoutParams.leftMargin;
                viewEndMagin = marginLayoutParams.rightMargin;
            }

            int nextLineEdge = dimensionX + viewStartMagin + view.getMeasuredWidth();
            // Same wrap rule as onLayout. Every wrap sets multLine, which onLayout then reads.
            if (isVertical() || nextLineEdge > maxWidth && !isSingleLine()) {
                dimensionX = getPaddingLeft();
                if (!isVertical() || i != 0) {
                    dimensionY += lineSpacing;
                }
                multLine = true;
                childTop = dimensionY;
            }

            int childRight = dimensionX + viewStartMagin + view.getMeasuredWidth();
            // Height grows to the lowest child bottom seen so far.
            dimensionY = Math.max(dimensionY, childTop + view.getMeasuredHeight());

            if (childRight > measureX) {
                measureX = childRight;
            }
            if (isVertical()) {
                dimensionX += viewStartMagin + viewEndMagin + view.getMeasuredWidth();
            } else {
                dimensionX += viewStartMagin + viewEndMagin + view.getMeasuredWidth() + itemSpacing;
            }

            // 最后一项
            if (i == getChildCount() - 1) {
                // 加上尾部外边距
                measureX += viewEndMagin;
            }
        }

        // Adds the padding not yet counted, since the content size started from the left and top
        // padding.
        measureX += this.getPaddingRight();
        dimensionY += this.getPaddingBottom();
        this.setMeasuredDimension(getMeasuredDimension(sizeWidth, modeWidth, measureX), getMeasuredDimension(sizeHeight, modeHeight, dimensionY));
    }

    /**
     * EXACTLY returns the spec size, AT_MOST returns the smaller of content and spec (content 250
     * with a limit of 200 gives 200), and UNSPECIFIED returns the content size.
     */
    private static int getMeasuredDimension(int size, int mode, int childrenEdge) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(childrenEdge, size);
            default:
                return childrenEdge;
        }
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    /**
     * Unlike setGravity, this does not request layout, so the value applies on the next measure
     * and layout pass.
     */
    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * Reflects the last onLayout, so it is stale until layout has run.
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * 设置布局方向，1 为纵向
     */
    public void setDirection(int direction) {
        // Does not request layout; the new direction applies on the next measure and layout pass.
        this.direction = direction;
    }

    public boolean isVertical() {
        return direction == 1;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public boolean isSingleLine() {
        return singleLine;
    }
}
