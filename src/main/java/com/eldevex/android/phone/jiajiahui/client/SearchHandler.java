/*
 * Dispatches SearchActivity messages. Code 888 reloads the first page of merchants using the
 * current sub-classify code and sort type. Code 0 first reloads the saved search keys and then
 * does the same. Any other code is ignored.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler
{

    final SearchActivity activity;

    SearchHandler(final SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    @Override
    public final void handleMessage(final Message message)
    {
        switch(message.what)
        {
        default:
            break;
        case 0:
        	activity.loadSearchKeys();
        	// falls through: reload the merchants after the search keys
        case 888:
        	SearchActivity.reloadFirstPage(activity, true, activity.subClassifyCode, activity.sortType);
        	break;
        }
        
    }
}
