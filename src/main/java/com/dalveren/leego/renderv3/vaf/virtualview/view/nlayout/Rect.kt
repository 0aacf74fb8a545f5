@file:JvmName("RectKt")

package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

/** The template's edges as Android's integer rect (fractions dropped); null stays null. */
fun Rect?.toSysRect(): android.graphics.Rect? =
    this?.let { android.graphics.Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }
