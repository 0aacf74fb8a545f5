package com.dalveren.sz.picuploadsdk

import android.content.Intent

/** The tag of the shared player a page was opened to play on ("" for the page's own). */
fun Intent.getPlayerTag(): String = getStringExtra("player_tag") ?: ""
