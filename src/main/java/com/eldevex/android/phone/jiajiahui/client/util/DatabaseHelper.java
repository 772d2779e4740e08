package com.eldevex.android.phone.jiajiahui.client.util;

import com.eldevex.android.phone.jiajiahui.client.model.SearchKey;

import java.sql.SQLException;

public class DatabaseHelper extends com.c.a.a.a.b {
	private com.c.a.b.j dao;

	public final com.c.a.b.j getDao() throws SQLException {
		if (this.dao == null) {
			this.dao = a(SearchKey.class);
		}
		return this.dao;
	}

	@Override
	public final void a(com.c.a.h.d connectionSource) {
		try {
			com.c.a.i.e.a(connectionSource, SearchKey.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void b(com.c.a.h.d connectionSource) {
		try {
			com.c.a.i.e.b(connectionSource, SearchKey.class);
			a(connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.close();
	}
}
