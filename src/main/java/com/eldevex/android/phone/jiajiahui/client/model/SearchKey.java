/*
 * ORMLite entity that stores search keywords in the db_search_key table with a generated id.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

/**
 * 搜索关键词
 */
@com.j256.ormlite.table.DatabaseTable(tableName = "db_search_key")
public class SearchKey { 
    @com.j256.ormlite.field.DatabaseField(generatedId = true)
    int id;

    /**
     * keyword has no initializer and its column is non-null, so set it before creating the row.
     */
    @com.j256.ormlite.field.DatabaseField(columnName = "searchKey", canBeNull = false)
    String keyword; // 查询关键词 

    public final String getKeyword() {
		return keyword;
	}
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
