package com.dalveren.leego.render.common;

import com.alibaba.fastjson.a;

/**
 * An expression compiled ahead of time: its value for the given arguments, and its name. The
 * templates hand one in as a lambda, so the name, which a compiled template does not keep, is
 * empty unless an implementation gives one.
 */
@FunctionalInterface
public interface AotExpression {

    Object value(a arguments);

    default Object getExpressionName() {
        return "";
    }
}
