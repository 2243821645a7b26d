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
		out.write("#!AMR\n".getBytes("US-ASCII"));
		for (int i = 0; i < millis / 20; i++) {
			byte[] frame = new byte[32];
			frame[0] = 0x3c;
			out.write(frame);
		}
		out.close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void giveBack(Activity caller, Intent started, Activity finished) {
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
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The cell at this position, laid out as the screen shows it. */
	private static View cell(AbsListView grid, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/** Holds the record button for this long (the clip is what the microphone gives) and lets go. */
	private static void record(RecordActivity record, int millis) throws IOException {
		View button = record.findViewById(R.id.btn_record);
		touch(button, MotionEvent.ACTION_DOWN);
		clip((String) ReflectionHelpers.getField(record, "recordPath"), millis);
		touch(button, MotionEvent.ACTION_UP);
	}

	/** The edit screen as the record step hands it on: a cropped picture and a recorded clip. */
	private EditFeedActivity editScreen() throws IOException {
		String voice = Environment.getExternalStorageDirectory() + "/momting/" + System.nanoTime() + ".amr";
		clip(voice, 4000);
		Intent intent = new Intent(GloabContext.getInstance(), EditFeedActivity.class);
		intent.putExtra("image_path", photo().getPath());
		intent.putExtra("record_path", voice);
		EditFeedActivity edit = Robolectric.buildActivity(EditFeedActivity.class, intent).setup().get();
		GridView suggested = (GridView) edit.findViewById(R.id.gridview1);
		assertTrue(idleUntil(() -> suggested.getAdapter().getCount() > 0));
		return edit;
	}

	/** Taps publish and returns the feed that the backend now holds for this user. */
	private Store.Feed publish(EditFeedActivity edit) {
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
		shadowOf(dialog()).clickOnItem(camera ? 0 : 1);
		Intent system = shadowOf(main).getNextStartedActivity();
		Intent crop;
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, system.getAction());
			Uri output = system.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			shadowOf(main.getContentResolver()).registerInputStreamSupplier(output, () -> open(picture));
			shadowOf(main).receiveResult(system, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, system.getAction());
			Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
			shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> open(picture));
			shadowOf(main).receiveResult(system, Activity.RESULT_OK, new Intent().setData(picked));
		}
		crop = shadowOf(main).getNextStartedActivity();
		assertEquals(400, crop.getIntExtra("outputX", 0));
		CropImage cropper = start(CropImage.class, crop);
		cropper.findViewById(R.id.crop_confirm).performClick();
		giveBack(main, crop, cropper);
		ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(camera ? 22 : 23, next.requestCode);
		return start(RecordActivity.class, next.intent);
	}

	private static FileInputStream open(File file) {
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
		main.findViewById(R.id.main_tab_find).performClick();
		assertEquals(1, main.getTabHost().getCurrentTab());
		RecordActivity record = photoToRecord(main, true, photo());
		Intent recordIntent = record.getIntent();
		Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) record
				.findViewById(R.id.iv_show_picture)).getDrawable()).getBitmap();
		assertEquals(400, shown.getWidth());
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
		assertTrue(idleUntil(() -> items(list).getCount() > 0
				&& String.valueOf(feed.id).equals(((Feed) items(list).getItem(0)).getFeedid())));
	}
}
