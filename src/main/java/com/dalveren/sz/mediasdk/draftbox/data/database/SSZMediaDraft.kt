/*
 * Describes one draft-box row and holds the table and column names, type codes and CREATE
 * statements used to build and migrate that table. The property names match the column-name
 * constants, and videoId is the only nullable field, matching the only column created without NOT
 * NULL.
 */
package com.dalveren.sz.mediasdk.draftbox.data.database

import androidx.annotation.Keep

@Keep
internal data class SSZMediaDraft(
    val id: Int,
    val userId: String,
    val businessId:String,
    val jobId: String,
    val selectIndex:Int,
    val draftDirectory:String,
    val modelName:String,
    val videoId:String?,
    val coverName:String,
    val createTime: Long,
    val lastUpdateTime:Long,

    val draftType: Int,

    val modelType: Int,

    val shopId: String

) {
    /**
     * Leaves out draftType and modelType, and prints shopId unquoted while the other strings are
     * quoted.
     */
    override fun toString(): String {
        return "SSZMediaDraft(id=$id, userId='$userId', businessId='$businessId', jobId='$jobId', " +
            "selectIndex=$selectIndex, draftDirectory='$draftDirectory', modelName='$modelName', " +
            "videoId='$videoId', coverName='$coverName', createTime=$createTime, " +
            "lastUpdateTime=$lastUpdateTime, shopId=$shopId)"
    }

    /**
     * The column constants are spliced into the raw SQL here and in the migrations, so renaming
     * one changes the schema those statements create or alter.
     */
    companion object {
        const val DRAFT_BOX_TABLE_NAME = "sszme_draft_tbl"
        const val ID = "id"
        const val USER_ID = "userId"
        const val BUSINESS_ID = "businessId"
        const val JOB_ID = "jobId"
        const val SELECT_INDEX = "selectIndex"
        const val DRAFT_DIRECTORY = "draftDirectory"
        const val MODEL_NAME = "modelName"
        const val VIDEO_ID = "videoId"
        const val COVER_NAME = "coverName"
        const val CREATE_TIME = "createTime"
        const val LAST_UPDATE_TIME = "lastUpdateTime"
        const val SHOP_ID = "shopId"

        /**
         * Values stored in the draftType column; DRAFT_TYPE_DEFAULT is the default that the
         * version 2 to 3 migration gives existing rows.
         */
        const val DRAFT_TYPE = "draftType"
        const val DRAFT_TYPE_DEFAULT = 0
        const val DRAFT_TYPE_RETAKE = 1
        const val MODEL_TYPE = "modelType"

        /**
         * Codes for the modelType column, whose default in the version 3 to 4 migration is
         * MODEL_TYPE_DEFAULT.
         */
        const val MODEL_TYPE_DEFAULT = 0
        const val MODEL_TYPE_MULTIPLE = 1
        const val MODEL_TYPE_MULTI_FILES = 2
        const val MODEL_TYPE_MULTI_PHOTO = 3

        /**
         * Holds rows while the version 1 to 2 migration rebuilds the main table; CREATE_TABLE_SQL
         * below creates only the first eleven columns, and later migrations add draftType,
         * modelType and shopId with ALTER TABLE.
         */
        const val DRAFT_BOX_TEMP_TABLE_NAME:String = "sszme_draft_tbl_backup"

        // region Create SQL
        const val CREATE_TABLE_SQL:String = "CREATE TABLE IF NOT EXISTS `$DRAFT_BOX_TABLE_NAME` ("+
            "`$ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
            "`$USER_ID` TEXT NOT NULL,"+
            "`$BUSINESS_ID` TEXT NOT NULL,"+
            "`$JOB_ID` TEXT NOT NULL,"+
            "`$SELECT_INDEX` INTEGER NOT NULL,"+
            "`$DRAFT_DIRECTORY` TEXT NOT NULL,"+
            "`$MODEL_NAME` TEXT NOT NULL,"+
            "`$VIDEO_ID` TEXT,"+
            "`$COVER_NAME` TEXT NOT NULL,"+
            "`$CREATE_TIME` INTEGER NOT NULL,"+
            "`$LAST_UPDATE_TIME` INTEGER NOT NULL)"

        /**
         * Same columns in the same order as CREATE_TABLE_SQL, which lets the migration copy rows
         * both ways with SELECT *.
         */
        const val CREATE_TEMP_TABLE_SQL = "CREATE TEMPORARY TABLE `$DRAFT_BOX_TEMP_TABLE_NAME` ("+
            "`$ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
            "`$USER_ID` TEXT NOT NULL,"+
            "`$BUSINESS_ID` TEXT NOT NULL,"+
            "`$JOB_ID` TEXT NOT NULL,"+
            "`$SELECT_INDEX` INTEGER NOT NULL,"+
            "`$DRAFT_DIRECTORY` TEXT NOT NULL,"+
            "`$MODEL_NAME` TEXT NOT NULL,"+
            "`$VIDEO_ID` TEXT,"+
            "`$COVER_NAME` TEXT NOT NULL,"+
            "`$CREATE_TIME` INTEGER NOT NULL,"+
            "`$LAST_UPDATE_TIME` INTEGER NOT NULL)"
        // endregion
    }
}
