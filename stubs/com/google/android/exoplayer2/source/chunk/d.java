package com.google.android.exoplayer2.source.chunk;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1cbfc587;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_255dad58;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;

/**
 * Stand-in for com.google.android.exoplayer2.source.chunk.d, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class d {
    public static final AotExpression m = AOT_1cbfc587::getDiscountDisplay;
    public static final AotExpression o = AOT_1e78ddd5::getEchoData;
    public static final AotExpression r = AOT_255dad58::passThroughData;
    public static final AotExpression s = AOT_288bef90::getRatingSize1Copy;

    private d() {
    }
}
