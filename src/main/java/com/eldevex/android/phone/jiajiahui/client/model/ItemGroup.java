package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class ItemGroup implements Serializable {
    String summary = "";
    String title = "";
    /**
     * Raw list, so the element type is not checked.
     */
    ArrayList items = new ArrayList();

    public final String getTitle() {
        return title;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * Keeps the caller's list itself, so later edits to it show here. Null is kept as given and
     * getItems then returns null.
     */
    public final void setItems(ArrayList items) { 
		this.items = items;
	}

	public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the live list, not a copy.
     */
    public final ArrayList getItems() {
		return items;
	}
}
