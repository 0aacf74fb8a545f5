package com.google.android.exoplayer2.trackselection;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.google.android.exoplayer2.trackselection.p, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class p {
    public static final AotExpression p = AOT_1e78ddd5::getShopNameLines;
    public static final AotExpression t = AOT_288bef90::getRatingStarsVisibility4;
    public static final AotExpression x = AOT_2c4fae2e::getLabelBorderRadiusSecondary;

    private p() {
    }
}
