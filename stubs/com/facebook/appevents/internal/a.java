package com.facebook.appevents.internal;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_2418cde4;
import com.dalveren.leego.render.common.aot.tpl.AOT_255dad58;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;

/**
 * Stand-in for com.facebook.appevents.internal.a, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class a {
    public static final AotExpression p = AOT_1e78ddd5::getAvatar;
    public static final AotExpression r = AOT_2418cde4::labelMarginRight;
    public static final AotExpression s = AOT_255dad58::showIcons;
    public static final AotExpression t = AOT_288bef90::getShowNoRatingsVisibility;
    public static final AotExpression w = AOT_2beef63e::getVideoDisplayStyle;

    private a() {
    }
}
