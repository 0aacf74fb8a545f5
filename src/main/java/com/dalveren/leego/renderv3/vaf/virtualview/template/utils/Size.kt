package com.dalveren.leego.renderv3.vaf.virtualview.template.utils

/** A width and a height of a template style. */
class Size<T>(var width: T?, var height: T?)
