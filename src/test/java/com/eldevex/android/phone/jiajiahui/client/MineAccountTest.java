/*
 * Drives the profile and password screens of a logged-in member. Most tests first register a fresh
 * member through MineLoginTest, which logs it in with password pw1. passwordScreen reaches the
 * password form through tab 4 and row 1 of the more list. It returns whatever screen the tap
 * leaves in front, which is the tab host itself when no one is logged in. changePassword fills in
 * the old, new and repeated password and submits, and the caller checks the toast.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.AdapterView;
import android.widget.EditText;

import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A logged-in member edits the profile and changes the password (A18, A19). */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {
	/** Opens More ▸ 修改密码 from the tab host; returns the screen then shown. */
	static Activity passwordScreen() throws Exception {
		IndexTabActivity tabs = (IndexTabActivity) AppRun.tap(4);
		// The tap returns the newly opened activity, or the host when the app refuses to open the
		// form.
		return AppRun.tapRow((AdapterView<?>) tabs.getLocalActivityManager().getActivity("more").findViewById(R.id.listview_more_list), 1);
	}

	static void changePassword(Activity screen, String old, String password, String again) throws Exception {
		AppRun.type(screen, R.id.edittext_modification_password_old, old);
		AppRun.type(screen, R.id.edittext_modification_password_new, password);
		AppRun.type(screen, R.id.edittext_modification_password_new_2, again);
		AppRun.tap(R.id.button_modification_password_submit);
	}

	@Test
	public void profileEditLogsInAgainWithTheNewDetails() throws Exception {
		Activity mine = MineLoginTest.mine();
		String user = MineLoginTest.register(mine);
		Activity profile = AppRun.tap(mine.findViewById(R.id.imageview_mine_userinfo));
		assertTrue(AppRun.texts(profile).containsAll(Arrays.asList("资料修改", user, "新人")));
		// Only the name and address change here; the nickname and the other fields keep what
		// registration filled in.
		AppRun.type(profile, R.id.edittext_modification_name, "张三");
		AppRun.type(profile, R.id.edittext_modification_address, "深圳市南山区");
		// A successful save returns to the tab host and raises a toast.
		assertEquals(IndexTabActivity.class, AppRun.tap(R.id.button_modification_submit).getClass());
		assertEquals("用户资料修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.texts(mine).contains(user));
		profile = AppRun.tap(mine.findViewById(R.id.imageview_mine_userinfo));
		assertTrue(AppRun.texts(profile).containsAll(Arrays.asList(user, "张三", "深圳市南山区")));
	}

	@Test
	public void profileNeedsNicknameAndShowsServerRefusal() throws Exception {
		Activity mine = MineLoginTest.mine();
		MineLoginTest.register(mine);
		Activity profile = AppRun.tap(mine.findViewById(R.id.imageview_mine_userinfo));
		AppRun.type(profile, R.id.edittext_modification_nickname, "");
		AppRun.tap(R.id.button_modification_submit);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		AppRun.type(profile, R.id.edittext_modification_nickname, "新人");
		AppRun.type(profile, R.id.edittext_modification_email, "a@b");
		// A refused save keeps the profile screen in front, unlike the successful save in the
		// other test.
		assertEquals(profile, AppRun.tap(R.id.button_modification_submit));
		assertEquals("电子邮件格式不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordChangeLogsInAgainWithTheNewOne() throws Exception {
		Activity mine = MineLoginTest.mine();
		MineLoginTest.register(mine);
		changePassword(passwordScreen(), "pw1", "pw2", "pw2");
		assertEquals("用户密码修改成功", ShadowToast.getTextOfLatestToast());
		// the login that follows saved the password it logged in with
		assertEquals("pw2", PreferenceUtil.getPreference(mine, "PER_PASSWORD", "KEY_PASSWORD", ""));
		// pw1 is now the wrong old password, so the server refuses the change.
		changePassword(passwordScreen(), "pw1", "pw3", "pw3");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordScreenChecksAndQuickAccountSeesItsPassword() throws Exception {
		Activity mine = MineLoginTest.mine();
		assertEquals(IndexTabActivity.class, passwordScreen().getClass());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Tab 1 brings the Mine page back to the front before the quick login button is tapped.
		AppRun.tap(1);
		AppRun.tap(mine.findViewById(R.id.button_login_qiuck_login));
		Activity screen = passwordScreen();
		EditText old = (EditText) screen.findViewById(R.id.edittext_modification_password_old);
		// A quick-login account's six-digit password is pre-filled and shown as visible text.
		assertTrue(old.getText().toString().matches("[0-9]{6}"));
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, old.getInputType());
		// Each call fails exactly one check, in order: an empty old password, then a mismatched
		// repeat, then an empty new password.
		changePassword(screen, "", "x", "x");
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		changePassword(screen, "000000", "x", "y");
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		changePassword(screen, "000000", "", "");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
	}
}
