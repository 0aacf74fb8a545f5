package com.dalveren.sz.mediaeffect.core.strategy.entity;

/**
 * The entity a business strategy describes (see BusinessStrategy.getStrategyEntity).
 */
public class StrategyEntity {
}
