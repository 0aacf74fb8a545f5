package com.google.android.exoplayer2;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1cbfc587;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_255dad58;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2beef63e;

/**
 * Stand-in for com.google.android.exoplayer2.l1, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates): each field is one template expression, the template's getter that it calls.
 */
public final class l1 {
    public static final AotExpression o = AOT_1cbfc587::getRawData2;
    public static final AotExpression q = AOT_1e78ddd5::getIsNormalFlex;
    public static final AotExpression t = AOT_255dad58::passThrough;
    public static final AotExpression u = AOT_288bef90::getRatingStarsVisibility2;
    public static final AotExpression x = AOT_2beef63e::getItemVideoHighlightVideo;

    private l1() {
    }
}
