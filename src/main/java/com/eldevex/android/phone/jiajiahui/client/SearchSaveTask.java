/*
 * Stores a search keyword through the ORMLite Dao taken from SearchActivity's data service. It
 * deletes the first stored row whose searchKey equals the keyword, creates a new SearchKey, and
 * sends message 0 to the activity's handler. SearchHandler turns that message into a reload of the
 * saved keys and of the first results page.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Message;

import com.j256.ormlite.dao.Dao;
import com.eldevex.android.phone.jiajiahui.client.model.SearchKey;

import java.util.List;

final class SearchSaveTask
    implements Runnable
{

    final SearchActivity activity;
    private final String keyword;

    SearchSaveTask(final SearchActivity searchactivity, final String keyword)
    {
        activity = searchactivity;
        this.keyword = keyword;
    }

    @Override
    public final void run()
    {
        try
        {
            Dao dao = SearchActivity.dataServiceOf(activity, activity).getDao();
            // drop an existing entry for the same keyword before storing it again
            List list = dao.queryForEq("searchKey", keyword);
            if(list != null && !list.isEmpty())
            {
                dao.delete((SearchKey)list.get(0));
            }
            
            SearchKey searchkey = new SearchKey();
            searchkey.setKeyword(keyword);
            dao.create(searchkey);
            Message message = new Message();
            message.what = 0;
            activity.handler.sendMessage(message);
        }
        catch(Exception exception)
        {
            // Any exception, including one from the Dao calls, is only printed. Message 0 is then
            // never sent, so neither the keys nor the results are reloaded.
            exception.printStackTrace();
        }
    }
}
