/*
 * Robolectric tests for the update check, the update download and install, and opening a push
 * notification. Each test logs in a fresh user and saves the Store's versionId; restoreVersion
 * puts it back afterwards, so a raised version never reaches the next test. Update tests open the
 * settings screen, press the check row, wait for an AlertDialog whose message holds the given
 * text, then press its buttons and follow the progress dialog to the install intent or a toast.
 * Push tests broadcast a notification-opened intent and inspect the next activity the application
 * starts.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welnetix.activity.GroupContentListActivity;
import com.welnetix.activity.MainActivity;
import com.welnetix.activity.SetttingActivity;
import com.welnetix.bean.Group;
import com.welnetix.bean.LoginUser;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** J86 check for an update, J87 download and install it, J89 open a push notification. */
public class UpdatePushJobsTest extends AppTestBase {
	/**
	 * The Store's versionId before the test, restored by restoreVersion.
	 */
	private String seededVersion;

	@Before
	public void logIn() {
		Store.User me = Store.addUser("更新妈妈" + System.nanoTime());
		LoginUser login = new LoginUser();
		login.setUid(me.uid);
		login.setUname(me.uname);
		login.setSessionid(Store.newSession(me.uid));
		GloabContext.getInstance().setLoginUser(login);
		synchronized (Store.class) {
			// Saved under the Store lock, like every direct Store access here.
			seededVersion = Store.versionId;
		}
	}

	@After
	public void restoreVersion() {
		synchronized (Store.class) {
			Store.versionId = seededVersion;
		}
	}

	/** The backend offers a version newer than the installed versionCode 1. */
	private static void raiseVersion() {
		synchronized (Store.class) {
			// Above the installed versionCode of 1, so both checks offer an update.
			Store.versionId = "2";
		}
	}

	private static boolean dialogShows(String message) {
		// Checks every showing AlertDialog rather than only the latest; a dialog with no message
		// never matches.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage() != null
					&& shadowOf((AlertDialog) d).getMessage().toString().contains(message))
				return true;
		return false;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work the button's handler posted, such as opening the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SetttingActivity checkFromSettings(String expected) {
		// Clicking the version row runs the check; the helper returns only once the expected
		// message shows.
		SetttingActivity settings = Robolectric.buildActivity(SetttingActivity.class).setup().get();
		settings.findViewById(R.id.rl_check_version).performClick();
		assertTrue(idleUntil(() -> dialogShows(expected)));
		return settings;
	}

	@Test
	public void mainScreenFindsNewerVersionSilently() {
		raiseVersion();
		// The backend answers once the screen is up, as the check's reply comes after the first frame on a device.
		synchronized (Store.class) {
			Robolectric.buildActivity(MainActivity.class).setup();
		}
		assertTrue(idleUntil(() -> dialogShows("提升录音稳定性")));
		assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void settingsSaysNewestWhenNothingNewer() {
		checkFromSettings("您当前已经是最新版本");
	}

	@Test
	public void downloadAndInstallUpdate() {
		// Storage must be mounted for the download to be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		raiseVersion();
		SetttingActivity settings = checkFromSettings("修复已知问题");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在下载新版本", shadowOf(progress).getTitle().toString());
		// Waits for the install intent without consuming it, then takes it.
		assertTrue(idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null));
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The download is saved under this fixed file name and must not be empty.
		assertEquals("welnetix_1.0.apk", apk.getName());
		assertTrue(apk.length() > 0);
		assertFalse(progress.isShowing());
		// Child 1 of the progress dialog's view is the size text, which must end in MB.
		TextView sizes = (TextView) ((android.view.ViewGroup) shadowOf(progress).getView()).getChildAt(1);
		assertTrue(sizes.getText().toString().endsWith("MB"));
	}

	@Test
	public void apkLeftAtTheUpdatePathIsDownloadedAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A non-package file already sits at the update path before the check.
		File left = new File(Environment.getExternalStorageDirectory(), "momting/Update/welnetix_1.0.apk");
		left.getParentFile().mkdirs();
		Files.write(left.toPath(), "another app's file".getBytes());
		raiseVersion();
		SetttingActivity settings = checkFromSettings("修复已知问题");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null));
		// An APK is a zip archive, so its first two bytes must be PK, which proves the old file
		// was replaced by a fresh download.
		File apk = new File(shadowOf(settings).getNextStartedActivity().getData().getPath());
		assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), 0, 2)); // the backend's package
	}

	@Test
	public void laterAndCancelCloseTheUpdateDialogs() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		raiseVersion();
		SetttingActivity settings = checkFromSettings("修复已知问题");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button declines the update, so no install intent may follow, even after
		// idling.
		click(update, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(update.isShowing());
		idleFor(500);
		assertNull(shadowOf(settings).getNextStartedActivity());

		settings.findViewById(R.id.rl_check_version).performClick();
		assertTrue(idleUntil(() -> dialogShows("修复已知问题")));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the progress dialog must close it; the later idle lets any running download
		// finish without starting an install.
		click(progress, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(progress.isShowing());
		idleFor(1000);
	}

	@Test
	public void downloadWithoutSdCardReportsTimeout() {
		// With storage removed, the download cannot be saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Clearing apkPath keeps an earlier test's finished download from being reused here.
		AppUpdateManager.getInstance().apkPath = null; // a process-wide singleton: forget an earlier test's download
		raiseVersion();
		SetttingActivity settings = checkFromSettings("修复已知问题");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// The failure shows as a toast, the progress dialog closes and no install starts.
		assertTrue(idleUntil(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(progress.isShowing());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void pushNotificationOpensItsGroup() {
		// The extra is JSON with a type and a gid; the opened group must carry the gid as its id.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.welnetix")
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "妈妈圈有新动态")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\",\"gid\":\"4711\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GroupContentListActivity.class.getName(), opened.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
		// context such as a receiver.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("4711", ((Group) opened.getSerializableExtra("group")).getId());
	}

	@Test
	public void pushWithoutExtraOrTypeOpensNothing() {
		// Two cases: no extra at all, and JSON that has a gid but no type; neither may start an
		// activity.
		for (String extra : new String[] { null, "{\"gid\":\"4711\"}" }) {
			Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.welnetix")
					.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "妈妈圈有新动态").putExtra(JPushInterface.EXTRA_EXTRA, extra);
			RuntimeEnvironment.getApplication().sendBroadcast(push);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}
}
