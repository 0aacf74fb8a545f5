package com.google.android.exoplayer2.source.ads;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1cbfc587;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_255dad58;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;

/**
 * Stand-in for com.google.android.exoplayer2.source.ads.a, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class a {
    public static final AotExpression o = AOT_1cbfc587::getRawData3;
    public static final AotExpression q = AOT_1e78ddd5::getEchoItemAlt;
    public static final AotExpression t = AOT_255dad58::hasTwoIcons;
    public static final AotExpression u = AOT_288bef90::getStarSrc1;

    private a() {
    }
}
