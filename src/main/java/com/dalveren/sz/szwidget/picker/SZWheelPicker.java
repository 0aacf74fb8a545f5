/*
 * Draws a list of strings as a wheel centred on currentPosition and lets a vertical drag pick a
 * new item. onMeasure sizes the view for 2 × halfVisibleItemCount + 1 rows of itemHeight(); onDraw
 * paints the curtain, then the rows shifted by dragOffset, then the indicator. onTouchEvent
 * records the drag in downY and dragOffset and, on release or cancel, turns its length into whole
 * steps, moves currentPosition and calls the listener. Setters that affect the measured size
 * request a new layout; the others only redraw.
 */
package com.dalveren.sz.szwidget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a column of text items around the selected one, which a vertical drag turns and
 * which settles on the nearest item, telling its listener the item and its position. The rows on
 * each side of the selection, colours, sizes, spacing, a curtain behind the selection (with a
 * border), an indicator text beside it, cycling, faded outer rows and a larger selected row are
 * set by its owner.
 */
public class SZWheelPicker extends View {

    public interface OnWheelChangeListener {
        void onItemSelected(String item, int position);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curtainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> dataList = new ArrayList<>();
    private OnWheelChangeListener listener;
    /**
     * Index into dataList of the row drawn at the centre; setDataList, setCurrentPosition and the
     * release step keep it within the list, and it is 0 after an empty list is set.
     */
    private int currentPosition;
    /**
     * Rows drawn above and below the selected one; the measured height covers twice this plus one
     * rows.
     */
    private int halfVisibleItemCount = 2;
    private int textColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int textSize;
    private int selectedItemTextSize;
    private int itemHeightSpace;
    private int itemWidthSpace;
    private boolean showCurtain;
    private int curtainColor = 0x22000000;
    private boolean showCurtainBorder;
    private int curtainBorderColor = Color.DKGRAY;
    private int curtainBorderWidth = 1;
    private String indicatorText;
    private int indicatorTextColor = Color.BLACK;
    private int indicatorTextSize;
    private int indicatorTextPadding;
    private boolean cyclic;
    private boolean textGradual;
    private boolean zoomInSelectedItem;
    /**
     * Pointer y at ACTION_DOWN; every later move and the release are measured from it.
     */
    private float downY;
    /**
     * Pixels by which the drag in progress shifts every row, positive moving them down; it returns
     * to 0 on release and on setCurrentPosition.
     */
    private float dragOffset;

