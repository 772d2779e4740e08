/*
 * Offline reply path. On its own thread it reads the cached reply for the API name and cache key
 * and substitutes a fixed message when that is empty. It then posts the result and callback as a
 * map to RequestManager.callbackHandler.
 */
package com.eldevex.android.phone.jiajiahui.client.base;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.eldevex.android.phone.jiajiahui.client.util.ResponseHelper;

import java.util.HashMap;

final class RequestTask implements Runnable
{
    private final Context context;
    private final String apiName;
    private final String cacheKey;
    private final RequestCallback callback;

    RequestTask(Context context, String apiName, String cacheKey,RequestCallback callback)
    {
    	 this.context = context;
         this.apiName  = apiName;
         this.cacheKey = cacheKey;
         this.callback = callback;
    }

    @Override
	public final void run()
    {
    	String result = ResponseHelper.getResponseOrDefault(context, apiName, cacheKey);
	    // Even this substitute text reaches the caller through onSuccess, since CallbackHandler
	    // never calls onError.
	    if (TextUtils.isEmpty(result)) {
	    	result = "您的网络出错啦";
	    }
	      
	    Message msg = new Message();
	    HashMap<String, Object> resultMap = new HashMap<String, Object>();
	    resultMap.put("result", result);
	    resultMap.put("callback", callback);
	    msg.obj = resultMap;
	    RequestManager.callbackHandler.sendMessage(msg);
    }
}
