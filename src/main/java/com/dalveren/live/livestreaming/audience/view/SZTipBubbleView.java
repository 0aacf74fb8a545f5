/*
 * Styles a SharpArrowView as a rounded tip bubble with a downward arrow, showing white 14sp text
 * on the main color in at most two lines, with an ellipsis at the end. The constructor fixes
 * padding, colors and the arrow. onDraw then switches gravity and corner radius between a one-line
 * look and a multi-line look, and changes them only when the gravity actually differs.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.common.view.sharp.ArrowDirection;
import com.dalveren.live.livestreaming.common.view.sharp.SharpArrowView;
import com.dalveren.live.livestreaming.common.view.sharp.SharpViewProxy;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class SZTipBubbleView extends SharpArrowView {

  public SZTipBubbleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SZTipBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, 0);
    int hp = (int) DensityUtils.dpToPx(12.0F);
    int vp = (int) DensityUtils.dpToPx(9.0F);
    // Bottom padding is 9dp plus 8dp, on the side where the 7dp arrow sits.
    int bottomPadding = vp + (int) DensityUtils.dpToPx(8.0F);
    setPadding(hp, vp, hp, bottomPadding);

    setTextSize(14f);
    setTextColor(ResourceUtils.getColor(R.color.white));
    setTypeface(RobotoTypefaces.getTypeface(getContext(), 3));
    setMaxLines(2);
    setEllipsize(TextUtils.TruncateAt.END);
    setGravity(Gravity.CENTER_VERTICAL);
    getSharpViewProxy().backgroundColor = ResourceUtils.getColor(R.color.main_color);
    // Each proxy property change is followed by update() so the shape is redrawn with it.
    getSharpViewProxy().update();
    getSharpViewProxy().borderColor = ResourceUtils.getColor(R.color.main_color);
    getSharpViewProxy().update();
    getSharpViewProxy().setCornerRadius(DensityUtils.dpToPx(20.0F));
    getSharpViewProxy().setArrowDirection(ArrowDirection.BOTTOM);
    SharpViewProxy arrowProxy = getSharpViewProxy();
    arrowProxy.arrowWidth = DensityUtils.dpToPx(7.0F);
    arrowProxy.arrowHeight = DensityUtils.dpToPx(7.0F);
    arrowProxy.update();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    int lineCount = getLineCount();
    float radius = DensityUtils.dpToPx(33.0F);
    int gravity;
    // One line gets a 25dp radius and vertical centering; two lines, or zero lines before layout,
    // get 33dp and full centering.
    if (lineCount == 1) {
      radius = DensityUtils.dpToPx(25.0F);
      gravity = Gravity.CENTER_VERTICAL;
    } else {
      gravity = Gravity.CENTER;
    }
    // Comparing with the current gravity makes setGravity and the radius change run only on a
    // switch, not on every frame. Because the constructor already sets CENTER_VERTICAL, a bubble
    // that starts on one line keeps its 20dp radius until it has once been multi-line.
    if (getGravity() != gravity) {
      setGravity(gravity);
      getSharpViewProxy().setCornerRadius(radius);
    }
    super.onDraw(canvas);
  }
}
