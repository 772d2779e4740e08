/*
 * Sends secure requests under Robolectric and checks the replies. The send helper wraps the
 * route's inner elements in a Parameters envelope with Timestamp 0. It passes them to
 * RequestManager.sendSecureRequest with a Reply, and reads the Reply only after AppRun.settle().
 * Both tests start from AppRun.home(). The first relies on AppConfig already holding a c2sKey at
 * that point. The second overwrites s2cKey in that shared singleton and does not restore it.
 */
package com.eldevex.android.phone.jiajiahui.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.AppRun;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests through RequestManager, SoapTask, ApiClient and ResponseHandler to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
	/**
	 * Records whichever callback fired. Fields of the callback that never ran stay null, which is
	 * how the assertions tell success from error: errorCode != null means onError ran.
	 */
	static final class Reply implements RequestCallback {
		String success, errorCode, errorMessage;

		@Override
		public void onSuccess(String result) {
			success = result;
		}

		@Override
		public void onError(String code, String message) {
			errorCode = code;
			errorMessage = message;
		}
	}

	private static Reply send(Activity activity, String route, String params) throws Exception {
		Reply reply = new Reply();
		// Callers pass only the inner parameter elements, and every body gets the same fixed
		// Timestamp of 0.
		RequestManager.sendSecureRequest(activity, route, "<Parameters><Timestamp>0</Timestamp>" + params + "</Parameters>", "", reply);
		AppRun.settle();
		return reply;
	}

	@Test
	public void initKeysCarrySecureRoutes() throws Exception {
		Activity activity = AppRun.home();
		// CTR_Init handed out the session keys that secure routes are sent with.
		assertTrue(!StringUtil.isEmpty(AppConfig.getInstance().c2sKey));
		Reply cities = send(activity, "BL_GetCityInfoList", "<UserID></UserID><CityName></CityName><IsGetCityArea>false</IsGetCityArea>");
		assertEquals(3, XmlResponseParser.parseCities(cities.success).size());
	}

	@Test
	public void failuresComeBackAsTheAppReadsThem() throws Exception {
		Activity activity = AppRun.home();
		Reply login = send(activity, "CTR_Login", "<UserID>demo</UserID><Password><![CDATA[wrong]]></Password>");
		// A wrong password is not an error here: it arrives through onSuccess, with IsLogined read
		// as false from the reply text.
		assertEquals("false", StringUtil.getXmlValue(login.success, "IsLogined"));
		Reply merchant = send(activity, "BL_GetMerchantInfo", "<MemberCode></MemberCode><MerchantCode>NONE</MerchantCode>");
		// This failure reaches onError with an empty code but a non-empty message, so a non-empty
		// code alone does not show that a request failed.
		assertEquals("", merchant.errorCode);
		assertTrue(!StringUtil.isEmpty(merchant.errorMessage));
		// a reply that the key the app holds does not decrypt
		AppConfig.getInstance().s2cKey = "NOT_THE_SESSION_KEY";
		Reply unreadable = send(activity, "BL_GetCityInfoList", "<UserID></UserID><CityName></CityName><IsGetCityArea>false</IsGetCityArea>");
		// Only the fact that onError ran is asserted; neither its code nor its message is checked.
		assertTrue(unreadable.errorCode != null);
	}
}
