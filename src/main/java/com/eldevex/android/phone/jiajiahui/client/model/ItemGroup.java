/*
 * Serializable group that pairs an area name and code with a raw list of items, passed in and out
 * by reference.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class ItemGroup implements Serializable {
    String areaName = "";
    String areaCode = "";
    ArrayList items = new ArrayList();

    public final String getAreaCode() {
        return areaCode;
    }
    
    public final void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    
    /**
     * Keeps the caller's list object itself, so later changes to that list show in the group; null
     * is stored as given, and serializing the group needs every element to be Serializable.
     */
    public final void setItems(ArrayList items) { 
		this.items = items;
	}

	public final String getAreaName() {
        return areaName;
    }

    public final void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public final ArrayList getItems() {
		return items;
	}
}
