package com.google.android.exoplayer2;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1cbfc587;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_255dad58;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;

/**
 * Stand-in for com.google.android.exoplayer2.m1, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class m1 {
    public static final AotExpression n = AOT_1cbfc587::getPriceRangeDisplay;
    public static final AotExpression p = AOT_1e78ddd5::getShopname;
    public static final AotExpression s = AOT_255dad58::iconMarginRightValue;
    public static final AotExpression t = AOT_288bef90::getRatingSize1;
    public static final AotExpression w = AOT_2beef63e::getItemVideoId;

    private m1() {
    }
}
