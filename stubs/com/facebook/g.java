/*
 * Stand-in for com.facebook.g, a name that no published Facebook library holds (an R8 lambda class
 * of the product's build). Its one caller takes k as the maker of a new lock for a tag;
 * the other fields are expressions of the ahead-of-time templates.
 */
package com.facebook;

import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1c4e4ecd;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;

import java.util.function.Function;

public final class g {
    public static final AotExpression C = AOT_2c4fae2e::getLeftFillColor;
    public static final AotExpression s = AOT_1c4e4ecd::getImage;
    public static final AotExpression u = AOT_1e78ddd5::getMarginRight;
    public static final AotExpression y = AOT_288bef90::getStarSrc3;

    public static final Function<String, Object> k = tag -> new Object();

    private g() {
    }
}
