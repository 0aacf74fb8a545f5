/*
 * Reads and writes DBShopeeContact rows, whose string id is the encryptedAccount result, an
 * underscore and the account type. The userId column doubles as upload status: 0 for not uploaded,
 * -1 for uploaded but unmatched, and positive for a registered account. setUploaded and
 * updateUserId move rows out of status 0, and getContacts, getListContact and
 * getNotUploadedContacts filter on it. Every method catches exceptions, logs them and returns an
 * empty list, null, 0 or false instead of throwing. Multi-row writes run inside callBatchTasks.
 */
package com.dalveren.friends.phonecontact.db.dao

import com.garena.android.appkit.database.DatabaseHelper
import com.garena.android.appkit.database.dao.BaseDao
import com.garena.android.appkit.logging.Logger2
import com.dalveren.friendcommon.external.module.ContactAccount
import com.dalveren.friendcommon.external.module.ContactMeta
import com.dalveren.friendcommon.external.module.ContactModule
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact
import com.dalveren.sdk.modules.app.contact.ContactFilter

import java.sql.SQLException

class ShopeeContactDao(helper: DatabaseHelper) :
    BaseDao<DBShopeeContact, String>(helper, DBShopeeContact::class.java) {

    /**
     * Each row is replaced by its doEncrypted copy within one batch. The old row is deleted before
     * the new one is written, so it does not stay behind beside the copy if the ids differ. A
     * failure is only logged.
     */
    fun doEncryptedMigration() {
        try {
            dao.callBatchTasks {
                val list = dao.queryForAll()

                for (contact in list) {
                    val new = contact.doEncrypted()
                    dao.delete(contact)
                    dao.createOrUpdate(new)
                }
            }

        } catch (e: Exception) {
            Logger2.d(e)
        }
    }

    /**
     * Returns rows of the given account type whose userId is still 0, that is, not yet uploaded.
     */
    fun getNotUploadedContacts(accountType: Int): List<DBShopeeContact> {
        try {
            return dao.queryForFieldValues(
                mapOf(
                    "userId" to 0,
                    "accountType" to accountType
                )
            )
        } catch (e: Exception) {
            Logger2.d(e)
        }

        return emptyList()
    }

    fun save(contactList: List<DBShopeeContact>) {
        try {
            dao.callBatchTasks {
                for (contact in contactList) {
                    dao.createOrUpdate(contact)
                }
            }
        } catch (e: Exception) {
            Logger2.d(e)
        }
    }

    /**
     * Each account updates the rows whose stored account matches it; a null account is matched as
     * an empty string. The returned count comes only from the last account's update, not a total.
     */
    fun updateUserId(accountList: List<ContactAccount>): Int {
        var result = 0
        try {
            dao.callBatchTasks {
                for (contact in accountList) {
                    val builder = dao.updateBuilder()
                    builder.where()
                        .eq("account", encryptedAccount(contact.account ?: ""))

                    val id = contact.userId
                    // A userId of 0 is stored as -1 (uploaded, no match), and null or any other
                    // value is stored as given. For example, accounts with ids 5 and 0 set their
                    // rows to 5 and -1.
                    result =
                        builder.updateColumnValue(
                            "userId",
                            if (id == null || id != 0L) contact.userId else -1L
                        )
                            .update()
                }
            }
        } catch (e: Exception) {
            Logger2.d(e)
        }

        return result
    }

    fun getContact(account: String): DBShopeeContact? {
        try {
            return dao.queryBuilder().where()
                .eq("account", encryptedAccount(account))
                .queryForFirst()
        } catch (e: Exception) {
            Logger2.d(e)
        }

        return null
    }

    /**
     * Ids are full composite ids, not bare accounts.
     */
    fun delete(ids: List<String>) {
        try {
            dao.deleteIds(ids)
        } catch (e: Exception) {
            Logger2.d(e)
        }
    }

    /**
     * Removes every row whose sourceType equals the given value.
     */
    fun deleteAllByType(sourceType: Int) {
        try {
            val deleteBuilder = dao.deleteBuilder()
            deleteBuilder.setWhere(deleteBuilder.where().eq("sourceType", sourceType))
            deleteBuilder.delete()
        } catch (e: Exception) {
            Logger2.d(e)
        }
    }

    /**
     * For account type 1 the id is the encryptedAccount result followed by "_1".
     */
    private fun encryptedId(account: String, accountType: Int): String {
        return encryptedAccount(account) + "_" + accountType
    }

    private fun encryptedAccount(account: String): String {
        ContactModule.instance.pool().encrypt()
        return account
    }

    /**
     * Returns true only if the row with this composite id exists and its name is exactly equal.
     * Any exception counts as not found.
     */
    fun contactExists(account: String, accountType: Int, name: String): Boolean {
        try {
            val contact = dao.queryForId(encryptedId(account, accountType))
            if (contact != null && contact.name == name) {
                return true
            }
        } catch (e: SQLException) {
            Logger2.d(e)
        } catch (npe: NullPointerException) {
            Logger2.d(npe)
        } catch (e: Exception) {
            Logger2.d(e)
        }

        return false
    }

    /**
     * userId < 0: khong match voi account tren db (unregistered)
     * userId = 0: chua upload (no status)
     * userId > 0: account da dang ky tai khoan (registered)
     *
     */
    fun getContacts(accountType: Int, status: Int): List<DBShopeeContact> {
        // An accountType of 0 means any type, and a status other than 1 or 2 adds no userId
        // filter. With neither filter, the query reads every row.
        try {
            val query = dao.queryBuilder()
            var hasCond = false
            val where = query.where()
            if (accountType != 0) {
                where.eq("accountType", accountType)
                hasCond = true
            }

            if (status == UNREGISTERED_USERS || status == REGISTERED_USERS) {
                if (hasCond) {
                    where.and()
                }

                if (status == 1) { // UNREGISTERED_USERS
                    where.lt("userId", 0)
                } else { // REGISTERED_USERS
                    where.gt("userId", 0)
                }

                hasCond = true
            }

            if (hasCond) {
                query.setWhere(where)
            } else {
                query.setWhere(null)
            }

            val result = query.query()

            // Rows are sorted by name in memory after the query.
            if (result.size > 1) {
                result.sortBy { it.name }
            }

            return result
        } catch (e: Exception) {
            Logger2.d(e)
        }

        return emptyList()
    }


    /**
     * Account-type values stored in the accountType column. PHONE is the type that getListContact
     * filters on.
     */
    interface ContactAcctype {
        companion object {
            const val PHONE = 1
            const val FACEBOOK = 2
            const val EMAIL = 3
        }
    }

    /**
     * for contact status query
     */

    fun getListContact(filter: ContactFilter?): List<DBShopeeContact> {
        // A null filter returns an empty list without querying.
        if (filter == null) return emptyList()

        try {
            val query = dao.queryBuilder()
            val where = query.where().eq("accountType", ContactAcctype.PHONE)

            val userIds = filter.userIds
            // Explicit userIds take precedence, so isRegisteredOnly is ignored when ids are given.
            if (!userIds.isNullOrEmpty()) {
                where.and().`in`("userId", userIds)
            } else if (filter.isRegisteredOnly) {
                where.and().gt("userId", 0)
            }

            val accounts = filter.accounts
            // Given accounts are passed through encryptedAccount before matching. Without
            // accounts, isIncludeAll keeps the phone-type condition as it is; otherwise the
            // condition is extended with an OR on accountType being null.
            if (accounts != null) {
                query.setWhere(where.and()
                    .`in`("account", accounts.map { encryptedAccount(it) }))
            } else if (filter.isIncludeAll) {
                query.setWhere(where)
            } else {
                query.setWhere(where.or().isNull("accountType"))
            }

            return query.query()
        } catch (e: Exception) {
            Logger2.d(e)
        }

        return emptyList()
    }

    fun getAllContact(): List<DBShopeeContact> {
        try {
            return dao.queryForAll()
        } catch (e: Exception) {
            Logger2.d(e)
        }

        return emptyList()
    }

    /**
     * Counts by loading every matching row and taking the list size.
     */
    fun contactCountBySource(sourceType: Int): Int {
        try {
            return dao.queryBuilder().where().eq("sourceType", sourceType).query().size
        } catch (e: Exception) {
            Logger2.d(e)
        }

        return 0
    }

    /**
     * Looks up each meta by the composite id built from its key and the given type. Only a row
     * still at userId 0 changes, so rows already matched or marked keep their value, and missing
     * rows are skipped.
     */
    fun setUploaded(contactList: List<ContactMeta>, accountType: Int) {
        try {
            dao.callBatchTasks {
                for (contact in contactList) {
                    val lcontact = dao.queryForId(
                        encryptedId(
                            contact.key, accountType
                        )
                    )
                    if (lcontact != null && lcontact.userId == 0L) {
                        /* -1: uploaded, but no matching registered account */
                        lcontact.userId = -1L
                        dao.update(lcontact)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.d(e)
        }
    }

    /**
     * Status codes accepted by getContacts; NO_STATUS adds no userId filter.
     */
    companion object {
        const val NO_STATUS = 0
        const val UNREGISTERED_USERS = 1
        const val REGISTERED_USERS = 2
    }
}
