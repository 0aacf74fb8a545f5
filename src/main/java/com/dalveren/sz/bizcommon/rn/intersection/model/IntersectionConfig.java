package com.dalveren.sz.bizcommon.rn.intersection.model;

/**
 * The settings an observed view's intersection is reported with; an {@code IntersectionEntry} holds them.
 */
public final class IntersectionConfig {
}
