package com.dalveren.leego.js.core.engine;

import com.dalveren.leego.js.core.engine.base.IObjectOperator;
import com.dalveren.leego.js.core.engine.base.JSReleasable;

/**
 * A JavaScript value held by its context and identified by a pointer.
 */
public interface JSValue extends IObjectOperator, JSReleasable {

    long getIdentify();

    long getJSContext();
}
