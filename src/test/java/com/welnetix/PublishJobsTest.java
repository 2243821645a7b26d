/*
 * Runs the feed-publishing chain: from MainActivity's camera button through the system camera or
 * gallery, CropImage, RecordActivity and EditFeedActivity, then checks what Store and ThirdParty
 * recorded. photo() and clip() make the device's side: a JPEG, and an AMR file written where
 * RecordActivity records, with its length given to ShadowMediaPlayer. Each screen is built by hand
 * from the intent the previous one started, and giveBack() hands a finished screen's result to its
 * caller, so these calls must follow the app's own order. Store, ThirdParty and WXAPIFactory keep
 * static state, so checks filter by this test's user or text, count from a before value, and
 * restore Store.feedTimeMs.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.welnetix.activity.AddTopicActivity;
import com.welnetix.activity.AtSomeSelectActivity;
import com.welnetix.activity.EditFeedActivity;
import com.welnetix.activity.IndexFeedsActivity;
import com.welnetix.activity.MainActivity;
import com.welnetix.activity.RecordActivity;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.User;
import com.welnetix.image.CropImage;
import com.welnetix.service.SendQQWeiBoService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.ThirdParty;

/** Jobs J26 to J31: publish a photo-and-voice feed from the main screen's camera button. */
public class PublishJobsTest extends AppTestBase {
	private Store.User me;
	private LoginUser login;

	@Before
	public void logIn() {
		// nanoTime keeps the name distinct from any user added before.
		me = Store.addUser("publisher" + System.nanoTime());
		login = new LoginUser();
		login.setUid(me.uid);
		login.setUname(me.uname);
		login.setSessionid(Store.newSession(me.uid));
		GloabContext.getInstance().setLoginUser(login);
		// The app folder that SplashActivity makes on every start.
		new File(Environment.getExternalStorageDirectory(), "momting").mkdirs();
	}

	// ---- what the device does: the camera's picture, the microphone's clip ----

