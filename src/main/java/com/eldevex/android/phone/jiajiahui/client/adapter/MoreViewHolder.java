/*
 * Holds the single name text view of one row, kept in the view tag.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.TextView;

final class MoreViewHolder
{
  final MoreAdapter adapter;
  TextView name;

  MoreViewHolder(MoreAdapter adapter)
  {
    this.adapter = adapter;
  }
}
