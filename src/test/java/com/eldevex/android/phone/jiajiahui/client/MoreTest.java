/*
 * Tests the More tab inside the tab host. Each row is tapped by its list position: 0 is the
 * version check, 2 feedback, 3 help, 4 about and 5 the hotline. Each test then checks the
 * resulting toast, dialog, screen, outgoing intent or record on the server. more() stores the tab
 * host in the field tab, and dialogs and texts are read from it because the More page runs inside
 * it. The server's version answers follow the system properties stubserver.version and
 * stubserver.updateLevel, and app exit is observed through AppRun.exits.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;

import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** The More tab: version check and upgrade, feedback, help, about, hotline and exit. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Set by more(); welcomeUpgradeOffersCancelOrExitByItsType never calls it and never reads the
	 * field.
	 */
	private IndexTabActivity tab;

	@After
	public void noNewerVersion() {
		// System properties outlive a single test in the JVM, so clearing them keeps a newer
		// version or update level from reaching the next test, even after a failure.
		System.clearProperty("stubserver.version");
		System.clearProperty("stubserver.updateLevel");
	}

	/** Starts the app and opens the More tab. */
	private Activity more() throws Exception {
		tab = (IndexTabActivity) AppRun.home();
		// Tab 4 is More, and its page is fetched from the LocalActivityManager under the id
		// "more".
		AppRun.tap(4);
		return tab.getLocalActivityManager().getActivity("more");
	}

	private static Activity row(Activity more, int position) throws Exception {
		return AppRun.tapRow((ListView) more.findViewById(R.id.listview_more_list), position);
	}

	private static byte[] served(String url) throws Exception {
		try (InputStream in = new URL(AppRun.server.baseUrl() + new URL(url).getPath()).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void versionCheckSaysCurrentOrDownloadsTheUpgradeAndInstallsIt() throws Exception {
		Activity more = more();
		// With no stubserver.version set, the check only reports in a toast that the installed
		// version is current.
		row(more, 0);
		assertEquals("您当前已经是最新版本", ShadowToast.getTextOfLatestToast());

		// With version 2.0 served, the same row opens an upgrade dialog on the tab host instead of
		// the toast.
		System.setProperty("stubserver.version", "2.0");
		row(more, 0);
		assertTrue(AppRun.texts(tab).contains("版本升级"));
		assertTrue(String.join("\n", AppRun.texts(tab)).contains("发布新版本啦\n版本号：2.0"));
		// External storage must read as mounted before confirming, because the download is written
		// under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
		// The install intent is the last one sent outside the app.
		Intent install = AppRun.outside.get(AppRun.outside.size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The APK path is <external storage>/<package name>/client-2.0.apk; for a package p this
		// is .../p/client-2.0.apk.
		assertEquals(new File(Environment.getExternalStorageDirectory(), tab.getPackageName() + "/client-2.0.apk"), apk);
		// The saved file must match what the server serves byte for byte, and the progress
		// dialog's maximum must equal that byte count.
		byte[] expected = served(AppRun.server.baseUrl() + "/download/client-2.0.apk");
		assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
		assertEquals(expected.length, ((ProgressDialog) ShadowDialog.getLatestDialog()).getMax());
	}

	@Test
	public void welcomeUpgradeOffersCancelOrExitByItsType() throws Exception {
		System.setProperty("stubserver.version", "2.0");
		// Start-up runs the same version check on the welcome screen. With the default update
		// level, the neutral button cancels, which finishes welcome and leaves the tab host as the
		// second screen shown.
		Activity welcome = AppRun.start();
		assertTrue(String.join("\n", AppRun.texts(welcome)).contains("发布新版本啦\n版本号：2.0"));
		assertTrue(AppRun.texts(welcome).containsAll(List.of("升级", "取消")));
		AppRun.tapDialog(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(welcome.isFinishing());
		assertTrue(AppRun.shown.get(1) instanceof IndexTabActivity);

		// Update level 2 changes the neutral button to exit, and pressing it must end the app
		// instead of moving on.
		System.setProperty("stubserver.updateLevel", "2");
		welcome = AppRun.start();
		assertTrue(AppRun.texts(welcome).containsAll(List.of("升级", "退出")));
		assertTrue(AppRun.exits(() -> AppRun.tapDialog(DialogInterface.BUTTON_NEUTRAL)));
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		Activity feedback = row(more(), 2);
		// The title holds <, > and &, and the server must receive it unchanged.
		AppRun.type(feedback, R.id.edittext_feedback_title, "菜单<太长> & 难找");
		AppRun.type(feedback, R.id.edittext_feedback_content, "希望按价格排序");
		AppRun.type(feedback, R.id.edittext_feedback_email, "me@example.com");
		// A successful send closes the feedback screen, which leaves the tab host on top.
		assertEquals(tab, AppRun.tap(R.id.button_feedback_submit));
		assertEquals("您的意见罚反馈成功", ShadowToast.getTextOfLatestToast());
		// The server's received feedback is read by reflection: backend() gives an object whose
		// feedback list holds entries with title and email fields, and the last entry is the
		// newest.
		List<?> sent = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(AppRun.server, "backend"), "feedback");
		Object last = sent.get(sent.size() - 1);
		assertEquals("菜单<太长> & 难找", ReflectionHelpers.getField(last, "title"));
		assertEquals("me@example.com", ReflectionHelpers.getField(last, "email"));
	}

	@Test
	public void feedbackWithAnEmptyFieldOrABadEmailIsNotSent() throws Exception {
		Activity feedback = row(more(), 2);
		AppRun.type(feedback, R.id.edittext_feedback_content, "希望按价格排序");
		AppRun.type(feedback, R.id.edittext_feedback_email, "me@example.com");
		// Fields are checked title first, so the missing title is reported even though content and
		// email are filled.
		AppRun.tap(R.id.button_feedback_submit);
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		AppRun.type(feedback, R.id.edittext_feedback_title, "标题");
		AppRun.type(feedback, R.id.edittext_feedback_email, "me-example.com");
		// A malformed email keeps the feedback screen open, so tap returns that screen itself.
		assertEquals(feedback, AppRun.tap(R.id.button_feedback_submit));
		assertEquals("电子邮件格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}

	/** The page shows its title and its WebView the page of that title that the server serves. */
	private static void assertServedPage(Activity page, String title) throws Exception {
		assertTrue(AppRun.texts(page).contains(title));
		// The WebView's URL is fetched again from the local server and the title must appear in
		// that HTML, read as UTF-8.
		String url = ((WebView) page.findViewById(R.id.webview_about_deal)).getUrl();
		assertTrue(new String(served(url), "UTF-8").contains(title));
		// The page is finished and the looper settled so the previous screen is back on top for
		// the caller's next tap.
		page.finish();
		AppRun.settle();
	}

	@Test
	public void helpAndAboutPagesOpenWhatTheServerServes() throws Exception {
		Activity more = more();
		assertServedPage(row(more, 3), "帮助");
		// Row 4 opens About, and its company and agreement rows open pages that use the same
		// WebView id.
		assertTrue(AppRun.texts(row(more, 4)).contains("关于示例"));
		assertServedPage(AppRun.tap(R.id.relativelayout_about_company), "公司简介");
		assertServedPage(AppRun.tap(R.id.relativelayout_about_deal), "用户协议");
	}

	@Test
	public void hotlineDialsTheNumberFromStartUp() throws Exception {
		Activity more = more();
		// The hotline label joins the caption and the number with a tab character.
		assertTrue(AppRun.texts(more).contains("客服电话\t400-000-0000"));
		row(more, 5);
		Intent dial = AppRun.outside.get(AppRun.outside.size() - 1);
		// The number is only dialled in (ACTION_DIAL), never called, and uses the same digits as
		// the label in a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void exitLogsOutForgetsTheAccountAndEndsTheApp() throws Exception {
		// Credentials are seeded so the test can show that exit clears them.
		PreferenceUtil.putPreference(RuntimeEnvironment.getApplication(), "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", "demo");
		PreferenceUtil.putPreference(RuntimeEnvironment.getApplication(), "PER_PASSWORD", "KEY_PASSWORD", "demo123");
		// The exit button sits outside the list, so it is clicked directly and the looper settled
		// before the dialog is read.
		more().findViewById(R.id.button_more_exit).performClick();
		AppRun.settle();
		assertTrue(AppRun.texts(tab).contains("确定退出吗?"));
		assertTrue(AppRun.exits(() -> AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE)));
		// Both preferences read back as the empty default once the app has exited.
		assertEquals("", PreferenceUtil.getPreference(tab, "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", ""));
		assertEquals("", PreferenceUtil.getPreference(tab, "PER_PASSWORD", "KEY_PASSWORD", ""));
	}

	@Test
	public void backTwiceOnATabEndsTheApp() throws Exception {
		more();
		// The first back press only warns with a toast, and the second must end the app.
		tab.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.exits(() -> {
			tab.onBackPressed();
			// The callback returns null to match the value-returning form that AppRun.exits also
			// takes for the tapDialog calls above.
			return null;
		}));
	}
}