	private static File photo() throws IOException {
		// A 600x400 JPEG in a temp file; the crop later asserts a 400-wide result from it.
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Writes an AMR-NB clip of this length where the recorder was told to, and lets the player know its length. */
	private static void clip(String path, int millis) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		// The AMR-NB header, then millis / 20 frames of 32 bytes, one per 20 ms: a 4000 ms clip is
		// 200 frames, 6 + 6400 = 6406 bytes. Under 20 ms gives no frames.
		out.write("#!AMR\n".getBytes("US-ASCII"));
		for (int i = 0; i < millis / 20; i++) {
			byte[] frame = new byte[32];
			frame[0] = 0x3c;
			out.write(frame);
		}
		out.close();
		// The shadow player decodes nothing, so it is told this path lasts millis; the published
		// duration follows it in whole seconds (5000 gives "5", 4000 gives "4").
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	private static void touch(View v, int action) {
		// Down time and event time are 0 and the point is (0, 0), so only the action differs
		// between calls.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void giveBack(Activity caller, Intent started, Activity finished) {
		// Fails unless the screen has finished; its result code and intent then reach caller's
		// onActivityResult for the request that started it.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static ListAdapter items(AbsListView list) {
		// Unwraps header and footer frames so counts and positions refer to data items only.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The cell at this position, laid out as the screen shows it. */
	private static View cell(AbsListView grid, int position) {
		// Lets the grid lay out first. Child views exist only for visible positions, so an
		// off-screen position is scrolled in with setSelection and laid out again. The child index
		// is position minus the first visible one: position 20 with 5 first visible is child 15.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (grid.getChildAt(position - grid.getFirstVisiblePosition()) == null) {
			grid.setSelection(position); // scrolled to it
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/** Holds the record button for this long (the clip is what the microphone gives) and lets go. */
	private static void record(RecordActivity record, int millis) throws IOException {
		View button = record.findViewById(R.id.btn_record);
		touch(button, MotionEvent.ACTION_DOWN);
		// recordPath is read only after ACTION_DOWN, once the screen has chosen where to record;
		// the clip is written there before the release ends the recording.
		clip((String) ReflectionHelpers.getField(record, "recordPath"), millis);
		touch(button, MotionEvent.ACTION_UP);
	}

	/** The edit screen as the record step hands it on: a cropped picture and a recorded clip. */
	private EditFeedActivity editScreen() throws IOException {
		// Built as the record step hands it on: a 4000 ms clip under the app folder, plus a fresh
		// photo.
		String voice = Environment.getExternalStorageDirectory() + "/momting/" + System.nanoTime() + ".amr";
		clip(voice, 4000);
		Intent intent = new Intent(GloabContext.getInstance(), EditFeedActivity.class);
		intent.putExtra("image_path", photo().getPath());
		intent.putExtra("record_path", voice);
		EditFeedActivity edit = Robolectric.buildActivity(EditFeedActivity.class, intent).setup().get();
		GridView suggested = (GridView) edit.findViewById(R.id.gridview1);
		// Waits for the suggested topics, which the tests tap by cell position.
		assertTrue(idleUntil(() -> suggested.getAdapter().getCount() > 0));
		return edit;
	}

	/** Taps publish and returns the feed that the backend now holds for this user. */
	private Store.Feed publish(EditFeedActivity edit) {
		// Returns the first feed in Store.feeds owned by this user, or null if none; the screen
		// must first have finished with RESULT_OK.
		edit.findViewById(R.id.iv_confirm_publish).performClick();
		assertTrue(idleUntil(edit::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		synchronized (Store.class) {
			for (Store.Feed f : Store.feeds)
				if (f.uid.equals(me.uid))
					return f;
		}
		return null;
	}

	/** From the main screen's camera button to the record screen: camera (20, 18, 22) or gallery (21, 19, 23). */
	private RecordActivity photoToRecord(MainActivity main, boolean camera, File picture) {
		main.findViewById(R.id.actionbar_camera).performClick();
		// Item 0 of the source dialog is the camera, item 1 the gallery.
		shadowOf(dialog()).clickOnItem(camera ? 0 : 1);
		Intent system = shadowOf(main).getNextStartedActivity();
		Intent crop;
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, system.getAction());
			Uri output = system.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The supplier opens a new stream for each read, so the picture can be read more than
			// once.
			shadowOf(main.getContentResolver()).registerInputStreamSupplier(output, () -> open(picture));
			// A camera given EXTRA_OUTPUT returns no data intent, hence null.
			shadowOf(main).receiveResult(system, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, system.getAction());
			// A unique content Uri per call, served from the picture file.
			Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
			shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> open(picture));
			shadowOf(main).receiveResult(system, Activity.RESULT_OK, new Intent().setData(picked));
		}
		crop = shadowOf(main).getNextStartedActivity();
		// The crop is asked for a 400-pixel-wide output.
		assertEquals(400, crop.getIntExtra("outputX", 0));
		CropImage cropper = start(CropImage.class, crop);
		cropper.findViewById(R.id.crop_confirm).performClick();
		giveBack(main, crop, cropper);
		ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		// The record screen is started under 22 after the camera and 23 after the gallery.
		assertEquals(camera ? 22 : 23, next.requestCode);
		return start(RecordActivity.class, next.intent);
	}

	private static FileInputStream open(File file) {
		// Wraps the checked IOException so this can serve as a stream-supplier lambda.
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- J26 ----

	@Test
	public void j26_cameraPhotoIsCroppedRecordedAndPublishedFirstOnHome() throws IOException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Starting on tab 1 lets the test see that the main screen is back on tab 0 after
		// publishing.
		main.findViewById(R.id.main_tab_find).performClick();
		assertEquals(1, main.getTabHost().getCurrentTab());
		RecordActivity record = photoToRecord(main, true, photo());
		Intent recordIntent = record.getIntent();
		Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) record
				.findViewById(R.id.iv_show_picture)).getDrawable()).getBitmap();
		// The record screen shows the cropped bitmap, 400 wide.
		assertEquals(400, shown.getWidth());
		// 5000 ms of clip, published below as duration "5".
		record(record, 5000);
		giveBack(main, recordIntent, record);
		Intent editIntent = shadowOf(main).getNextStartedActivity();
		EditFeedActivity edit = start(EditFeedActivity.class, editIntent);
		Store.Feed feed = publish(edit);
		assertNotNull(feed);
		assertFalse(feed.thumb.isEmpty());
		assertFalse(feed.amr.isEmpty());
		assertEquals("5", feed.duration);
		giveBack(main, editIntent, edit);
		controller.pause().resume();
		assertEquals(0, main.getTabHost().getCurrentTab());
		// Robolectric hosts no tab content: the home tab's screen is started as the tab would start it.
		IndexFeedsActivity home = Robolectric.buildActivity(IndexFeedsActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(android.R.id.list);
		// Once the backend's home feed has replaced the list (the loading footer goes, the list's own footer frame stays),
		// the new feed is first.
		assertTrue(idleUntil(() -> list.getFooterViewsCount() == 1 && items(list).getCount() > 0
				&& String.valueOf(feed.id).equals(((Feed) items(list).getItem(0)).getFeedid())));
	}

