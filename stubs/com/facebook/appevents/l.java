package com.facebook.appevents;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_15fdfe6d;
import com.dalveren.leego.render.common.aot.tpl.AOT_1833cab8;
import com.dalveren.leego.render.common.aot.tpl.AOT_289e2eab;

/**
 * Stand-in for com.facebook.appevents.l, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class l {
    public static final AotExpression l = AOT_15fdfe6d::getPrimaryColor3;
    public static final AotExpression m = AOT_1833cab8::getFontSize;
    public static final AotExpression t = AOT_289e2eab::getPromotionBadgeVisibility;

    private l() {
    }
}
