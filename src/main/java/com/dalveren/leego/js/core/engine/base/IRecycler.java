/*
 * Has no members; JSContext.setRecycler takes one.
 */
package com.dalveren.leego.js.core.engine.base;

public interface IRecycler {
}