	/** A cancelled crop reopens the camera (18 → 20). */
	@Test
	public void j26_cancelledCropReopensTheCamera() throws IOException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.actionbar_camera).performClick();
		shadowOf(dialog()).clickOnItem(0);
		Intent camera = shadowOf(main).getNextStartedActivity();
		File picture = photo();
		shadowOf(main.getContentResolver()).registerInputStreamSupplier(
				(Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> open(picture));
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(main).getNextStartedActivity();
		CropImage cropper = start(CropImage.class, crop);
		cropper.findViewById(R.id.crop_cancel).performClick();
		giveBack(main, crop, cropper);
		ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, again.intent.getAction());
		// A cancelled crop leads to a new camera request under 20.
		assertEquals(20, again.requestCode);
	}

	@Test
	public void j26_photoCroppedAfterTheMainScreenIsRecreated() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.actionbar_camera).performClick();
		shadowOf(dialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
		controller.recreate(); // by the system, while the camera takes the photo
		// The new instance's shadow never started the camera, so the result goes in through
		// callOnActivityResult with the saved request code; the crop's data Uri must still be the
		// camera's output Uri.
		shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				shadowOf(controller.get()).getNextStartedActivityForResult().intent.getData());
	}

	/** Gallery branch (21, 19, 23); the edit screen's back dialog: 重新录音 (16) records again, 取消发布 (17) ends the chain. */
	@Test
	public void j26_galleryPhotoAndTheBackDialogBranches() throws IOException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecordActivity record = photoToRecord(main, false, photo());
		record(record, 3000);
		giveBack(main, record.getIntent(), record);
		Intent editIntent = shadowOf(main).getNextStartedActivity();
		EditFeedActivity edit = start(EditFeedActivity.class, editIntent);
		edit.findViewById(R.id.actionbar_back).performClick();
		// Item 0 (重新录音) ends the edit screen with 16. Main then starts recording again under 23
		// with the cropped image saved as TEMP_FEED_IMAGE.jpg.
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(16, shadowOf(edit).getResultCode());
		giveBack(main, editIntent, edit);
		ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(23, again.requestCode);
		RecordActivity second = start(RecordActivity.class, again.intent);
		assertTrue(again.intent.getStringExtra("image_path").endsWith("/momting/TEMP_FEED_IMAGE.jpg"));
		record(second, 3000);
		giveBack(main, again.intent, second);
		editIntent = shadowOf(main).getNextStartedActivity();
		edit = start(EditFeedActivity.class, editIntent);
		edit.findViewById(R.id.actionbar_back).performClick();
		shadowOf(dialog()).clickOnItem(1);
		assertEquals(17, shadowOf(edit).getResultCode());
		// Clears what main started so far, so the null check below sees only what the 17 result
		// starts.
		shadowOf(main).clearNextStartedActivities();
		giveBack(main, editIntent, edit);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// ---- J27 ----

	@Test
	public void j27_recordingCountsDownAndStopsAtTheFeedTimeLimit() throws IOException {
		Store.feedTimeMs = 12000; // the backend's limit, so the countdown shows at once
		try {
			Intent intent = new Intent(GloabContext.getInstance(), RecordActivity.class);
			intent.putExtra("image_path", photo().getPath());
			RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
			idleFor(1500); // the feedTime reply sets the limit
			View button = record.findViewById(R.id.btn_record);
			touch(button, MotionEvent.ACTION_DOWN);
			// Pressing shows the volume panel.
			assertEquals(View.VISIBLE, record.findViewById(R.id.rl_volume).getVisibility());
			String path = (String) ReflectionHelpers.getField(record, "recordPath");
			// A clip as long as the limit, so the screen reaches the limit while the button is
			// still held.
			clip(path, 12000);
			TextView remain = (TextView) record.findViewById(R.id.tv_remain_time);
			// The remaining-seconds text shows while recording; tickUntil moves real time and
			// looper time together.
			assertTrue(tickUntil(() -> remain.getText().toString().matches("还可以录\\d+秒")));
			assertEquals(View.VISIBLE, remain.getVisibility());
			assertFalse(record.isFinishing());
			// The button is never released: the screen finishes on its own at the limit and
			// returns the clip path.
			assertTrue(tickUntil(record::isFinishing));
			assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
			assertEquals(path, shadowOf(record).getResultIntent().getStringExtra("record_path"));
		} finally {
			// Restored even when an assertion fails, since feedTimeMs is static and later tests
			// read it.
			Store.feedTimeMs = 90000;
		}
	}

	/** The screen times the clip with the wall clock and checks it from delayed tasks: both clocks move together here. */
	private static boolean tickUntil(java.util.function.BooleanSupplier condition) {
		// At most 100 rounds of a 200 ms sleep plus 200 ms of looper time, about 20 s of each; an
		// interrupt ends with false. The condition is checked once more after the loop, so the
		// last round counts.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		return condition.getAsBoolean();
	}

	@Test
	public void j27_clipUnderOneSecondIsRefused() throws IOException {
		Intent intent = new Intent(GloabContext.getInstance(), RecordActivity.class);
		intent.putExtra("image_path", photo().getPath());
		RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
		// 600 ms is under one second: a toast, and the screen stays open.
		record(record, 600);
		assertEquals("录音时间太短", toast());
		assertFalse(record.isFinishing());
	}

	// ---- J28 ----

	private static List<String> topicNames(Store.Feed feed) {
		// Maps the feed's topic ids to names; the order follows Store.topics, not the feed.
		List<String> names = new ArrayList<>();
		synchronized (Store.class) {
			for (Store.Topic t : Store.topics)
				if (feed.topics.contains(t.id))
					names.add(t.name);
		}
		return names;
	}

	@Test
	public void j26_publishTappedTwiceUploadsOnce() throws IOException {
		EditFeedActivity edit = editScreen();
		View publish = edit.findViewById(R.id.iv_confirm_publish);
		// the second tap comes while the upload of the first is under way
		for (int i = 0; i < 2; i++) {
			touch(publish, MotionEvent.ACTION_DOWN);
			touch(publish, MotionEvent.ACTION_UP);
			// Runs a single main-looper task after each tap, so the upload is still unfinished
			// when the second tap lands.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(idleUntil(edit::isFinishing));
		// More time for a second upload to show up, if one was sent, before counting this user's
		// feeds.
		idleFor(1000);
		synchronized (Store.class) {
			assertEquals(1, Store.feeds.stream().filter(f -> f.uid.equals(me.uid)).count());
		}
	}

	@Test
	public void j28_suggestedAndOwnTopicsGoWithTheFeed() throws IOException {
		EditFeedActivity edit = editScreen();
		GridView suggested = (GridView) edit.findViewById(R.id.gridview1);
		GridView tags = (GridView) edit.findViewById(R.id.gridview2);
		assertEquals("宝宝讲故事", ((TextView) cell(suggested, 0).findViewById(R.id.topic)).getText().toString());
		assertEquals("#自定义", ((TextView) cell(suggested, 3).findViewById(R.id.topic)).getText().toString());
		// Tapping suggestions 0 and 1 makes them the first two tags.
		cell(suggested, 0).findViewById(R.id.topic).performClick();
		cell(suggested, 1).findViewById(R.id.topic).performClick();
		assertEquals(2, tags.getAdapter().getCount());
		edit.findViewById(R.id.tv_add_topic).performClick();
		ShadowActivity.IntentForResult add = shadowOf(edit).getNextStartedActivityForResult();
		// Adding a topic is a request for a result under 25.
		assertEquals(25, add.requestCode);
		AddTopicActivity adder = start(AddTopicActivity.class, add.intent);
		EditText input = (EditText) adder.findViewById(R.id.et_add_topic);
		// Typed at the cursor, as a keyboard would.
		input.getText().insert(input.getSelectionStart(), "晚安月亮");
		adder.findViewById(R.id.btn_complete_add_topic).performClick();
		giveBack(edit, add.intent, adder);
		assertEquals(3, tags.getAdapter().getCount());
		// The tags are [cell 0, cell 1, 晚安月亮]. Removing position 1 leaves cell 0's topic and 晚安月亮,
		// the two names checked after publishing.
		tags.performItemClick(cell(tags, 1), 1, 0); // tapping a tag removes it
		assertEquals(2, tags.getAdapter().getCount());
		List<String> names = topicNames(publish(edit));
		assertEquals(2, names.size());
		assertTrue(names.contains("宝宝讲故事") && names.contains("晚安月亮"));
	}

	@Test
	public void j28_emptyTopicIsRefused() {
		AddTopicActivity adder = Robolectric.buildActivity(AddTopicActivity.class).setup().get();
		((EditText) adder.findViewById(R.id.et_add_topic)).setText("");
		adder.findViewById(R.id.btn_add_other_topic).performClick();
		assertEquals("话题不能为空", toast());
		assertFalse(adder.isFinishing());
	}

	@Test
	public void j28_topicOfFortyCharactersIsTheCap() {
		AddTopicActivity adder = Robolectric.buildActivity(AddTopicActivity.class).setup().get();
		EditText input = (EditText) adder.findViewById(R.id.et_add_topic);
		// Inserting at offset 1 needs the field to hold at least one character already; the field
		// then keeps 40 and shows the limit toast.
		input.getText().insert(1, "故事故事故事故事故事故事故事故事故事故事故事故事故事故事故事故事故事故事故事故事");
		assertEquals(40, input.length());
		assertEquals("不能超过40个字", toast());
	}

	@Test
	public void j28_noMoreThanEightTopics() throws IOException {
		EditFeedActivity edit = editScreen();
		edit.findViewById(R.id.tv_add_topic).performClick();
		ShadowActivity.IntentForResult add = shadowOf(edit).getNextStartedActivityForResult();
		AddTopicActivity adder = start(AddTopicActivity.class, add.intent);
		EditText input = (EditText) adder.findViewById(R.id.et_add_topic);
		for (int i = 1; i <= 8; i++) {
			// Each topic goes in after the field's first character. Topics 1 to 7 use the
			// add-another button, and the eighth uses complete, which finishes the screen.
			input.getText().insert(1, "话题" + i);
			adder.findViewById(i < 8 ? R.id.btn_add_other_topic : R.id.btn_complete_add_topic).performClick();
		}
		giveBack(edit, add.intent, adder);
		assertEquals(8, ((GridView) edit.findViewById(R.id.gridview2)).getAdapter().getCount());
		shadowOf(edit).clearNextStartedActivities();
		edit.findViewById(R.id.tv_add_topic).performClick();
		// With eight tags already, the add-topic row is refused and starts no screen.
		assertEquals("最多只能添加8个话题", toast());
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	// ---- J29 ----

	/** Follows n new users through the app's follow call; returns them in the order followed. */
	private static List<Store.User> follow(int n) {
		ApiClient api = new ApiClient(GloabContext.getInstance());
		List<Store.User> out = new ArrayList<>();
		int[] replies = { 0 };
		// The callback only counts replies; returning true marks each message handled.
		Handler handler = new Handler(Looper.getMainLooper(), m -> ++replies[0] > 0);
		for (int i = 0; i < n; i++) {
			Store.User u = Store.addUser("followed" + i + "-" + System.nanoTime());
			User user = new User();
			user.setUid(u.uid);
			api.changeFollowing(user, handler);
			out.add(u);
		}
		// Every follow call has replied before the users are used.
		assertTrue(idleUntil(() -> replies[0] == n));
		return out;
	}

	/** The list position of the n-th user row: the list's own header frame comes first. */
	private static int row(ListView list, int n) {
		return list.getHeaderViewsCount() + n;
	}

	private AtSomeSelectActivity openPicker(EditFeedActivity edit) {
		edit.findViewById(R.id.tv_at_someone).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// The mention picker is a request for a result under 32.
		assertEquals(32, pick.requestCode);
		return start(AtSomeSelectActivity.class, pick.intent);
	}

	@Test
	public void j29_mentionAFollowingFoundByLoadingMore() throws IOException {
		// 21 followings: one more than the picker's first page of 20.
		List<Store.User> followed = follow(21);
		EditFeedActivity edit = editScreen();
		AtSomeSelectActivity picker = openPicker(edit);
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		assertTrue(idleUntil(() -> items(list).getCount() >= 20));
		scrollTo(list, row(list, 19)); // the last loaded row (the list's own footer frame below it takes no selection)
		assertTrue(idleUntil(() -> items(list).getCount() > 20));
		// Lets any further load finish so the exact count below holds.
		idleFor(500);
		assertEquals(21, items(list).getCount());
		// Position 20 holds followed.get(0), the first user followed: the list runs from the
		// latest following back.
		assertEquals(followed.get(0).uid, ((User) items(list).getItem(20)).getUid());
		((CheckBox) cell(list, row(list, 20)).findViewById(R.id.cb_someone)).performClick();
		picker.findViewById(R.id.iv_confirm_select).performClick();
		giveBack(edit, picker.getIntent(), picker);
		assertEquals(1, ((GridView) edit.findViewById(R.id.gridview3)).getAdapter().getCount());
		// Mentions are stored as uids each followed by a comma, so one user gives "uid,".
		assertEquals(followed.get(0).uid + ",", publish(edit).mentions);
	}

	@Test
	public void j29_noMoreThanEightMentions() throws IOException {
		follow(9);
		EditFeedActivity edit = editScreen();
		AtSomeSelectActivity picker = openPicker(edit);
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		// Nine followings, one more than the cap of eight.
		assertTrue(idleUntil(() -> items(list).getCount() == 9));
		for (int i = 0; i < 9; i++)
			((CheckBox) cell(list, row(list, i)).findViewById(R.id.cb_someone)).performClick();
		picker.findViewById(R.id.iv_confirm_select).performClick();
		assertEquals("通知的人不能超过8个", toast());
		// Refused: the picker stays open with all nine checked.
		assertFalse(picker.isFinishing());
		((CheckBox) cell(list, row(list, 0)).findViewById(R.id.cb_someone)).performClick();
		picker.findViewById(R.id.iv_confirm_select).performClick();
		giveBack(edit, picker.getIntent(), picker);
		shadowOf(edit).clearNextStartedActivities();
		edit.findViewById(R.id.tv_at_someone).performClick();
		// With eight already chosen, the @ button itself is refused and no picker starts.
		assertEquals("通知人不能超过8个", toast());
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	// ---- J30 ----

	@Test
	public void j30_storyCategoryGoesWithTheFeed() throws IOException {
		EditFeedActivity edit = editScreen();
		edit.findViewById(R.id.et_contribute).performClick();
		AlertDialog categories = dialog();
		shadowOf(categories).clickOnItem(5); // 童谣
		categories.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's queued work before the icons are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.findViewById(R.id.sync_icon_sina_weibo).isSelected());
		// Item 5's category reaches the backend as cid "9".
		assertEquals("9", publish(edit).cid);
	}

	// ---- J31 ----

	private static List<String> postsWith(String text) {
		List<String> services = new ArrayList<>();
		synchronized (Store.class) {
			for (Map<String, Object> p : ThirdParty.posts)
				if (String.valueOf(p.get("text")).contains(text))
					services.add((String) p.get("service"));
		}
		return services;
	}

	@Test
	public void j31_feedIsUploadedAndSyncedAsTheIconsSay() throws IOException {
		// Tokens and uids for both sina and qq make those accounts bound, so their sync icons
		// start selected; the uid suffix keeps each test's values distinct.
		login.setSina_accesstoken("sina.token" + me.uid);
		login.setSina_uid("1" + me.uid);
		login.setQq_accesstoken("qqtoken" + me.uid);
		login.setQq_uid("OPENID" + me.uid);
		EditFeedActivity edit = editScreen();
		for (int id : new int[] { R.id.sync_icon_sina_weibo, R.id.sync_icon_qqweibo, R.id.sync_icon_qqspace, R.id.sync_icon_weixin })
			assertTrue(edit.findViewById(id).isSelected());
		edit.findViewById(R.id.sync_icon_qqspace).performClick();
		assertFalse(edit.findViewById(R.id.sync_icon_qqspace).isSelected());
		// The uid in the text lets postsWith find only this test's posts in ThirdParty's shared
		// list.
		String description = "小熊找妈妈 " + me.uid;
		((EditText) edit.findViewById(R.id.et_edit_description)).setText(description);
		ImageButton play = (ImageButton) edit.findViewById(R.id.ib_record_publish_play);
		play.performClick();
		// Playing the clip turns the play button's icon into the pause icon.
		assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		// WXAPIFactory keeps sent requests across tests, so only growth from this count is
		// checked.
		int before = WXAPIFactory.getSentRequests().size();
		Store.Feed feed = publish(edit);
		assertEquals(description, feed.description);
		assertFalse(feed.thumb.isEmpty());
		assertFalse(feed.amr.isEmpty());
		assertEquals("4", feed.duration);
		// Two posts, sina and qqweibo; qqspace was switched off above.
		assertTrue(idleUntil(() -> postsWith(description).size() == 2));
		assertTrue(postsWith(description).contains("sina") && postsWith(description).contains("qqweibo"));
		assertEquals(SendQQWeiBoService.class.getName(),
				shadowOf(edit.getApplication()).getNextStartedService().getComponent().getClassName());
		List<BaseReq> sent = WXAPIFactory.getSentRequests();
		assertEquals(before + 1, sent.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
		// The weixin share is one new request whose music URL is the feed's uploaded clip.
		assertEquals(feed.amr, ((WXMusicObject) req.message.mediaObject).musicUrl);
	}

	@Test
	public void j31_publishAfterTheSessionEndedClosesTheProgressAndCanBeTriedAgain() throws IOException {
		EditFeedActivity edit = editScreen();
		synchronized (Store.class) {
			// Removing the session makes the backend refuse the publish.
			Store.sessions.remove(login.getSessionid());
		}
		edit.findViewById(R.id.iv_confirm_publish).performClick();
		android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(idleUntil(() -> !progress.isShowing()));
		// After the failure the clip file, the screen and an enabled publish button all remain, so
		// publishing can be tried again.
		assertTrue(new File(edit.getIntent().getStringExtra("record_path")).exists());
		assertFalse(edit.isFinishing());
		assertTrue(idleUntil(() -> edit.findViewById(R.id.iv_confirm_publish).isEnabled()));
	}

	@Test
	public void j31_unboundSinaShowsTheBindDialog() throws IOException {
		EditFeedActivity edit = editScreen();
		// This test set no tokens, so sina is unbound: the tap shows a dialog and the icon stays
		// off.
		edit.findViewById(R.id.sync_icon_sina_weibo).performClick();
		assertEquals("新浪帐号未绑定", shadowOf(dialog()).getMessage().toString());
		assertFalse(edit.findViewById(R.id.sync_icon_sina_weibo).isSelected());
	}

	@Test
	public void j31_unboundQqShowsTheBindDialog() throws IOException {
		EditFeedActivity edit = editScreen();
		edit.findViewById(R.id.sync_icon_qqweibo).performClick();
		assertEquals("QQ帐号未绑定", shadowOf(dialog()).getMessage().toString());
		assertFalse(edit.findViewById(R.id.sync_icon_qqweibo).isSelected());
	}

	@Test
	public void j31_descriptionOfAThousandCharactersIsTheCap() throws IOException {
		EditFeedActivity edit = editScreen();
		StringBuilder text = new StringBuilder();
		// Exactly 1000 characters already reach the limit and raise the toast.
		for (int i = 0; i < 1000; i++)
			text.append('讲');
		((EditText) edit.findViewById(R.id.et_edit_description)).setText(text);
		assertEquals("字数不能超过1000个", toast());
	}
}
