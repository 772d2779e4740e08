/*
 * Renders MerchantParcelable items, unwrapped with getMerchant, as item_list_merchant rows showing
 * name, rebate, per-capita spend, distance, area address, a card icon and a logo. The spend and
 * distance texts are derived from strings: a zero amount drops the number, and the distance in
 * meters becomes a nearby label, meter text or kilometers. Widgets are cached in a
 * MerchantViewHolder kept in the row's tag, and one ImageLoader, set up in the constructor, loads
 * every logo.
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
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantParcelable;
import com.eldevex.android.phone.jiajiahui.client.model.BookInfo;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class MerchantAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 列表数据
	private ArrayList items;
	// 下载图标
	private ImageLoader imageLoader;
	// 价格提示的显示格式
	private String priceFormat = "人均消费: %1$s 元";

	// 构造函数
	public MerchantAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.create(context);
		
		imageLoader = UiHelper.createImageLoader(context, R.drawable.icon_loading_03);
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged for the list to show the new data.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	// 返回列表长度
	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	// 返回列表项数据
	@Override
	public Object getItem(int index) {
		return items != null && items.size() > 0 ? (MerchantParcelable) items.get(index) : null;
	}

	// 返回列表项ID
	@Override
	public long getItemId(int index) {
		return index;
	}

	// 返回列表项视图
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// 视图变量声明
		MerchantViewHolder holder;
		// 检测视图是否为空
		if (view == null) {
			// 创建视图持有者对象
			holder = new MerchantViewHolder(this);
			// 输入列表项布局
			view = UiHelper.inflateView(context, R.layout.item_list_merchant);
			// 获取项目中的控件
			holder.icon = (ImageView) view
					.findViewById(R.id.imageview_item_merchant_icon);
			holder.joryIcon = (ImageView) view
					.findViewById(R.id.imageview_item_merchant_jory);
			holder.name = (TextView) view
					.findViewById(R.id.textview_item_merchant_name);
			holder.rebate = (TextView) view
					.findViewById(R.id.textview_item_merchant_rebate);
			holder.price = (TextView) view
					.findViewById(R.id.textview_item_merchant_price);
			holder.distance = (TextView) view
					.findViewById(R.id.textview_item_merchant_distance);
			holder.address = (TextView) view
					.findViewById(R.id.textview_item_merchant_address);
			// 把视图持有者对象保存到列表视图对象
			view.setTag(holder);
		} else {
			// 从列表视图对象中获取视图持有者对象
			holder = (MerchantViewHolder) view.getTag();
		}

		// 初始化下载图片对象
		imageLoader.setLoadingImage(R.drawable.icon_loading_03);
		imageLoader.setLoadFailedImage(R.drawable.icon_loading_03);

		// 获取列表项数据
		BookInfo merchant = ((MerchantParcelable) items.get(index)).getMerchant();

		// 为控件赋值
		holder.name.setText(merchant.getMerchantName());
		holder.rebate.setText(merchant.getCurrentRebate());
		// The amount must be non-null. The comparison is on text, so only "0" and "0.0" drop the
		// amount, while "0.00" still fills priceFormat. For example, "35" gives "人均消费: 35 元".
		if(merchant.getPerCapitaConsumeMoney().equals("0")||merchant.getPerCapitaConsumeMoney().equals("0.0"))
		{
			holder.price.setText("人均消费:"+"元");
		}
		else{
			holder.price.setText(String.format(priceFormat, merchant.getPerCapitaConsumeMoney()));

		}
		
		// 距离：50米以内显示附近，1000米以上换算为公里
		String dis=merchant.getDistance();
		// When StringUtil.isEmpty reports the text empty, the field is cleared. Otherwise the text
		// must parse as a number, since Double.valueOf throws NumberFormatException for anything
		// else.
		if(StringUtil.isEmpty(dis))
		{
		holder.distance.setText("");
		}else
		{

		Double x = Double.valueOf(dis);
		String distance="";
		// "30" gives "附近" (nearby). "120.5" falls in the middle band and shows the original text
		// as "120.5米". "1234" gives 1234/1000*100 = 123.4, rounded to 123 and divided by 100.0 to
		// give "1.23公里". Negative values reach the last branch and show nothing.
		if (x  >= 0 && x   <= 50)
			distance="附近";
		else if (x   > 50&&x   < 1000)
			distance=dis +"米";
		else if (x   >= 1000)
			distance=Math.round(x /1000.0*100)/100.0 + "公里";
		else
			distance="";
		holder.distance.setText(distance);
		}
		holder.address.setText(merchant.getAreaAddress());
		// A zero id from getCardIconSmall hides the icon with GONE, so it takes no space.
		// FavoriteAdapter instead keeps the space with INVISIBLE.
		int res = UiHelper.getCardIconSmall(merchant.getVipCardType());
		if (res != 0) {
			holder.joryIcon.setVisibility(View.VISIBLE);
			holder.joryIcon.setBackgroundResource(res);
		} else {
			holder.joryIcon.setVisibility(View.GONE);
		}

		// 加载图片
		String imageUrl = merchant.getMerchantUrl();
		imageLoader.display(holder.icon, imageUrl);

		// 返回列表项视图
		return view;
	}
}