    public SZWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity follows the user's font scale, so at 2.0 the defaults become 32 px text
        // and 24 px row spacing, a 56 px row.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textSize = Math.round(16 * density);
        selectedItemTextSize = textSize;
        indicatorTextSize = textSize;
        itemHeightSpace = Math.round(12 * density);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        // A null list becomes empty; otherwise the caller's list is kept rather than copied, so
        // later edits to it show at the next measure or draw.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        // Pulls the selection back to the last item when the new list is shorter, so position 7 in
        // a 5-item list becomes 4.
        if (currentPosition >= this.dataList.size()) {
            currentPosition = Math.max(0, this.dataList.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Selects the item at position (a position outside the list is ignored); smooth moves it as a turn would. */
    public void setCurrentPosition(int position, boolean smooth) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        // Jumps straight to the item and drops any drag offset; unlike a release, it does not call
        // the listener.
        currentPosition = position;
        dragOffset = 0;
        invalidate();
    }

    public void setHalfVisibleItemCount(int count) {
        halfVisibleItemCount = count;
        requestLayout();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextSize(int size) {
        textSize = size;
        requestLayout();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextSize(int size) {
        selectedItemTextSize = size;
        requestLayout();
    }

    public void setItemHeightSpace(int space) {
        itemHeightSpace = space;
        requestLayout();
    }

    public void setItemWidthSpace(int space) {
        itemWidthSpace = space;
        requestLayout();
    }

    public void setShowCurtain(boolean show) {
        showCurtain = show;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    public void setShowCurtainBorder(boolean show) {
        showCurtainBorder = show;
        invalidate();
    }

    public void setCurtainBorderColor(int color) {
        curtainBorderColor = color;
        invalidate();
    }

    public void setCurtainBorderWidth(int width) {
        curtainBorderWidth = width;
        invalidate();
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        invalidate();
    }

    public void setIndicatorTextColor(int color) {
        indicatorTextColor = color;
        invalidate();
    }

    public void setIndicatorTextSize(int size) {
        // The indicator plays no part in onMeasure, so its size needs only a redraw.
        indicatorTextSize = size;
        invalidate();
    }

    public void setIndicatorTextPadding(int padding) {
        indicatorTextPadding = padding;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTextGradual(boolean textGradual) {
        this.textGradual = textGradual;
        invalidate();
    }

    public void setZoomInSelectedItem(boolean zoomIn) {
        zoomInSelectedItem = zoomIn;
        invalidate();
    }

    /**
     * Row pitch uses the larger text size, so rows keep one spacing whether or not the selected
     * row is zoomed; 32 px and 40 px text with 24 px spacing give 64 px.
     */
    private int itemHeight() {
        return Math.max(textSize, selectedItemTextSize) + itemHeightSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures at the larger text size so the widest item still fits when drawn zoomed; the
        // indicator text is not counted in the width.
        textPaint.setTextSize(Math.max(textSize, selectedItemTextSize));
        int width = itemWidthSpace * 2;
        for (String item : dataList) {
            width = Math.max(width, (int) textPaint.measureText(item) + itemWidthSpace * 2);
        }
        // With halfVisibleItemCount 2 and 56 px rows this asks for 5 × 56 = 280 px plus padding,
        // which resolveSize then fits to the parent's spec.
        int height = itemHeight() * (halfVisibleItemCount * 2 + 1);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The curtain is one row tall and centred on the view; the border is drawn after the fill
        // so it lies on top.
        if (showCurtain) {
            curtainPaint.setStyle(Paint.Style.FILL);
            curtainPaint.setColor(curtainColor);
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, curtainPaint);
        }
        if (showCurtainBorder) {
            curtainPaint.setStyle(Paint.Style.STROKE);
            curtainPaint.setStrokeWidth(curtainBorderWidth);
            curtainPaint.setColor(curtainBorderColor);
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, curtainPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        int size = dataList.size();
        // One extra row is drawn on each side so a row sliding in during a drag is already
        // painted, and the size check keeps the modulo below from dividing by zero.
        for (int offset = -halfVisibleItemCount - 1; offset <= halfVisibleItemCount + 1 && size > 0; offset++) {
            int position = currentPosition + offset;
            if (cyclic) {
                // Wraps into range, negatives included: position -1 in a 5-item list gives ((-1 %
                // 5) + 5) % 5 = 4.
                position = ((position % size) + size) % size;
            } else if (position < 0 || position >= size) {
                continue;
            }
            float y = centerY + offset * itemHeight + dragOffset;
            // The highlight follows the list position, not the screen, so during a drag the
            // selected row keeps its colour and size even off centre.
            boolean selected = offset == 0;
            // setColor also resets the alpha from the colour, which clears the fade left by the
            // previous row.
            textPaint.setColor(selected ? selectedItemTextColor : textColor);
            textPaint.setTextSize(selected && zoomInSelectedItem ? selectedItemTextSize : textSize);
            if (textGradual) {
                // With 56 px rows and halfVisibleItemCount 2 the fade reaches zero at 168 px, so
                // an undragged neighbour 56 px away gets alpha 255 × (1 - 1/3) = 170.
                float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (halfVisibleItemCount + 1)));
                textPaint.setAlpha((int) (255 * (1f - distance)));
            }
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down and centres the glyphs on y.
            canvas.drawText(dataList.get(position), centerX, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        if (indicatorText != null) {
            textPaint.setAlpha(255);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(indicatorTextColor);
            textPaint.setTextSize(zoomInSelectedItem ? selectedItemTextSize : textSize);
            // Places the indicator just right of the selected text, measured at the size that text
            // is drawn with, before switching to the indicator's own size; it stays put during a
            // drag.
            float x = centerX + textPaint.measureText(dataList.isEmpty() ? "" : dataList.get(currentPosition)) / 2
                    + indicatorTextPadding;
            textPaint.setTextSize(indicatorTextSize);
            canvas.drawText(indicatorText, x, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty picker leaves the gesture to other views.
        if (!isEnabled() || dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming ACTION_DOWN is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset has no limit, so a drag can pull rows past the list ends until
                // release.
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging up moves to later items: with 56 px rows, lifting 90 px above the start
                // gives round(90 / 56) = 2 steps.
                int steps = Math.round(-(event.getY() - downY) / itemHeight());
                dragOffset = 0;
                int size = dataList.size();
                int target = currentPosition + steps;
                // A cyclic list wraps the target; any other list clamps it to the first or last
                // item.
                target = cyclic ? ((target % size) + size) % size : Math.max(0, Math.min(size - 1, target));
                currentPosition = target;
                invalidate();
                // The listener hears every release and cancel, even one of zero steps, but nothing
                // while the drag is under way.
                if (listener != null) {
                    listener.onItemSelected(dataList.get(target), target);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
