/*
 * Tests the Me tab screens against the backend Store: the menu rows, the traces and messages
 * lists, voice playback, recommended apps, account binding, the love-sync switch and cache
 * clearing. Before each test, logIn() adds a fresh Store user, makes it GloabContext's current
 * login and points the voice player at this test's folder. Data comes either straight from Store
 * or from ApiClient calls answered on the main looper, and tests wait with idleUntil on Store or
 * list contents before asserting. Several tests switch the current login to a second user to
 * create data as them, then set loginUser back.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.local.store.db.FeedStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.activity.MyActivity;
import com.welnetix.activity.MyMessageActivty;
import com.welnetix.activity.MyTraceActivity;
import com.welnetix.activity.ProfileActivity;
import com.welnetix.activity.ProfileSettingActivity;
import com.welnetix.activity.QQLoginActivity;
import com.welnetix.activity.RecommandAppListActivity;
import com.welnetix.activity.SetttingActivity;
import com.welnetix.activity.SinaLoginActivity;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.AppMessage;
import com.welnetix.bean.Feed;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.RecommandApp;
import com.welnetix.service.SendWeiBoService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** J74 to J80: the Me tab's menu, my traces, my messages, recommended apps and the settings page. */
public class MeJobsTest extends AppTestBase {
	/**
	 * Appended to user names so they stay distinct within one run; "mine" + 123456 + 0
	 * concatenates to "mine1234560".
	 */
	private static int count;
	private Store.User me;
	/**
	 * The same object handed to GloabContext; j78 reads the bound token from it, so the app is
	 * expected to set the token on the instance GloabContext holds.
	 */
	private LoginUser loginUser;

	@Before
	public void logIn() {
		me = Store.addUser("mine" + System.nanoTime() % 1000000 + count++);
		loginUser = logIn(me);
		// SplashActivity makes the app's folder when the app starts; voice files are kept in it.
		new File(Environment.getExternalStorageDirectory(), "momting").mkdirs();
		// The voice player takes that folder once, when its class is first used (once per process on a device);
		// here every test has its own storage, so it is pointed at this test's folder.
		ReflectionHelpers.setStaticField(CachedAudioPlayer.class, "cacheDirectory", new File(Environment.getExternalStorageDirectory(), "momting").getPath());
	}

	/**
	 * Unlike storedUser in the login tests, this saves nothing through SessionManager and only
	 * sets GloabContext; calling it with another user switches the current login without changing
	 * the loginUser field.
	 */
	private static LoginUser logIn(Store.User u) {
		LoginUser user = new LoginUser();
		user.setUid(u.uid);
		user.setUname(u.uname);
		user.setSessionid(Store.newSession(u.uid));
		GloabContext.getInstance().setLoginUser(user);
		return user;
	}

