/*
 * Describes one chat type as three integers, named biz_id, user_role and opposite_user_role in
 * JSON, and parcels them as exactly three ints in that order. ChatTypeCreator reads the same three
 * ints back, and PageConfig relies on each ChatType taking exactly that much parcel space. An
 * optional perfEntry hook can supply the result of each method before the default code runs.
 * ChatType defines no equals or hashCode, so two ChatType objects are equal only when they are the
 * same instance.
 */
package com.dalveren.plugins.chatinterface.chatlist

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.annotations.SerializedName
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

@Keep
class ChatType(
    @SerializedName("biz_id")
    val bizId: Int,

    @SerializedName("user_role")
    val userRole: Int,

    @SerializedName("opposite_user_role")
    val oppositeUserRole: Int
) : Parcelable {

    class ChatTypeCreator : Parcelable.Creator<ChatType> {

        override fun createFromParcel(parcel: Parcel): ChatType {
            // There are two hook checks, with return types Any and then ChatType. When either is
            // accepted, the hook's result is cast and returned without reading the parcel.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                    arrayOf<Class<*>?>(Parcel::class.java), Any::class.java)) {
                return ShPerfC.perf(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                        arrayOf<Class<*>?>(Parcel::class.java), Any::class.java) as ChatType
            }
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                    arrayOf<Class<*>?>(Parcel::class.java), ChatType::class.java)) {
                return ShPerfC.perf(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                        arrayOf<Class<*>?>(Parcel::class.java), ChatType::class.java) as ChatType
            }
            // Kotlin evaluates arguments left to right, so the three reads land in bizId, userRole
            // and oppositeUserRole in the order writeToParcel wrote them.
            return ChatType(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ChatType?> {
            if (perfEntry != null) {
                val os = ShPerfB.perf(arrayOf<Any?>(size), this, perfEntry,
                        false, 4,
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Array<Any>::class.java)
                // If os[0] is true, the hook's array in os[1] is returned; otherwise an array of
                // nulls of the given size is built.
                if (os[0] as Boolean) {
                    return os[1] as Array<ChatType?>
                }
            }
            return arrayOfNulls(size)
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Returns without writing any field when the model returned by the hook reports on.
        if (ShPerfA.perf(arrayOf<Any?>(parcel, flags), this, perfEntry, false, 6,
                arrayOf<Class<*>?>(Parcel::class.java, Int::class.javaPrimitiveType), Void.TYPE).on) {
            return
        }
        // This order must match the reads in createFromParcel exactly.
        parcel.writeInt(this.bizId)
        parcel.writeInt(this.userRole)
        parcel.writeInt(this.oppositeUserRole)
    }

    companion object {
        /**
         * Class-level hook used by writeToParcel, kept separate from the creator's field.
         */
        @JvmField
        var perfEntry: IAFz3z? = null

        @JvmField
        val CREATOR: Parcelable.Creator<ChatType> = ChatTypeCreator()
    }
}
