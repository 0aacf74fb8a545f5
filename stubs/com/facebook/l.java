package com.facebook;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1c4e4ecd;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_1fdb7fce;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.facebook.l, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class l {
    public static final AotExpression p = AOT_1c4e4ecd::getLpgOverlayDisplay;
    public static final AotExpression r = AOT_1e6cbe5a::getShowDiscountTextFlex;
    public static final AotExpression s = AOT_1fdb7fce::badgePrimaryColor;
    public static final AotExpression v = AOT_288bef90::getRatingSize2;
    public static final AotExpression w = AOT_289e2eab::getSelfCopy;
    public static final AotExpression z = AOT_2c4fae2e::getLabelMarginRight;

    private l() {
    }
}
