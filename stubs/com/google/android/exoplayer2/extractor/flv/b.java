package com.google.android.exoplayer2.extractor.flv;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;
import com.dalveren.leego.render.common.aot.tpl.AOT_2dde8dae;

/**
 * Stand-in for com.google.android.exoplayer2.extractor.flv.b, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class b {
    public static final AotExpression o = AOT_1e78ddd5::getMoreTextSize;
    public static final AotExpression s = AOT_288bef90::getRatingSize4Copy;
    public static final AotExpression v = AOT_2beef63e::getItemVideoBizId;
    public static final AotExpression w = AOT_2dde8dae::getFreeShippingDisplayStyle;

    private b() {
    }
}
