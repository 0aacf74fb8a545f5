package com.google.android.datatransport.runtime.scheduling.persistence;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_15fdfe6d;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_1fdb7fce;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.google.android.datatransport.runtime.scheduling.persistence.t, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class t {
    public static final AotExpression j = AOT_15fdfe6d::getFontSize;
    public static final AotExpression m = AOT_1e6cbe5a::getIsNotTHFlexAlt;
    public static final AotExpression n = AOT_1fdb7fce::text;
    public static final AotExpression r = AOT_289e2eab::getSelfCopy3;
    public static final AotExpression u = AOT_2c4fae2e::getLabelBorderRadiusTertiary;

    private t() {
    }
}
