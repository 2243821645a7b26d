/*
 * Robolectric tests that drive the topic screens against the in-process Store backend: a topic's
 * feed grid, the topic ranking, the day-topic list and a day topic's detail. Each test gets a
 * fresh logged-in user from logIn, tags new feeds with a topic through feedsIn, builds a screen
 * and idles until the list's adapter holds the expected items. Then it scrolls, clicks and feeds
 * back activity results. Posting follows one chain of started intents: camera or gallery, then
 * CropImage, then RecordActivity, then EditFeedActivity, whose topic extra is checked. Direct
 * reads and writes of Store's lists and fields hold the Store class lock.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.activity.DayTopicDetialActivity;
import com.welnetix.activity.DayTopicListActivity;
import com.welnetix.activity.EditFeedActivity;
import com.welnetix.activity.FindActivity;
import com.welnetix.activity.RecordActivity;
import com.welnetix.activity.TopicDetialActivity;
import com.welnetix.activity.TopicListActivity;
import com.welnetix.bean.DayTopic;
import com.welnetix.bean.EditTopic;
import com.welnetix.bean.Feed;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.Topic;
import com.welnetix.image.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** J32-J35: a topic's feeds, the topic ranking, the day topics and a day topic's detail. J36 has no start. */
public class TopicJobsTest extends AppTestBase {
	/**
	 * The user created for the current test; feedsIn posts every feed as this user.
	 */
	private Store.User me;

	@Before
	public void logIn() {
		// The nanoTime suffix keeps user names distinct across tests that share one Store.
		me = Store.addUser("topical" + System.nanoTime());
		LoginUser user = new LoginUser();
		user.setUid(me.uid);
		user.setUname(me.uname);
		// The session is registered in Store so the backend accepts this user's calls;
		// j33_loadingFooterOpensNothing removes it to make the ranking request fail.
		user.setSessionid(Store.newSession(me.uid));
		GloabContext.getInstance().setLoginUser(user);
		// Makes sure the momting folder exists on external storage before any screen starts.
		new File(android.os.Environment.getExternalStorageDirectory(), "momting").mkdirs();
	}

	private static Store.Topic seedTopic(String name) {
		synchronized (Store.class) {
			// Throws NoSuchElementException when no topic has that name, so the given name must be
			// one the Store already holds.
			return Store.topics.stream().filter(t -> t.name.equals(name)).findFirst().get();
		}
	}

