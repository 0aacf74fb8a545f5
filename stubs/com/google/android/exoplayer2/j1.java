package com.google.android.exoplayer2;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1cbfc587;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_2418cde4;
import com.dalveren.leego.render.common.aot.tpl.AOT_255dad58;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;

/**
 * Stand-in for com.google.android.exoplayer2.j1, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class j1 {
    public static final AotExpression A = AOT_2beef63e::getItemWidth;
    public static final AotExpression r = AOT_1cbfc587::getRawData;
    public static final AotExpression t = AOT_1e78ddd5::getShopBadgeFlex;
    public static final AotExpression v = AOT_2418cde4::image;
    public static final AotExpression w = AOT_255dad58::hasSingleIcon;
    public static final AotExpression x = AOT_288bef90::getRatingSize0;

    private j1() {
    }
}
