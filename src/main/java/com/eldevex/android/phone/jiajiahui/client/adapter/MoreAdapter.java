/*
 * Shows a fixed array of strings as rows of item_list_more, one text view per row. The array is
 * handed in once through the constructor and never replaced. The text view is cached in a
 * MoreViewHolder kept in the row's tag.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

public final class MoreAdapter extends BaseAdapter
{
  private Context context;
  private String[] names;

  public MoreAdapter(Context context, String[] names)
  {
    this.context = context;
    this.names = names;
  }

  @Override
  public int getCount()
  {
    // A null or empty array gives zero rows; otherwise there is one row per element.
    return (this.names != null) && (this.names.length > 0) ? this.names.length : 0;
  }

  @Override
  public Object getItem(int index)
  {
    return (this.names != null) && (this.names.length > 0) ? this.names[index] : null;
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  @Override
  public View getView(int index, View view, ViewGroup parent) {
    MoreViewHolder holder;
    if (view == null) {
      holder = new MoreViewHolder(this);

      view = UiHelper.inflateView(this.context, R.layout.item_list_more);

      holder.name = ((TextView)view.findViewById(R.id.textview_item_more_name));

      view.setTag(holder);
    }
    else {
      holder = (MoreViewHolder)view.getTag();
    }

    // The text is set on every bind because a recycled row still holds the previous name.
    holder.name.setText(this.names[index]);

    return view;
  }
}
