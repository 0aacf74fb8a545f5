package com.dalveren.sz.bizcommon.rn.viewpage2

/** The pager's accessibility: its bridge, once the pager has pages, answers for it. */
class AccessibilityProvider(val pager: ViewPager2) {
    var accessibilityBridge: AccessibilityBridge? = null
}
