package com.dalveren.szconfigurationcenter

/** The configuration center's texts, colours and drawables (see [ConfigCenter]), as plain functions. */
fun string(resId: Int): String = ConfigCenter.string(resId)

fun color(resId: Int): Int = ConfigCenter.color(resId)

fun drawable(resId: Int) = ConfigCenter.drawable(resId)
