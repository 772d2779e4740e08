/*
 * Unpacks the map posted by RequestTask and passes its result string to the callback's onSuccess;
 * every message must carry such a map.
 */
package com.eldevex.android.phone.jiajiahui.client.base;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class CallbackHandler extends Handler
{
	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message message)
	{
	   HashMap<String, Object> resultMap = (HashMap<String, Object>)message.obj;
	   RequestCallback callback = (RequestCallback)resultMap.get("callback");
	   String result = (String)resultMap.get("result");
	   callback.onSuccess(result);
	}
}
