/*
 * Caches one expense row's name, amount and date text views as the row's tag.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.TextView;

final class ExpenseRecordHolder {

	final ExpenseRecordAdapter adapter;

	TextView name;
	TextView money;
	TextView date;

	ExpenseRecordHolder(ExpenseRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
