/*
 * Entry point for server calls. sendRequest builds parameters with the configured encrypt key and
 * decrypts replies with the server key. sendSecureRequest uses the session keys and, when offline,
 * serves cached replies for the API names ResponseHelper lists. Both wrap their parameters in a
 * StringResponse and hand it to a SoapTask, whose ResponseHandler decrypts the reply and calls the
 * callback.
 */
package com.eldevex.android.phone.jiajiahui.client.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.net.ApiRequest;
import com.eldevex.android.phone.jiajiahui.client.net.RequestFactory;
import com.eldevex.android.phone.jiajiahui.client.net.RequestParams;
import com.eldevex.android.phone.jiajiahui.client.net.SoapTask;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;
import com.eldevex.android.phone.jiajiahui.client.util.ResponseHelper;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

public final class RequestManager
{
    private static RequestManager instance = new RequestManager();
    /**
     * Holds the most recently started task; each new request replaces it.
     */
    static AsyncTask asyncTask = null;
    /**
     * Created when the class is first loaded, so it delivers on that thread's looper; RequestTask
     * posts offline replies here.
     */
    static final Handler callbackHandler = new CallbackHandler();

    public static void sendRequest(Context context, String apiName, String params, RequestCallback callback)
    {
        boolean isAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!isAvailable) {
           callback.onError("NETWORK_ERROR", "您没有可用的网络，请设置网络");
           return;
        }

        // 创建请求参数
        RequestParams requestParams = RequestFactory.createRequestParams(context, apiName, params, AppConfig.getInstance().encryptKey);
       
        // 执行请求
        StringResponse response = new StringResponse(requestParams);
        executeRequest(response, context, AppConfig.getInstance().serverKey, callback);
    }

    public static void sendSecureRequest(Context context, String apiName, String parameters, String cacheKey, RequestCallback callback)
    {
        boolean isAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!isAvailable) {
        	// The offline flag is set or cleared on every secure call.
        	AppConfig.getInstance().offline = true;
		    // Cached replies are read on a worker thread and handed back through callbackHandler;
		    // CTR_Login gets no callback at all while offline.
		    if (ResponseHelper.getRequestNames().contains(apiName))
            {
		    	new Thread(new RequestTask(context, apiName, cacheKey, callback)).start();
            }
        	else if(!apiName.equals("CTR_Login"))
            {
               callback.onError("NETWORK_ERROR", "您没有可用的网络，请设置网络");
            }
            return;
        } else {
        	AppConfig.getInstance().offline = false;
        }

        // get the session keys
        String encryptKey = UiHelper.getSessionEncryptKey((Activity)context);
        String decryptKey = UiHelper.getSessionDecryptKey((Activity)context);

        if (TextUtils.isEmpty(encryptKey) || TextUtils.isEmpty(decryptKey)) {
            callback.onError("", "秘钥异常，请重新启动米虫");
            return;
        }
       
        // 创建请求参数
        RequestParams requestParams = RequestFactory.createRequestParams(context, apiName, parameters, encryptKey);
        
        // 执行请求
        StringResponse response = new StringResponse(requestParams);
        executeRequest(response, context, decryptKey, callback);
    }

	private static void executeRequest(ApiRequest request, Context context, String key, RequestCallback callback) 
    {
		// Proceeds only when retryCount is exactly 3; for any other value, or a null request, it
		// returns without calling the callback.
		if (request == null || request.retryCount != 3)
        {
			return;
		}
        SoapTask task = new SoapTask(context, new ResponseHandler(context, key, callback));
        asyncTask = task;
		task.execute(request);
	}

	
}
