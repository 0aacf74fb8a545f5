package com.google.android.datatransport.runtime.scheduling.persistence;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;
import com.dalveren.leego.render.common.aot.tpl.AOT_2dde8dae;

/**
 * Stand-in for com.google.android.datatransport.runtime.scheduling.persistence.c0, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class c0 {
    public static final AotExpression p = AOT_1e78ddd5::getPrimaryColor;
    public static final AotExpression t = AOT_288bef90::getStarSrc0;
    public static final AotExpression w = AOT_2beef63e::getImgUrl;
    public static final AotExpression x = AOT_2dde8dae::getIcon;

    private c0() {
    }
}
