package com.google.android.exoplayer2;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1cbfc587;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_2418cde4;
import com.dalveren.leego.render.common.aot.tpl.AOT_255dad58;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;

/**
 * Stand-in for com.google.android.exoplayer2.h1, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class h1 {
    public static final AotExpression p = AOT_1cbfc587::getPriceDisplay;
    public static final AotExpression r = AOT_1e78ddd5::getIcRightArrow;
    public static final AotExpression t = AOT_2418cde4::imageWidth;
    public static final AotExpression u = AOT_255dad58::iconMarginRight;
    public static final AotExpression v = AOT_288bef90::getNoRatingsText;
    public static final AotExpression y = AOT_2beef63e::getItemHeight;

    private h1() {
    }
}