	/** Feeds of mine in the topic, oldest first. */
	private List<Store.Feed> feedsIn(Store.Topic topic, int n) {
		// Feeds are added one at a time and returned in creation order, so index 0 is the oldest
		// and index n-1 the newest.
		List<Store.Feed> out = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			Store.Feed f = Store.addFeed(me.uid, "topic story " + i);
			synchronized (Store.class) {
				// A topic is tagged after creation by putting its id into the feed's topic list,
				// under the lock like every other direct Store change.
				f.topics.add(topic.id);
			}
			out.add(f);
		}
		return out;
	}

	private static Intent started(Activity a) {
		// getNextStartedActivity consumes the intent, so successive calls walk through the started
		// intents in order; null fails the test.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	private static ListView rows(Activity a, int id) {
		// The pull-to-refresh view wraps a ListView; rows, headers and footers all live on that
		// inner list.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The feeds the grid holds, read through the adapter field the grid draws from. */
	@SuppressWarnings("unchecked")
	private static List<Feed> shown(ListView list) {
		// Headers and footers make the list wrap the app's adapter in a HeaderViewListAdapter;
		// unwrapping reaches the app adapter, whose private feeds field is read reflectively.
		Adapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		try {
			java.lang.reflect.Field f = a.getClass().getDeclaredField("feeds");
			f.setAccessible(true);
			// The copy is a snapshot, so later page loads do not change a list a test already
			// holds.
			return new ArrayList<>((List<Feed>) f.get(a));
		} catch (ReflectiveOperationException e) {
			// A missing field or denied access becomes a test failure instead of a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	/** The last app row: the list's own footer frame below it takes no selection. */
	private static int lastRow(ListView list) {
		// getCount includes the header and every footer. With one header, 10 app rows and one
		// footer the count is 12, so this returns 10, the position of the last app row.
		return list.getCount() - list.getFooterViewsCount() - 1;
	}

	/**
	 * Feed ids as a set, so membership can be checked whatever order the grid uses.
	 */
	private static Set<String> ids(List<Feed> feeds) {
		Set<String> ids = new HashSet<>();
		for (Feed f : feeds)
			ids.add(f.getFeedid());
		return ids;
	}

	private static File picture() throws IOException {
		// A 300×200 PNG in a temporary file, served both as a gallery pick and as the camera's
		// output stream.
		File file = File.createTempFile("picture", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Runs the app's crop screen on the intent the host started and hands its result back. */
	private static void crop(Activity host, Intent cropIntent) {
		assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
		// The crop screen is built from the host's own intent, confirmed, and must finish with
		// RESULT_OK; its result intent then goes to the host's onActivityResult.
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
		crop.findViewById(R.id.crop_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		shadowOf(host).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
	}

	/** Hands back what the record screen returns (J27) and gives the editor intent that follows. */
	private static EditTopic recordAndEdit(Activity host) {
		// The next started intent must be the record screen; its result carries a fixed
		// record_path and echoes the image_path it was given.
		Intent record = started(host);
		assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
		shadowOf(host).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("record_path", "/sdcard/momting/voice.amr")
				.putExtra("image_path", record.getStringExtra("image_path")));
		// After the record result the host must start the editor, whose topic extra is returned
		// for checks.
		Intent edit = started(host);
		assertEquals(EditFeedActivity.class.getName(), edit.getComponent().getClassName());
		return (EditTopic) edit.getSerializableExtra("topic");
	}

	@Test
	public void j32_topicFeedsAndPostIntoTopic() throws IOException {
		Store.Topic topic = seedTopic("晚安故事");
		// 25 feeds is more than the first page of 20, so all of them appear only after a second
		// page loads.
		List<Store.Feed> mine = feedsIn(topic, 25);
		Intent open = new Intent(GloabContext.getInstance(), TopicDetialActivity.class).putExtra("topicId", String.valueOf(topic.id))
				.putExtra("topicName", topic.name);
		TopicDetialActivity detail = Robolectric.buildActivity(TopicDetialActivity.class, open).setup().get();
		ListView list = rows(detail, R.id.list);
		assertTrue(idleUntil(() -> shown(list).size() >= 20));
		// Scrolling to the last app row lets the list settle with its last item in view, which
		// asks for the next page.
		scrollTo(list, lastRow(list));
		assertTrue(idleUntil(() -> shown(list).size() > 20));
		// Extra idle time lets any further page settle before the snapshot is taken.
		idleFor(300);
		List<Feed> feeds = shown(list);
		for (Store.Feed f : mine)
			assertTrue(ids(feeds).contains(String.valueOf(f.id)));
		// Every feed tile on screen shows its picture, also in the row that had held the picker tile.
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only visible left tiles are checked; rows may hide a column.
			View left = list.getChildAt(i).findViewById(R.id.column_1);
			if (left != null && left.getVisibility() == View.VISIBLE)
				assertEquals(View.VISIBLE, left.findViewById(R.id.row_gridview_imageview_1).getVisibility());
		}

		// post into the topic: the picker tile, the camera, a cancelled crop that reopens the camera
		list.setSelection(0);
		// Idling lets setSelection lay out the top rows before their children are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The child index of the first app row is the header count minus the first visible
		// position: with one header and position 0 at the top that is child 1, whose left tile is
		// the picker.
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.column_1).performClick();
		// Choice 0 of the picker dialog starts the camera.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = started(detail);
		// A camera result with no data makes the screen start the crop; cancelling that crop must
		// reopen the camera, checked on the next intent.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(detail).receiveResult(started(detail), Activity.RESULT_CANCELED, null);
		Intent retry = started(detail);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, retry.getAction());
		Uri photo = retry.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture's bytes are registered under the camera's output uri so the crop screen can
		// read the photo from it.
		shadowOf(detail.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(picture())));
		shadowOf(detail).receiveResult(retry, Activity.RESULT_OK, null);
		Intent cropIntent = started(detail);
		// The crop must receive the uri the camera was told to write to.
		assertEquals(photo, cropIntent.getData());
		crop(detail, cropIntent);
		assertEquals(topic.name, recordAndEdit(detail).getName());
	}

	private static Store.Topic newTopic() {
		synchronized (Store.class) {
			Store.Topic t = new Store.Topic();
			// One above the highest existing id, so the new topic never collides with a seeded
			// one.
			t.id = Store.topics.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
			t.name = "topic " + t.id;
			Store.topics.add(t);
			return t;
		}
	}

	private static Intent topicIntent(Store.Topic topic) {
		return new Intent(GloabContext.getInstance(), TopicDetialActivity.class).putExtra("topicId", String.valueOf(topic.id))
				.putExtra("topicName", topic.name);
	}

	@Test
	public void j32_photoCroppedAfterTheScreenIsRecreated() {
		Store.Topic topic = newTopic();
		// A single feed, so the grid settles at exactly one item.
		feedsIn(topic, 1);
		org.robolectric.android.controller.ActivityController<TopicDetialActivity> c =
				Robolectric.buildActivity(TopicDetialActivity.class, topicIntent(topic)).setup();
		ListView list = rows(c.get(), R.id.list);
		assertTrue(idleUntil(() -> shown(list).size() == 1));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.column_1).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Uri shot = started(c.get()).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		c.recreate(); // by the system, while the camera takes the photo
		// The result reaches the new instance, which never started the camera; the crop's data
		// must still equal the first instance's output uri.
		shadowOf(c.get()).callOnActivityResult(20, Activity.RESULT_OK, null);
		assertEquals(shot, started(c.get()).getData());
	}

	private static byte[] png(File file) throws IOException {
		return java.nio.file.Files.readAllBytes(file.toPath());
	}

	@Test
	public void j32_noNetwork() {
		Store.Topic topic = seedTopic("晚安故事");
		// A null active network means no connection at all when the screen starts.
		shadowOf((ConnectivityManager) GloabContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Only the id is passed here; the toast must appear before any list loads.
		Intent open = new Intent(GloabContext.getInstance(), TopicDetialActivity.class).putExtra("topicId", String.valueOf(topic.id));
		Robolectric.buildActivity(TopicDetialActivity.class, open).setup();
		assertEquals("网络没有连接,请检查网络", ShadowToast.getTextOfLatestToast());
	}

	/** TopicListActivity is started by nothing: it is opened by its intent. */
	@Test
	public void j33_topicRanking() {
		Store.Topic topic = seedTopic("晚安故事");
		// Gives the topic at least one live feed so it has a count to compare.
		feedsIn(topic, 1);
		TopicListActivity ranking = Robolectric.buildActivity(TopicListActivity.class).setup().get();
		ListView list = rows(ranking, R.id.lv_topic);
		// The position includes the header offset, because position scans raw list positions.
		assertTrue(idleUntil(() -> position(list, topic) >= 0));
		int position = position(list, topic);
		Topic shown = (Topic) list.getItemAtPosition(position);
		synchronized (Store.class) {
			// The shown count must match all non-deleted feeds tagged with the topic, from every
			// user, compared as a string.
			assertEquals(String.valueOf(Store.feeds.stream().filter(f -> !f.deleted && f.topics.contains(topic.id)).count()), shown.getCount());
		}
		// A click at the topic's raw list position must open its detail with the same id and name.
		list.performItemClick(null, position, position);
		Intent detail = started(ranking);
		assertEquals(TopicDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(topic.id), detail.getStringExtra("topicId"));
		assertEquals(topic.name, detail.getStringExtra("topicName"));
	}

	@Test
	public void j33_loadingFooterOpensNothing() {
		synchronized (Store.class) {
			Store.sessions.remove(GloabContext.getInstance().getLoginUser().getSessionid()); // the ranking is refused: it stays loading
		}
		TopicListActivity ranking = Robolectric.buildActivity(TopicListActivity.class).setup().get();
		ListView list = rows(ranking, R.id.lv_topic);
		// Gives the refused request time to fail, so the loading footer stays in place.
		idleFor(500);
		// count minus footers is the position of the first footer. For one header, no rows, a
		// loading footer and the frame footer, count 4 minus 2 gives 2, the loading footer.
		list.performItemClick(null, list.getCount() - list.getFooterViewsCount(), 0);
		assertEquals(null, shadowOf(ranking).getNextStartedActivity());
	}

	/**
	 * Scans every raw position, headers and footers included; non-Topic items are skipped, and -1
	 * means the topic is not in the list yet.
	 */
	private static int position(ListView list, Store.Topic topic) {
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof Topic && ((Topic) list.getItemAtPosition(i)).getName().equals(topic.name))
				return i;
		return -1;
	}

	/**
	 * Ids of all day topics the list currently holds; header and footer positions are skipped by
	 * the type check.
	 */
	private static Set<String> dayTopics(ListView list) {
		Set<String> ids = new HashSet<>();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof DayTopic)
				ids.add(((DayTopic) list.getItemAtPosition(i)).getId());
		return ids;
	}

	private DayTopicListActivity openDayTopics() {
		// The list is reached through the Find screen's day-topic button, so that route is checked
		// too.
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		find.findViewById(R.id.iv_daytopic).performClick();
		Intent started = started(find);
		assertEquals(DayTopicListActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(DayTopicListActivity.class, started).setup().get();
	}

	@Test
	public void j34_dayTopicsWithMore() {
		// day topics come from the backend's editors (no call of the app makes them): enough for two pages
		synchronized (Store.class) {
			// Ids start a million above the current maximum. Twelve new topics, beyond a first
			// page of 10, guarantee at least a second page.
			int id = Store.topics.stream().mapToInt(t -> t.id).max().getAsInt() + 1_000_000;
			for (int i = 0; i < 12; i++) {
				Store.Topic t = new Store.Topic();
				t.id = id + i;
				t.name = "day topic " + t.id;
				t.day = true;
				Store.topics.add(t);
			}
		}
		Set<String> expected = new HashSet<>();
		synchronized (Store.class) {
			// The expected set holds every day topic in the Store, seeded ones included.
			Store.topics.stream().filter(t -> t.day).forEach(t -> expected.add(String.valueOf(t.id)));
		}
		DayTopicListActivity days = openDayTopics();
		ListView list = rows(days, R.id.list);
		// The first page holds exactly 10 day topics.
		assertTrue(idleUntil(() -> dayTopics(list).size() == 10));
		// scrolling to the end loads the next pages until the backend has no more
		for (int i = 0; i < 4 && !dayTopics(list).containsAll(expected); i++) {
			// Returning to the top first means each scrollTo is a real move to the end, which is
			// what asks for the next page.
			list.setSelection(0);
			idleFor(200);
			scrollTo(list, lastRow(list));
			idleFor(1500);
		}
		assertEquals(expected, dayTopics(list));
		list.setSelection(0);
		idleFor(200);
		scrollTo(list, lastRow(list));
		idleFor(1000);
		// no loading footer left: only the list's own footer frame
		assertEquals(1, list.getFooterViewsCount());
		// a pull to refresh brings back the first page, whose end loads the next one again
		((PullToRefreshListView) days.findViewById(R.id.list)).setRefreshing();
		// After a refresh the list holds only the first page again.
		assertTrue(idleUntil(() -> dayTopics(list).size() == 10));
		list.setSelection(0);
		idleFor(200);
		scrollTo(list, lastRow(list));
		assertTrue(idleUntil(() -> dayTopics(list).size() > 10));
	}

	/** The camera's picture reaches the crop screen although the system recreated the screen meanwhile. */
	private static void cameraAcrossRecreation(ActivityController<? extends Activity> screen, int button) {
		// Click the button, choose the camera, recreate the screen while the camera is out, then
		// hand the camera result to the new instance.
		screen.get().findViewById(button).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = started(screen.get());
		screen.recreate();
		shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
		// The crop's data must be the output uri of the camera intent started by the old instance.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), started(screen.get()).getData());
	}

	@Test
	public void j35_cameraPictureOutlivesTheScreenBeingRecreated() {
		// Built without an intent; the camera flow does not depend on a loaded list.
		cameraAcrossRecreation(Robolectric.buildActivity(DayTopicListActivity.class).setup(), R.id.actionbar_camera);
		DayTopic topic = new DayTopic();
		synchronized (Store.class) {
			// The detail needs an existing day topic; findFirst().get() fails if the Store has
			// none.
			Store.Topic day = Store.topics.stream().filter(t -> t.day).findFirst().get();
			topic.setId(String.valueOf(day.id));
			topic.setName(day.name);
		}
		Intent open = new Intent(GloabContext.getInstance(), DayTopicDetialActivity.class).putExtra("topic", topic);
		cameraAcrossRecreation(Robolectric.buildActivity(DayTopicDetialActivity.class, open).setup(), R.id.daily_spank_detail_topic_btn);
	}

	@Test
	public void j35_dayTopicDetailAndTakePart() throws IOException {
		DayTopicListActivity days = openDayTopics();
		ListView list = rows(days, R.id.list);
		assertTrue(idleUntil(() -> !dayTopics(list).isEmpty()));
		// The second app row, one past the header.
		int position = list.getHeaderViewsCount() + 1;
		Store.Topic topic = seedTopic(((DayTopic) list.getItemAtPosition(position)).getName());
		List<Store.Feed> mine = feedsIn(topic, 3);
		synchronized (Store.class) {
			// The oldest feed's plays is set one above the highest plays-plus-ten-per-lover over
			// all feeds (a maximum of 57 gives 58), so it must lead the hot order while the newest
			// leads the latest order.
			mine.get(0).plays = Store.feeds.stream().mapToInt(f -> f.plays + 10 * f.lovers.size()).max().getAsInt() + 1;
		}
		list.performItemClick(null, position, position);
		Intent started = started(days);
		DayTopicDetialActivity detail = Robolectric.buildActivity(DayTopicDetialActivity.class, started).setup().get();
		ListView feeds = rows(detail, R.id.list);
		// 最新: the newest first
		assertTrue(idleUntil(() -> !shown(feeds).isEmpty()));
		// Newest first: the last of the three feeds created.
		assertEquals(String.valueOf(mine.get(2).id), shown(feeds).get(0).getFeedid());
		// 最热: the most played first
		detail.findViewById(R.id.hot).performClick();
		assertTrue(idleUntil(() -> !shown(feeds).isEmpty() && shown(feeds).get(0).getFeedid().equals(String.valueOf(mine.get(0).id))));

		// take part with a picture from the gallery
		detail.findViewById(R.id.daily_spank_detail_topic_btn).performClick();
		// Choice 1 of the picker dialog opens the gallery.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = started(detail);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery returns the picture as a file uri.
		shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		crop(detail, started(detail));
		EditTopic joined = recordAndEdit(detail);
		// Taking part must carry the day topic's id and name into the editor.
		assertEquals(String.valueOf(topic.id), joined.getId());
		assertEquals(topic.name, joined.getName());
	}
}
