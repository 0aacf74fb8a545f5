package com.facebook.appevents;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_15fdfe6d;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;

/**
 * Stand-in for com.facebook.appevents.n, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class n {
    public static final AotExpression m = AOT_15fdfe6d::getGapSize;
    public static final AotExpression p = AOT_1e6cbe5a::getIsTHFlex;
    public static final AotExpression u = AOT_289e2eab::getIsThVisibilityCopy;

    private n() {
    }
}