	private static <T extends Activity> T start(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/**
	 * Walks the view tree depth first, so ListViews come out in layout order; j75 relies on the
	 * loved list coming before the commented one.
	 */
	private static void lists(View v, List<ListView> out) {
		if (v instanceof ListView)
			out.add((ListView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				lists(((ViewGroup) v).getChildAt(i), out);
	}

	/**
	 * Null items are dropped, so the result holds only the rows that carry data, which the size
	 * checks in the tests count.
	 */
	private static List<Object> items(ListView list) {
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) != null)
				out.add(list.getItemAtPosition(i));
		return out;
	}

	private static Feed firstFeed(ListView list) {
		List<Object> it = items(list);
		// Returns null on an empty list so an idleUntil condition can keep polling until a feed
		// has loaded.
		return it.isEmpty() ? null : (Feed) it.get(0);
	}

	@Test
	public void j74_meTabMenuOpensEachScreen() {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals(me.uname, ((TextView) my.findViewById(R.id.tv_username)).getText().toString());
		int[] rows = { R.id.rl_my_home, R.id.rl_profile, R.id.rl_message, R.id.rl_setting, R.id.rl_my_trace,
				R.id.rl_recommand_app };
		Class<?>[] screens = { ProfileActivity.class, ProfileSettingActivity.class, MyMessageActivty.class,
				SetttingActivity.class, MyTraceActivity.class, RecommandAppListActivity.class };
		// Each tap must start the screen at the same index in screens.
		for (int i = 0; i < rows.length; i++) {
			my.findViewById(rows[i]).performClick();
			Intent started = shadowOf(my).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// A second tap on the home row must pass the logged-in user's uid as the "uid" extra.
		my.findViewById(R.id.rl_my_home).performClick();
		assertEquals(me.uid, shadowOf(my).getNextStartedActivity().getStringExtra("uid"));
	}

	@Test
	public void j75_myTracesListLovedAndCommentedFeeds() {
		Store.User author = Store.addUser("author" + count++);
		Store.Feed loved = Store.addFeed(author.uid, "loved story");
		Store.Feed commented = Store.addFeed(author.uid, "commented story");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ApiClient api = new ApiClient(host);
		Handler handler = new Handler(Looper.getMainLooper());
		// The like and the comment are sent as the current login, so Store records them under
		// me.uid; the wait below ends once both are in Store.
		api.likeFeed(String.valueOf(loved.id), handler);
		api.addComment(String.valueOf(commented.id), "真好听", 1, handler);
		assertTrue(idleUntil(() -> {
			synchronized (Store.class) {
				return loved.lovers.contains(me.uid)
						&& Store.feedComments.stream().anyMatch(c -> c.feedId == commented.id && c.uid.equals(me.uid));
			}
		}));
		MyTraceActivity trace = Robolectric.buildActivity(MyTraceActivity.class).setup().get();
		List<ListView> found = new ArrayList<>();
		assertTrue(idleUntil(() -> {
			found.clear();
			lists(trace.getWindow().getDecorView(), found);
			// Waits until exactly two lists exist and both show a first feed.
			return found.size() == 2 && firstFeed(found.get(0)) != null && firstFeed(found.get(1)) != null;
		}));
		assertEquals(String.valueOf(loved.id), firstFeed(found.get(0)).getFeedid());
		assertEquals(String.valueOf(commented.id), firstFeed(found.get(1)).getFeedid());
		// At each list's end the next page is asked for; a tap on its loading row opens nothing.
		for (ListView list : found) {
			// Scrolls to the last data row, just before the footers; with 3 rows and 1 footer that
			// is position 1, which makes the list ask for its next page.
			scrollTo(list, list.getCount() - list.getFooterViewsCount() - 1);
			list.performItemClick(null, list.getCount() - 1, 0);
			assertNull(shadowOf(trace).getNextStartedActivity());
		}
	}

	@Test
	public void j76_messagesListedAndVoicePlayed() throws Exception {
		// The feed belongs to me, and the comments are then made as fan, so each one becomes a
		// message to me.
		Store.Feed mine = Store.addFeed(me.uid, "my story");
		Store.User fan = Store.addUser("fan" + count++);
		logIn(fan);
		File amr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply.amr");
		// The file holds the 6-byte AMR header and 100 frames of 13 zero bytes each, 6 + 1300 =
		// 1306 bytes in all.
		try (FileOutputStream out = new FileOutputStream(amr)) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
			for (int i = 0; i < 100; i++)
				out.write(new byte[32] /* mode 0 frames */, 0, 13);
		}
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ApiClient api = new ApiClient(host);
		// Type 1 sends the text itself and type 2 sends a file path; waiting after each send keeps
		// the two messages in a known order.
		api.addComment(String.valueOf(mine.id), "讲得真好", 1, new Handler(Looper.getMainLooper()));
		assertTrue(idleUntil(() -> countMessages() == 1));
		api.addComment(String.valueOf(mine.id), amr.getPath(), 2, new Handler(Looper.getMainLooper()));
		assertTrue(idleUntil(() -> countMessages() == 2));
		// Switches back to me so the message screen loads the messages sent to me.
		GloabContext.getInstance().setLoginUser(loginUser);

		MyMessageActivty a = Robolectric.buildActivity(MyMessageActivty.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_my_message)).getRefreshableView();
		assertTrue(idleUntil(() -> items(list).size() == 2));
		// Asks for the next page, which puts the loading row at the last position tapped below.
		a.onLastItemVisible();
		list.performItemClick(null, list.getCount() - 1, 0); // the loading footer opens nothing
		assertNull(shadowOf(a).getNextStartedActivity());
		// The voice message, sent second, comes first in the list and the text message second.
		AppMessage voice = (AppMessage) items(list).get(0);
		AppMessage text = (AppMessage) items(list).get(1);
		assertEquals("2", voice.getType());
		// The text message is the second data row, so its position is the header count plus 1.
		int textPos = list.getHeaderViewsCount() + 1;
		View textRow = list.getAdapter().getView(textPos, null, list);
		assertEquals(fan.uname + ":讲得真好", ((TextView) textRow.findViewById(R.id.tv_username2)).getText().toString());
		synchronized (Store.class) {
			// Loading the list must leave every message to me marked as read.
			assertTrue(Store.messages.stream().filter(m -> m.to.equals(me.uid)).allMatch(m -> m.read));
		}

		// Every media source gets a duration of 2000 ms and a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		View voiceRow = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		voiceRow.findViewById(R.id.btn_record_play).performClick();
		assertTrue(idleUntil(() -> voice.getRecordStated() == 2));
		// Playing copies the voice into the momting folder under the last segment of its body, so
		// a body ending in "/reply.amr" gives momting/reply.amr.
		assertTrue(new File(Environment.getExternalStorageDirectory() + "/momting",
				voice.getBody().substring(voice.getBody().lastIndexOf('/') + 1)).exists());
		// Tapping the text row opens a screen with the commented feed in the "feed" extra.
		list.performItemClick(textRow, textPos, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(String.valueOf(mine.id), ((Feed) detail.getSerializableExtra("feed")).getFeedid());
	}

	private long countMessages() {
		synchronized (Store.class) {
			return Store.messages.stream().filter(m -> m.to.equals(me.uid)).count();
		}
	}

	@Test
	public void j77_recommendedAppOpensItsPage() {
		RecommandAppListActivity a = Robolectric.buildActivity(RecommandAppListActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
		assertTrue(idleUntil(() -> !items(list).isEmpty()));
		RecommandApp app = (RecommandApp) items(list).get(0);
		assertEquals("儿歌大全", app.getName());
		int pos = list.getHeaderViewsCount();
		// Tapping the first app must open its URL with ACTION_VIEW.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(app.getUrl(), view.getDataString());
	}

	/** Taps the Sina row and hands back the redirect that the Sina page gives for this code. */
	private static void bindSina(SetttingActivity s, String code) {
		s.findViewById(R.id.rl_bind_sina).performClick();
		IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(SinaLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		SinaLoginActivity login = Robolectric.buildActivity(SinaLoginActivity.class, started.intent).setup().get();
		WebView web = (WebView) login.findViewById(R.id.wv_oauth_login);
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://app.example/?code=" + code, null);
		// The login screen's result code is passed back as is, whether or not it is RESULT_OK.
		shadowOf(s).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	@Test
	public void j78_bindSinaInSettings() {
		SetttingActivity s = Robolectric.buildActivity(SetttingActivity.class).setup().get();
		// Code "bind" plus the uid comes back as the token "sina.bind" plus the uid, so uid 42
		// gives "sina.bind42".
		bindSina(s, "bind" + me.uid);
		assertTrue(idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("sina.bind" + me.uid, loginUser.getSina_accesstoken());
		assertEquals(R.drawable.bind, shadowOf(((android.widget.ImageView) s.findViewById(R.id.iv_bind_sina))
				.getDrawable()).getCreatedFromResId());
		// The dialog shown while binding must have been closed by the time the success toast
		// shows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		synchronized (Store.class) {
			assertTrue(Store.bindings.stream().anyMatch(b -> b.uid.equals(me.uid) && b.type.equals("sina")));
		}
	}

	@Test
	public void j78_accountBoundToSomeoneElseIsRefused() {
		Store.User other = Store.addUser("owner" + count++);
		logIn(other);
		SetttingActivity first = Robolectric.buildActivity(SetttingActivity.class).setup().get();
		// The same code gives the same Sina account, so after other binds it, my attempt with that
		// code must be refused and leave my token null.
		bindSina(first, "taken" + other.uid);
		assertTrue(idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		GloabContext.getInstance().setLoginUser(loginUser);
		SetttingActivity s = Robolectric.buildActivity(SetttingActivity.class).setup().get();
		bindSina(s, "taken" + other.uid);
		assertTrue(idleUntil(() -> "该帐号已经绑定请选择其它帐号".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(loginUser.getSina_accesstoken());
	}

	@Test
	public void j78_boundAccountRowStartsNoLogin() {
		// Setting a QQ token marks QQ as already bound, so tapping its row must start no login and
		// the icon shows the bound drawable.
		loginUser.setQq_accesstoken("qq.token" + me.uid);
		SetttingActivity s = Robolectric.buildActivity(SetttingActivity.class).setup().get();
		s.findViewById(R.id.rl_bind_qq).performClick();
		assertNull(shadowOf(s).getNextStartedActivityForResult());
		assertEquals(R.drawable.bind, shadowOf(((android.widget.ImageView) s.findViewById(R.id.iv_bind_qq))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void j78_cancelledLoginShowsNoDialog() {
		SetttingActivity s = Robolectric.buildActivity(SetttingActivity.class).setup().get();
		s.findViewById(R.id.rl_bind_qq).performClick();
		IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(QQLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		// A cancelled login with no data must neither show a dialog nor set a QQ token.
		shadowOf(s).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(loginUser.getQq_accesstoken());
	}

	@Test
	public void j79_loveSyncToggleStopsTheLovePost() {
		// A Sina token gives a love post an account to go to, so only the close_love_sync switch
		// decides whether a post service is started.
		loginUser.setSina_accesstoken("sina.token" + me.uid);
		Store.User author = Store.addUser("singer" + count++);
		Store.addFeed(author.uid, "first");
		Store.addFeed(author.uid, "second");
		Application app = RuntimeEnvironment.getApplication();
		SetttingActivity s = Robolectric.buildActivity(SetttingActivity.class).setup().get();
		s.findViewById(R.id.rl_close_love_sync).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("close_love_sync", false));

		Intent intent = new Intent(app, ProfileActivity.class).putExtra("uid", author.uid);
		ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) p.findViewById(R.id.lv_user_feeds)).getRefreshableView();
		assertTrue(idleUntil(() -> items(list).size() == 2));
		int pos = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(pos, null, list);
		row.findViewById(R.id.feed_like).performClick();
		assertTrue(idleUntil(() -> row.findViewById(R.id.feed_like).isSelected()));
		assertNull(shadowOf(app).getNextStartedService());

		s.findViewById(R.id.rl_close_love_sync).performClick();
		// The second feed is liked this time, because the first one is already liked.
		View row2 = list.getAdapter().getView(pos + 1, null, list);
		row2.findViewById(R.id.feed_like).performClick();
		assertTrue(idleUntil(() -> row2.findViewById(R.id.feed_like).isSelected()));
		assertEquals(SendWeiBoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void j80_clearCache() {
		Store.User author = Store.addUser("cachy" + count++);
		Store.addFeed(author.uid, "cached");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("uid", author.uid);
		ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) p.findViewById(R.id.lv_user_feeds)).getRefreshableView();
		assertTrue(idleUntil(() -> items(list).size() == 1));
		// After the profile loads, the local FeedStore holds the author's one feed; clearing the
		// cache from settings must empty it.
		FeedStore cache = new FeedStore(p);
		assertEquals(1, cache.getUserFeeds(author.uid).size());
		SetttingActivity s = Robolectric.buildActivity(SetttingActivity.class).setup().get();
		s.findViewById(R.id.rl_clear_cache).performClick();
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cache.getUserFeeds(author.uid).size());
	}
}
