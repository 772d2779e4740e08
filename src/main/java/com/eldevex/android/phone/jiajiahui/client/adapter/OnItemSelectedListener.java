/*
 * Callback receiving the expanded category position and the tapped child's position.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

public interface OnItemSelectedListener {
	public void onItemSelected(int item, int childItem);
}
