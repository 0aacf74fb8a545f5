package com.dalveren.luban.common.utils.page

/** A tracked page, its path the page's name. */
typealias Page = PageInfo
