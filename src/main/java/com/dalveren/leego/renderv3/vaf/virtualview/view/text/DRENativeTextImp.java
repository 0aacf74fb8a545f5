/*
 * Acts as the native TextView for a virtual text node, keeping a back-reference that onDraw uses
 * to paint the background and border around the text. The background color is stored rather than
 * set as a View background. Text may be drawn by a manual one-line clip instead of TextView's own
 * layout, and text changes inside a flex layout trigger a relayout. The ViewDebug properties
 * expose the node's identifiers to view-inspection tools, or null when no node is linked.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.u;

import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.DREFlexLayoutInside;

@SuppressLint("AppCompatCustomView")
public class DRENativeTextImp extends EllipsizeTextView implements IContainer<DREViewBase> {
    private DREViewBase mView;
    /**
     * Color for the linked node to paint in onDraw; setBackgroundColor stores it here and never
     * touches the View background, so it is not drawn while no node is linked.
     */
    private int mBackgroundColor = 0;

    // 上一次设置的文本
    public Object lastText;

    // 是否手动裁剪超出的内容
    public boolean isClip;

    public DRENativeTextImp(Context context) {
        super(context);
        getPaint().setAntiAlias(true);
    }

    @Override
    public void destroy() {

    }

    @Override
    public DREViewBase getVirtualView() {
        return mView;
    }

    @Override
    public void setVirtualView(DREViewBase view) {
        mView = view;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * With a linked node, the order is background first, then either the clipped line or normal
     * text, then the border on top; without one, only TextView's own drawing runs.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (mView == null) {
            super.onDraw(canvas);
            return;
        }
        mView.drawBackgroundColor(canvas, mBackgroundColor, canvas.getWidth(), canvas.getHeight());
        if (isClip) {
            drawClip(canvas);
        } else {
            super.onDraw(canvas);
        }
        mView.drawBorder(canvas, canvas.getWidth(), canvas.getHeight());
    }

    public void setTextClipOverflow(boolean isClip) {
        this.isClip = isClip;
    }

    /**
     * Draws the plain characters on one line with the view's paint, ignoring spans. When the full
     * width exceeds the content width, the loop cuts at the first prefix that is too wide: with a
     * content width of 100 and prefixes of 5 and 6 characters measuring 95 and 110, the first 5
     * characters are kept.
     */
    private void drawClip(Canvas canvas) {
        String text = getText().toString();
        float contentRight = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        Paint paint = getPaint();
        float measureText = paint.measureText(text);
        float contentBottom = getMeasuredHeight();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        if (measureText > contentRight) {
            for (int i = 0; i < text.length(); i++) {
                int temp = i + 1;
                // 确定text总可以画出一个字符
                if (temp < text.length() &&
                    paint.measureText(text.substring(0, temp)) > contentRight) {
                    text = text.substring(0, i);
                    break;
                }
            }

            canvas.drawText(
                text,
                (float) getPaddingLeft(),
                u.b(fontMetrics.descent, fontMetrics.ascent, 2.0F, contentBottom / 2) - fontMetrics.bottom,
                paint
            );
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 滑动中不响应touch
        if(event.getAction()== MotionEvent.ACTION_MOVE) return false;
        // Other actions reach TextView, which handles link taps when a movement method is set.
        return super.onTouchEvent(event);
    }

    /**
     * 文本变化的时候重新计算布局
     * @param text  The text to be displayed
     * @param type The value of this parameter determines how the text will behave
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Read before super.setText replaces it. The mView check also covers calls made while
        // TextView is being constructed, before any node is linked; layout is requested only for a
        // change in content inside DREFlexLayoutInside.
        CharSequence oldText = getText();
        super.setText(text, type);
        if (mView != null && mView.getParent() instanceof DREFlexLayoutInside) {
            if (!TextUtils.equals(text, oldText)) {
                requestLayout();
            }
        }
    }

    @Override
    public void attachViews() {
    }

    /**
     * Forwards to the linked node and always reports false.
     */
    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionRebindable viewTarget) {
        if (mView != null) {
            mView.checkAndRebindImpression(viewTarget);
        }
        return false;
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodeId() {
        DREFlexBase view = mView;
        return view == null ? null : view.getTemplateNodeInfo().getNodeId();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        return mView == null ? null : mView.getNodePath();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        return mView == null ? null : mView.getLayoutInfo();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNotFlattenedReason() {
        return mView == null ? null : mView.getNotFlattenedReason();
    }
}
