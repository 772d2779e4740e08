package com.eldevex.android.phone.jiajiahui.client.base;

import android.app.Activity;
import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.crypto.AesCipher;
import com.eldevex.android.phone.jiajiahui.client.net.ApiRequest;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

/**
 * 用于处理来自网络端的请求结果，供异步任务调用或返回请求结果
 * 
 */
final class ResponseHandler implements ResultListener 
{

	private final Context context;
	private final String decryptKey;
	private final RequestCallback callback;

	/**
	 * decryptKey is the AES key, either serverKey or the session decryption key.
	 */
	ResponseHandler(Context context, String decryptKey, RequestCallback callback) 
	{
	    this.context = context;
		this.decryptKey = decryptKey;
		this.callback = callback;
	}

	@Override
	public final void onResult(ApiRequest request) {
		StringResponse stringResponse = (StringResponse)request;
		String result = stringResponse.result;
		
	    Activity activity = (Activity)context;
	    String key = this.decryptKey;
	    // An empty result is reported like a failed connection.
	    if(StringUtil.isEmpty(result)){
	    	callback.onError("ERROR_CONNECT", "您的网速不太给力噢!");
	    	return;
	    }
	    if(result.equals("ERROR_CONNECT") || 
	    		result.equals("ERROR_SOCKET")){
	    	callback.onError("ERROR_CONNECT", "您的网速不太给力噢!");
			return;
	    }

	    String value = null;		
		// 取出节点之间的内容
		String beginNode = "string xmlns=\"" + AppConfig.getInstance().baseUrl + "\"";
	    String endNode = "</" + "string" + ">";
		if (result != null)
		{
			// The +2 skips the '<' and '>' around beginNode. For example, a 10-character beginNode
			// found at index 0 puts the value start at index 12.
			int intBegin = result.indexOf("<" + beginNode + ">");
			int intEnd = result.indexOf(endNode);
			if (intBegin != -1 && intEnd != -1) value = result.substring(intBegin + beginNode.length() + 2, intEnd);
		}
	    // Falls back to the session decryption key, which requires context to be an Activity.
	    if(StringUtil.isEmpty(key)) 
	      key = UiHelper.getSessionDecryptKey(activity);
	    if(StringUtil.isEmpty(value)){
	    	callback.onError("NETWORK_ERROR", "您的网速不太给力噢!");
	    	return;
	    }
	    value = AesCipher.decrypt(value, key);
	    // A reply that does not decrypt with the key is reported like an unreadable one.
	    if(StringUtil.isEmpty(value)){
	    	callback.onError("NETWORK_ERROR", "您的网速不太给力噢!");
	    	return;
	    }
		else
		{
		   String tmpCode = StringUtil.getXmlValue(value, "RetCode");
		   // Only RetCode 0, case-insensitive, counts as success. A missing code goes to onError
		   // with RetMsg.
		   if (!StringUtil.isEmpty(tmpCode) && tmpCode.equalsIgnoreCase("0")) 
		   {
		      callback.onSuccess(value);
		   }
		   else
		   {
		      String msg = StringUtil.getXmlValue(value, "RetMsg");
		      callback.onError("", msg);
		   }
	    }
	}
}
