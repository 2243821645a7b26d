/*
 * Drives the profile screens against Store from stubserver. Each test logs in a fresh user and
 * builds activities with Robolectric. It then acts on their views and checks both what the screen
 * shows and what Store now holds. Photo jobs chain the screens by hand: the activity starts a
 * gallery or camera request, the test answers it with a generated JPEG, crop() runs CropImage and
 * hands its result back, and the test then waits for the upload to appear in Store. Store's static
 * collections are read and written under Store's class lock.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.activity.EditBirthdayActivity;
import com.welnetix.activity.EditDescriptionActivity;
import com.welnetix.activity.EditUserNameActivity;
import com.welnetix.activity.MainActivity;
import com.welnetix.activity.ProfileActivity;
import com.welnetix.activity.ProfileSettingActivity;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.User;
import com.welnetix.image.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** J66 to J73: a user's home page, following, avatar, banner, the profile settings page and its editors. */
public class ProfileJobsTest extends AppTestBase {
	/**
	 * Static and never reset, so every user name made in this class gets a different suffix even
	 * when two names share the same nanoTime digits.
	 */
	private static int count;
	private Store.User me;
	private LoginUser loginUser;

	@Before
	public void logIn() {
		// The name joins the last six digits of nanoTime with the counter, so two logins in one
		// run never ask Store for the same name.
		me = Store.addUser("me" + System.nanoTime() % 1000000 + count++);
		loginUser = new LoginUser();
		loginUser.setUid(me.uid);
		loginUser.setUname(me.uname);
		// A session issued by Store for me.uid, so the app's requests are made as this user.
		loginUser.setSessionid(Store.newSession(me.uid));
		// The tests below compare this same loginUser object with Store after an upload, to see
		// that the app copied the new avatar or banner into it.
		GloabContext.getInstance().setLoginUser(loginUser);
		// SplashActivity makes the app's folder when the app starts; the photo jobs write into it.
		new File(Environment.getExternalStorageDirectory(), "momting").mkdirs();
	}

	/**
	 * Opens the profile of uid; setup() takes the activity through create, start and resume, so
	 * its first loads are under way on return.
	 */
	private static ProfileActivity profile(String uid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("uid", uid);
		return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
	}

