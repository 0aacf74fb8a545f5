package com.dalveren.leego.renderv3.vaf.framework.list

import com.dalveren.leego.renderv3.vaf.framework.VafContext

/**
 * The list layout of a page: its context and how many columns its lists lay out.
 */
class ListCalculateHelper(val vafContext: VafContext, val columnCount: Int)
