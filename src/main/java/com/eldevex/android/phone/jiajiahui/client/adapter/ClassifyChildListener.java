package com.eldevex.android.phone.jiajiahui.client.adapter;

import com.eldevex.android.phone.jiajiahui.client.widget.OnChildSelectedListener;

/**
 * Forwards child picks to the adapter's listener, together with the expanded row's position.
 */
final class ClassifyChildListener implements OnChildSelectedListener {

	final ClassifyAdapter adapter;

	ClassifyChildListener(ClassifyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChildSelected(int position) {
		// setOnItemSelectedListener must have been called first; listener is used without a null
		// check.
		adapter.listener.onItemSelected(adapter.selectedPosition, position);
	}

}
