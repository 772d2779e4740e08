/*
 * Binds MerchantActiveParcelable items, unwrapped with getMerchantActive, to the item_list_home
 * layout that HomeAdapter also uses. Name and education fill the two title views, and the rebate
 * section is hidden. Company and website are each cut at their first space and joined with " 至 ".
 * The signature field is the icon URL, loaded through one ImageLoader created in the constructor.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageloader.ImageLoader;
import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantActiveParcelable;
import com.eldevex.android.phone.jiajiahui.client.model.PersonDetail;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class MerchantActiveAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 列表数据
	private ArrayList items;
	// 下载图标
	private ImageLoader imageLoader;

	public MerchantActiveAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		
		imageLoader = UiHelper.createImageLoader(context, R.drawable.icon_loading_03);
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged for the list to show the new data.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return items != null && items.size() > 0 ? (MerchantActiveParcelable) items.get(index) : null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		MerchantActiveViewHolder holder;

		if (view == null) {
			holder = new MerchantActiveViewHolder(this);
			view = UiHelper.inflateView(context, R.layout.item_list_home);

			holder.icon = (ImageView) view
					.findViewById(R.id.imageview_item_home_icon);
			holder.merchantName = (TextView) view
					.findViewById(R.id.textview_item_home_merchantname);
			holder.name = (TextView) view
					.findViewById(R.id.textview_item_home_name);
			holder.rebate = (TextView) view
					.findViewById(R.id.textview_item_home_rebate);
			holder.startDate = (TextView) view
					.findViewById(R.id.textview_item_home_stardate);
			holder.zhe = (TextView) view.findViewById(R.id.textview_item_home_zhe);
			holder.rebateLayout = (LinearLayout) view.findViewById(R.id.linearlayout_item_home_rebate);
			view.setTag(holder);
		} else {
			holder = (MerchantActiveViewHolder) view.getTag();
		}

		PersonDetail merchantActive = ((MerchantActiveParcelable) items.get(index))
				.getMerchantActive();
		holder.merchantName.setText(merchantActive.getName());
		holder.name.setText(merchantActive.getEducation());

		holder.rebateLayout.setVisibility(View.GONE);
		
		// 只显示日期部分，去掉空格后的时间
		String startDate = merchantActive.getCompany();
		String desc = merchantActive.getWebsite();
		// Both values must be non-null. split(" ")[0] keeps the text before the first space, so "x
		// y" becomes "x". A value starting with a space, such as " y", becomes empty. A value made
		// only of spaces yields an empty array, so index 0 throws. Values without a space pass
		// unchanged.
		if(startDate.contains(" ")){
			startDate = startDate.split(" ")[0];
		}

		if(desc.contains(" ")){
			desc = desc.split(" ")[0];
		}

		// With "x y" and "z w" the row reads "x 至 z".
		holder.startDate.setText(startDate+" 至 "+desc);

		String imgurl = merchantActive.getSignature();
		imageLoader.display(holder.icon, imgurl);

		return view;
	}
}
