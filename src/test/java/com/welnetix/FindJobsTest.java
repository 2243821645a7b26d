/*
 * Robolectric tests that drive the Find tab and the screens it opens against the in-process Store
 * of users, feeds, groups, topics, sessions and follows. Each test seeds Store, logs in by
 * installing a LoginUser with a fresh session in GloabContext, builds a screen, then idles the
 * main looper until the views show the replies. Navigation is checked by popping the next started
 * intent from the activity's shadow and, where the target screen matters, building that screen
 * from the intent. Store is shared, so every read or write of it here happens under the
 * Store.class lock, and names carry System.nanoTime() suffixes so rows from other tests never
 * match.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnetix.activity.FeedDetialActivity;
import com.welnetix.activity.FindActivity;
import com.welnetix.activity.GroupContentListActivity;
import com.welnetix.activity.GuangGaoActivity;
import com.welnetix.activity.HotFeedsActivity;
import com.welnetix.activity.LastedFeedsActivity;
import com.welnetix.activity.MingRenActivity;
import com.welnetix.activity.ProfileActivity;
import com.welnetix.activity.SearchStoryListActivity;
import com.welnetix.activity.StoryListActivity;
import com.welnetix.activity.TopicDetialActivity;
import com.welnetix.api.ApiClient;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Feed;
import com.welnetix.bean.Group;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.User;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

/** J11-J19: the Find tab and the screens it leads to. */
public class FindJobsTest extends AppTestBase {
	/**
	 * The user created and logged in before each test; tests that switch to another login switch
	 * back to this one before opening screens, and failedRefreshEnds restores sessions to this
	 * user's uid.
	 */
	private Store.User me;

	@Before
	public void logIn() {
		// The nanoTime suffix keeps the user name unique across tests that share the Store.
		me = Store.addUser("finder" + System.nanoTime());
		logIn(me);
	}

	/**
	 * Replaces the app's current login with one for the given store user and a newly issued
	 * session, so requests made afterwards run as that user.
	 */
	private static void logIn(Store.User u) {
		LoginUser user = new LoginUser();
		user.setUid(u.uid);
		user.setUname(u.uname);
		user.setSessionid(Store.newSession(u.uid));
		GloabContext.getInstance().setLoginUser(user);
	}

	/**
	 * Fails on a null intent or one aimed at another class, then runs the target through setup
	 * (create, start, resume, visible) with that intent so its extras reach the screen.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent started) {
		assertNotNull(started);
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/**
	 * Each call consumes one recorded start, so asking twice for the same launch does not return
	 * it again.
	 */
	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Opens the Find screen and waits for its three separate loads: the latest grid, the
	 * recommended users and the carousel adapter. The failure message prints all three states so a
	 * timeout shows which one never arrived.
	 */
	private FindActivity openFind() {
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		AdapterView<?> latest = find.findViewById(R.id.gridview);
		AdapterView<?> users = find.findViewById(R.id.recommand_user);
		boolean loaded = idleUntil(() -> latest.getCount() > 0 && users.getCount() > 0 && carousel(find).getAdapter() != null);
		assertTrue("latest " + latest.getCount() + " users " + users.getCount() + " carousel " + carousel(find).getAdapter(), loaded);
		return find;
	}

	/**
	 * Walks up from the grid to its enclosing ScrollView and searches down from there, so the
	 * pager found is the one in the grid's scroll area. If no ScrollView encloses the grid, the
	 * walk reaches a non-View parent and the cast fails.
	 */
	private static ViewPager carousel(FindActivity find) {
		View v = find.findViewById(R.id.gridview);
		while (!(v instanceof ScrollView))
			v = (View) v.getParent();
		return v.findViewById(R.id.viewpager);
	}

