package com.dalveren.sz.mediasdk.ui.activity

import com.dalveren.sz.mediasdk.ui.viewpager.DirectionalViewPager

/** The take page as the owner of its directional pager. */
class MediaDirecViewPagerCall(@JvmField val activity: SSZMediaActivity) : DirectionalViewPager.IDirecViewPagerCall
