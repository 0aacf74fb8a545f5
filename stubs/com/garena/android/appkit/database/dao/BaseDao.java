/*
 * Stand-in for the appkit's DAO base (com.garena.android.appkit.database.dao.BaseDao, no published
 * library holds it): creates the bean's table when it is missing and hands its ORMLite Dao to the
 * subclass as dao.
 */
package com.garena.android.appkit.database.dao;

import com.garena.android.appkit.database.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public abstract class BaseDao<T, ID> {
    protected final Dao<T, ID> dao;

    public BaseDao(DatabaseHelper helper, Class<T> clazz) {
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), clazz);
            dao = helper.getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
