package com.google.android.exoplayer2;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.google.android.exoplayer2.s0, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class s0 {
    public static final AotExpression r_2 = AOT_1e78ddd5::getShopnameAlt;
    public static final AotExpression v = AOT_288bef90::getRatingSize3;
    public static final AotExpression z = AOT_2c4fae2e::getLeftTextColor;

    private s0() {
    }
}
