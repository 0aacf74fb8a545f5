package com.google.android.exoplayer2.extractor.flac;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.google.android.exoplayer2.extractor.flac.c, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class c {
    public static final AotExpression o = AOT_1e78ddd5::getUsernameAlt;
    public static final AotExpression s = AOT_288bef90::getRatingStarsVisibility5;
    public static final AotExpression v = AOT_2beef63e::getItemVideoTimeout;
    public static final AotExpression w = AOT_2c4fae2e::getLeftText;

    private c() {
    }
}
