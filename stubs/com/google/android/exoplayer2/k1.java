package com.google.android.exoplayer2;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1cbfc587;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_2418cde4;
import com.dalveren.leego.render.common.aot.tpl.AOT_255dad58;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;

/**
 * Stand-in for com.google.android.exoplayer2.k1, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class k1 {
    public static final AotExpression m = AOT_1cbfc587::getSinglePriceDisplay;
    public static final AotExpression o = AOT_1e78ddd5::getShopBadge;
    public static final AotExpression q = AOT_2418cde4::imageHeight;
    public static final AotExpression r = AOT_255dad58::identity;
    public static final AotExpression s = AOT_288bef90::getRatingSize0Copy;
    public static final AotExpression v = AOT_2beef63e::getItemVideoSceneId;

    private k1() {
    }
}
