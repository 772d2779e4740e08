/*
 * Renders a list of GiftParcelable into item_list_gift rows, unwrapping each item with getGift and
 * showing its tag, region and status as name, content and date. Two text flags drive the rest:
 * createTime equal to "true" shows the source label, and remark equal to "true" marks the gift as
 * claimed. Widgets are cached per row in a GiftViewHolder kept in the view tag. The image at the
 * level URL is loaded through the constructor's ImageLoader.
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
import com.eldevex.android.phone.jiajiahui.client.parcelable.GiftParcelable;
import com.eldevex.android.phone.jiajiahui.client.model.ServiceInfo;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class GiftAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 列表数据
	private ArrayList items;
	// 下载图标
	private ImageLoader imageLoader;

	// 构造函数
	public GiftAdapter(Context context, ArrayList items) {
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
		return items != null && items.size() > 0 ? (GiftParcelable) items.get(index) : null;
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
		GiftViewHolder holder;
		// 检测视图是否为空
		if (view == null) {
			holder = new GiftViewHolder(this);
			// 输入列表项布局
			view = UiHelper.inflateView(context, R.layout.item_list_gift);
			// 获取项目中的控件
			holder.icon = (ImageView) view
					.findViewById(R.id.imageview_item_gift_icon);
			holder.name = (TextView) view
					.findViewById(R.id.textview_item_gift_name);
			holder.content = (TextView) view
					.findViewById(R.id.textview_item_gift_content);
			holder.date = (TextView) view
					.findViewById(R.id.textview_item_gift_date);
			holder.from = (TextView) view
					.findViewById(R.id.textview_item_gift_from);
			holder.get = (TextView) view
					.findViewById(R.id.textview_item_gift_get);
			// 把视图持有者对象保存到列表视图对象
			view.setTag(holder);
		} else {
			// 从列表视图对象中获取视图持有者对象
			holder = (GiftViewHolder) view.getTag();
		}

		// 获取列表项数据
		ServiceInfo gift = ((GiftParcelable) items.get(index)).getGift();

		// 为控件赋值
		holder.name.setText(gift.getTag());
		holder.content.setText(gift.getRegion());
		holder.date.setText(gift.getStatus());

		// The match is exact and case-sensitive, so only "true" shows the label. "True", "false"
		// or any other text hides it with GONE, so it takes no space. The value must be non-null,
		// since equals is called on it.
		if(gift.getCreateTime().equals("true"))
		{
			holder.from.setVisibility(View.VISIBLE);
			holder.from.setText("禾星赠送");
		}else
		{
			holder.from.setVisibility(View.GONE);
		}
		
		// "true" gives the grey "已领取" (claimed) text, and anything else gives the red "未领取" (not
		// claimed) text. Both text and color are set in each branch because the row may be
		// recycled.
		if(gift.getRemark().equals("true"))
		{
			holder.get.setText("已领取");
			holder.get.setTextColor(context.getResources().getColor(
		              R.color.text_color_descirption));
		}else
		{
			holder.get.setText("未领取");
			holder.get.setTextColor(context.getResources().getColor(
		              R.color.red));
		}
		
		// 加载图片
		String imageUrl = gift.getLevel();
		imageLoader.display(holder.icon, imageUrl);

		// 返回列表项视图
		return view;
	}
}