	/**
	 * Counts only positions with a non-null item, so list frames such as pull-to-refresh headers
	 * or footers that carry no item are not taken for feeds.
	 */
	private static int feedRows(Activity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_user_feeds)).getRefreshableView();
		int n = 0;
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) != null)
				n++;
		return n;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The follow/settings button's caption: 添加关注 on a user not yet followed, 取消关注 after following,
	 * 设置 on one's own page, as the tests below check.
	 */
	private static String label(ProfileActivity a) {
		return ((com.welnetix.ui.ProfileButton) a.findViewById(R.id.btn_profile)).getContent().getText().toString();
	}

	/**
	 * A 600x400 single-colour JPEG; being wider than 400 lets crop() see that CropImage scaled its
	 * output down to 400 pixels wide.
	 */
	private static byte[] jpeg() {
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Runs the crop screen that the activity started and hands its result back. */
	private static void crop(Activity a) {
		// Call only right after the activity started the crop: it takes the next
		// started-for-result intent and fails unless that targets CropImage.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), started.intent.getComponent().getClassName());
		CropImage crop = Robolectric.buildActivity(CropImage.class, started.intent).setup().get();
		crop.findViewById(R.id.crop_confirm).performClick();
		assertEquals(400, ((Bitmap) shadowOf(crop).getResultIntent().getParcelableExtra("data")).getWidth());
		// receiveResult matches started.intent to its request code, so the activity's
		// onActivityResult gets the crop's own result code and intent.
		shadowOf(a).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	@Test
	public void j66_userPageShowsFeedsCountsAndInfoAndLoadsMore() {
		Store.User other = Store.addUser("host" + count++);
		// 21 feeds are one more than the 20 the first page shows, so the last one can only arrive
		// by loading more.
		for (int i = 0; i < 21; i++)
			Store.addFeed(other.uid, "story " + i);
		ProfileActivity a = profile(other.uid);
		assertTrue(idleUntil(() -> feedRows(a) == 20));
		assertTrue(idleUntil(() -> other.uname.equals(text(a, R.id.tv_profiles_username))));
		assertTrue(idleUntil(() -> "0".equals(text(a, R.id.tv_follower_count))));
		assertEquals("添加关注", label(a));
		// Calls the end-of-list callback directly, as scrolling to the last row would, to fetch
		// the next page.
		a.onLastItemVisible();
		assertTrue(idleUntil(() -> feedRows(a) == 21));
	}

	@Test
	public void j66_loadsMoreAgainAfterTheRefreshOnReturn() {
		Store.User other = Store.addUser("more" + count++);
		// Exactly 20 feeds: the first page is full and the load-more after it finds nothing, which
		// leaves the list in its end state.
		for (int i = 0; i < 20; i++)
			Store.addFeed(other.uid, "story " + i);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("uid", other.uid);
		org.robolectric.android.controller.ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
		ProfileActivity a = c.get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_user_feeds)).getRefreshableView();
		assertTrue(idleUntil(() -> feedRows(a) == 20));
		a.onLastItemVisible();
		assertTrue(idleUntil(() -> list.getFooterViewsCount() == 1)); // no more feeds: the end
		Store.Feed newest = null;
		for (int i = 0; i < 5; i++)
			newest = Store.addFeed(other.uid, "newer " + i);
		// The id of the last of the five newer feeds, which the reloaded page must list first.
		String first = String.valueOf(newest.id);
		c.pause().resume(); // back on the page: its first page again
		assertTrue(idleUntil(() -> first.equals(((com.welnetix.bean.Feed) list.getItemAtPosition(list.getHeaderViewsCount())).getFeedid())));
		// Load-more works again after the resume: 25 = the 20 reloaded rows plus the 5 newer ones,
		// even though the list had reached its end before.
		a.onLastItemVisible();
		assertTrue(idleUntil(() -> feedRows(a) == 25));
	}

	@Test
	public void j66_offlineShowsCachedFeeds() {
		Store.User other = Store.addUser("cached" + count++);
		Store.addFeed(other.uid, "kept story");
		ProfileActivity online = profile(other.uid);
		// Loading once online leaves this feed in the app's cache.
		assertTrue(idleUntil(() -> feedRows(online) == 1));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app treats the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		ProfileActivity offline = profile(other.uid);
		// Checked at once, without waiting: the cached row is already shown when setup returns.
		assertEquals(1, feedRows(offline));
		assertEquals("网络没有连接,请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j67_followFromProfile() {
		Store.User other = Store.addUser("star" + count++);
		ProfileActivity a = profile(other.uid);
		assertTrue(idleUntil(() -> "添加关注".equals(label(a))));
		a.findViewById(R.id.btn_profile).performClick();
		assertTrue(idleUntil(() -> "取消关注".equals(label(a))));
		// Store's follow list is read under Store's class lock, like every access to Store's
		// collections in these tests.
		synchronized (Store.class) {
			assertTrue(Store.follows.stream().anyMatch(f -> f.from.equals(me.uid) && f.to.equals(other.uid)));
		}
		// The profile sets RESULT_OK with the followed user, so the screen that opened it can
		// update its copy of that user.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(other.uid, ((User) shadowOf(a).getResultIntent().getSerializableExtra("user")).getUid());
	}

	@Test
	public void j68_changeAvatarFromGallery() throws Exception {
		ProfileActivity a = profile(me.uid);
		assertTrue(idleUntil(() -> "设置".equals(label(a))));
		// On one's own page the avatar opens a choice dialog; item 1 is the gallery, as the
		// ACTION_PICK check confirms.
		a.findViewById(R.id.iv_change_avatar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A real file in the cache folder, so the activity can read the picked Uri.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(jpeg());
		}
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		crop(a);
		// Waits for the upload: the stored avatar must be a path containing /up/, and the same
		// value must be in the global login user.
		assertTrue(idleUntil(() -> Store.getUser(me.uid).avatar.contains("/up/")
				&& Store.getUser(me.uid).avatar.equals(loginUser.getAvatar())));
	}

	@Test
	public void j68_cancelledCropReopensTheGallery() throws Exception {
		ProfileActivity a = profile(me.uid);
		assertTrue(idleUntil(() -> "设置".equals(label(a))));
		a.findViewById(R.id.iv_change_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(jpeg());
		}
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		CropImage crop = Robolectric.buildActivity(CropImage.class, started.intent).setup().get();
		// Cancelling the crop; its result goes back with no data intent.
		crop.findViewById(R.id.crop_cancel).performClick();
		shadowOf(a).receiveResult(started.intent, shadowOf(crop).getResultCode(), null);
		IntentForResult again = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, again.intent.getAction());
		// After a cancelled crop the activity starts the gallery request again, under request code
		// 37.
		assertEquals(37, again.requestCode);
	}

	@Test
	public void j68_othersAvatarAndBannerCannotBeChanged() {
		Store.User other = Store.addUser("other" + count++);
		ProfileActivity a = profile(other.uid);
		assertTrue(idleUntil(() -> "添加关注".equals(label(a))));
		a.findViewById(R.id.iv_change_avatar).performClick();
		a.findViewById(R.id.path_headimage).performClick();
		// Neither tap on another user's page opens a choice dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void j69_changeBannerFromCamera() {
		ProfileActivity a = profile(me.uid);
		assertTrue(idleUntil(() -> "设置".equals(label(a))));
		a.findViewById(R.id.path_headimage).performClick();
		// Item 0 of the banner dialog is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The activity reads the photo from the Uri it passed as EXTRA_OUTPUT, so the JPEG is
		// served for that Uri.
		shadowOf(a.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg()));
		// A camera given EXTRA_OUTPUT returns no data intent, hence null.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(a);
		assertTrue(idleUntil(() -> !Store.getUser(me.uid).banner.isEmpty()
				&& Store.getUser(me.uid).banner.equals(loginUser.getBanner())));
	}

	/** The camera is chosen; the system recreates the screen while it takes the photo, which then comes back to the crop. */
	private static <T extends Activity> void photoAfterRecreate(org.robolectric.android.controller.ActivityController<T> c) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
		// recreate() replaces the activity instance. The new shadow holds no record of the camera
		// intent, so the result goes in through callOnActivityResult with the saved request code.
		c.recreate();
		shadowOf(c.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		// The crop's data Uri equals the camera's output Uri only if the activity kept that Uri
		// across recreation.
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(c.get()).getNextStartedActivityForResult().intent.getData());
	}

	@Test
	public void j69_j70_photoCroppedAfterTheScreenIsRecreated() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("uid", me.uid);
		org.robolectric.android.controller.ActivityController<ProfileActivity> page = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
		assertTrue(idleUntil(() -> "设置".equals(label(page.get()))));
		page.get().findViewById(R.id.path_headimage).performClick();
		photoAfterRecreate(page);
		// The same recreation path, now from the settings page's avatar row.
		org.robolectric.android.controller.ActivityController<ProfileSettingActivity> settings = Robolectric.buildActivity(ProfileSettingActivity.class).setup();
		settings.get().findViewById(R.id.iv_useravatar).performClick();
		photoAfterRecreate(settings);
	}

	@Test
	public void j70_newUserIsSentToProfileSettings() {
		// The profile fields are written under Store's lock before any screen loads them.
		synchronized (Store.class) {
			me.intro = "爱讲故事";
			me.year = "2012";
			me.month = "3";
			me.day = "7";
		}
		// A new login is what makes MainActivity start the profile settings page as soon as it
		// opens.
		loginUser.setNew(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileSettingActivity.class.getName(), started.getComponent().getClassName());
		ProfileSettingActivity s = Robolectric.buildActivity(ProfileSettingActivity.class, started).setup().get();
		assertEquals(me.uname, text(s, R.id.tv_username));
		// The birthday is shown as year-month-day joined from the three stored fields.
		assertTrue(idleUntil(() -> "2012-3-7".equals(text(s, R.id.tv_birthday))));
		assertEquals("爱讲故事", text(s, R.id.tv_description));
		s.findViewById(R.id.iv_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
	}

	/** Opens the editor that a row of the profile settings page starts. */
	private static <T extends Activity> T editor(ProfileSettingActivity s, int row, Class<T> type) {
		s.findViewById(row).performClick();
		Intent started = shadowOf(s).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private ProfileSettingActivity settings() {
		return Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
	}

	@Test
	public void j71_changeUserName() {
		ProfileSettingActivity s = settings();
		EditUserNameActivity e = editor(s, R.id.rl_username, EditUserNameActivity.class);
		String name = "新名字" + count++;
		((EditText) e.findViewById(R.id.et_change_username)).setText(name);
		e.findViewById(R.id.actionbar_confirm).performClick();
		assertTrue(idleUntil(e::isFinishing));
		assertEquals(name, Store.getUser(me.uid).uname);
		// A fresh settings page shows the new name, so the change reached what the page loads and
		// not only the editor.
		assertEquals(name, text(settings(), R.id.tv_username));
	}

	@Test
	public void j71_emptyNameIsRefused() {
		EditUserNameActivity e = editor(settings(), R.id.rl_username, EditUserNameActivity.class);
		((EditText) e.findViewById(R.id.et_change_username)).setText("");
		e.findViewById(R.id.actionbar_confirm).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());
	}

	@Test
	public void j71_nameWithOtherCharactersIsRefused() {
		EditUserNameActivity e = editor(settings(), R.id.rl_username, EditUserNameActivity.class);
		((EditText) e.findViewById(R.id.et_change_username)).setText("bad name!");
		e.findViewById(R.id.actionbar_confirm).performClick();
		// A space and an exclamation mark are outside the characters the message allows.
		assertEquals("用户名只能包含中文、字母、数字、下划线", ShadowToast.getTextOfLatestToast());
		// Gives any request the refused tap might have sent time to reach Store before checking
		// that the stored name is unchanged.
		idleFor(300);
		assertEquals(me.uname, Store.getUser(me.uid).uname);
	}

	@Test
	public void j71_nameIsCappedAtTwelveCharacters() {
		EditUserNameActivity e = editor(settings(), R.id.rl_username, EditUserNameActivity.class);
		EditText field = (EditText) e.findViewById(R.id.et_change_username);
		// Sixteen letters are cut to the first twelve as they are set.
		field.setText("abcdefghijklmnop");
		assertEquals("abcdefghijkl", field.getText().toString());
	}

	@Test
	public void j72_changeIntro() {
		EditDescriptionActivity e = editor(settings(), R.id.rl_description, EditDescriptionActivity.class);
		((EditText) e.findViewById(R.id.et_change_description)).setText("每天一个睡前故事");
		e.findViewById(R.id.actionbar_confirm).performClick();
		assertTrue(idleUntil(e::isFinishing));
		assertEquals("每天一个睡前故事", Store.getUser(me.uid).intro);
		ProfileSettingActivity back = settings();
		assertEquals("每天一个睡前故事", text(back, R.id.tv_description));
	}

	@Test
	public void j72_emptyIntroIsRefused() {
		EditDescriptionActivity e = editor(settings(), R.id.rl_description, EditDescriptionActivity.class);
		((EditText) e.findViewById(R.id.et_change_description)).setText("");
		e.findViewById(R.id.actionbar_confirm).performClick();
		assertEquals("个性签名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());
	}

	@Test
	public void j72_introIsCappedAt140Characters() {
		EditDescriptionActivity e = editor(settings(), R.id.rl_description, EditDescriptionActivity.class);
		EditText field = (EditText) e.findViewById(R.id.et_change_description);
		// 150 copies of one character; the field keeps 140.
		field.setText(new String(new char[150]).replace('\0', '故'));
		assertEquals(140, field.getText().length());
	}

	@Test
	public void j73_changeBirthday() {
		ProfileSettingActivity s = settings();
		EditBirthdayActivity e = editor(s, R.id.rl_birthday, EditBirthdayActivity.class);
		((DatePicker) e.findViewById(R.id.dp_birthday)).updateDate(2015, 5, 1);
		e.findViewById(R.id.actionbar_confirm).performClick();
		assertTrue(idleUntil(e::isFinishing));
		assertEquals("2015 6 1", me.year + " " + me.month + " " + me.day);
		assertEquals("2015-6-1", text(settings(), R.id.tv_birthday));
	}
}
