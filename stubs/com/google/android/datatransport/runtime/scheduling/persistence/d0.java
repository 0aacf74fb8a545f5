package com.google.android.datatransport.runtime.scheduling.persistence;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e6cbe5a;
import com.dalveren.leego.render.common.aot.tpl.AOT_1fdb7fce;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

/**
 * Stand-in for com.google.android.datatransport.runtime.scheduling.persistence.d0, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class d0 {
    public static final AotExpression r = AOT_1e6cbe5a::getBadgeWidthAlt;
    public static final AotExpression s = AOT_1fdb7fce::height;
    public static final AotExpression w = AOT_289e2eab::getBadgeWidthCopy;
    public static final AotExpression z = AOT_2c4fae2e::getRightText;

    private d0() {
    }
}
