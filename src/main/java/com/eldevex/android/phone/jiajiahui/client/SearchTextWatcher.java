/*
 * Refilters the search-key suggestions on every text change. The new text goes to a
 * SearchFilterListener, which shows or hides the suggestion panel once filtering completes; the
 * before and after callbacks do nothing.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher
    implements TextWatcher
{

    final SearchActivity activity;

    SearchTextWatcher(final SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final void afterTextChanged(final Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(final CharSequence charsequence, final int i, final int j, final int k)
    {
    }

    @Override
    public final void onTextChanged(final CharSequence charsequence, final int i, final int j, final int k)
    {
        activity.searchKeyAdapter.getFilter().filter(charsequence, new SearchFilterListener(this, charsequence));
    }
}
