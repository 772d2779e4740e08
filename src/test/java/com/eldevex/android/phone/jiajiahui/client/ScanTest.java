/*
 * Tests the QR scanner opened from the tab host's right title button and from a merchant detail's
 * title button. showCamera encodes text as a 240x240 QR PNG in a temp file and puts its path in
 * the system property jiajiahui.camera.image, where the scan screen reads it, and the @After
 * method clears that property. Tests then tap the scan screen's next-scan and OK buttons and check
 * the result texts, the saved consumption summary, the screens opened and the outgoing intents.
 * Logged-in tests seed the saved account so the app logs in at start-up.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Scanning codes from the tab host's title bar and from a merchant's detail. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	/**
	 * Consumption links append the code after id=, for example CONSUME +
	 * "SZ0004-20131101-00000001". Merchant links carry tp=1 before the id.
	 */
	private static final String CONSUME = "http://www.merchant.example/app?id=";

	/** Holds a QR code of text before the camera stand-in. */
	private static void showCamera(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				// Each set bit of the matrix becomes an opaque black pixel and each clear bit an
				// opaque white one.
				image.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		// Each call writes a new temp file, deleted when the JVM exits, and replaces the property,
		// so the latest call is what the next scan sees.
		File file = File.createTempFile("code", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect.
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("jiajiahui.camera.image", file.getPath());
	}

	@After
	public void takeAwayTheCode() {
		System.clearProperty("jiajiahui.camera.image");
	}

	/** A returning member: the account saved at an earlier login logs in when the app starts. */
	private static IndexTabActivity homeLoggedIn() throws Exception {
		// The credentials must be written before AppRun.home() so that start-up finds them.
		PreferenceUtil.putPreference(RuntimeEnvironment.getApplication(), "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", "demo");
		PreferenceUtil.putPreference(RuntimeEnvironment.getApplication(), "PER_PASSWORD", "KEY_PASSWORD", "demo123");
		return (IndexTabActivity) AppRun.home();
	}

	@Test
	public void loggedOutScanAsksToLogInAndOpensMine() throws Exception {
		IndexTabActivity tab = (IndexTabActivity) AppRun.home();
		// A logged-out scan only prompts for login. The prompt's positive button keeps the tab
		// host on top and moves the pager to item 1, the Mine tab.
		AppRun.tap(R.id.button_tab_title_right);
		assertTrue(AppRun.texts(tab).contains("您还未登录米虫喔~,请登录后重试,是否现在登录??"));
		assertEquals(tab, AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE));
		assertEquals(1, IndexTabActivity.viewPager.getCurrentItem());
	}

	@Test
	public void consumptionCodesAreRedeemedAndOpenTheMerchant() throws Exception {
		IndexTabActivity tab = homeLoggedIn();
		showCamera(CONSUME + "SZ0004-20131101-00000001");
		Activity scan = AppRun.tap(R.id.button_tab_title_right);
		assertTrue(AppRun.texts(scan).contains(scan.getString(R.string.zebra_scan_success)));
		// The same code is still in place, so the next scan must report a repeat rather than count
		// it twice.
		AppRun.tap(R.id.zebar_next_scan);
		assertTrue(AppRun.texts(scan).contains(scan.getString(R.string.zebra_repeat_scan)));

		// OK returns to the tab host, whose result dialog shows the merchant, points and discount.
		assertEquals(tab, AppRun.tap(R.id.zebar_ok_button));
		assertTrue(AppRun.texts(tab).containsAll(Arrays.asList("扫描返回", "星光KTV", "88", "9.5", "商家详情")));
		// The summary later shown by Mine's last-record row is saved here; only its opening lines
		// are checked.
		assertTrue(((String) PreferenceUtil.getPreference(tab, "PER_CONSUMP", "KEY_CONSUMP", ""))
				.startsWith("星光KTV\n本次消费的综合折扣为：9.5折.\n本次消费有效米粒数：88.00\n本次扫描新增米粒数：88"));
		// The dialog's positive button opens that merchant's detail.
		Activity detail = AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(detail instanceof MerchantDetailActivity);
		assertTrue(AppRun.texts(detail).contains("星光KTV"));
	}

	@Test
	public void sixCodesAtMostAndARejectedCodeShowsWhy() throws Exception {
		IndexTabActivity tab = homeLoggedIn();
		showCamera(CONSUME + "SZ0003-20991231-00000000");
		Activity scan = AppRun.tap(R.id.button_tab_title_right);
		// The loop runs i from 1 to 5, so five more codes follow the first; after six codes the
		// next-scan button must be gone.
		for (int i = 1; i < 6; i++) {
			assertEquals(View.VISIBLE, scan.findViewById(R.id.zebar_next_scan).getVisibility());
			showCamera(CONSUME + "SZ0003-20991231-0000000" + i);
			AppRun.tap(R.id.zebar_next_scan);
		}
		assertEquals(View.GONE, scan.findViewById(R.id.zebar_next_scan).getVisibility());
		assertEquals(tab, AppRun.tap(R.id.zebar_ok_button));
		// The result must name the first code as invalid.
		assertTrue(AppRun.texts(tab).contains("消费码无效：SZ0003-20991231-00000000"));
	}

	@Test
	public void merchantCodeOpensThatMerchant() throws Exception {
		homeLoggedIn();
		// A tp=1 link with an id opens that merchant at once and finishes the scan screen, which
		// then sits second from last in AppRun.shown.
		showCamera("http://www.merchant.example/app?tp=1&id=SZ0002");
		Activity detail = AppRun.tap(R.id.button_tab_title_right);
		assertTrue(detail instanceof MerchantDetailActivity);
		assertTrue(AppRun.texts(detail).contains("海岸牛排西餐厅"));
		Activity scan = AppRun.shown.get(AppRun.shown.size() - 2);
		assertTrue(scan instanceof CaptureActivity && scan.isFinishing());
	}

	@Test
	public void textLinksAndBadIdsShowAsTheyAre() throws Exception {
		homeLoggedIn();
		showCamera("Table 12");
		Activity scan = AppRun.tap(R.id.button_tab_title_right);
		assertTrue(AppRun.texts(scan).containsAll(Arrays.asList("Table 12", "完　成")));
		// The prefix alone, with an empty id, shows the error-code text.
		showCamera(CONSUME);
		AppRun.tap(R.id.zebar_next_scan);
		assertTrue(AppRun.texts(scan).contains(scan.getString(R.string.zebra_error_code)));
		// a merchant link without its id is shown, not sent
		showCamera("http://www.merchant.example/app?tp=1");
		AppRun.tap(R.id.zebar_next_scan);
		assertTrue(AppRun.texts(scan).contains("http://www.merchant.example/app?tp=1"));
		showCamera("http://www.merchant.example/app?tp=1&n=2");
		AppRun.tap(R.id.zebar_next_scan);
		assertTrue(AppRun.texts(scan).contains("http://www.merchant.example/app?tp=1&n=2"));
		// A link to another host turns OK into an open-link button, which sends ACTION_VIEW for
		// the URL and finishes the scan screen.
		showCamera("http://example.org/menu");
		AppRun.tap(R.id.zebar_next_scan);
		assertEquals("打开链接", ((Button) scan.findViewById(R.id.zebar_ok_button)).getText().toString());
		AppRun.tap(R.id.zebar_ok_button);
		Intent browse = AppRun.outside.get(AppRun.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://example.org/menu", browse.getDataString());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void torchFollowsItsButtonAndTheVolumeKeysAndOutlastsAPause() throws Exception {
		homeLoggedIn();
		CaptureActivity scan = (CaptureActivity) AppRun.tap(R.id.button_tab_title_right);
		AppRun.tap(R.id.zebra_open_light);
		assertTrue(scan.getCameraManager().isTorchOn());
		assertTrue(AppRun.texts(scan).contains("关灯"));
		// Pause and resume are driven through Instrumentation as the system would drive them, and
		// the torch must stay on across them.
		Instrumentation system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		system.callActivityOnPause(scan);
		system.callActivityOnResume(scan);
		assertTrue(scan.getCameraManager().isTorchOn());
		// Volume down turns the torch off and volume up turns it back on.
		scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(scan.getCameraManager().isTorchOn());
		scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(scan.getCameraManager().isTorchOn());
	}

	@Test
	public void merchantDetailScanShowsTheResultInItsOwnDialog() throws Exception {
		homeLoggedIn();
		showCamera("http://www.merchant.example/app?tp=1&id=SZ0006");
		Activity detail = AppRun.tap(R.id.button_tab_title_right);
		showCamera(CONSUME + "SZ0006-20131101-00000001");
		// The detail screen's own title button starts a new scan, so OK returns to that detail,
		// which shows the result in its own dialog with a close button.
		Activity scan = AppRun.tap(R.id.button_title_right);
		assertTrue(scan instanceof CaptureActivity);
		assertEquals(detail, AppRun.tap(R.id.zebar_ok_button));
		assertTrue(AppRun.texts(detail).containsAll(Arrays.asList("扫描返回", "优品生活超市", "26", "关闭")));
	}
}
