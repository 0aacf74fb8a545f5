package com.dalveren.leego.renderv3.vaf.virtualview.template.utils

/** One value per edge (start, top, end, bottom) of a template style. */
class Rect<T>(var start: T?, var top: T?, var end: T?, var bottom: T?)
