/*
 * Shows membership cards as rows built from each VipCardParcelable's ProductSpec. Its title, unit
 * and color fill the three text views, its size picks a badge drawable, and its price is used as
 * the icon image URL. Row views are inflated once and cached in a VipCardHolder tag. Icons go
 * through the ImageLoader instance returned by getInstance.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageloader.ImageLoader;
import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.model.ProductSpec;
import com.eldevex.android.phone.jiajiahui.client.parcelable.VipCardParcelable;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class VipCardAdapter extends BaseAdapter {

	private Context context;
	private ArrayList cards;
	private ImageLoader imageLoader;

	public VipCardAdapter(Context context, ArrayList cards) {
		this.context = context;
		this.cards = cards;
		this.imageLoader = ImageLoader.getInstance(context);
		UiHelper.createImageLoader(context,
				R.drawable.icon_loading_03);
	}

	/**
	 * Null and empty card lists both give zero rows.
	 */
	@Override
	public int getCount() {
		return cards != null && cards.size() > 0 ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cards != null && cards.size() > 0 ? (VipCardParcelable) cards.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VipCardHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new VipCardHolder(this);
			convertView = UiHelper.inflateView(context,
					R.layout.item_list_card);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.imageview_item_card_icon);
			viewHolder.badge = (ImageView) convertView
					.findViewById(R.id.imageview_item_card_jory);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.textview_item_card_name);
			viewHolder.rebate = (TextView) convertView
					.findViewById(R.id.textview_item_card_rebate);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.textview_item_card_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VipCardHolder) convertView.getTag();
		}
		// Elements must be VipCardParcelable instances holding a non-null ProductSpec, as both are
		// dereferenced without checks.
		VipCardParcelable card = (VipCardParcelable) cards.get(position);
		ProductSpec info = card.getVipCard();
		viewHolder.name.setText(info.getTitle());
		viewHolder.rebate.setText(info.getUnit());
		viewHolder.date.setText(info.getColor());
		String cardType = info.getSize();
		// A result of 0 is treated as meaning there is no badge drawable for this card type.
		int resId = UiHelper.getCardIconSmall(cardType);
		if(0 != resId)
		{
			// Every bind sets the badge visibility, so recycled rows drop a previous row's badge.
			viewHolder.badge.setVisibility(View.VISIBLE);
			viewHolder.badge.setBackgroundResource(resId);
		}else{
			viewHolder.badge.setVisibility(View.GONE);
		}
		String iconUrl = info.getPrice();
		// An empty URL falls back to a fixed food drawable, set as the icon background, instead of
		// loading an image. A non-empty URL is handed to the loader for that view.
		if(!StringUtil.isEmpty(iconUrl))
		{
			imageLoader.display(viewHolder.icon, iconUrl);
		}else{
			viewHolder.icon.setBackgroundResource(R.drawable.icon_food);
		}
		return convertView;
	}
}
