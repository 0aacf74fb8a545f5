package com.dalveren.sz.mediaeffect.entity

/** One beauty setting: its kind, strength and, where it has one, its effect package. */
class BeautyEffectInfo(val beautyType: Int, val value: Int, val effectPath: String? = null)
