package com.dalveren.friendcommon.phonecontact.db.bean

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A stored contact; its id is the account followed by "_" and the account type. userId is 0 until
 * uploaded, -1 when no registered account matches, and the user's id when one does.
 */
@DatabaseTable(tableName = "sp_shopee_contact")
class DBShopeeContact {
    @DatabaseField(id = true, columnName = "id")
    var id: String = ""

    @DatabaseField(columnName = "account")
    var account: String? = null

    @DatabaseField(columnName = "accountType")
    var accountType: Int = 0

    @DatabaseField(columnName = "name")
    var name: String? = null

    @DatabaseField(columnName = "userId")
    var userId: Long = 0

    @DatabaseField(columnName = "sourceType")
    var sourceType: Int = 0

    /** A copy of this row under the id its account and account type give. */
    fun doEncrypted(): DBShopeeContact = DBShopeeContact().also {
        it.id = (account ?: "") + "_" + accountType
        it.account = account
        it.accountType = accountType
        it.name = name
        it.userId = userId
        it.sourceType = sourceType
    }
}
