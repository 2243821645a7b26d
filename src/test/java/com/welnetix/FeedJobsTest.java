/*
 * Drives the home feed and feed detail screens end to end under Robolectric against the stub
 * backend's Store. Before each test, two fresh users are created with one feed each; the test logs
 * in as the first user and follows the second through ApiClient, so both feeds reach the home
 * list. Tests then open screens, tap views, and poll the main looper with idleUntil until the
 * screen or the Store shows the expected result. Helpers find feeds by id in a list, scroll rows
 * into view, cut off the network and write recorded clips. Direct reads and writes of Store's
 * comment list and feed fields are done while holding the Store class lock.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.local.store.db.FeedStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.activity.FeedDetialActivity;
import com.welnetix.activity.IndexFeedsActivity;
import com.welnetix.activity.ShowImageActivity;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;
import com.welnetix.bean.FeedComment;
import com.welnetix.bean.LoginUser;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Home feed, voice playback, loves, feed detail, comments, picture, link and delete (J7-J10, J20-J25). */
public class FeedJobsTest extends AppTestBase {
	/**
	 * The logged-in user, whose feed and comments the tests create.
	 */
	private Store.User me;
	/**
	 * The followed user, whose feed is the one loved, commented on and played.
	 */
	private Store.User other;
	private Store.Feed myFeed;
	private Store.Feed otherFeed;
	/**
	 * Set only by tests that open the home screen, and taken down in tearDown.
	 */
	private ActivityController<IndexFeedsActivity> home;

