/*
 * Exposes a single int function id through getFuncId.
 */
package com.dalveren.sz.mediaeffect.core.strategy.func;

public interface FuncIdProvider {

  int getFuncId();
}
