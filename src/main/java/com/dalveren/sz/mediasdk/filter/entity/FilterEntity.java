package com.dalveren.sz.mediasdk.filter.entity;

/**
 * The filter the live page has on, as its effect-compose panel keeps it.
 */
public class FilterEntity {
}
