/*
 * Shows expense records as rows of merchant name, trade amount and trade time. In getView, each
 * element is an ExpenseRecordParcelable unwrapped to its ShippingInfo. Row views are inflated once
 * and reused through an ExpenseRecordHolder tag.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.imageloader.ImageLoader;
import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.model.ShippingInfo;
import com.eldevex.android.phone.jiajiahui.client.parcelable.ExpenseRecordParcelable;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class ExpenseRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList records;
	private ImageLoader imageLoader;

	public ExpenseRecordAdapter(Context context, ArrayList records) {
		this.context = context;
		this.records = records;
		this.imageLoader = ImageLoader.getInstance(context);
		this.imageLoader = UiHelper.createImageLoader(context,
				R.drawable.icon_loading);
	}

	/**
	 * Swaps in a new record list; as with any BaseAdapter, the list view shows it once
	 * notifyDataSetChanged is called.
	 */
	public final void setRecords(ArrayList value) {
		records = value;
	}

	/**
	 * Null and empty lists both count as zero rows, so an adapter built before data arrives shows
	 * an empty list.
	 */
	@Override
	public int getCount() {
		return records != null && records.size() > 0 ? records.size() : 0;
	}

	/**
	 * Returns null only when the list is null or empty; otherwise an out-of-range position throws
	 * from the list.
	 */
	@Override
	public Object getItem(int position) {
		return records != null && records.size() > 0 ? (ExpenseRecordParcelable) records.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpenseRecordHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ExpenseRecordHolder(this);
			convertView = UiHelper.inflateView(context,
					R.layout.item_expense_record);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.textview_expense_record_name);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.textview_expense_record_money);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.textview_expense_record_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExpenseRecordHolder) convertView.getTag();
		}
		// Elements must be ExpenseRecordParcelable instances wrapping a non-null ShippingInfo,
		// since both are dereferenced here.
		ExpenseRecordParcelable expenseRecordParcelable = (ExpenseRecordParcelable) records
				.get(position);
		ShippingInfo record = expenseRecordParcelable.getRecord();
		viewHolder.name.setText(record.getMerchantName());
		viewHolder.money.setText(record.getTradeMoney());
		viewHolder.date.setText(record.getTradeTime());
		return convertView;
	}
}
