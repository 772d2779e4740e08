/*
 * Handles the start-up initialisation reply for WelcomeActivity. A RetCode of 0 stores the raw
 * reply and the service phone in preferences and parses the reply into a CatalogItem. It then
 * copies the session keys and session id into the AppConfig singleton and from there into
 * MyApplication, and finally either opens the main tabs or passes the update level to
 * showUpdateDialog. Any other RetCode, and every request error, ends in one of the Init*Dialog
 * classes, whose buttons exit the app, except the retry dialog's positive button, which calls
 * checkUpdate.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;
import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.Logger;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

/**
 * 启动时的程序初始化的接口回调
 */
final class WelcomeInitCallback implements RequestCallback {
    final WelcomeActivity activity;
    WelcomeInitCallback(WelcomeActivity _activity) {
        activity = _activity;
    }
    @Override
    public final void onSuccess(String response) {
        Logger.info("初始化 = (" + response + ")");
        // RetCode is compared as text: "0" proceeds, while any other value, including an empty
        // one, shows InitResultDialog with the whole reply.
        String status = StringUtil.getXmlValue(response, "RetCode");
        if(status.equals("0")) {
   		 	PreferenceUtil.putPreference(activity, "PER_INIT_CONTENT",
                    "KEY_INIT_CONTENT", response);

        	CatalogItem initInfo = XmlResponseParser.parseMobileInitInfo(response);
            String verCode = initInfo.getUpdateLevelId();
        	PreferenceUtil.putPreference(activity, "PER_PHONE",
                    "KEY_PHONE", initInfo.getServicePhone());
        	
        	// The keys and session id go into AppConfig first and are then read back from it for
        	// MyApplication, so both hold the same values. They are set before either branch below
        	// runs, so the main screen and the update dialog start with them in place.
        	AppConfig.getInstance().c2sKey = initInfo.getC2sKey();
        	AppConfig.getInstance().s2cKey = initInfo.getS2cKey();
        	AppConfig.getInstance().sessionId = initInfo.getSessionId();
        	MyApplication app = (MyApplication)activity.getApplication();
        	app.setC2sKey(AppConfig.getInstance().c2sKey);
        	app.setS2cKey(AppConfig.getInstance().s2cKey);
        	app.setSessionId(AppConfig.getInstance().sessionId);
        	app.setInitInfo(initInfo);
            // verCode "3" (any case) or empty goes straight to IndexTabActivity and closes the
            // welcome screen. Any other value goes to showUpdateDialog with the parsed data.
            if(verCode.equalsIgnoreCase("3")||StringUtil.isEmpty(verCode)) {
            	Intent mainIntent = new Intent(activity,
    					IndexTabActivity.class);
            	activity.startActivity(mainIntent);

                // Finishing after startActivity means Back from the main tabs does not return to
                // the welcome screen.
                activity.finish();
                System.gc();
            } else {
            	WelcomeActivity.showUpdateDialog(activity, verCode, initInfo);
            }   
        } else {
            new InitResultDialog(this, activity, response, new String[] { "确定"
            });
        }
    }

	@Override
	public final void onError(String errType, String error) {
        // Only ERROR_CONNECT offers a retry; both other branches show a single-button dialog that
        // exits. The failure is logged after the dialog is created, whichever branch ran.
        if(errType.equals("ERROR_CONNECT")) {
            new InitRetryDialog(this, activity, "温馨提示", error + "\n是否重试?", new String[] { "确定", "取消"
                    });
        }else if(errType.equals("NETWORK_ERROR")) {
            new InitNetworkErrorDialog(this, activity, "温馨提示", error, new String[] { "确定"
            });
        } else {
            new InitErrorDialog(this, activity, "温馨提示", error, new String[] { "确定"
            });
        }
		Logger.info("初始化失败= " + error);
	}
}
