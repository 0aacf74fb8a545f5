/*
 * Open base class that gives a magic item a uuid, empty by default.
 */
package com.dalveren.sz.publish.data

import androidx.annotation.Keep

@Keep
open class Magic {
    var uuid: String = ""
}
