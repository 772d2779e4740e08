/*
 * Checks how replies are parsed. XmlResponseParser turns a login reply and a City element into
 * model objects, and StringUtil.getXmlValue reads single tag values the way ResponseHandler does.
 * The last test checks that Robolectric loads the app's manifest and string resources.
 */
package com.eldevex.android.phone.jiajiahui.client.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.model.Airport;
import com.eldevex.android.phone.jiajiahui.client.model.LoginInfo;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlResponseParserTest {
	private static final String LOGIN = "<Response><RetCode>0</RetCode><RetMsg>成功</RetMsg><RetData>"
			+ "<LoginInfo><IsLogined>true</IsLogined><LoginedRspMsg>ok</LoginedRspMsg><MemberCode>M001</MemberCode>"
			+ "<XingMing>张三</XingMing><UserStatus>0</UserStatus></LoginInfo></RetData></Response>";

	@Test
	public void parsesLoginReply() {
		LoginInfo info = XmlResponseParser.parseLoginInfo(LOGIN);
		assertEquals("true", info.isLogined);
		assertEquals("M001", info.memberCode);
		// Non-ASCII text comes out of the parser unchanged.
		assertEquals("张三", info.name);
		// A reply with no LoginInfo element parses to null, not to an empty LoginInfo, so callers
		// must check for null.
		assertNull(XmlResponseParser.parseLoginInfo("<Response><RetCode>0</RetCode></Response>"));
	}

	@Test
	public void parsesCityWithAreas() {
		Airport city = XmlResponseParser.parseCity("<City><CityName>海口市</CityName><CityCode>0898</CityCode>"
				+ "<CityAreaList><CityArea><AreaCode>A1</AreaCode><AreaName>龙华区</AreaName></CityArea></CityAreaList></City>");
		assertEquals("0898", city.cityCode);
		// Each CityArea becomes one entry of cityAreaList in document order, and its text is the
		// AreaName.
		assertEquals("龙华区", city.cityAreaList.get(0).text);
	}

	@Test
	public void extractsTagsAsResponseHandlerReadsThem() {
		assertEquals("0", StringUtil.getXmlValue(LOGIN, "RetCode"));
		assertEquals("成功", StringUtil.getXmlValue(LOGIN, "RetMsg"));
		// A missing tag and a null document both give the empty string, never null, so callers can
		// compare the result without a null check.
		assertEquals("", StringUtil.getXmlValue(LOGIN, "Missing"));
		assertEquals("", StringUtil.getXmlValue(null, "RetCode"));
	}

	@Test
	public void hostLoadsManifestAndResources() {
		assertEquals("com.eldevex.android.phone.jiajiahui.client", RuntimeEnvironment.getApplication().getPackageName());
		assertEquals("商家优惠", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