	/**
	 * Unlike performClick, this goes through dispatchTouchEvent, so touch listeners and gesture
	 * handling see a down and an up at the same point 50 ms apart.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static void clickItem(AdapterView<?> list, int position) {
		// The child index is the position minus the first visible position: position 3 with row 1
		// at the top uses child 2. The position doubles as the row id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/**
	 * The category is set after the feed is added and under the Store lock, like every other Store
	 * access here; an empty cid means no category in these tests.
	 */
	private static Store.Feed feed(String uid, String description, String cid) {
		Store.Feed f = Store.addFeed(uid, description);
		synchronized (Store.class) {
			f.cid = cid;
		}
		return f;
	}

	@Test
	public void j11_browseDiscover() {
		Store.User author = Store.addUser("author" + System.nanoTime());
		Store.Feed newest = feed(author.uid, "discover story", "");
		FindActivity find = openFind();

		AdapterView<?> latest = find.findViewById(R.id.gridview);
		// The feed added just before the screen opens must come first in the latest grid.
		assertEquals(String.valueOf(newest.id), ((Feed) latest.getItemAtPosition(0)).getFeedid());
		assertEquals(3, carousel(find).getAdapter().getCount());
		// swiped to the last page and back, the carousel holds the shown page and its neighbour only
		carousel(find).setCurrentItem(2, false);
		carousel(find).setCurrentItem(0, false);
		assertEquals(2, carousel(find).getChildCount());
		// the two place-2 tiles arrive under the code the screen waits for: the first one opens its topic
		ImageView tile = find.findViewById(R.id.image1);
		// The tile's image arrives with the reply, so the click waits for it; a tile tapped
		// earlier opens nothing, as j12_tilesTappedBeforeTheirReplyOpenNothing checks.
		assertTrue(idleUntil(() -> tile.getDrawable() != null));
		tile.performClick();
		Intent topic = started(find);
		assertEquals(TopicDetialActivity.class.getName(), topic.getComponent().getClassName());
		synchronized (Store.class) {
			// The started topic is found in Store by the intent's topicId extra, and its name is
			// compared with the expected text.
			assertEquals("宝宝的第一首儿歌", Store.topics.stream().filter(t -> String.valueOf(t.id).equals(topic.getStringExtra("topicId")))
					.findFirst().get().name);
		}
	}

	@Test
	public void j11_tabOpenedAfterTheSessionEndedDoesNotCrash() {
		synchronized (Store.class) {
			// Dropping the session from Store makes the server refuse this user's requests from
			// now on.
			Store.sessions.remove(GloabContext.getInstance().getLoginUser().getSessionid());
		}
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		idleFor(3000); // the replies come in: no recommended groups or users, and no crash
		assertEquals(0, ((AdapterView<?>) find.findViewById(R.id.recommand_user)).getCount());
	}

