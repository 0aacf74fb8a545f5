/*
 * Holds the chat list's page settings as a list of PageConfig entries, read from JSON under the
 * key page_configs and passed between Android components as a Parcelable. Writing puts the list
 * size first and then each PageConfig's own parcel data. ChatListPageConfigCreator reads them back
 * in the same order, so the two sides must change together. Each method except component1 and
 * describeContents first asks an optional perfEntry hook whether it will supply the result, and
 * the plain logic below runs only when the hook is absent or declines. The creator consults its
 * own perfEntry, not the class's.
 */
package com.dalveren.plugins.chatinterface.chatlist

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.util.i
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.google.gson.annotations.SerializedName
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

@Keep
class ChatListPageConfig(
    @SerializedName("page_configs")
    val pageConfigs: List<PageConfig>
) : Parcelable {

    class ChatListPageConfigCreator : Parcelable.Creator<ChatListPageConfig> {

        override fun createFromParcel(parcel: Parcel): ChatListPageConfig {
            // The hook is consulted twice, first declaring Any as the return type and then
            // ChatListPageConfig. Whichever check reports on supplies the result, which is cast
            // and returned without reading anything from the parcel.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                    arrayOf<Class<*>?>(Parcel::class.java), Any::class.java)) {
                return ShPerfC.perf(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                        arrayOf<Class<*>?>(Parcel::class.java), Any::class.java) as ChatListPageConfig
            }
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                    arrayOf<Class<*>?>(Parcel::class.java), ChatListPageConfig::class.java)) {
                return ShPerfC.perf(arrayOf<Any?>(parcel), this, perfEntry,
                        false,
                        2, arrayOf<Class<*>?>(Parcel::class.java),
                        ChatListPageConfig::class.java) as ChatListPageConfig
            }
            // Reads the count that writeToParcel wrote first; a negative count makes the ArrayList
            // constructor throw IllegalArgumentException. For a count of 2 the loop hands the
            // parcel to PageConfig.CREATOR twice, and each call must consume exactly one
            // PageConfig's data.
            val size = parcel.readInt()
            val arrayList = ArrayList<PageConfig>(size)
            for (index in 0 until size) {
                arrayList.add(PageConfig.CREATOR.createFromParcel(parcel))
            }
            return ChatListPageConfig(arrayList)
        }

        override fun newArray(size: Int): Array<ChatListPageConfig?> {
            if (perfEntry != null) {
                val os = ShPerfB.perf(arrayOf<Any?>(size), this, perfEntry,
                        false, 4,
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Array<Any>::class.java)
                // os[0] says whether the hook handled the call and os[1] carries its array.
                // Otherwise a null-filled array of the requested size is made, and a negative size
                // throws.
                if (os[0] as Boolean) {
                    return os[1] as Array<ChatListPageConfig?>
                }
            }
            return arrayOfNulls(size)
        }

        companion object {
            /**
             * The creator's own hook, null by default. Inside the nested class, perfEntry resolves
             * to this field rather than to the outer class's.
             */
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    override fun toString(): String {
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 9, arrayOf<Class<*>?>(),
                String::class.java)
        // When the hook's model reports on, its result is returned as the string; otherwise the
        // text lists pageConfigs through their own toString.
        if (model.on) {
            return model.result as String
        }
        return i.a(android.support.v4.media.b.a("ChatListPageConfig(pageConfigs="), this.pageConfigs, ')')
    }

    operator fun component1(): List<PageConfig> {
        return pageConfigs
    }

    /**
     * Works like a data-class copy: with no argument, the new instance shares this instance's list
     * object instead of a copy of it.
     */
    fun copy(pageConfigs: List<PageConfig> = this.pageConfigs): ChatListPageConfig {
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(pageConfigs), this, entry, false, 4,
                    arrayOf<Class<*>?>(List::class.java), ChatListPageConfig::class.java)
            if (os[0] as Boolean) {
                return os[1] as ChatListPageConfig
            }
        }
        return ChatListPageConfig(pageConfigs)
    }

    /**
     * Returning 0 states that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(other), this, perfEntry, false, 6,
                arrayOf<Class<*>?>(Any::class.java), Boolean::class.javaPrimitiveType)
        if (model.on) {
            return model.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is ChatListPageConfig) {
            return false
        }
        // List equality compares element by element through PageConfig.equals, so the same entries
        // in a different order are not equal.
        return this.pageConfigs == other.pageConfigs
    }

    override fun hashCode(): Int {
        // The fallback hash is the list's hash, which stays consistent with equals because both
        // look only at pageConfigs.
        return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false,
                8, arrayOf<Class<*>?>(),
                Int::class.javaPrimitiveType)) ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 8,
                arrayOf<Class<*>?>(), Int::class.javaPrimitiveType) as Int else this.pageConfigs.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the hook reports that it handled the write, this method writes nothing itself.
        if (perfEntry != null &&
                ShPerfB.perf(arrayOf<Any?>(parcel, flags), this, perfEntry,
                        false, 10, arrayOf<Class<*>?>(Parcel::class.java, Int::class.javaPrimitiveType),
                        Void.TYPE)[0] as Boolean) {
            return
        }
        // The layout is the size and then each PageConfig in list order; createFromParcel depends
        // on this exact sequence.
        parcel.writeInt(this.pageConfigs.size)
        for (pageConfig in this.pageConfigs) {
            pageConfig.writeToParcel(parcel, flags)
        }
    }

    companion object {
        /**
         * Class-level hook, null by default, checked by toString, copy, equals, hashCode and
         * writeToParcel.
         */
        @JvmField
        var perfEntry: IAFz3z? = null

        @JvmField
        val CREATOR: Parcelable.Creator<ChatListPageConfig> = ChatListPageConfigCreator()
    }
}
