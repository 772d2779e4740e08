/*
 * Receives the adapter position of a tapped row from AlphabetItemClickListener.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

public interface IndexSelectListener
{
	public abstract void onPositionSelected(int position);
}
