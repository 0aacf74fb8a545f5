package com.facebook.appevents;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_15fdfe6d;
import com.dalveren.leego.render.common.aot.tpl.AOT_1833cab8;
import com.dalveren.leego.render.common.aot.tpl.AOT_1cbfc587;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_255dad58;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;

/**
 * Stand-in for com.facebook.appevents.o, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class o {
    public static final AotExpression m = AOT_15fdfe6d::getPrimaryColor;
    public static final AotExpression n = AOT_1833cab8::getAdsBadgeDisplay;
    public static final AotExpression o = AOT_1cbfc587::getRawData4;
    public static final AotExpression q = AOT_1e78ddd5::getIsAdsFlex;
    public static final AotExpression t = AOT_255dad58::passThroughCopy;
    public static final AotExpression u = AOT_288bef90::getRatingSize2Copy;

    private o() {
    }
}
