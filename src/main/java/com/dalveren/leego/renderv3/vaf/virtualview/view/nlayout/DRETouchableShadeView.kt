package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.content.Context
import android.view.View

/** The shade a highlight touchable shows over its content while pressed. */
class DRETouchableShadeView(context: Context?) : View(context)
