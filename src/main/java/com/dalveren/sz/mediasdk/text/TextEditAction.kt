/*
 * An edit action on a text: its type and the text, possibly null.
 */
package com.dalveren.sz.mediasdk.text

import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

interface TextEditAction {

    val actionType: String

    fun getEditTextInfo(): TextEditInfo?
}
