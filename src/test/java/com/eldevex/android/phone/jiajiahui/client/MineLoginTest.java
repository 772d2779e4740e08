/*
 * Drives the Mine tab when no one is logged in. mine() starts the app and returns the embedded
 * mine activity, which the tests type into and tap through AppRun; logIn and fill set field texts
 * and submit. register creates a member whose name comes from the clock, with password pw1, and
 * other test classes call it to get a logged-in session. Login stores credentials under
 * PER_USER_ACCOUNT and PER_PASSWORD, which the tests read back.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Mine tab logged out: log in, quick login and register (A16, A17). */
@RunWith(RobolectricTestRunner.class)
public class MineLoginTest {
	/** Starts the app and opens the Mine tab; returns its page. */
	static Activity mine() throws Exception {
		IndexTabActivity tabs = (IndexTabActivity) AppRun.home();
		// Tapping tab 1 makes Mine the current tab before its activity is looked up.
		AppRun.tap(1);
		return tabs.getLocalActivityManager().getActivity("mine");
	}

	static void logIn(Activity mine, String user, String password) throws Exception {
		AppRun.type(mine, R.id.edittext_login_username, user);
		AppRun.type(mine, R.id.edittext_login_password, password);
		AppRun.tap(mine.findViewById(R.id.button_login_submit));
	}

	/** Fills the register form: user name, password, its confirmation and nickname. */
	static void fill(Activity form, String... values) {
		// values must hold at least four entries in this field order; extra entries, such as the
		// expected toast in each step row, are ignored.
		int[] ids = { R.id.edittext_register_username, R.id.edittext_register_password,
				R.id.edittext_register_password_2, R.id.edittext_register_nickname };
		for (int i = 0; i < ids.length; i++) {
			AppRun.type(form, ids[i], values[i]);
		}
	}

	/** Registers a new member from the Mine page, which logs it in; returns its user name. */
	static String register(Activity mine) throws Exception {
		Activity form = AppRun.tap(mine.findViewById(R.id.button_login_register));
		// The remainder keeps the name at most ten characters, for example t123456789, and the
		// clock makes it differ between calls so that registrations do not collide.
		String user = "t" + System.nanoTime() % 1000000000L;
		fill(form, user, "pw1", "pw1", "新人");
		// The agreement must be ticked, or submitting only raises the 请阅读用户协议 toast.
		AppRun.tap(R.id.textview_register_agree);
		AppRun.tap(R.id.button_register_submit);
		return user;
	}

	@Test
	public void logInShowsUserAndMenuAndSavesCredentials() throws Exception {
		Activity mine = mine();
		logIn(mine, "demo", "demo123");
		List<String> texts = AppRun.texts(mine);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("demo", "积分：", "金卡/银卡", "最优惠", "消费记录", "礼品", "收藏")));
		assertEquals("demo", PreferenceUtil.getPreference(mine, "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", ""));
		assertEquals("demo123", PreferenceUtil.getPreference(mine, "PER_PASSWORD", "KEY_PASSWORD", ""));
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		Activity mine = mine();
		logIn(mine, "demo", "wrong");
		List<String> texts = AppRun.texts(mine);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("错误提示", "账号或密码错误", "登录")));
	}

	@Test
	public void emptyFieldAsksForIt() throws Exception {
		Activity mine = mine();
		logIn(mine, "", "demo123");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		// A password of a single space is refused just as an empty one is.
		logIn(mine, "demo", " ");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.texts(mine).contains("登录"));
	}

	@Test
	public void quickLoginCreatesAndLogsInAccount() throws Exception {
		Activity mine = mine();
		AppRun.tap(mine.findViewById(R.id.button_login_qiuck_login));
		String user = (String) PreferenceUtil.getPreference(mine, "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", "");
		// Quick login creates an account named m plus eight digits and stores it like a normal
		// login.
		assertTrue(user, user.matches("m[0-9]{8}"));
		assertEquals("1", PreferenceUtil.getPreference(mine, "PER_IS_QUICK_LOGIN", "KEY_IS_QUICK_LOGIN", ""));
		assertTrue(AppRun.texts(mine).containsAll(Arrays.asList(user, "金卡/银卡")));
	}

	@Test
	public void registerLogsInNewMember() throws Exception {
		Activity mine = mine();
		String user = register(mine);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.texts(mine).containsAll(Arrays.asList(user, "金卡/银卡")));
	}

	@Test
	public void registerChecksEachFieldThenTheServer() throws Exception {
		Activity form = AppRun.tap(mine().findViewById(R.id.button_login_register));
		// Each row holds the four form values and the toast expected on submit; the rows pass the
		// checks in order, each fixing the field the previous row failed.
		String[][] steps = {
				{ "abc", "", "", "", "用户名长度过短,请保持在4个字符以上" },
				{ "abcdefghijklmnopqrstu", "", "", "", "用户名长度超长,请保持在20个字符以内" },
				{ "demo", "p", "", "", "请再次输入密码" },
				{ "demo", "p", "q", "", "两次输入密码不一致" },
				{ "demo", "p", "p", "", "请输入昵称" },
				{ "demo", "p", "p", "n", "请阅读用户协议" } };
		for (String[] step : steps) {
			fill(form, step);
			AppRun.tap(R.id.button_register_submit);
			assertEquals(step[4], ShadowToast.getTextOfLatestToast());
		}
		AppRun.tap(R.id.textview_register_agree);
		AppRun.type(form, R.id.edittext_register_email, "demo@");
		AppRun.tap(R.id.button_register_submit);
		// The email is optional, but it is checked when one is given.
		assertEquals("请输入正确的电子邮件", ShadowToast.getTextOfLatestToast());
		AppRun.type(form, R.id.edittext_register_email, "");
		AppRun.tap(R.id.button_register_submit);
		// demo already exists, so the server refuses and shows a dialog, which is dismissed before
		// the agreement is opened.
		assertTrue(AppRun.texts(form).contains("该账号已被注册"));
		AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
		Activity deal = AppRun.tap(R.id.textview_register_deal);
		assertTrue(AppRun.texts(deal).contains("用户协议"));
		// The agreement opens in a web view, and only the end of the loaded URL is checked.
		assertTrue(shadowOf((WebView) deal.findViewById(R.id.webview_about_deal)).getLastLoadedUrl().endsWith("userAgreement_an.html?"));
	}
}
