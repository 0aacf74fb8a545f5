package com.dalveren.sz.mediaeffect.core.strategy.location;

/**
 * Where a business strategy applies (see BusinessStrategy.setLocation).
 */
public class StrategyLocation {
}
