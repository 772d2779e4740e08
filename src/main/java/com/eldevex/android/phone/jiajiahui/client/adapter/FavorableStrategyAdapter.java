/*
 * Binds a list of strategy notes to rows of item_list_favorable_strategy and caches each row's
 * three text views in a FavorableStrategyViewHolder kept as the row's tag. Every row except the
 * last shows the note's content and remark side by side. The last row hides both and shows only
 * its content. Each item is cast to MerchantFavorableStrategyParcelable and unwrapped with
 * getStrategy, so the list must hold only that type.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantFavorableStrategyParcelable;
import com.eldevex.android.phone.jiajiahui.client.model.NoteEntry;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class FavorableStrategyAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 列表数据
	private ArrayList items;

	// 构造函数
	public FavorableStrategyAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Only swaps the reference; the list shows the new data after notifyDataSetChanged is called.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	// 返回列表长度
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getView is not asked for any row in that
		// case.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	// 返回列表项数据
	@Override
	public Object getItem(int index) {
		return items != null && items.size() > 0 ? (MerchantFavorableStrategyParcelable) items.get(index) : null;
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
		FavorableStrategyViewHolder holder;
		// 检测视图是否为空
		if (view == null) {
			holder = new FavorableStrategyViewHolder(this);
			// 输入列表项布局
			view = UiHelper.inflateView(context, R.layout.item_list_favorable_strategy);
			// 获取项目中的控件
			holder.left = (TextView) view
					.findViewById(R.id.textview_favorable_strategy_item_left);
			holder.right = (TextView) view
					.findViewById(R.id.textview_favorable_strategy_item_right);
			holder.content = (TextView) view
					.findViewById(R.id.textview_favorable_strategy_item_content);
			// 把视图持有者对象保存到列表视图对象
			view.setTag(holder);
		} else {
			// 从列表视图对象中获取视图持有者对象
			holder = (FavorableStrategyViewHolder) view.getTag();
		}

		// 获取列表项数据
		NoteEntry noteEntry = ((MerchantFavorableStrategyParcelable) items
				.get(index)).getStrategy();

		int size = items.size();
		// With three items, indices 0 and 1 take the two-column branch and index 2 takes the
		// single-content branch. Both branches set all three visibilities because a recycled row
		// may come from the other branch.
		if (index == size - 1) {
			holder.left.setVisibility(View.GONE);
			holder.right.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(noteEntry.getContent());
		} else {
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.GONE);
			// 为控件赋值
			holder.left.setText(noteEntry.getContent());
			holder.right.setText(noteEntry.getRemark());
		}
		// 返回列表项视图
		return view;
	}
}
