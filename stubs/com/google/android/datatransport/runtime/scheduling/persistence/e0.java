package com.google.android.datatransport.runtime.scheduling.persistence;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_2418cde4;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;
import com.dalveren.leego.render.common.aot.tpl.AOT_2dde8dae;

/**
 * Stand-in for com.google.android.datatransport.runtime.scheduling.persistence.e0, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class e0 {
    public static final AotExpression A = AOT_2dde8dae::getIconWidth;
    public static final AotExpression s = AOT_1e78ddd5::getPrimaryColorAlt;
    public static final AotExpression u = AOT_2418cde4::labelMaxWidth;
    public static final AotExpression w = AOT_288bef90::getShowRatingCountVisibility;
    public static final AotExpression z = AOT_2beef63e::getImageWidth;

    private e0() {
    }
}
