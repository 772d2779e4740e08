/*
 * Keeps a local SQLite database file, search_key.db at schema version 1, holding one ORMLite table
 * mapped from SearchKey. The table is created when the file is first made, and on any version
 * change it is dropped and created again, so an upgrade discards every stored row. Callers reach
 * the table through the DAO cached in this helper.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eldevex.android.phone.jiajiahui.client.model.SearchKey;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private Dao dao;

	public DatabaseHelper(Context context) {
		super(context, "search_key.db", null, 1);
	}

	/**
	 * The DAO is built on the first call and reused on every later call.
	 */
	public final Dao getDao() throws SQLException {
		if (this.dao == null) {
			this.dao = getDao(SearchKey.class);
		}
		return this.dao;
	}

	/**
	 * Errors are printed rather than thrown, so a failed create leaves the database without the
	 * table.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, SearchKey.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, SearchKey.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.close();
	}
}
