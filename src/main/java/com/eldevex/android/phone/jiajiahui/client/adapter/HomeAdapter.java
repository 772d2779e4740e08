/*
 * Binds PersonDetail objects, stored directly in the list rather than wrapped, to item_list_home
 * rows. Each row shows the name as merchant name and the education field as item name. Company and
 * website are joined with " 至 " as a range, the rebate section is hidden on every bind, and the
 * signature field is the image URL. Widgets are cached in a HomeViewHolder kept in the row's tag.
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
import com.eldevex.android.phone.jiajiahui.client.model.PersonDetail;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class HomeAdapter extends BaseAdapter {
  // 上下文
  private Context context;
  // 列表数据
  private ArrayList items;
  // 下载图标
  private ImageLoader imageLoader;

  public HomeAdapter(Context context, ArrayList items) {
    this.context = context;
    this.items = items;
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
    return items != null && items.size() > 0 ? (PersonDetail) items.get(index) : null;
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  @Override
  public View getView(int index, View view, ViewGroup parent) {
    HomeViewHolder holder;

    if (view == null) {
      holder = new HomeViewHolder(this);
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
      holder.rebateLayout = (LinearLayout) view
          .findViewById(R.id.linearlayout_item_home_rebate);
      view.setTag(holder);
    } else {
      holder = (HomeViewHolder) view.getTag();
    }

    // The imageLoader field is assigned only here, not in the constructor, so display below
    // depends on this line running first on each bind.
    imageLoader = UiHelper.createImageLoader(context, R.drawable.icon_loading_03);

    PersonDetail merchansHomeInfo = (PersonDetail) items.get(index);
    holder.merchantName.setText(merchansHomeInfo.getName());
    holder.name.setText(merchansHomeInfo.getEducation());

    holder.rebateLayout.setVisibility(View.GONE);
    // For company "A" and website "B" the row reads "A 至 B". Both values are used as they come,
    // unlike MerchantActiveAdapter, which cuts them at the first space.
    holder.startDate.setText(merchansHomeInfo.getCompany() + " 至 "
        + merchansHomeInfo.getWebsite());

    final String imgurl = merchansHomeInfo.getSignature();
    imageLoader.display(holder.icon, imgurl);

    return view;
  }
}
