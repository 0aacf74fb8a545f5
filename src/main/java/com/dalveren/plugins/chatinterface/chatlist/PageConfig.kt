/*
 * Describes one page of the chat list: a pageType number plus two ChatType lists,
 * buyer_seller_chat_types and biz_chat_types in JSON. Its parcel layout is pageType, then the
 * buyer-seller count and its entries, then the biz count and its entries, and PageConfigCreator
 * reads them back in that same sequence. ChatListPageConfig parcels its entries through these
 * methods, so it shares this layout. Each method except describeContents first lets its perfEntry
 * hook return the result; otherwise equals, hashCode and toString work over all three fields.
 */
package com.dalveren.plugins.chatinterface.chatlist

import android.os.Parcel
import android.os.Parcelable
import androidx.room.util.i
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.appsflyer.internal.x
import com.google.gson.annotations.SerializedName
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

class PageConfig(
    @SerializedName("page_type")
    val pageType: Int,

    @SerializedName("buyer_seller_chat_types")
    val buyerSellerChatTypes: List<ChatType>,

    @SerializedName("biz_chat_types")
    val bizChatTypes: List<ChatType>
) : Parcelable {

    class PageConfigCreator : Parcelable.Creator<PageConfig> {

        override fun createFromParcel(parcel: Parcel): PageConfig {
            // The hook is checked twice, declaring Any and then PageConfig as the return type. An
            // accepted result is cast and returned, and the parcel is left unread.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                    arrayOf<Class<*>?>(Parcel::class.java), Any::class.java)) {
                return ShPerfC.perf(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                        arrayOf<Class<*>?>(Parcel::class.java), Any::class.java) as PageConfig
            }
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                    arrayOf<Class<*>?>(Parcel::class.java), PageConfig::class.java)) {
                return ShPerfC.perf(arrayOf<Any?>(parcel), this, perfEntry, false, 2,
                        arrayOf<Class<*>?>(Parcel::class.java), PageConfig::class.java) as PageConfig
            }
            // For example, pageType 3 with two buyer-seller types and no biz types reads 3, then
            // 2, then six ints for the two ChatTypes, then 0, which is nine ints in all. A
            // negative count makes the ArrayList constructor throw.
            val pageType = parcel.readInt()
            val buyerSellerSize = parcel.readInt()
            val buyerSellerList = ArrayList<ChatType>(buyerSellerSize)
            for (index in 0 until buyerSellerSize) {
                buyerSellerList.add(ChatType.CREATOR.createFromParcel(parcel))
            }
            // The biz count sits right after the last buyer-seller ChatType, so the first list
            // must be read in full before this line.
            val bizSize = parcel.readInt()
            val bizList = ArrayList<ChatType>(bizSize)
            for (index in 0 until bizSize) {
                bizList.add(ChatType.CREATOR.createFromParcel(parcel))
            }
            return PageConfig(pageType, buyerSellerList, bizList)
        }

        override fun newArray(size: Int): Array<PageConfig?> {
            if (perfEntry != null) {
                val os = ShPerfB.perf(arrayOf<Any?>(size), this, perfEntry,
                        false, 4,
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Array<Any>::class.java)
                // os[0] marks whether the hook handled the call and os[1] holds its array;
                // otherwise a null-filled array of the given size is returned.
                if (os[0] as Boolean) {
                    return os[1] as Array<PageConfig?>
                }
            }
            return arrayOfNulls(size)
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    override fun hashCode(): Int {
        // Index 12 is passed to the hook; when the hook's model reports on, its result is the
        // hash.
        val perf: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 12, arrayOf<Class<*>?>(),
                Int::class.javaPrimitiveType)
        // The fallback adds bizChatTypes' hash to the value x.a produces from
        // buyerSellerChatTypes, pageType * 31 and 31, so all three fields that equals compares
        // feed into the hash.
        return if (perf.on) perf.result as Int else this.bizChatTypes.hashCode() +
                x.a(this.buyerSellerChatTypes, this.pageType * 31, 31)
    }

    override fun toString(): String {
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 13, arrayOf<Class<*>?>(),
                    String::class.java)
            // A true os[0] makes the hook's string the result; otherwise the text names all three
            // fields in declaration order.
            if (os[0] as Boolean) {
                return os[1] as String
            }
        }
        val builder = android.support.v4.media.b.a("PageConfig(pageType=")
        builder.append(this.pageType)
        builder.append(", buyerSellerChatTypes=")
        builder.append(this.buyerSellerChatTypes)
        builder.append(", bizChatTypes=")
        return i.a(builder, this.bizChatTypes, ')')
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // Without the hook, equals checks identity and then compares type and all three fields.
        // Because ChatType defines no equals, two lists match only when they hold the same
        // ChatType instances in the same order.
        return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(other), this, perfEntry,
                false, 8,
                arrayOf<Class<*>?>(Any::class.java), Boolean::class.javaPrimitiveType))
            ShPerfC.perf(arrayOf<Any?>(other), this, perfEntry, false, 8,
                    arrayOf<Class<*>?>(Any::class.java), Boolean::class.javaPrimitiveType) as Boolean
        else this === other ||
                (other is PageConfig && this.pageType ==
                        other.pageType &&
                        this.buyerSellerChatTypes ==
                        other.buyerSellerChatTypes &&
                        this.bizChatTypes == other.bizChatTypes)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(parcel, flags),
                this, perfEntry, false, 14,
                arrayOf<Class<*>?>(Parcel::class.java, Int::class.javaPrimitiveType), Void.TYPE)) {
            // Runs the hook's version of the write and ignores its return value, then skips the
            // default field writes.
            ShPerfC.perf(arrayOf<Any?>(parcel, flags), this, perfEntry, false, 14,
                    arrayOf<Class<*>?>(Parcel::class.java, Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        // The field order here must mirror createFromParcel: pageType, then each list as a count
        // followed by its entries.
        parcel.writeInt(this.pageType)
        parcel.writeInt(this.buyerSellerChatTypes.size)
        for (chatType in this.buyerSellerChatTypes) {
            chatType.writeToParcel(parcel, flags)
        }
        parcel.writeInt(this.bizChatTypes.size)
        for (chatType2 in this.bizChatTypes) {
            chatType2.writeToParcel(parcel, flags)
        }
    }

    companion object {
        /**
         * Hook consulted by the creator's caller-facing methods here: hashCode, toString, equals
         * and writeToParcel, null by default.
         */
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * ChatListPageConfig's creator calls this to rebuild each PageConfig from the shared
         * parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PageConfig> = PageConfigCreator()
    }
}
