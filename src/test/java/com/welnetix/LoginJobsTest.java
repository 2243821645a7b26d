/*
 * Drives the app's start and login flow under Robolectric: the launcher intro pages, the login
 * screen, the Sina and QQ OAuth screens, the main tabs, log-out from settings and the push alias.
 * Helpers either put a backend user into the session store (storedUser) or walk a login button
 * through its OAuth web page and hand the result back to the login screen (loginThrough), after
 * which awaitStarted waits for the screen the app opens next. Tests share state through the
 * default shared preferences, SessionManager's stored login, GloabContext's current user and the
 * static Store lists, so each user name gets System.nanoTime() appended to stay unique.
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
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.base.app.store.SessionManager;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welnetix.activity.GuideActivity;
import com.welnetix.activity.InviteFriendActivity;
import com.welnetix.activity.MainActivity;
import com.welnetix.activity.ProfileSettingActivity;
import com.welnetix.activity.QQLoginActivity;
import com.welnetix.activity.SearchActivity;
import com.welnetix.activity.SetttingActivity;
import com.welnetix.activity.SinaLoginActivity;
import com.welnetix.activity.SplashActivity;
import com.welnetix.bean.LoginUser;
import com.welnetix.service.AddQzoneShareService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J1 to J6, J81 and J88: start, intro pages, Sina and QQ login, the first-login poster, the main tabs, push alias, log out. */
public class LoginJobsTest extends AppTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A user of the backend, stored as the login chain stores it. */
	private static LoginUser storedUser(String name) {
		// The user is added to Store first, so the uid and session id saved through SessionManager
		// are ones the backend knows; j1 shows that a login saved this way is enough for the
		// splash screen to open the tabs.
		stubserver.Store.User u = stubserver.Store.addUser(name);
		LoginUser user = new LoginUser();
		user.setUid(u.uid);
		user.setUname(u.uname);
		user.setSessionid(stubserver.Store.newSession(u.uid));
		new SessionManager(app()).saveLoginUser(user);
		return user;
	}

	private static void setFirst(boolean first) {
		// j3 and j4 set this to false so the first-login poster path is not taken; j5 leaves it
		// alone and waits for it to turn false.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isFirst", first).commit();
	}

	/** Taps a login button on the login screen, lets the OAuth page redirect to the URL and hands the result back. */
	private static SplashActivity loginThrough(int button, String redirect) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
		// Only the QQ button id maps to QQLoginActivity; any other id is treated as the Sina
		// button.
		Class<? extends Activity> screen = button == R.id.btn_qq_login ? QQLoginActivity.class : SinaLoginActivity.class;
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(screen, started.intent).setup().get();
		WebView web = (WebView) login.findViewById(R.id.wv_oauth_login);
		// Calling the WebView client's onPageStarted with the redirect URL stands in for the page
		// loading it; the asserts after it require the login screen to finish with RESULT_OK from
		// that URL alone.
		shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The result intent goes back to the splash screen paired with the same intent it started,
		// as onActivityResult would receive it.
		shadowOf(splash).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		return splash;
	}

	private static Intent awaitStarted(Activity activity, Class<?> target) {
		Intent[] found = new Intent[1];
		// The next started intent is only peeked and is taken off the queue just when it targets
		// the wanted class; if the target never appears, assertTrue fails before found[0] could be
		// returned as null.
		assertTrue(idleUntil(() -> {
			Intent i = shadowOf(activity).peekNextStartedActivity();
			if (i != null && i.getComponent().getClassName().equals(target.getName())) {
				found[0] = shadowOf(activity).getNextStartedActivity();
				return true;
			}
			return false;
		}));
		return found[0];
	}

	@Test
	public void j1StoredLoginOpensTheMainTabs() {
		LoginUser user = storedUser("j1_" + System.nanoTime());
		// The login is saved before the splash screen is built, so its setup already finds it and
		// forwards straight to MainActivity.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The uid in GloabContext must match the stored one, so starting the splash screen has
		// loaded the saved session into the global context.
		assertEquals(user.getUid(), GloabContext.getInstance().getLoginUser().getUid());
		MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals("首页", ((TextView) tabs.findViewById(R.id.actionbar_title)).getText().toString());
	}

	@Test
	public void j2IntroPagesFromTheLauncherLeadToLogin() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		// Asks the package manager which activity of this package answers the launcher intent; the
		// first match must be the intro pages.
		ResolveInfo launcher = app().getPackageManager().queryIntentActivities(launch, 0).get(0);
		assertEquals(GuideActivity.class.getName(), launcher.activityInfo.name);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Item 2 is the last of the three pages; the main looper is idled so the page change has
		// settled before the start button is tapped.
		pager.setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		guide.findViewById(R.id.btn_start).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
		assertTrue(splash.findViewById(R.id.btn_sina_login).isShown());
		assertTrue(splash.findViewById(R.id.btn_qq_login).isShown());
	}

	@Test
	public void j3SinaLoginStoresTheSessionAndOpensTheTabs() {
		setFirst(false);
		// The backend turns the code into a token with "sina." in front, so a code of "j3123" is
		// stored as "sina.j3123" and the startsWith check ties the token to this login.
		SplashActivity splash = loginThrough(R.id.btn_sina_login, "http://app.example/?code=j3" + System.nanoTime());
		Intent main = awaitStarted(splash, MainActivity.class);
		LoginUser stored = new SessionManager(app()).getLoginUser();
		assertNotNull(stored.getSessionid());
		assertTrue(stored.getSina_accesstoken().startsWith("sina.j3"));
		assertEquals(stored.getUid(), GloabContext.getInstance().getLoginUser().getUid());
		assertNotNull(stubserver.Store.getUser(stored.getUid()));
		MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// a first login of this identity: the profile setup opens over the tabs
		assertEquals(ProfileSettingActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j4QQLoginStoresTheSessionAndOpensTheTabs() {
		setFirst(false);
		String token = "QQ" + System.nanoTime();
		// The QQ redirect carries the token in the fragment after '#'; the stored QQ token must
		// equal exactly the access_token value, and no Sina token may be set.
		SplashActivity splash = loginThrough(R.id.btn_qq_login,
				"http://open.z.qq.com/moc2/success.jsp#access_token=" + token + "&expires_in=7776000");
		awaitStarted(splash, MainActivity.class);
		LoginUser stored = new SessionManager(app()).getLoginUser();
		assertEquals(token, stored.getQq_accesstoken());
		assertNotNull(stored.getQq_uid());
		assertNull(stored.getSina_accesstoken());
		// Store's lists are read while holding the Store class lock, as every read of them in
		// these tests does.
		synchronized (stubserver.Store.class) {
			assertTrue(stubserver.Store.bindings.stream().anyMatch(b -> b.uid.equals(stored.getUid()) && token.equals(b.token)));
		}
	}

	@Test
	public void j5FirstLoginPostsThePoster() {
		// Requests sent earlier are counted first, so get(sent) is the first request this login
		// sends.
		int sent = WXAPIFactory.getSentRequests().size();
		SplashActivity splash = loginThrough(R.id.btn_qq_login,
				"http://open.z.qq.com/moc2/success.jsp#access_token=J5" + System.nanoTime() + "&expires_in=1");
		awaitStarted(splash, MainActivity.class);
		// The flag turning false shows the first-login poster work has run, so the sent request
		// and started services checked below are in place.
		assertTrue(idleUntil(() -> !PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isFirst", true)));
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(sent);
		assertEquals(1, req.scene);
		assertTrue(req.transaction.startsWith("img"));
		LoginUser user = new SessionManager(app()).getLoginUser();
		// the app starts the QQ Weibo service, then retargets the same intent at the Qzone service
		Intent weibo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(user.getQq_accesstoken(), weibo.getStringExtra("access_token"));
		assertEquals(user.getQq_uid(), weibo.getStringExtra("openid"));
		assertTrue(weibo.getStringExtra("content").contains(user.getUname()));
		// The "pic" extra must be a File that exists on disk, not only a path.
		assertTrue(((File) weibo.getSerializableExtra("pic")).exists());
		Intent qzone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AddQzoneShareService.class.getName(), qzone.getComponent().getClassName());
		assertNotNull(qzone.getStringExtra("images"));
	}

	@Test
	public void j6MainTabsAndActionBarButtons() {
		GloabContext.getInstance().setLoginUser(storedUser("j6_" + System.nanoTime()));
		MainActivity tabs = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView title = (TextView) tabs.findViewById(R.id.actionbar_title);
		// The title checks below read the screen's own actionbar_title view.
		assertNull(tabs.getActionBar()); // the screen's own bar is the only one
		// The invite icon starts hidden on the home tab; it only becomes tappable after the friend
		// tab is chosen.
		assertEquals(View.GONE, tabs.findViewById(R.id.iv_invite_friend).getVisibility());
		tabs.findViewById(R.id.main_tab_find).performClick();
		assertEquals("发现", title.getText().toString());
		// The find tab is index 1 of the tab host.
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		tabs.findViewById(R.id.main_tab_setting).performClick();
		assertEquals("我", title.getText().toString());
		tabs.findViewById(R.id.actionbar_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		tabs.findViewById(R.id.actionbar_camera).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		tabs.findViewById(R.id.main_tab_friend).performClick();
		assertEquals("好友", title.getText().toString());
		// On the friend tab the camera button is hidden while the invite icon is shown.
		assertEquals(View.GONE, tabs.findViewById(R.id.actionbar_camera).getVisibility());
		tabs.findViewById(R.id.iv_invite_friend).performClick();
		assertEquals(InviteFriendActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		tabs.findViewById(R.id.main_tab_welnetix).performClick();
		assertEquals("首页", title.getText().toString());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.actionbar_search).getVisibility());
	}

	@Test
	public void j88PushAliasIsTheLoggedInUid() {
		LoginUser user = storedUser("j88_" + System.nanoTime());
		// Push is stopped first, so isStopped being false at the end shows that starting the
		// splash and main screens resumed it.
		JPushInterface.stopPush(app());
		Robolectric.buildActivity(SplashActivity.class).setup();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(user.getUid(), JPushInterface.getAlias());
		assertFalse(JPushInterface.isStopped());
	}

	@Test
	public void j81LogOutForgetsTheLoginAndStopsPush() {
		GloabContext.getInstance().setLoginUser(storedUser("j81_" + System.nanoTime()));
		// Push is resumed first, so isStopped being true afterwards comes from the log-out.
		JPushInterface.resumePush(app());
		SetttingActivity settings = Robolectric.buildActivity(SetttingActivity.class).setup().get();
		settings.findViewById(R.id.btn_logout).performClick();
		assertNull(new SessionManager(app()).getLoginUser());
		assertTrue(JPushInterface.isStopped());
		assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void loginWithoutNetworkOnlyToasts() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network both buttons must start nothing and only show the no-connection
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.btn_sina_login).performClick();
		splash.findViewById(R.id.btn_qq_login).performClick();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(app().getString(R.string.no_net_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelledLoginDoesNothing() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.btn_sina_login).performClick();
		ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
		SinaLoginActivity login = Robolectric.buildActivity(SinaLoginActivity.class, started.intent).setup().get();
		// The action bar back button closes the login screen without a RESULT_OK.
		login.findViewById(R.id.actionbar_back).performClick();
		assertTrue(login.isFinishing());
		// Anything started so far is cleared, so the null check below only sees what handling the
		// cancelled result starts.
		shadowOf(splash).clearNextStartedActivities();
		shadowOf(splash).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Gives delayed work 300 ms to run before checking that no dialog or screen appeared.
		idleFor(300);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}
}
