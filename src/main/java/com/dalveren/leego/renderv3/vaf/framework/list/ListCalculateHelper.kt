package com.dalveren.leego.renderv3.vaf.framework.list

import com.dalveren.leego.renderv3.vaf.framework.VafContext

/** The list layout's measuring helper of a page: its context and the number of columns it lays out. */
class ListCalculateHelper(val context: VafContext, val columnCount: Int)
