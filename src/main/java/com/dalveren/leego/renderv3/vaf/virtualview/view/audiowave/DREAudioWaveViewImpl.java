/*
 * Draws an audio level meter as a centred row of 37 rounded bars whose colours run from one orange
 * shade at the ends to another at the middle. init sizes the bars from dp values and fills the
 * per-bar colour table. onDraw draws flat dots while isFirst is set, and random-height bars on
 * every later draw, scaled by amplitude. updateWithLevel sets amplitude and updateUI2Default sets
 * isFirst; both then call invalidate to trigger a redraw. The IContainer methods hand out this
 * view and store the bound DREViewBase.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.render.utility.DPUtil;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.Random;

public class DREAudioWaveViewImpl extends View implements IContainer<DREViewBase> {
    public static IAFz3z perfEntry;
    private static final int BAR_TOTAL_WIDTH_DEFAULT_DP = 255;
    private static final int NUMBER_OF_BARS = 37 ;
    private static final int BAR_WIDTH_DP = 3;
    private static final int BAR_SPACE_DP = 4;
    private static final int BAR_MAX_HEIGHT_DP = 30;
    private static final float DEFAULT_AMPLITUDE = 1.0f;
    private static final float DEFAULT_IDLE_AMPLITUDE = 0.01f;
    /**
     * Pixel sizes derived from the dp constants in init; they stay 0 if init returns early.
     */
    private int barMaxHeight = 0;
    private int barWidthDefault = 0;
    private int barSpaceDefault = 0;
    private float radiusDefault = 0f;
    private Paint paint;
    private float amplitude = DEFAULT_AMPLITUDE;
    private float idleAmplitude = DEFAULT_IDLE_AMPLITUDE;
    /**
     * One colour per bar index, filled once in init and reused on every draw.
     */
    private int[] gradientColors = new int[NUMBER_OF_BARS];
    private Random random;
    public DREViewBase virtualView;
    /**
     * Chooses the flat dot row over random bars; true after construction and after
     * updateUI2Default, cleared by the first draw that follows.
     */
    private boolean isFirst = true;

    public DREAudioWaveViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        // When the static perfEntry hook reports it is on, none of the setup below runs.
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], Void.TYPE).on) {
            return;
        }
        // 初始化画笔
        paint = new Paint();
        paint.setColor(Color.rgb(255, 128, 0)); // 示例颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        random = new Random();

        barMaxHeight = DPUtil.dp2px(getContext(), (float) BAR_MAX_HEIGHT_DP);
        barWidthDefault = DPUtil.dp2px(getContext(), (float) BAR_WIDTH_DP);
        barSpaceDefault = DPUtil.dp2px(getContext(), (float) BAR_SPACE_DP);
        // Unlike the sizes above, the corner radius is raw pixels, not converted from dp.
        radiusDefault = 1.5f;
        int startColor = Color.parseColor("#FF7337"); // 起始颜色
        int endColor = Color.parseColor("#EE4D2D"); // 终止颜色

        // NUMBER_OF_BARS / 2 is integer 18, so bars 0 to 17 step from startColor towards endColor
        // (bar 17 at ratio 17/18), bar 18 is exactly endColor, and bars 19 to 36 step back until
        // bar 36 is exactly startColor.
        for (int i = 0; i < NUMBER_OF_BARS; i++) {
            float ratio = 0;
            if (i < NUMBER_OF_BARS / 2) {
                // 从起始颜色到终止颜色
                ratio = (float) i / (NUMBER_OF_BARS / 2);
                gradientColors[i] = interpolateColor(startColor, endColor, ratio);
            } else {
                // 从终止颜色到起始颜色
                ratio = (float) (i - NUMBER_OF_BARS / 2) / (NUMBER_OF_BARS / 2);
                gradientColors[i] = interpolateColor(endColor, startColor, ratio);
            }
        }
    }

    /**
     * Blends each ARGB channel linearly, with ratio 0 giving color1 and 1 giving color2.
     */
    private static int interpolateColor(int color1, int color2, float ratio) {
        if (perfEntry != null) {
            Object[] result = ShPerfB.perf(new Object[]{Integer.valueOf(color1), Integer.valueOf(color2), Float.valueOf(ratio)}, null, perfEntry, true, 7, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE);
            if ((Boolean) result[0]) {
                return (Integer) result[1];
            }
        }
        // The int casts truncate, for example red 255 and 238 at ratio 0.5 give 246.5, stored as
        // 246.
        float inverseRatio = 1f - ratio;
        int alpha = (int) (Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio);
        int red = (int) (Color.red(color1) * inverseRatio + Color.red(color2) * ratio);
        int green = (int) (Color.green(color1) * inverseRatio + Color.green(color2) * ratio);
        int blue = (int) (Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio);
        return Color.argb(alpha, red, green, blue);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{canvas}, this, perfEntry, false, 8, new Class[]{Canvas.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{canvas}, this, perfEntry, false, 8, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        try{
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            float barMaxHeight = this.barMaxHeight;
            float barWidthDefault = this.barWidthDefault;
            float barSpaceDefault = this.barSpaceDefault;
            float radiusDefault = this.radiusDefault;

            // 计算总宽度和起始位置
            float totalWidth = (barWidthDefault + barSpaceDefault) * (NUMBER_OF_BARS - 1) + barWidthDefault;
            // Centres the row horizontally; in a view narrower than the row startX is negative and
            // the outer bars fall outside the view.
            float startX = centerX - totalWidth / 2f;

            if (isFirst){
                // 绘制静态柱状图
                for (int i = 0; i < NUMBER_OF_BARS; i++) {
                    float left = startX + i * (barWidthDefault + barSpaceDefault);

                    // 绘制渐变长条
                    RectF rect = new RectF(left, centerY - barWidthDefault / 2f, left + barWidthDefault, centerY + barWidthDefault / 2f);
                    paint.setColor(gradientColors[i]); // 使用渐变色数组中的颜色
                    canvas.drawRoundRect(rect, radiusDefault, radiusDefault, paint); // 使用圆角矩形绘制圆形长条

                    // 绘制圆形
                    paint.setColor(gradientColors[i]); // 使用渐变色数组中的颜色
                    canvas.drawCircle(left + barWidthDefault / 2f, centerY, barWidthDefault / 2f, paint);
                }

                // Only the first draw after a reset is static; any later onDraw, including one
                // caused by layout, draws random bars.
                isFirst = false;
                return;
            }

            // 绘制柱状图
            for (int i = 0; i < NUMBER_OF_BARS; i++) {
                float left = startX + i * (barWidthDefault + barSpaceDefault);
                // nextFloat is in [0, 1), so this is in (0, 1] and a new value is drawn for every
                // bar on every redraw.
                float randomHeight = 1 - random.nextFloat(); // 随机高度
                float heightWeight; // 高度权重

                // Bars 0 to 4 are damped, e.g. bar 0 gets 1/7 * 0.3 * 0.8 ≈ 0.034 and bar 4 gets
                // 5/7 * 0.24 ≈ 0.171, while other bars start at 0.8.
                if (i < 5) {
                    // 左边逐渐增高的权重
                    heightWeight = (i + 1) / 7f * 0.3f;
                    heightWeight *= 0.8f;
                } else {
                    heightWeight = 0.8f; // 中间保持0.8的高度
                }

                // Bars 32 to 36 are further multiplied, e.g. bar 32 becomes 0.8 * 5/7 * 0.5 ≈
                // 0.286 and bar 36 becomes 0.8 / 14 ≈ 0.057.
                if (i >= NUMBER_OF_BARS - 5) {
                    // 右边逐渐降低的权重
                    heightWeight *= (NUMBER_OF_BARS - i) / 7f * 0.5f;
                }

                // This is half the drawn height, because the rectangle spans centerY ± barHeight;
                // with amplitude 1, random 1 and weight 0.8, a 30 dp maximum gives 24 dp each
                // side.
                float barHeight = amplitude * randomHeight * heightWeight * barMaxHeight;
                // The floor keeps every bar at least one bar-width tall, so silent input still
                // shows dots.
                if (barHeight < barWidthDefault / 2f) {
                    barHeight = barWidthDefault / 2f;
                }

                // 绘制渐变长条
                RectF rect = new RectF(left, centerY - barHeight, left + barWidthDefault, centerY + barHeight);
                // Each animated bar is drawn in its colour from the gradient array.
                paint.setColor(gradientColors[i]);
                canvas.drawRoundRect(rect, radiusDefault, radiusDefault, paint); // 使用圆角矩形绘制圆形长条
            }
        } catch (Throwable t) {
            // Any failure while drawing is reported here and not rethrown, so that frame is left
            // partly drawn.
            ExceptionReporter.INSTANCE.report(t);
        }
    }

    public void updateUI2Default() {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 10, new Class[0], Void.TYPE)[0]) {
            return;
        }
        // Next redraw shows the static dot row again.
        isFirst = true;
        invalidate();
    }

    // 外部调用更新UI
    public void updateWithLevel(float level) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{Float.valueOf(level)}, this, perfEntry, false, 11, new Class[]{Float.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{Float.valueOf(level)}, this, perfEntry, false, 11, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Levels below 0.01, including 0 and negatives, are raised to idleAmplitude before the
        // redraw.
        amplitude = Math.max(level, idleAmplitude);
        invalidate(); // 刷新视图
    }

    @Override
    public DREViewBase getVirtualView() {
        return virtualView;
    }

    @Override
    public void setVirtualView(DREViewBase tangramView) {
        virtualView = tangramView;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void destroy(){

    }

    /**
     * Always false, whatever impression is passed.
     */
    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionRebindable impression) {
        return false;
    }

    /**
     * attachViews, like destroy above, has an empty body.
     */
    @Override
    public void attachViews(){

    }
}
