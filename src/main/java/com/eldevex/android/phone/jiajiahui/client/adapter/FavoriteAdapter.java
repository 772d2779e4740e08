/*
 * Fills item_list_merchant rows from a list of FavoriteParcelable, unwrapping each item with
 * getFavorite. Product fields are mapped onto the merchant widgets: title to name, color to
 * rebate, price into priceFormat, description to address, size to the card icon, and model as the
 * image URL. Widgets are found once per inflated row and reused through a FavoriteViewHolder kept
 * in the row's tag. One ImageLoader, built in the constructor with icon_loading_03, serves every
 * row.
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
import com.eldevex.android.phone.jiajiahui.client.parcelable.FavoriteParcelable;
import com.eldevex.android.phone.jiajiahui.client.model.ProductDetail;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class FavoriteAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 列表数据
	private ArrayList items;
	// 下载图标
	private ImageLoader imageLoader;
	// 价格提示的显示格式
	private String priceFormat = "人均消费: %1$s 元";

	// 构造函数
	public FavoriteAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		
		imageLoader = UiHelper.createImageLoader(context, R.drawable.icon_loading_03);
	}

	// 返回列表长度
	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	// 返回列表项数据
	@Override
	public Object getItem(int index) {
		return items != null && items.size() > 0 ? (FavoriteParcelable) items.get(index) : null;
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
		FavoriteViewHolder holder;
		// 检测视图是否为空
		if (view == null) {
			// 创建视图持有者对象
			holder = new FavoriteViewHolder(this);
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
			holder = (FavoriteViewHolder) view.getTag();
		}

		// 获取列表项数据
		ProductDetail favorite = ((FavoriteParcelable) items.get(index)).getFavorite();

		// 为控件赋值
		holder.name.setText(favorite.getTitle());
		holder.rebate.setText(favorite.getColor());
		holder.price.setText(String.format(priceFormat, favorite.getPrice()));
		// Favorites carry no distance, so the field is cleared on every bind; otherwise a recycled
		// row would keep earlier text.
		holder.distance.setText("");
		holder.address.setText(favorite.getDescription());
		// A non-zero drawable id from getCardIconSmall shows that icon. Otherwise the icon gets
		// icon_card_golden_small as its background and becomes INVISIBLE, which keeps its layout
		// space.
		int res = UiHelper.getCardIconSmall(favorite.getSize());
		if (res != 0) {
			holder.joryIcon.setVisibility(View.VISIBLE);
			holder.joryIcon.setBackgroundResource(res);
		} else {
			holder.joryIcon.setBackgroundResource(R.drawable.icon_card_golden_small);
			holder.joryIcon.setVisibility(View.INVISIBLE);
		}

		// 加载图片
		String imageUrl = favorite.getModel();
		// Runs on every bind, so a recycled row's icon is pointed at the current item's URL.
		imageLoader.display(holder.icon, imageUrl);

		// 返回列表项视图
		return view;
	}
}
