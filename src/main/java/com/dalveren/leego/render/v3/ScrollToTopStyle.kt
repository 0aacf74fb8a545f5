/*
 * Holds mutable style values for a scroll-to-top control: color, size, corner radius and offsets.
 */
package com.dalveren.leego.render.v3

data class ScrollToTopStyle(
  var backgroundColor: String,
  var height: Int,
  var width: Int,
  var borderRadius: Int,
  var right: Int,
  var bottom: Int
)
