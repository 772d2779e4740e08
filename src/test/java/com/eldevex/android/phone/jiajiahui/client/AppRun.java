/*
 * Drives the app under Robolectric by hand. server() prepares the backend address and the location
 * properties once, and start() resets static state and opens the first activity. settle() then
 * pumps the main looper and the AsyncTask pool, building each activity the top one starts and
 * popping finished ones along with their results. The shown list, the starters map and the outside
 * list are static and shared by every helper, so a test must call start() or home() first. The
 * tap, type, list and text helpers act on views, then call settle() and return whatever activity
 * is on top afterwards.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.eldevex.android.phone.jiajiahui.client.adapter.SearchKeyAdapter;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.config.ClientConfig;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.ResponseHelper;
import com.android.sdksandbox.flags.Flags;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric as a phone would: the stand-in server on this machine, the launcher
 * activity, then each activity that the shown one starts, until the app settles.
 */
public final class AppRun {
	/**
	 * The server is static, so one server serves every test in the JVM. It is created on the first
	 * call and never stopped here.
	 */
	static StubServer server;

	/**
	 * Starts the stand-in server once and points the app at it; the location stand-in reports a
	 * fix in 深圳市 unless a location is given with -Djiajiahui.location.*.
	 */
	public static StubServer server() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("jiajiahui.server", server.baseUrl());
			// This whole block runs only on the first call, and it writes defaults only when no
			// city property exists. A value given with -D, or an empty city set by a test,
			// therefore wins, because the check is for null.
			if (System.getProperty("jiajiahui.location.city") == null) {
				System.setProperty("jiajiahui.location.latitude", "22.5431");
				System.setProperty("jiajiahui.location.longitude", "114.0579");
				System.setProperty("jiajiahui.location.city", "深圳市");
				System.setProperty("jiajiahui.location.province", "广东省");
				System.setProperty("jiajiahui.location.address", "广东省深圳市福田区深南大道");
			}
		}
		return server;
	}

	/** Starts WelcomeActivity and follows the app until it settles; returns the shown activity. */
	public static Activity start() throws Exception {
		server();
		// IndexTabActivity starts its pages through LocalActivityManager; on SDK 35 that asks the
		// SDK sandbox about each page, which Robolectric's package manager can't answer.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// Statics are reset before the first activity is built, so that activity reads them as a
		// new process would. The three collections are cleared so that no activity or intent from
		// an earlier test is seen.
		freshProcess();
		shown.clear();
		outside.clear();
		starters.clear();
		// setup() takes the activity through create, start, resume and becoming visible.
		shown.add(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		return settle();
	}

	/**
	 * Starts the app and, on a first start that opens the city list, picks the located city as a
	 * person does; returns IndexTabActivity showing the home page.
	 */
	public static Activity home() throws Exception {
		Activity shown = start();
		// When a start goes straight to the home page, nothing is tapped.
		if (shown instanceof LocationCityListActivity) {
			shown = tap(R.id.relativelayout_location_mycity);
		}
		return shown;
	}

	/**
	 * Robolectric keeps the app's classes loaded from one test to the next: put back the static
	 * state that a new process of the app would start with.
	 */
	static void freshProcess() {
		HomePageActivity.isInitialized = false;
		HomePageActivity.cityChangePending = false;
		NearbyActivity.loading = false;
		MerchantDetailActivity.activityDetailActivity = null;
		SearchKeyAdapter.enabled = false;
		// A fresh instance made by reflection replaces the singleton, which drops any settings the
		// last test changed.
		ReflectionHelpers.setStaticField(AppConfig.class, "instance", ReflectionHelpers.callConstructor(AppConfig.class));
		ReflectionHelpers.setStaticField(ClientConfig.class, "instance", ReflectionHelpers.callConstructor(ClientConfig.class));
		ReflectionHelpers.setStaticField(ResponseHelper.class, "requestNames", null);
		// Setting this to zero makes the timing behave as if no back press has happened in this
		// process.
		ReflectionHelpers.setStaticField(DeviceUtil.class, "lastBackPressTime", 0L);
		// the saved search keywords' database helper, opened on the last test's files
		OpenHelperManager.setHelper(null);
	}

	/** Where AsyncTask runs the app's requests. */
	static final ThreadPoolExecutor REQUESTS = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;

	/** The activities on screen, the one shown last. */
	static final List<Activity> shown = new ArrayList<Activity>();

	/**
	 * Lets the main looper and the app's background requests run, opening each activity that the
	 * shown one starts and going back from each one that finishes, until nothing has changed for a
	 * while. Returns the activity then shown.
	 */
	public static Activity settle() throws Exception {
		// Two clocks are in play. The loop gives up after 20 s in all, and it ends early once 500
		// ms pass with no start, no finish, no pending main-looper work and no running or queued
		// request.
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		while (System.currentTimeMillis() < end) {
			// Runs the main-looper tasks that are due; activity starts and AsyncTask completions
			// are posted there.
			shadowOf(Looper.getMainLooper()).idle();
			Activity top = shown.get(shown.size() - 1);
			// Takes one recorded start off the top activity's shadow, so each intent is handled
			// only once.
			Intent next = shadowOf(top).getNextStartedActivity();
			// Only intents that name a component become activities here, and that class must
			// exist, or Class.forName throws.
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				shown.add(Robolectric.buildActivity(type, next).setup().get());
				createSurfaces(shown.get(shown.size() - 1).getWindow().getDecorView());
				// Remembers which activity should receive this activity's result, as decided by
				// starterOf.
				starters.put(shown.get(shown.size() - 1), starterOf(top));
				quietSince = System.currentTimeMillis();
			} else if (next != null) {
				// Implicit intents are only kept for tests to inspect; nothing is launched for
				// them.
				outside.add(next);
			} else if (top.isFinishing() && shown.size() > 1) {
				// An activity is popped only while another one remains below it, so the first
				// activity stays even when it is finishing, and settle() always has a top to
				// return.
				shown.remove(top);
				Activity starter = starters.remove(top);
				// A result goes back only when data was set or the code is RESULT_OK, so finishing
				// with RESULT_CANCELED and no data delivers nothing. The activity's own intent
				// lets Robolectric match the request code. If no starter was recorded, the new top
				// receives the result.
				if (shadowOf(top).getResultIntent() != null || shadowOf(top).getResultCode() == Activity.RESULT_OK) {
					// back to the activity that started it, with the result it set
					shadowOf(starter != null ? starter : shown.get(shown.size() - 1)).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				}
				quietSince = System.currentTimeMillis();
			} else if (!shadowOf(Looper.getMainLooper()).isIdle() || REQUESTS.getActiveCount() > 0 || !REQUESTS.getQueue().isEmpty()) {
				// Work still due on the main looper, or a request running or queued in AsyncTask's
				// shared pool, resets the quiet clock, so slow replies are waited for. The pool is
				// read through its ThreadPoolExecutor count and queue.
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 500) {
				break;
			}
			// The pause gives request threads time to run between polls.
			Thread.sleep(20);
		}
		// The top activity is returned even when the 20 s cap ended the loop; nothing signals a
		// timeout.
		return shown.get(shown.size() - 1);
	}

	/** The activity that started each shown one, which gets its result back. */
	static final Map<Activity, Activity> starters = new HashMap<Activity, Activity>();

	/**
	 * The activity that has just started one: top, or the tab page shown if a page started it
	 * (Robolectric does not record which page; the tab host marks only what it starts itself).
	 */
	private static Activity starterOf(Activity top) {
		// In the platform Activity, this private flag is set when the activity itself calls
		// startActivityForResult with a request code of 0 or more. A false flag on the tab host is
		// read as a start made by one of its pages.
		if (top instanceof IndexTabActivity && !ReflectionHelpers.<Boolean>getField(top, "mStartedActivity")) {
			List<?> pages = ReflectionHelpers.getField(((IndexTabActivity) top).getLocalActivityManager(), "mActivityArray");
			// Takes the LocalActivityManager record at the ViewPager's current index, so the page
			// order in the manager must match the pager's.
			return ReflectionHelpers.getField(pages.get(IndexTabActivity.viewPager.getCurrentItem()), "activity");
		}
		// The flag is cleared so that the next start from this activity is judged afresh.
		ReflectionHelpers.setField(top, "mStartedActivity", false);
		return top;
	}

	/** Intents for other apps (dialer, browser, installer) that the app started, the last one last. */
	static final List<Intent> outside = new ArrayList<Intent>();

	/** Creates the surfaces of the SurfaceViews under view, as the window does once it is shown. */
	private static void createSurfaces(View view) {
		if (view instanceof SurfaceView) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			// The callbacks are copied before the loop, so a callback that adds or removes
			// callbacks cannot break the iteration.
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Runs step and tells whether the app then ended its process: its System.exit is refused with
	 * a SecurityException, which stops the step there.
	 */
	public static boolean exits(Callable<?> step) throws Exception {
		// The flag is an array so that the anonymous class can set it.
		final boolean[] exited = { false };
		// The manager allows every permission check except exit. setSecurityManager throws
		// UnsupportedOperationException on a JVM that disallows installing one, unless that is
		// allowed at launch.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			step.call();
		} catch (SecurityException e) {
			// Only a SecurityException that came from exit is swallowed. Any other one, or one
			// that arrives wrapped in another exception, propagates.
			if (!exited[0]) {
				throw e;
			}
		} finally {
			// The manager is always removed, so later tests run without it.
			System.setSecurityManager(null);
		}
		return exited[0];
	}

	/** Types text into the EditText with this id of activity (a tab page or the shown one). */
	public static void type(Activity activity, int id, String text) {
		EditText edit = (EditText) activity.findViewById(id);
		// Focus goes to the field and is also recorded on the shadow, so the activity's
		// getCurrentFocus() returns this field.
		edit.requestFocus();
		shadowOf(activity).setCurrentFocus(edit);
		edit.setText(text);
	}

	/** Taps row position of the list with this id on the shown activity and lets the app settle. */
	public static Activity tapRow(int listId, int position) throws Exception {
		return tapRow((AdapterView<?>) shown.get(shown.size() - 1).findViewById(listId), position);
	}

	/** Taps row position of list (one on a tab page, say) and lets the app settle. */
	public static Activity tapRow(AdapterView<?> list, int position) throws Exception {
		// The row must be on screen: its child index is the position minus the first visible
		// position, and otherwise the view passed is null.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		return settle();
	}

	/** The text of the TextView textId in each row of list, rows out of view included. */
	public static List<String> column(AdapterView<?> list, int textId) {
		List<String> column = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each position gets a freshly built row with no recycled view, which is why rows out
			// of view are included. Rows without textId are skipped, so the indexes shift away
			// from positions when some rows lack it.
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(textId);
			if (text != null) {
				column.add(text.getText().toString());
			}
		}
		return column;
	}

	/** Drags a pull-down list down from its top and lets go, as a person refreshes it; settles. */
	public static Activity pullDown(View list) throws Exception {
		long t = SystemClock.uptimeMillis();
		// One down event at y 10, ten moves from 70 to 610 in 60 px steps, then an up event at
		// 610: a 600 px drag with rising event times.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 70; y <= 610; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 610, 0));
		return settle();
	}

	/** Taps the footer at the end of a pull-down list, which loads the next page; settles. */
	public static Activity loadMore(AdapterView<?> list) throws Exception {
		// When a ListView has a footer, its adapter returns the footer view itself at the last
		// position, so clicking that view runs the footer's own listener.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		return settle();
	}

	/** Taps a button (DialogInterface.BUTTON_*) of the dialog shown last and lets the app settle. */
	public static Activity tapDialog(int which) throws Exception {
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		return settle();
	}

	/** Taps the view showing exactly this text in activity (a tab page or the shown one); settles. */
	public static Activity tapText(Activity activity, String text) throws Exception {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches any part of the text and ignores case, so exact equality is
		// checked below, and the first exact match is the one tapped.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals(text)) {
				// Climbs to the nearest clickable ancestor, such as the row around a label, which
				// is the view a real tap would reach.
				while (!view.isClickable()) {
					view = (View) view.getParent();
				}
				view.performClick();
				return settle();
			}
		}
		throw new AssertionError("no \"" + text + "\" shown");
	}

	/** Taps the view with this id on the shown activity and lets the app settle. */
	public static Activity tap(int id) throws Exception {
		// findViewById returns null for an id that is not in the shown activity, and performClick
		// then throws NullPointerException.
		return tap(shown.get(shown.size() - 1).findViewById(id));
	}

	/** Taps view (one on a tab page, say: the tab host's findViewById stops at each page) and settles. */
	public static Activity tap(View view) throws Exception {
		view.performClick();
		return settle();
	}

	/** The texts of the visible views of the activity and of the dialog shown last. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		// Only the latest dialog is read, and only while it is showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// An invisible or gone view hides its whole subtree, so nothing under it is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, and the walk is depth first, with each parent before its
		// children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
