package com.facebook.appevents;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_15fdfe6d;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;

/**
 * Stand-in for com.facebook.appevents.k, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class k {
    public static final AotExpression l_2 = AOT_15fdfe6d::getLabelHeight;
    public static final AotExpression o = AOT_1e6cbe5a::getBadgePromotionFlex;
    public static final AotExpression t = AOT_289e2eab::getIsThVisibility;

    private k() {
    }
}
