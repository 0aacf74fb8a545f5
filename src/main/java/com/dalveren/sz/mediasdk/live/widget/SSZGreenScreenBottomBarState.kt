/*
 * Holds the green-screen bottom bar's UI state: a background colour string, a set of selected item
 * ids, and the AI cut loading icon flag and state. The state travels by Parcel, by Java
 * serialization or by clone. The parcel holds the string, a byte flag, an int and then the
 * selection as a list, and the creator reads them back in that order.
 */
package com.dalveren.sz.mediasdk.live.widget

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 绿幕底部功能区状态
 */
class SSZGreenScreenBottomBarState : Cloneable, Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR = SSZGreenScreenBottomBarStateCreator()
        private const val serialVersionUID = -1292017885949192392L
    }

    var strawBgColorStr: String = "#22B50BFF"
    /**
     * Starts with only item 0 selected. Because this is a Set, duplicate ids collapse.
     */
    var curSelectItemMap: Set<Int> = setOf(0)
    var needShowAiCutLoadIcon: Boolean = false
    var aiCutLoadIconState: Int = 2

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(strawBgColorStr)
        // The Boolean is written as one byte, 1 for true and 0 for false. Reading treats any
        // non-zero byte as true.
        dest.writeByte((if (needShowAiCutLoadIcon) 1 else 0).toByte())
        dest.writeInt(aiCutLoadIconState)
        dest.writeList(curSelectItemMap.toList())
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same curSelectItemMap set
     * instance.
     */
    override public fun clone(): Any {
        return super.clone()
    }

    override fun toString(): String {
        return "SSZGreenScreenBottomBarState(strawBgColorStr='$strawBgColorStr', curSelectItemMap=$curSelectItemMap, needShowAiCutLoadIcon=$needShowAiCutLoadIcon, aiCutLoadIconState=$aiCutLoadIconState)"
    }

    class SSZGreenScreenBottomBarStateCreator : Parcelable.Creator<SSZGreenScreenBottomBarState> {
        override fun createFromParcel(source: Parcel): SSZGreenScreenBottomBarState {
            val state = SSZGreenScreenBottomBarState()
            state.apply {
                strawBgColorStr = source.readString().toString()
                needShowAiCutLoadIcon = source.readByte().toInt() != 0
                aiCutLoadIconState = source.readInt()
                var list = ArrayList<Int>()
                // Reads the written list into a fresh ArrayList, then turns it into a set, which
                // drops any repeated ids.
                source.readList(list, list.javaClass.classLoader)
                curSelectItemMap = list.toSet()
            }
            return state
        }

        override fun newArray(size: Int): Array<SSZGreenScreenBottomBarState?> {
            return arrayOfNulls(size)
        }
    }
}
