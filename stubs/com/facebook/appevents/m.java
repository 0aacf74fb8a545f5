package com.facebook.appevents;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_15fdfe6d;
import com.dalveren.leego.render.common.aot.tpl.AOT_1833cab8;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;

/**
 * Stand-in for com.facebook.appevents.m, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class m {
    public static final AotExpression k = AOT_15fdfe6d::getTenure;
    public static final AotExpression l = AOT_1833cab8::getText;
    public static final AotExpression o = AOT_1e78ddd5::getMarginLeft;
    public static final AotExpression s = AOT_288bef90::getStarSrc2;

    private m() {
    }
}
