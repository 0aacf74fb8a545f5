/*
 * ORMLite entity for table sp_auth_wa_tk_check that stores a token and an int status per row, with
 * rowId generated by the database on insert.
 */
package com.dalveren.app.ui.auth2.whatsapp.data.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.jetbrains.annotations.NotNull;

@DatabaseTable(tableName = "sp_auth_wa_tk_check")
public final class WhatsappTokenCheck {

    @DatabaseField(columnName = "id", generatedId = true)
    public long rowId;

    @DatabaseField(columnName = "token")
    @NotNull
    public String token = "";

    @DatabaseField(columnName = "status")
    public int status;
}
