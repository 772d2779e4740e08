/*
 * Forwards a tap on a child item to the adapter's OnItemSelectedListener, together with the
 * currently expanded row position. That listener must be set before any child is tapped.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import com.eldevex.android.phone.jiajiahui.client.widget.CityAreaSelectListener;

final class ClassifyChildListener implements CityAreaSelectListener {

	final ClassifyAdapter adapter;

	ClassifyChildListener(ClassifyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChildClick(int position) {
		adapter.listener.onItemSelected(adapter.selectedPosition, position);
	}

}