	@Test
	public void j12_openRecommendedItems() {
		Store.User owner = Store.addUser("owner" + System.nanoTime());
		// The group is created while logged in as another user; the login goes back to me before
		// the Find tab opens.
		logIn(owner);
		Group g = new Group();
		g.setName("recommended group " + System.nanoTime());
		g.setCid("1");
		g.setType("open");
		// The reply is posted to a main-looper handler that the test ignores; it polls Store for
		// the group by name instead.
		new GroupApi().createGroup(g, new Handler(Looper.getMainLooper()));
		assertTrue(idleUntil(() -> {
			synchronized (Store.class) {
				return Store.groups.stream().anyMatch(x -> x.name.equals(g.getName()));
			}
		}));
		logIn(me);
		FindActivity find = openFind();
		AdapterView<?> groups = find.findViewById(R.id.recommand_group);
		assertTrue(idleUntil(() -> groups.getCount() > 0));

		// carousel page 0: a topic
		tap(carousel(find));
		// The carousel starts on page 0, so a tap without paging opens a topic.
		assertEquals(TopicDetialActivity.class.getName(), started(find).getComponent().getClassName());

		// a recommended user: the profile, whose result leaves the groups as they were
		AdapterView<?> users = find.findViewById(R.id.recommand_user);
		User user = (User) users.getItemAtPosition(0);
		clickItem(users, 0);
		Intent profile = started(find);
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(user.getUid(), profile.getStringExtra("uid"));
		int groupCount = groups.getCount();
		// Feeds a RESULT_OK back as if the profile screen returned this user; the group list must
		// keep its length.
		shadowOf(find).receiveResult(profile, Activity.RESULT_OK, new Intent().putExtra("user", user));
		assertEquals(groupCount, groups.getCount());

		// a recommended group
		Group first = (Group) groups.getItemAtPosition(0);
		clickItem(groups, 0);
		Intent group = started(find);
		assertEquals(GroupContentListActivity.class.getName(), group.getComponent().getClassName());
		// The group extra is compared by id with the item that was clicked.
		assertEquals(first.getId(), ((Group) group.getSerializableExtra("group")).getId());

		// a latest feed
		Feed feed = (Feed) ((AdapterView<?>) find.findViewById(R.id.gridview)).getItemAtPosition(0);
		clickItem(find.findViewById(R.id.gridview), 0);
		Intent detail = started(find);
		assertEquals(FeedDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(feed.getFeedid(), ((Feed) detail.getSerializableExtra("feed")).getFeedid());
	}

	@Test
	public void j12_tilesTappedBeforeTheirReplyOpenNothing() {
		FindActivity find;
		// the backend answers only after the taps
		synchronized (Store.class) {
			// Building the screen and tapping while the test holds the Store lock keeps the
			// replies from being served until the block ends, so both tiles still have no target.
			find = Robolectric.buildActivity(FindActivity.class).setup().get();
			find.findViewById(R.id.image1).performClick();
			find.findViewById(R.id.image2).performClick();
		}
		assertNull(started(find));
	}

	@Test
	public void j13_viewAd() {
		FindActivity find = openFind();
		ViewPager pager = carousel(find);
		// Page 2 of the carousel is the ad page; the tap opens it and the ad screen's title must
		// change to the expected text once its reply arrives.
		pager.setCurrentItem(2);
		tap(pager);
		GuangGaoActivity ad = open(GuangGaoActivity.class, started(find));
		TextView title = ad.findViewById(R.id.actionbar_title);
		assertTrue(idleUntil(() -> "亲子故事会".equals(title.getText().toString())));
	}

	@Test
	public void j14_shakeForStory() {
		SensorManager sensors = (SensorManager) GloabContext.getInstance().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registers an accelerometer with the shadow sensor manager so the screen can listen to
		// it.
		shadowOf(sensors).addSensor(accelerometer);
		Store.Feed story = feed(me.uid, "shake story", "");
		String amr = story.amr;
		// the app's folder on the SD card, which the splash screen makes (FindActivity keeps the path it saw first)
		File dir = new File(appDir());
		dir.mkdirs();
		// Declares a 3000 ms clip with no preparation delay at the path where the screen keeps the
		// story's audio: the app folder joined with the part of amr after its last slash, so
		// "a/b/x.amr" gives "x.amr".
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, amr.substring(amr.lastIndexOf('/') + 1)).getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		// on the latest page the accelerometer stays off, also when the screen pauses and resumes
		FindActivity latest = Robolectric.buildActivity(FindActivity.class).setup().pause().resume().get();
		assertFalse(shadowOf(sensors).hasListener(latest));
		FindActivity find = openFind();
		// swiped to the shake page: the pager reports the page under the finger while the swipe moves
		((ViewPager) find.findViewById(R.id.viewpager)).setCurrentItem(0);
		// Calls the page callback directly with position 0, as the pager would while the swipe
		// moves, so the screen sees the shake page and registers its listener.
		find.onPageScrolled(0, 0f, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(sensors).hasListener(find));

		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 25f, 0f, 9.8f }).build());
		TextView description = find.findViewById(R.id.tv_description);
		assertTrue(idleUntil(() -> description.getText().length() > 0));
		synchronized (Store.class) {
			// The shown description must belong to some feed in Store.
			assertTrue(Store.feeds.stream().anyMatch(f -> f.description.equals(description.getText().toString())));
		}
		assertEquals(View.VISIBLE, find.findViewById(R.id.ll_shake_content).getVisibility());
	}

	/**
	 * Reads FindActivity's private static appDir by reflection (static, so get takes null); a
	 * reflection failure becomes an AssertionError and fails the test.
	 */
	private static String appDir() {
		try {
			java.lang.reflect.Field f = FindActivity.class.getDeclaredField("appDir");
			f.setAccessible(true);
			return (String) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void j15_browseStoryCategory() {
		// The story is added under category "4" before the Find screen opens.
		Store.Feed story = feed(me.uid, "bedtime " + System.nanoTime(), "4");
		FindActivity find = openFind();
		((ViewPager) find.findViewById(R.id.viewpager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		clickItem(find.findViewById(R.id.gridview_story), 0);
		StoryListActivity list = open(StoryListActivity.class, started(find));
		ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_user)).getRefreshableView();
		// Items at indexes below the header count are header rows, so the first feed sits at
		// getHeaderViewsCount().
		assertTrue(idleUntil(() -> rows.getItemAtPosition(rows.getHeaderViewsCount()) instanceof Feed));
		Feed first = (Feed) rows.getItemAtPosition(rows.getHeaderViewsCount());
		assertEquals(story.description, first.getDescription());
	}

	@Test
	public void j16_searchStoriesWithMore() {
		String key = "moon" + System.nanoTime();
		// 25 matching feeds are more than the first page, so the rest must come from a load-more.
		for (int i = 0; i < 25; i++)
			feed(me.uid, key + " #" + i, "");
		FindActivity find = openFind();
		((EditText) find.findViewById(R.id.tv_search_input)).setText(key);
		find.findViewById(R.id.btn_search_feed).performClick();
		SearchStoryListActivity search = open(SearchStoryListActivity.class, started(find));
		ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) search.findViewById(R.id.lv_user)).getRefreshableView();
		// The adapter count includes header and footer rows, so this waits for a full first page
		// to be shown.
		assertTrue(idleUntil(() -> rows.getAdapter().getCount() >= 20));
		// scrolled to the last feed (the list's own footer frame below it takes no selection)
		scrollTo(rows, rows.getCount() - rows.getFooterViewsCount() - 1);
		// Reaching the end loads the remaining five, for 25 feed rows in all.
		assertTrue(idleUntil(() -> count(rows) == 25));
		// A short extra wait lets any further load land, so a repeated page would show up in the
		// check below.
		idleFor(300);
		Set<String> ids = new HashSet<>();
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItemAtPosition(i) instanceof Feed)
				ids.add(((Feed) rows.getItemAtPosition(i)).getFeedid());
		// 25 distinct ids across the rows mean no page was added twice: a repeated feed would
		// leave the set short of 25.
		assertEquals(25, ids.size());
	}

	/**
	 * Counts only Feed items, skipping header, footer and loading rows.
	 */
	private static int count(ListView rows) {
		int n = 0;
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItemAtPosition(i) instanceof Feed)
				n++;
		return n;
	}

	/** The first feed row's view (the list's own header frame may lie above it), or null while none is shown. */
	private static View firstRow(ListView rows) {
		int position = rows.getHeaderViewsCount();
		// Null when the first feed row is not bound yet; otherwise its child view, found by
		// offsetting from the first visible position.
		return rows.getItemAtPosition(position) instanceof Feed ? rows.getChildAt(position - rows.getFirstVisiblePosition()) : null;
	}

	@Test
	public void j16_emptySearchIsRefused() {
		FindActivity find = openFind();
		// The search input is left empty, so the screen only shows its refusal toast and opens
		// nothing.
		find.findViewById(R.id.btn_search_feed).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(started(find));
	}

	/** With 20 feeds shown the end is reached; five more come, a pull refreshes, and load more brings the older five. */
	private static void loadsMoreAfterRefresh(Activity screen, Runnable fiveMore) {
		com.handmark.pulltorefresh.library.PullToRefreshListView list = screen.findViewById(R.id.lv_user);
		ListView rows = list.getRefreshableView();
		// 20 feed rows is one full page, which this helper expects on open.
		assertTrue(idleUntil(() -> count(rows) == 20));
		scrollTo(rows, rows.getCount() - rows.getFooterViewsCount() - 1);
		rows.performItemClick(null, rows.getCount() - 1, 0); // the loading footer opens nothing
		assertNull(started(screen));
		assertTrue(idleUntil(() -> rows.getFooterViewsCount() == 1)); // the empty page came
		// The five newer feeds are added only after the empty page has come, so a later load-more
		// must ask again.
		fiveMore.run();
		list.setRefreshing();
		assertTrue(idleUntil(() -> !list.isRefreshing()));
		// After the pull, reaching the end must load the older five, taking the list to 25.
		scrollTo(rows, rows.getCount() - rows.getFooterViewsCount() - 1);
		assertTrue(idleUntil(() -> count(rows) == 25));
	}

	@Test
	public void j15_j16_loadMoreAgainAfterRefresh() {
		String cid = "c" + System.nanoTime(), key = "dune" + System.nanoTime();
		Runnable fiveInCategory = () -> { for (int i = 0; i < 5; i++) feed(me.uid, "in category", cid); };
		Runnable fiveFound = () -> { for (int i = 0; i < 5; i++) feed(me.uid, key, ""); };
		// Four rounds give 20 feeds in the category and 20 with the key, interleaved in Store.
		for (int i = 0; i < 4; i++) {
			fiveInCategory.run();
			fiveFound.run();
		}
		// Both list screens are opened directly with their cid or key extra instead of through the
		// Find tab.
		Intent category = new Intent(GloabContext.getInstance(), StoryListActivity.class).putExtra("cid", cid);
		loadsMoreAfterRefresh(Robolectric.buildActivity(StoryListActivity.class, category).setup().get(), fiveInCategory);
		Intent search = new Intent(GloabContext.getInstance(), SearchStoryListActivity.class).putExtra("key", key);
		loadsMoreAfterRefresh(Robolectric.buildActivity(SearchStoryListActivity.class, search).setup().get(), fiveFound);
	}

	@Test
	public void j16_searchWithoutResults() {
		FindActivity find = openFind();
		((EditText) find.findViewById(R.id.tv_search_input)).setText("nothing" + System.nanoTime());
		find.findViewById(R.id.btn_search_feed).performClick();
		open(SearchStoryListActivity.class, started(find));
		// The search screen shows the no-results toast once its reply arrives.
		assertTrue(idleUntil(() -> "没有相关内容，请重新搜索".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void j17_latestFeeds() {
		Store.Feed newest = feed(me.uid, "latest story", "");
		FindActivity find = openFind();
		// The latest tab's "more" link opens the full latest list.
		find.findViewById(R.id.tv_latest_more).performClick();
		LastedFeedsActivity latest = open(LastedFeedsActivity.class, started(find));
		ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) latest.findViewById(R.id.list)).getRefreshableView();
		assertTrue(idleUntil(() -> firstRow(rows) != null));
		// A click on the first row's first column opens that feed's detail, which must be the
		// newest feed.
		firstRow(rows).findViewById(R.id.column_1).performClick();
		Intent detail = started(latest);
		assertEquals(FeedDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(newest.id), ((Feed) detail.getSerializableExtra("feed")).getFeedid());
	}

	/** A refresh that the server refuses (this user's session unknown to it for the while) ends its pull. */
	private void failedRefreshEnds(com.handmark.pulltorefresh.library.PullToRefreshListView list) {
		// The session is restored to me.uid afterwards, so this helper is only valid while me is
		// logged in.
		String session = GloabContext.getInstance().getLoginUser().getSessionid();
		synchronized (Store.class) {
			Store.sessions.remove(session);
		}
		list.setRefreshing();
		assertTrue(idleUntil(() -> !list.isRefreshing()));
		synchronized (Store.class) {
			Store.sessions.put(session, me.uid);
		}
	}

	@Test
	public void j17_latestFeedsPageAgainAfterAFailedRefresh() {
		// 21 feeds are more than the 10 that the first page shows.
		for (int i = 0; i < 21; i++)
			feed(me.uid, "latest " + i, "");
		com.handmark.pulltorefresh.library.PullToRefreshListView list =
				Robolectric.buildActivity(LastedFeedsActivity.class).setup().get().findViewById(R.id.list);
		ListView rows = list.getRefreshableView();
		// Feed rows are the adapter count minus header and footer rows; exactly 10 are expected on
		// the first page.
		assertTrue(idleUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10));
		failedRefreshEnds(list);
		// After the refused refresh, a normal one must still work, and so must a load-more at the
		// end.
		list.setRefreshing();
		assertTrue(idleUntil(() -> !list.isRefreshing()));
		scrollTo(rows, rows.getCount() - rows.getFooterViewsCount() - 1);
		assertTrue(idleUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() > 10));
	}

	@Test
	public void j17_j18_photoCroppedAfterTheScreenIsRecreated() {
		// The same recreate check runs for both feed screens.
		for (Class<? extends Activity> type : java.util.Arrays.asList(LastedFeedsActivity.class, HotFeedsActivity.class)) {
			org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
			c.get().findViewById(R.id.actionbar_camera).performClick();
			// Item 0 of the camera dialog starts the camera with an output URI, read back from the
			// recorded start.
			shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Object shot = shadowOf(c.get()).getNextStartedActivityForResult().intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
			c.recreate(); // by the system, while the camera takes the photo
			// After recreation, the camera result arrives with request code 20 and no data; the
			// crop start that follows must still carry the URI saved before recreation.
			shadowOf(c.get()).callOnActivityResult(20, Activity.RESULT_OK, null);
			assertEquals(shot, shadowOf(c.get()).getNextStartedActivityForResult().intent.getData());
		}
	}

	/** HotFeedsActivity is started by nothing: it is opened by its intent. */
	@Test
	public void j18_hotFeeds() {
		Store.Feed hot = feed(me.uid, "hot story", "");
		synchronized (Store.class) {
			// Sets the feed's plays one above the best score of plays plus ten per lover: feeds
			// scoring (5 plays, 2 lovers) = 25 and (30, 0) = 30 give 31, so it ranks first.
			hot.plays = Store.feeds.stream().mapToInt(f -> f.plays + f.lovers.size() * 10).max().getAsInt() + 1;
		}
		HotFeedsActivity hotFeeds = Robolectric.buildActivity(HotFeedsActivity.class).setup().get();
		ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) hotFeeds.findViewById(R.id.list)).getRefreshableView();
		assertTrue(idleUntil(() -> firstRow(rows) != null));
		firstRow(rows).findViewById(R.id.column_1).performClick();
		assertEquals(String.valueOf(hot.id), ((Feed) started(hotFeeds).getSerializableExtra("feed")).getFeedid());
	}

	@Test
	public void j18_failedRefreshEndsItsPull() {
		HotFeedsActivity hotFeeds = Robolectric.buildActivity(HotFeedsActivity.class).setup().get();
		com.handmark.pulltorefresh.library.PullToRefreshListView list = hotFeeds.findViewById(R.id.list);
		assertTrue(idleUntil(() -> firstRow(list.getRefreshableView()) != null));
		failedRefreshEnds(list);
	}

	@Test
	public void j18_refreshWithoutNetworkShowsCache() {
		feed(me.uid, "cached story", "");
		HotFeedsActivity hotFeeds = Robolectric.buildActivity(HotFeedsActivity.class).setup().get();
		com.handmark.pulltorefresh.library.PullToRefreshListView list = hotFeeds.findViewById(R.id.list);
		assertTrue(idleUntil(() -> firstRow(list.getRefreshableView()) != null));
		int shown = list.getRefreshableView().getAdapter().getCount();
		// With no active network the refresh is refused at once: the toast appears, the shown rows
		// stay as they were and the pull ends, all without idling.
		shadowOf((ConnectivityManager) hotFeeds.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.setRefreshing();
		assertEquals("网络没有连接,请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, list.getRefreshableView().getAdapter().getCount());
		assertTrue(!list.isRefreshing());
	}

	@Test
	public void j19_notableUsers() {
		Store.User star = Store.addUser("star" + System.nanoTime());
		Store.Feed played = feed(star.uid, "played story", "");
		synchronized (Store.class) {
			// 2,000,000 plus the feed count puts the star's plays above the other seeded feeds.
			played.plays = 2_000_000 + Store.feeds.size();
		}
		Store.User fan = Store.addUser("fan" + System.nanoTime());
		logIn(fan);
		User followed = new User();
		followed.setUid(star.uid);
		// The follow is made as the fan through the API, and Store is polled until the follow row
		// exists.
		new ApiClient().changeFollowing(followed, new Handler(Looper.getMainLooper()));
		assertTrue(idleUntil(() -> {
			synchronized (Store.class) {
				return Store.follows.stream().anyMatch(f -> f.from.equals(fan.uid) && f.to.equals(star.uid));
			}
		}));
		logIn(me);
		FindActivity find = openFind();
		find.findViewById(R.id.rl_mingshi).performClick();
		MingRenActivity ming = open(MingRenActivity.class, started(find));
		assertTrue(idleUntil(() -> shows(tab(ming, 0), star.uname)));
		// the second tab lists users by their followers, the most followed first
		((ViewPager) ming.findViewById(R.id.pager)).setCurrentItem(1);
		String mostFollowed;
		synchronized (Store.class) {
			// The expected name is the user with the most follower rows among users followed at
			// least once; on a tie, max keeps the earlier user in userList.
			mostFollowed = Store.userList.stream().filter(u -> Store.follows.stream().anyMatch(f -> f.to.equals(u.uid)))
					.max(java.util.Comparator.comparingLong(u -> Store.follows.stream().filter(f -> f.to.equals(u.uid)).count()))
					.get().uname;
		}
		assertTrue(idleUntil(() -> shows(tab(ming, 1), mostFollowed)));
	}

	@Test
	public void j19_loadingRowOfNotableUsersTakesNoTap() {
		// A full page of users whose stories are played.
		for (int i = 0; i < 20; i++) {
			// Twenty separate users each get one played feed, plays 1000 to 1019, filling one page
			// of notable users.
			Store.Feed played = feed(Store.addUser("played" + i + "_" + System.nanoTime()).uid, "played " + i, "");
			synchronized (Store.class) {
				played.plays = 1000 + i;
			}
		}
		MingRenActivity ming = Robolectric.buildActivity(MingRenActivity.class).setup().get();
		assertTrue(idleUntil(() -> tab(ming, 0) != null));
		ListView da = ((com.handmark.pulltorefresh.library.PullToRefreshListView) tab(ming, 0).findViewById(R.id.lists)).getRefreshableView();
		// Waits for exactly 20 user rows, not counting header and footer rows.
		assertTrue(idleUntil(() -> da.getCount() - da.getHeaderViewsCount() - da.getFooterViewsCount() == 20));
		// the end of the page asks for more; a tap on the loading row does nothing
		scrollTo(da, da.getCount() - da.getFooterViewsCount() - 1);
		// The last position is the loading row; a click on it must start nothing.
		da.performItemClick(null, da.getCount() - 1, 0);
		assertNull(shadowOf(ming).getNextStartedActivity());
	}

	private static View tab(MingRenActivity ming, int position) {
		android.support.v4.app.Fragment f = ming.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return f == null ? null : f.getView();
	}

	/**
	 * Depth-first search for a TextView whose whole text equals the given text; a null view, such
	 * as a tab not created yet, matches nothing.
	 */
	private static boolean shows(View v, String text) {
		if (v == null)
			return false;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

}
