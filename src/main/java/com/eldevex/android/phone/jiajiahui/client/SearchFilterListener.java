/*
 * Called when the search-key adapter finishes filtering for a typed query. It shows the suggestion
 * panel and the key list only when the query is non-empty and at least one key matched; otherwise
 * it hides both.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;

final class SearchFilterListener
    implements Filter.FilterListener
{

    final SearchTextWatcher watcher;
    private final CharSequence query;

    SearchFilterListener(final SearchTextWatcher searchtextwatcher, final CharSequence charsequence)
    {
        watcher = searchtextwatcher;
        query = charsequence;
    }

    @Override
    public final void onFilterComplete(final int i)
    {
        // i is the match count reported by the filter. An empty query therefore hides the panel
        // even when matches remain.
        if(!TextUtils.isEmpty(query) && i > 0)
        {
            watcher.activity.showContentLayout.setVisibility(View.VISIBLE);
            watcher.activity.searchKeyList.setVisibility(View.VISIBLE);
        } else
        {
            watcher.activity.showContentLayout.setVisibility(View.GONE);
            watcher.activity.searchKeyList.setVisibility(View.GONE);
        }
    }
}
