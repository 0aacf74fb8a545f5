/*
 * Mutable tab record with a name and an id, both empty by default.
 */
package com.dalveren.sz.mediasdk.filter.entity

import androidx.annotation.Keep

@Keep
class SSZFilterTabModel {
    var name = ""
    var id = ""
}
