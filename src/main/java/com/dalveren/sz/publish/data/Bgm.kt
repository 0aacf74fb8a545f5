package com.dalveren.sz.publish.data

import androidx.annotation.Keep

/** A post's background music; the posts only carry it. */
@Keep
open class Bgm
