package com.google.android.datatransport.runtime.scheduling.persistence;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_15fdfe6d;
import com.dalveren.leego.render.common.aot.tpl.AOT_1aaf52e1;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_1fdb7fce;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.google.android.datatransport.runtime.scheduling.persistence.o, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class o {
    public static final AotExpression m = AOT_15fdfe6d::getFontWeight2;
    public static final AotExpression n = AOT_1aaf52e1::getPercentageOffText;
    public static final AotExpression p = AOT_1e6cbe5a::getSource;
    public static final AotExpression q = AOT_1fdb7fce::labelMaxWidth;
    public static final AotExpression u = AOT_289e2eab::getBadgeHeight;
    public static final AotExpression x = AOT_2c4fae2e::getLabelBorderRadiusFallback;

    private o() {
    }
}