	@Before
	public void setUp() throws Exception {
		// Store is static and shared by every test of the run, so this base-36 tag keeps each
		// test's user names and feed texts apart from earlier ones.
		String tag = Long.toString(System.nanoTime(), 36);
		me = Store.addUser("mom" + tag);
		other = Store.addUser("dad" + tag);
		LoginUser login = new LoginUser();
		login.setUid(me.uid);
		login.setUname(me.uname);
		// The backend issues a session for the logged-in user, so API calls made by the screens
		// run as that user.
		login.setSessionid(Store.newSession(me.uid));
		GloabContext.getInstance().setLoginUser(login);
		otherFeed = Store.addFeed(other.uid, "dad's story " + tag);
		myFeed = Store.addFeed(me.uid, "my story " + tag);
		// The home feed holds my feeds and those of the people I follow: follow the other user.
		com.welnetix.bean.User user = new com.welnetix.bean.User();
		user.setUid(other.uid);
		boolean[] followed = new boolean[1];
		// The handler sets the flag for any reply message, so the wait below only shows that the
		// follow call has come back.
		new ApiClient(GloabContext.getInstance()).changeFollowing(user, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				followed[0] = true;
			}
		});
		// The follow must be done before the home list loads, or the followed user's feed would
		// not be in it.
		assertTrue(idleUntil(() -> followed[0]));
		// Every clip "plays" for 3 s in the MediaPlayer shadow; the cache directory is made at start by SplashActivity.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// A player is built only to reach its cache file's parent directory and create it.
		new CachedAudioPlayer("http://x/y.amr").cacheFile.getParentFile().mkdirs();
	}

	@After
	public void tearDown() {
		if (home != null) {
			// Takes the home activity down through its lifecycle, so it stops taking part once the
			// test ends.
			home.pause().stop().destroy();
		}
	}

	private ListView openHome() {
		// setup creates, starts and resumes the activity; the wait below covers the asynchronous
		// load of the first page.
		home = Robolectric.buildActivity(IndexFeedsActivity.class).setup();
		ListView list = listOf(home.get(), R.id.index_feeds);
		assertTrue(idleUntil(() -> feedAt(list, myFeed) >= 0 && feedAt(list, otherFeed) >= 0));
		return list;
	}

	private static ListView listOf(android.app.Activity activity, int id) {
		// Items, headers and footers belong to the inner ListView, not to the pull-to-refresh
		// wrapper.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The app's rows: the list also holds its own header frame, and footer frame and loading footer below them. */
	private static int rows(ListView list) {
		// For example, a count of 23 with one header view and two footer views gives 20 feed rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static int feedAt(ListView list, Store.Feed f) {
		// Scans every position, headers and footers included, and skips items that are not Feed
		// objects; the result is an absolute list position, or -1 if the feed is absent.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Feed && ((Feed) item).getFeedid().equals(String.valueOf(f.id))) {
				return i;
			}
		}
		return -1;
	}

	/** Scrolls the list to the row and returns its view. */
	private static View row(ListView list, int position) {
		// Idling first lets any pending layout settle, so the visible range read below is current.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// Scrolls 200 px at a time towards the position, for at most 300 steps, idling after each
		// step so the list lays out its new rows.
		for (int i = 0; i < 300 && (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()); i++) {
			list.scrollListBy(position < list.getFirstVisiblePosition() ? -200 : 200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// The child index is relative to the first visible row; if the row was never reached this
		// may be null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private FeedDetialActivity openDetail(ListView list, Store.Feed f) {
		int position = feedAt(list, f);
		// The click goes through the list, so the screen's item click listener builds the detail
		// intent.
		list.performItemClick(row(list, position), position, 0);
		Intent started = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(FeedDetialActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric records the started intent without launching it, so the detail activity is
		// built from that intent here.
		FeedDetialActivity detail = Robolectric.buildActivity(FeedDetialActivity.class, started).setup().get();
		TextView title = detail.findViewById(R.id.actionbar_title);
		// The title shows the author's name only after the feed's detail has loaded, which makes
		// it the signal to wait for.
		assertTrue(idleUntil(() -> title.getText().toString().equals(Store.getUser(f.uid).uname)));
		return detail;
	}

	private static void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			// With null active network info, the app's connectivity checks treat the device as
			// offline.
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	private void textComment(Store.Feed feed, String content) {
		// The comment is written straight into the Store. Type "1" makes it a text comment, and
		// its time is given in seconds.
		synchronized (Store.class) {
			Store.FeedComment c = new Store.FeedComment();
			c.feedId = feed.id;
			c.uid = me.uid;
			c.type = "1";
			c.content = content;
			c.time = System.currentTimeMillis() / 1000;
			Store.feedComments.add(c);
		}
	}

	@Test
	public void j7HomeFeedLoadsRefreshesAndPages() {
		// The comment is added before home opens, so the first load already carries it as the
		// feed's first comment.
		textComment(otherFeed, "lovely");
		ListView list = openHome();
		View row = row(list, feedAt(list, otherFeed));
		assertEquals(other.uname, ((TextView) row.findViewById(R.id.tv_feed_author_name)).getText().toString());
		assertEquals("0次播放", ((TextView) row.findViewById(R.id.tv_feed_play_count)).getText().toString());
		// The text comment's slot lies over the first comment's voice slot and hides it.
		View text = row.findViewById(R.id.rl_first_text_comment);
		View voice = row.findViewById(R.id.rl_first_record_comment);
		assertEquals(me.uname + ":lovely", ((TextView) text.findViewById(R.id.tv_first_text_comment_author_name)).getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(voice.getParent(), text.getParent());
		// The text slot comes later among their shared parent's children, so it is drawn above the
		// voice slot, and its bounds cover the voice slot's bounds.
		assertTrue(((ViewGroup) text.getParent()).indexOfChild(text) > ((ViewGroup) voice.getParent()).indexOfChild(voice));
		assertTrue(text.getTop() <= voice.getTop() && text.getBottom() >= voice.getBottom());
		// An opaque background keeps the hidden voice slot from showing through.
		assertEquals(PixelFormat.OPAQUE, text.getBackground().getOpacity());
		// Another story arrives; a pull to refresh shows it first.
		Store.Feed newer = Store.addFeed(other.uid, "newer");
		((PullToRefreshListView) home.get().findViewById(R.id.index_feeds)).setRefreshing();
		// The newest feed must be the first item after the header views.
		assertTrue(idleUntil(() -> feedAt(list, newer) == list.getHeaderViewsCount()));
		// Twenty more: the first page holds 20, the oldest come when the list's end is reached.
		for (int i = 0; i < 20; i++) {
			Store.addFeed(other.uid, "more " + i);
		}
		((PullToRefreshListView) home.get().findViewById(R.id.index_feeds)).setRefreshing();
		// With more than 20 feeds, the first page holds exactly 20, and the oldest, the followed
		// user's first feed, drops off it.
		assertTrue(idleUntil(() -> rows(list) == 20 && feedAt(list, otherFeed) < 0));
		// scrolled to the last feed (the list's own footer frame below it takes no selection): the next page is
		// asked for only when the scroll comes to rest there
		list.setSelection(list.getHeaderViewsCount() + rows(list) - 1);
		// Selection alone fires no idle scroll state, so no next page is asked for and the count
		// stays at 20.
		idleFor(300);
		assertEquals(20, rows(list));
		// Here the scroll comes to rest, which triggers the request for the next page.
		scrollTo(list, list.getHeaderViewsCount() + rows(list) - 1);
		list.performItemClick(null, list.getCount() - 1, 0); // the loading footer opens nothing
		assertEquals(null, shadowOf(home.get()).getNextStartedActivity());
		// The next page brings back the oldest feed.
		assertTrue(idleUntil(() -> feedAt(list, otherFeed) >= 0));
		// The list is in the feed cache: a later visit shows it from there.
		assertTrue(new FeedStore(home.get()).countIndexFeeds() >= 20);
	}

	@Test
	public void j7NoNetworkOnRefreshShowsTheCachedList() {
		ListView list = openHome();
		// The count includes header and footer views, so it compares the whole list and not just
		// the feed rows.
		int count = list.getAdapter().getCount();
		setNetwork(false);
		((PullToRefreshListView) home.get().findViewById(R.id.index_feeds)).setRefreshing();
		// The toast appears right away, and the list keeps every item it already had.
		assertEquals("网络没有连接,请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(count, list.getAdapter().getCount());
		assertTrue(feedAt(list, otherFeed) >= 0);
	}

	@Test
	public void j7NoNetworkAndNoCacheShowsToast() {
		setNetwork(false);
		home = Robolectric.buildActivity(IndexFeedsActivity.class).setup();
		// Gives any load attempt time to finish before the empty list is checked.
		idleFor(300);
		assertEquals("网络没有连接,请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(listOf(home.get(), R.id.index_feeds)));
	}

	@Test
	public void j8PlayFeedVoiceCountsThePlay() {
		ListView list = openHome();
		int position = feedAt(list, otherFeed);
		// The Feed object is held by the adapter, so its record state can be polled after the
		// click.
		Feed feed = (Feed) list.getItemAtPosition(position);
		View row = row(list, position);
		row.findViewById(R.id.btn_feed_play).performClick();
		TextView plays = row.findViewById(R.id.tv_feed_play_count);
		// The wait ends when the row's play text changes and the feed's record state reaches 2.
		assertTrue(idleUntil(() -> plays.getText().toString().equals("1次播放") && feed.getRecordStated() == 2));
		synchronized (Store.class) {
			assertEquals(1, otherFeed.plays);
		}
		// On the feed's detail, with the clip to fetch again, the header's button on screen shows it playing (the
		// screen is laid out again while it loads).
		new CachedAudioPlayer(otherFeed.amr).cacheFile.delete();
		ListView comments = listOf(openDetail(list, otherFeed), R.id.feed_comments);
		row(comments, comments.getHeaderViewsCount()).findViewById(R.id.btn_feed_play).performClick();
		assertTrue(idleUntil(() -> {
			// The row is looked up again on each poll, because the relayout may bind a different
			// view to the header position.
			Drawable icon = ((ImageView) row(comments, comments.getHeaderViewsCount()).findViewById(R.id.iv_record_play)).getDrawable();
			return icon instanceof AnimationDrawable && ((AnimationDrawable) icon).isRunning();
		}));
	}

	@Test
	public void j9LoveFeedUpdatesListAndCache() {
		ListView list = openHome();
		int position = feedAt(list, otherFeed);
		TextView love = row(list, position).findViewById(R.id.feed_like);
		assertFalse(love.isSelected());
		love.performClick();
		// Both the selected state and the count of 1 come from the backend's reply.
		assertTrue(idleUntil(() -> love.isSelected() && love.getText().toString().equals("1")));
		synchronized (Store.class) {
			assertTrue(otherFeed.lovers.contains(me.uid));
		}
		int found = 0;
		// The index cache must hold the feed once, with the new love flag and count.
		for (Feed cached : new FeedStore(home.get()).getIndexFeeds()) {
			if (cached.getFeedid().equals(String.valueOf(otherFeed.id))) {
				assertEquals("1", cached.getIsLove());
				assertEquals("1", cached.getLove_count());
				found++;
			}
		}
		assertEquals(1, found);
	}

	@Test
	public void j9NoNetworkSendsNoLove() {
		ListView list = openHome();
		TextView love = row(list, feedAt(list, otherFeed)).findViewById(R.id.feed_like);
		setNetwork(false);
		// With no network, the toast is shown at the click; the wait below checks that no love
		// request reaches the backend later.
		love.performClick();
		assertEquals("网络异常,请检查网络", ShadowToast.getTextOfLatestToast());
		idleFor(300);
		synchronized (Store.class) {
			assertTrue(otherFeed.lovers.isEmpty());
		}
	}

	@Test
	public void j10PlayCommentVoiceInTheList() {
		synchronized (Store.class) {
			// A voice comment by the other user: its content is the clip's URL.
			Store.FeedComment c = new Store.FeedComment();
			c.feedId = myFeed.id;
			c.uid = other.uid;
			c.type = "2";
			// A voice comment's content is its clip's URL, and its duration is given in seconds.
			c.content = myFeed.amr;
			c.duration = "3";
			c.time = System.currentTimeMillis() / 1000;
			Store.feedComments.add(c);
		}
		// The followed user's feed gets a text comment, so its row's first comment is text.
		textComment(otherFeed, "lovely");
		ListView list = openHome();
		int position = feedAt(list, myFeed);
		FeedComment comment = ((Feed) list.getItemAtPosition(position)).getComments().get(0);
		View row = row(list, position);
		assertEquals(other.uname + ":", ((TextView) row.findViewById(R.id.tv_first_record_comment_author_name)).getText().toString());
		row.findViewById(R.id.btn_first_record_comment_play).performClick();
		assertTrue(idleUntil(() -> comment.getRecordStated() == 2));
		// The row reused for a feed whose first comment is text: a tap on it leaves my feed's comment playing.
		View reused = list.getAdapter().getView(feedAt(list, otherFeed), row, list);
		reused.findViewById(R.id.btn_first_record_comment_play).performClick();
		idleFor(300);
		assertEquals(2, comment.getRecordStated());
	}

	@Test
	public void j20DetailShowsFeedAndComments() {
		ListView list = openHome();
		// Both comment lists come from the backend: a text comment from me is already there.
		textComment(otherFeed, "lovely");
		// The feed is in a topic whose name, given by the backend's editors, holds a space.
		Store.Topic spaced = new Store.Topic();
		synchronized (Store.class) {
			// The topic id is larger than any existing id, so it cannot clash with another topic.
			spaced.id = Store.topics.stream().mapToInt(t -> t.id).max().getAsInt() + 1_000_000;
			spaced.name = "good night";
			Store.topics.add(spaced);
			otherFeed.topics.add(spaced.id);
		}
		FeedDetialActivity detail = openDetail(list, otherFeed);
		ListView comments = listOf(detail, R.id.feed_comments);
		// Two rows means the feed's own row plus one comment.
		assertTrue(idleUntil(() -> rows(comments) == 2));
		View header = row(comments, comments.getHeaderViewsCount());
		assertEquals(otherFeed.description, ((TextView) header.findViewById(R.id.tv_feed_description_content)).getText().toString());
		View first = row(comments, comments.getHeaderViewsCount() + 1);
		assertEquals(me.uname + ":lovely", ((TextView) first.findViewById(R.id.tv_text_comment_author_name)).getText().toString());
		// The topic's tag opens that topic.
		TextView topics = header.findViewById(R.id.tv_topic);
		// The topic text must hold exactly one clickable tag, even though the topic name contains
		// a space.
		ClickableSpan[] tags = ((Spanned) topics.getText()).getSpans(0, topics.length(), ClickableSpan.class);
		assertEquals(1, tags.length);
		tags[0].onClick(topics);
		Intent topic = shadowOf(detail).getNextStartedActivity();
		assertEquals(String.valueOf(spaced.id), topic.getStringExtra("topicId"));
		// The name is passed wrapped in # characters, with the space kept.
		assertEquals("#good night#", topic.getStringExtra("topicName"));
	}

	@Test
	public void j20NextCommentsAskedOnceWhileTheyLoad() {
		ApiClient api = new ApiClient(GloabContext.getInstance());
		// Two comments are added through the API before the detail opens, so the detail shows
		// three rows: the feed row and two comments.
		api.addComment(String.valueOf(otherFeed.id), "one", 1, new Handler(Looper.getMainLooper()));
		api.addComment(String.valueOf(otherFeed.id), "two", 1, new Handler(Looper.getMainLooper()));
		assertTrue(idleUntil(() -> {
			synchronized (Store.class) {
				return Store.feedComments.stream().filter(c -> c.feedId == otherFeed.id).count() == 2;
			}
		}));
		ListView list = openHome();
		ListView comments = listOf(openDetail(list, otherFeed), R.id.feed_comments);
		assertTrue(idleUntil(() -> rows(comments) == 3));
		// The end of the comments comes to rest twice while the next page loads: the second time finds the loading row.
		scrollTo(comments, comments.getHeaderViewsCount() + rows(comments) - 1);
		// The second idle state arrives while the next page request is still pending.
		shadowOf(comments).getOnScrollListener().onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Exactly one loading footer must be added, even though the idle state came twice.
		assertTrue(idleUntil(() -> comments.getFooterViewsCount() == 1));
		// There are no more comments, so the row count stays at three.
		assertEquals(3, rows(comments));
	}

	@Test
	public void j21TextComment() {
		FeedDetialActivity detail = openDetail(openHome(), otherFeed);
		// Switches the publisher to text input before typing.
		detail.findViewById(R.id.comment_change_text_type).performClick();
		((EditText) detail.findViewById(R.id.comment_publisher_edit)).setText("so sweet");
		detail.findViewById(R.id.comment_submit).performClick();
		ListView comments = listOf(detail, R.id.feed_comments);
		// The first comment row, right after the feed row, must show the new comment with the
		// author's name.
		assertTrue(idleUntil(() -> textOfFirstComment(comments).equals(me.uname + ":so sweet")));
		assertEquals("", ((EditText) detail.findViewById(R.id.comment_publisher_edit)).getText().toString());
		synchronized (Store.class) {
			assertEquals("so sweet", Store.feedComments.get(Store.feedComments.size() - 1).content);
		}
	}

	private static String textOfFirstComment(ListView comments) {
		// With fewer than two rows there is no comment yet; an unreached row also gives an empty
		// string, so the poll keeps going.
		if (rows(comments) < 2) {
			return "";
		}
		View first = row(comments, comments.getHeaderViewsCount() + 1);
		return first == null ? "" : ((TextView) first.findViewById(R.id.tv_text_comment_author_name)).getText().toString();
	}

	@Test
	public void j21EmptyCommentIsNotSent() {
		FeedDetialActivity detail = openDetail(openHome(), otherFeed);
		detail.findViewById(R.id.comment_change_text_type).performClick();
		detail.findViewById(R.id.comment_submit).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
	}

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// The event is placed at (1, 1) with its down time and event time both set to now and no
		// meta state.
		MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
		// Dispatching through the view runs its touch listener as a real touch would; the event is
		// then returned to the pool.
		v.dispatchTouchEvent(event);
		event.recycle();
	}

	private static String recordPath(FeedDetialActivity detail) throws Exception {
		// Reads the private path that the activity chose for the current recording.
		java.lang.reflect.Field f = FeedDetialActivity.class.getDeclaredField("recordFilePath");
		f.setAccessible(true);
		return (String) f.get(detail);
	}

	/** What the microphone would have written: an AMR clip of 3 s (150 frames of 20 ms). */
	private static void writeClip(String path) throws Exception {
		new File(path).getParentFile().mkdirs();
		// Six header bytes plus 150 frames of 13 bytes each gives 1956 bytes; every frame starts
		// with the same header byte and is otherwise zero.
		byte[] amr = new byte[6 + 150 * 13];
		System.arraycopy("#!AMR\n".getBytes(), 0, amr, 0, 6);
		for (int i = 6; i < amr.length; i += 13) {
			amr[i] = 0x04;
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(amr);
		}
	}

	@Test
	public void j22VoiceComment() throws Exception {
		FeedDetialActivity detail = openDetail(openHome(), otherFeed);
		detail.findViewById(R.id.comment_change_record_type).performClick();
		View record = detail.findViewById(R.id.comment_publisher_record);
		touch(record, MotionEvent.ACTION_DOWN);
		// The clip is written after the press chose its path and before the release, so the
		// release finds a file to send.
		writeClip(recordPath(detail));
		touch(record, MotionEvent.ACTION_UP);
		ListView comments = listOf(detail, R.id.feed_comments);
		assertTrue(idleUntil(() -> rows(comments) == 2));
		View first = row(comments, comments.getHeaderViewsCount() + 1);
		assertEquals(me.uname, ((TextView) first.findViewById(R.id.tv_record_comment_author_name)).getText().toString());
		synchronized (Store.class) {
			Store.FeedComment c = Store.feedComments.get(Store.feedComments.size() - 1);
			// A voice comment has type "2", and its duration of "3" seconds matches the 3000 ms
			// the media shadow reports.
			assertEquals("2", c.type);
			assertEquals("3", c.duration);
		}
	}

	private int myVoiceComments() {
		// Counts every comment that the logged-in user has made on the followed user's feed.
		synchronized (Store.class) {
			return (int) Store.feedComments.stream().filter(c -> c.feedId == otherFeed.id && c.uid.equals(me.uid)).count();
		}
	}

	/** Lets the recording's clock pass its 90 s limit and runs the next second's check. */
	private static void heldForTheLimit(FeedDetialActivity detail) {
		// Moves the private recording start time back 90 seconds.
		ReflectionHelpers.setField(detail, "recordStartTime", System.currentTimeMillis() - 90000);
		// Advancing the looper one second lets the periodic check run against the moved start
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void j22VoiceCommentEndsOnceWhenCancelledOrAtTheLimit() throws Exception {
		FeedDetialActivity detail = openDetail(openHome(), otherFeed);
		detail.findViewById(R.id.comment_change_record_type).performClick();
		View record = detail.findViewById(R.id.comment_publisher_record);
		// A cancelled gesture drops its recording: the volume view goes, and nothing is sent later.
		touch(record, MotionEvent.ACTION_DOWN);
		writeClip(recordPath(detail));
		touch(record, MotionEvent.ACTION_CANCEL);
		// Cancelling hides the volume view at once.
		assertEquals(View.GONE, detail.findViewById(R.id.rl_show_volume).getVisibility());
		// Even once the limit time has passed, a cancelled recording sends nothing.
		heldForTheLimit(detail);
		idleFor(500);
		assertEquals(0, myVoiceComments());
		// Held to the limit, the clip is sent; moving the finger on and lifting it records and sends no other.
		touch(record, MotionEvent.ACTION_DOWN);
		String clip = recordPath(detail);
		writeClip(clip);
		heldForTheLimit(detail);
		// Reaching the limit sends the clip without the finger being lifted.
		assertTrue(idleUntil(() -> myVoiceComments() == 1));
		touch(record, MotionEvent.ACTION_MOVE);
		touch(record, MotionEvent.ACTION_UP);
		idleFor(500);
		// An unchanged path shows that no new recording started after the limit.
		assertEquals(clip, recordPath(detail));
		assertEquals(1, myVoiceComments());
	}

	@Test
	public void j22TooShortClipIsNotSent() throws Exception {
		// Every clip reports a length of 400 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		FeedDetialActivity detail = openDetail(openHome(), otherFeed);
		detail.findViewById(R.id.comment_change_record_type).performClick();
		View record = detail.findViewById(R.id.comment_publisher_record);
		java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
		// Records the shadow of each MediaPlayer created from here on.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		touch(record, MotionEvent.ACTION_DOWN);
		// A press and release with no clip written; the reported 400 ms length is what produces
		// the toast below.
		touch(record, MotionEvent.ACTION_UP);
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState()); // the one that read the clip's length is released
	}

	@Test
	public void j23PictureFullScreen() {
		FeedDetialActivity detail = openDetail(openHome(), otherFeed);
		ListView comments = listOf(detail, R.id.feed_comments);
		View header = row(comments, comments.getHeaderViewsCount());
		header.findViewById(R.id.iv_feed_content).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		// The picture's URL is passed to the full-screen viewer in the "image_url" extra.
		assertEquals(otherFeed.thumb, started.getStringExtra("image_url"));
		ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, started).setup().get();
		android.widget.ImageView image = show.findViewById(R.id.image);
		// Waits for the image to load before tapping it.
		assertTrue(idleUntil(() -> image.getDrawable() != null));
		image.performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void j24CopyLink() {
		FeedDetialActivity detail = openDetail(openHome(), otherFeed);
		detail.findViewById(R.id.actionbar_more).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// For another user's feed, the menu offers only one item.
		assertEquals(1, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds the feed's link, which ends with the feed id.
		assertEquals("http://t.app.example/feed/" + otherFeed.id, clipboard.getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j25DeleteMyFeed() {
		ListView list = openHome();
		FeedDetialActivity detail = openDetail(list, myFeed);
		detail.findViewById(R.id.actionbar_more).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// For the user's own feed, the menu has two items, and the second one deletes the feed.
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(1);
		// The detail screen closes once the delete has been handled.
		assertTrue(idleUntil(detail::isFinishing));
		synchronized (Store.class) {
			assertTrue(myFeed.deleted);
		}
		// The deleted feed must also be gone from the index cache.
		for (Feed cached : new FeedStore(detail).getIndexFeeds()) {
			assertFalse(cached.getFeedid().equals(String.valueOf(myFeed.id)));
		}
		// Back on the home feed, the list comes from the cache, without the feed.
		home.pause().resume();
		idleFor(200);
		assertEquals(-1, feedAt(list, myFeed));
		assertTrue(feedAt(list, otherFeed) >= 0);
	}
}
