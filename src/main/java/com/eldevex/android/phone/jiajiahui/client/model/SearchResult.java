/*
 * Search result with public title, summary, url, image URL and a raw item list, all starting
 * empty.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.util.ArrayList;

public final class SearchResult {
    public String title = "";
    public String summary = "";

    public String url = "";
    public String imageUrl = "";
    String extra = "";

    public ArrayList items = new ArrayList();
}
