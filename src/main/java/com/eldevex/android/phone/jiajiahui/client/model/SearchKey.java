package com.eldevex.android.phone.jiajiahui.client.model;

/**
 * 搜索关键词
 */
@com.c.a.i.a(a = "db_search_key")
public class SearchKey { 
    /**
     * keyword has no initializer, so it is null until setKeyword is called, unlike the "" defaults
     * elsewhere.
     */
    @com.c.a.d.e(e = false) 
    String keyword; // 查询关键词 

    public final String getKeyword() {
		return keyword;
	}
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
