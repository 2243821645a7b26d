/*
 * Robolectric tests that drive the app's follow, fan, search and invite screens and check both
 * what they show and what the Store and ThirdParty tables record. Each test makes its own users
 * through user(), links them with follow() or bind() through the app's own ApiClient, and logs in
 * the viewing user last. The order matters because login() and bind() leave the global login
 * changed, while follow() puts the previous login back. Screens are built with Robolectric,
 * awaited through idleUntil, and read with row(), names(), position() and icon(), whose positions
 * count the list's header rows.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.activity.FollowerListActivity;
import com.welnetix.activity.FollowingListActivity;
import com.welnetix.activity.FriendActivity;
import com.welnetix.activity.InviteFriendActivity;
import com.welnetix.activity.InviteQQFriendActivity;
import com.welnetix.activity.InviteSinaFriendActivity;
import com.welnetix.activity.MainActivity;
import com.welnetix.activity.MyFriendActivity;
import com.welnetix.activity.ProfileActivity;
import com.welnetix.activity.SearchActivity;
import com.welnetix.activity.SearchUserActivity;
import com.welnetix.activity.ShareActivity;
import com.welnetix.activity.TopicDetialActivity;
import com.welnetix.activity.UserResultActivity;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.ThirdParty;

/** Jobs J57 to J65: friends and follows, follow buttons, search and invites. */
public class FriendJobsTest extends AppTestBase {
	/**
	 * A per-run suffix for user names: nanoTime modulo one billion, written in base 36, so it is
	 * at most six characters; for example 123456789 gives "21i3v9".
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000000L, 36);

	/**
	 * Adds a Store user named name plus RUN, so "j57me" becomes "j57me21i3v9" in the run above.
	 */
	private static Store.User user(String name) {
		return Store.addUser(name + RUN);
	}

	/**
	 * Opens a fresh Store session for u on every call and makes the returned object the global
	 * login; later reads such as the access tokens in bind() go through this same object.
	 */
	private static LoginUser login(Store.User u) {
		LoginUser l = new LoginUser();
		l.setUid(u.uid);
		l.setUname(u.uname);
		l.setSessionid(Store.newSession(u.uid));
		GloabContext.getInstance().setLoginUser(l);
		return l;
	}

	/** from follows to, through the app's follow call. */
	private static void follow(Store.User from, Store.User to) {
		// Remembers the current login so it can be restored once the follow is done, because
		// login(from) replaces it and opens a new session for from.
		LoginUser current = GloabContext.getInstance().getLoginUser();
		login(from);
		// The target needs only its uid for changeFollowing.
		User other = new User();
		other.setUid(to.uid);
		new ApiClient().changeFollowing(other, new Handler(Looper.getMainLooper()));
		// The reply sets a nonzero friendship state on other, so this wait ends once the follow
		// has been recorded.
		assertTrue(idleUntil(() -> other.getFriendshipState() != 0));
		GloabContext.getInstance().setLoginUser(current);
	}

	/** Binds a Sina ("sina") or QQ ("qzone") identity to u through the app's bind call. */
	private static LoginUser bind(Store.User u, String type) {
		// The identity passed is the type followed by the uid, for example "sina" plus u.uid, and
		// the token is "token-" plus the uid, which keeps both different for each user.
		LoginUser l = login(u);
		new ApiClient().bindLogin(type, u.uname, type + u.uid, "token-" + u.uid, "", new Handler(Looper.getMainLooper()));
		// Waits until the bind reply has set either access token on l, the logged-in object, which
		// is what later posted() checks compare against.
		assertTrue(idleUntil(() -> l.getSina_accesstoken() != null || l.getQq_accesstoken() != null));
		return l;
	}

	private static ListView list(Activity a, int id) {
		// The pull-to-refresh widget wraps a plain ListView; positions and adapters are read from
		// that inner view.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The names shown in a list's user rows. */
	private static List<String> names(ListView lv) {
		// Skips null items and View items, so header rows and the loading footer drop out; each
		// remaining row is built fresh, so the name is whatever the adapter binds now.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) != null && !(lv.getItemAtPosition(i) instanceof View))
				out.add(((TextView) row(lv, i).findViewById(R.id.tv_user_name)).getText().toString());
		return out;
	}

	private static View row(ListView lv, int position) {
		// Uses the ListView's own adapter, so position counts header rows; a null convertView
		// makes the adapter build a new row instead of rebinding an old one.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static int position(ListView lv, Store.User u) {
		// Returns a ListView position, headers included, ready for row() or performItemClick; a
		// user who is not listed fails the test with their name.
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof User && ((User) lv.getItemAtPosition(i)).getUid().equals(u.uid))
				return i;
		throw new AssertionError(u.uname + " not listed");
	}

	private static int icon(View row) {
		// Reads the resource id that the follow button's drawable was loaded from, which the tests
		// compare with follow_icon, unfollow_icon and refollow_icon.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_follow)).getDrawable()).getCreatedFromResId();
	}

	/** A view inside one of the list's header rows. */
	private static View inHeader(ListView lv, int id) {
		// Builds each header row in turn and returns the first view with that id.
		for (int i = 0; i < lv.getHeaderViewsCount(); i++) {
			View v = row(lv, i).findViewById(id);
			if (v != null)
				return v;
		}
		throw new AssertionError("no header view " + id);
	}

	private static boolean followExists(Store.User from, Store.User to) {
		// Holds the Store class lock while scanning the follow table, as the other direct reads of
		// Store's lists in these tests do.
		synchronized (Store.class) {
			for (Store.Follow f : Store.follows)
				if (f.from.equals(from.uid) && f.to.equals(to.uid))
					return true;
			return false;
		}
	}

	private static boolean posted(String service, String token, String text) {
		// Looks for a ThirdParty post with that service key and token whose text contains the
		// given piece; the services used below are "sina", "sina-comment" and "qqweibo".
		synchronized (Store.class) {
			for (Map<String, Object> p : ThirdParty.posts)
				if (p.get("service").equals(service) && p.get("access_token").equals(token)
						&& p.get("text").toString().contains(text))
					return true;
			return false;
		}
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Checks that a screen really was started and that it names the expected class before
		// building it, so a wrong target fails here rather than deeper in the test.
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Types the keyword, then taps search; replies arrive later, so callers wait on them, while
	 * the empty-keyword toasts are checked at once.
	 */
	private static void search(Activity a, int input, String key) {
		((EditText) a.findViewById(input)).setText(key);
		a.findViewById(R.id.btn_search).performClick();
	}

	// ---- J57 ----

	@Test
	public void friendTabListsWhomIFollowAndLoadsMore() {
		// me follows 21 users in order, and followed[20] also follows me back, so the newest
		// follow is mutual and the rest are one-way.
		Store.User me = user("j57me");
		List<Store.User> followed = new ArrayList<>();
		for (int i = 0; i < 21; i++) {
			followed.add(user("j57f" + i + "_"));
			follow(me, followed.get(i));
		}
		follow(followed.get(20), me);
		login(me);

		FriendActivity a = Robolectric.buildActivity(FriendActivity.class).setup().get();
		ListView lv = list(a, R.id.list);
		// The first page holds 20 rows, so the wait ends before followed[0] is listed.
		assertTrue(idleUntil(() -> names(lv).size() >= 20));
		// Newest follow first (20 a page): each other with the last one, following the one before.
		assertEquals(followed.get(20).uname, names(lv).get(0));
		// followed[20] and me follow each other, which shows refollow_icon; followed[19] is
		// followed by me only, which shows unfollow_icon.
		assertEquals(R.drawable.refollow_icon, icon(row(lv, position(lv, followed.get(20)))));
		assertEquals(R.drawable.unfollow_icon, icon(row(lv, position(lv, followed.get(19)))));

		// Newest first, the first page runs from followed[20] down to followed[1], so
		// followed[1]'s row is its last, and reaching it asks for the page holding followed[0].
		scrollTo(lv, position(lv, followed.get(1)));
		assertTrue(idleUntil(() -> names(lv).contains(followed.get(0).uname)));
		// The second page adds exactly one name and repeats none of the first page: 21 names, 21
		// distinct.
		assertEquals(21, names(lv).size());
		assertEquals(21, new HashSet<>(names(lv)).size());

		lv.performItemClick(null, position(lv, followed.get(5)), 0);
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		// A row opens the tapped user's screen for result with request code 1 and that user's uid.
		assertEquals(1, next.requestCode);
		assertEquals(followed.get(5).uid, next.intent.getStringExtra("uid"));
	}

	/** The screens that list whom a user follows or who follows them, with their list ids, opened for uid. */
	private static final List<Class<? extends Activity>> FOLLOW_SCREENS = Arrays.asList(FriendActivity.class,
			FollowingListActivity.class, FollowerListActivity.class, com.welnetix.activity.FollowingListActivity3.class);
	/**
	 * Parallel to FOLLOW_SCREENS: the list id at index i belongs to the screen at index i.
	 */
	private static final int[] FOLLOW_LISTS = { R.id.list, R.id.lv_user, R.id.lv_user, R.id.lv_at_someone };

	/**
	 * Every screen gets the same extras, a uid, gid "1" and an empty checkedUsers list, so any of
	 * the four can be opened by index.
	 */
	private static Activity openFollowScreen(int i, Store.User u) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FOLLOW_SCREENS.get(i)).putExtra("uid", u.uid)
				.putExtra("gid", "1").putExtra("checkedUsers", new ArrayList<User>());
		return Robolectric.buildActivity(FOLLOW_SCREENS.get(i), intent).setup().get();
	}

	/**
	 * Counts only rows holding a User, leaving headers and the loading footer out, so the counts
	 * below are page sizes.
	 */
	private static int users(ListView lv) {
		int n = 0;
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof User)
				n++;
		return n;
	}

	private static void scrollToLastUser(ListView lv) {
		// Walks back from the last position over trailing rows that hold no User, such as the
		// loading footer, and scrolls to the last user row.
		int last = lv.getCount() - 1;
		while (!(lv.getItemAtPosition(last) instanceof User))
			last--;
		scrollTo(lv, last);
	}

	/**
	 * With 21 mutual follows, each of the four screens lists 21 users: 20 on the first page and 1
	 * on the next. After a pull refresh brings the first page back, reaching its end must load the
	 * second page again.
	 */
	@Test
	public void followListsPageAgainAfterARefresh() {
		Store.User me = user("refreshme");
		for (int i = 0; i < 21; i++) {
			Store.User other = user("refresh" + i + "_");
			follow(me, other);
			follow(other, me);
		}
		login(me);
		for (int i = 0; i < FOLLOW_SCREENS.size(); i++) {
			Activity a = openFollowScreen(i, me);
			ListView lv = list(a, FOLLOW_LISTS[i]);
			assertTrue(idleUntil(() -> users(lv) == 20));
			scrollToLastUser(lv);
			assertTrue(idleUntil(() -> users(lv) == 21));
			((PullToRefreshListView) a.findViewById(FOLLOW_LISTS[i])).setRefreshing();
			assertTrue(idleUntil(() -> users(lv) == 20));
			scrollToLastUser(lv);
			// the loading row, tapped while the next page comes, opens nothing
			lv.performItemClick(null, lv.getCount() - 1, 0);
			assertNull(shadowOf(a).getNextStartedActivity());
			assertTrue(FOLLOW_SCREENS.get(i).getSimpleName(), idleUntil(() -> users(lv) == 21));
		}
	}

	@Test
	public void refreshOfAnEmptyFollowListEnds() {
		// me follows nobody and has no fans, so every list comes back empty.
		Store.User me = user("emptyme");
		login(me);
		for (int i = 0; i < FOLLOW_SCREENS.size(); i++) {
			Activity a = openFollowScreen(i, me);
			ListView lv = list(a, FOLLOW_LISTS[i]);
			// The wait ends once the empty load has left exactly one footer view in place.
			assertTrue(idleUntil(() -> lv.getFooterViewsCount() == 1));
			PullToRefreshListView pull = a.findViewById(FOLLOW_LISTS[i]);
			pull.setRefreshing();
			// Refreshing an empty list must still end the refresh, or isRefreshing would stay true
			// and the wait would fail.
			assertTrue(FOLLOW_SCREENS.get(i).getSimpleName(), idleUntil(() -> !pull.isRefreshing()));
		}
	}

	// ---- J58 ----

	@Test
	public void myFollowsAndFansInTwoTabs() {
		// me follows a, then b; c, then a, follow me. Both tabs list newest first, so follows read
		// b, a and fans read a, c.
		Store.User me = user("j58me"), a = user("j58a"), b = user("j58b"), c = user("j58c");
		follow(me, a);
		follow(me, b);
		follow(c, me);
		follow(a, me);
		login(me);

		FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
		// The header row holding rl_follows_and_following opens the two-tab screen.
		inHeader(list(friends, R.id.list), R.id.rl_follows_and_following).performClick();
		MyFriendActivity tabs = start(MyFriendActivity.class, shadowOf(friends).getNextStartedActivity());

		ViewPager pager = tabs.findViewById(R.id.pager);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		assertEquals("关注", adapter.getPageTitle(0));
		assertEquals("粉丝", adapter.getPageTitle(1));
		// The fragments' views exist only after the pager has created them, so the lists are
		// looked up after this wait.
		assertTrue(idleUntil(() -> adapter.getItem(0).getView() != null && adapter.getItem(1).getView() != null));
		ListView follows = ((PullToRefreshListView) adapter.getItem(0).getView().findViewById(R.id.lists)).getRefreshableView();
		ListView fans = ((PullToRefreshListView) adapter.getItem(1).getView().findViewById(R.id.lists)).getRefreshableView();
		assertTrue(idleUntil(() -> names(follows).equals(Arrays.asList(b.uname, a.uname))
				&& names(fans).equals(Arrays.asList(a.uname, c.uname))));
		// c follows me one way and shows follow_icon; a and me follow each other and a shows
		// refollow_icon.
		assertEquals(R.drawable.follow_icon, icon(row(fans, position(fans, c))));
		assertEquals(R.drawable.refollow_icon, icon(row(fans, position(fans, a))));

		ViewGroup indicator = tabs.findViewById(R.id.indicator);
		// Tapping the indicator's second child moves the pager to page 1.
		indicator.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void myFollowsTabsPageAfterARefreshAndTakeNoTapOnTheLoadingRow() {
		// 22 users follow me, while me follows only others[0], so the follows tab starts with one
		// row and the fans tab with a full page of 20.
		Store.User me = user("j58pg");
		List<Store.User> others = new ArrayList<>();
		for (int i = 0; i < 22; i++) {
			others.add(user("j58pg" + i + "_"));
			follow(others.get(i), me);
		}
		follow(me, others.get(0));
		login(me);
		MyFriendActivity tabs = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter();
		assertTrue(idleUntil(() -> adapter.getItem(0).getView() != null && adapter.getItem(1).getView() != null));
		PullToRefreshListView followsPull = adapter.getItem(0).getView().findViewById(R.id.lists);
		ListView follows = followsPull.getRefreshableView();
		ListView fans = ((PullToRefreshListView) adapter.getItem(1).getView().findViewById(R.id.lists)).getRefreshableView();
		// Fans are listed newest first, so the first page runs from others[21] down to others[2],
		// and others[2]'s row is its last.
		assertTrue(idleUntil(() -> names(follows).size() == 1 && names(fans).size() == 20));

		// Fans: the end of the first page asks for the next; a tap on its loading row does nothing.
		scrollTo(fans, position(fans, others.get(2)));
		fans.performItemClick(null, fans.getCount() - 1, 0);
		assertNull(shadowOf(tabs).getNextStartedActivity());
		assertTrue(idleUntil(() -> names(fans).size() == 22));

		// Follows: a short page, then a refresh brings a full one, whose end asks for the next.
		for (int i = 1; i < 22; i++)
			follow(me, others.get(i));
		// me now follows 22 users, so the refresh replaces the single row with a full page of 20.
		followsPull.setRefreshing();
		assertTrue(idleUntil(() -> names(follows).size() == 20));
		// me followed others[0] first and others[21] last, so the refreshed page again ends at
		// others[2], and reaching it loads the last two.
		scrollTo(follows, position(follows, others.get(2)));
		assertTrue(idleUntil(() -> names(follows).size() == 22));
	}

	// ---- J59 ----

	@Test
	public void aUsersFollowsAndFansFromTheProfile() {
		// b follows a, then c; d follows b; me follows c only. b's following list is therefore c,
		// a, b's fans are d, and only c is followed by the viewer.
		Store.User me = user("j59me"), b = user("j59b"), a = user("j59a"), c = user("j59c"), d = user("j59d");
		follow(b, a);
		follow(b, c);
		follow(d, b);
		follow(me, c);
		login(me);

		Intent profileIntent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("uid", b.uid);
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
		ListView header = list(profile, R.id.lv_user_feeds);
		// The following and follower counts sit in header rows of b's profile feed list, and each
		// opens its own list screen for b.
		inHeader(header, R.id.ll_following_container).performClick();
		FollowingListActivity following = start(FollowingListActivity.class, shadowOf(profile).getNextStartedActivity());
		ListView lv = list(following, R.id.lv_user);
		assertTrue(idleUntil(() -> names(lv).equals(Arrays.asList(c.uname, a.uname))));
		// The viewer follows c one way, which the list shows as unfollow_icon.
		assertEquals(R.drawable.unfollow_icon, icon(row(lv, position(lv, c))));

		inHeader(header, R.id.ll_follower_container).performClick();
		FollowerListActivity fans = start(FollowerListActivity.class, shadowOf(profile).getNextStartedActivity());
		ListView fansList = list(fans, R.id.lv_user);
		assertTrue(idleUntil(() -> names(fansList).equals(Arrays.asList(d.uname))));

		// A row opens that user's profile; following there comes back to the row's button.
		lv.performItemClick(null, position(lv, a), 0);
		// The profile is opened for result with request code 1, so the list can update the row
		// when it comes back.
		ShadowActivity.IntentForResult opened = shadowOf(following).getNextStartedActivityForResult();
		assertEquals(1, opened.requestCode);
		ProfileActivity aProfile = start(ProfileActivity.class, opened.intent);
		com.welnetix.ui.ProfileButton button = (com.welnetix.ui.ProfileButton) inHeader(list(aProfile, R.id.lv_user_feeds), R.id.btn_profile);
		// Waits for the profile button to show the not-yet-following label before tapping it.
		assertTrue(idleUntil(() -> "添加关注".equals(button.getContent().getText().toString())));
		button.performClick();
		assertTrue(idleUntil(() -> shadowOf(aProfile).getResultIntent() != null));
		// Handing the profile's result back to the list updates a's row without a reload, and the
		// Store holds the new follow.
		shadowOf(following).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(aProfile).getResultIntent());
		assertEquals(R.drawable.unfollow_icon, icon(row(lv, position(lv, a))));
		assertTrue(followExists(me, a));
	}

	@Test
	public void ownRowShowsNoFollowIconInAReusedRow() {
		// b has two fans, c and me, so the viewer's own row and another user's row share one list.
		Store.User me = user("j59own"), b = user("j59ownb"), c = user("j59ownc");
		follow(c, b);
		follow(me, b);
		login(me);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerListActivity.class).putExtra("uid", b.uid);
		FollowerListActivity fans = Robolectric.buildActivity(FollowerListActivity.class, intent).setup().get();
		ListView lv = list(fans, R.id.lv_user);
		assertTrue(idleUntil(() -> names(lv).size() == 2));
		// Passes c's built row as convertView for the viewer's row, as ListView recycling does;
		// the null drawable shows that binding the viewer's own row clears whatever icon c's row
		// held.
		View reused = lv.getAdapter().getView(position(lv, me), row(lv, position(lv, c)), lv);
		assertNull(((ImageView) reused.findViewById(R.id.iv_follow)).getDrawable());
	}

	// ---- J60 ----

	@Test
	public void followAndUnfollowFromAList() {
		// fan follows me one way; other and me follow each other. Tapping a row's follow button
		// toggles the follow on both the row and the Store.
		Store.User me = user("j60me"), fan = user("j60fan"), other = user("j60other");
		follow(fan, me);
		follow(other, me);
		follow(me, other);
		login(me);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerListActivity.class).putExtra("uid", me.uid);
		FollowerListActivity a = Robolectric.buildActivity(FollowerListActivity.class, intent).setup().get();
		ListView lv = list(a, R.id.lv_user);
		assertTrue(idleUntil(() -> names(lv).size() == 2));
		// This row view is kept, and the tap updates it in place, so the waits below read the same
		// view.
		View fanRow = row(lv, position(lv, fan));
		assertEquals(R.drawable.follow_icon, icon(fanRow));

		// Following a fan back turns follow_icon into refollow_icon.
		fanRow.findViewById(R.id.iv_follow).performClick();
		assertTrue(idleUntil(() -> icon(fanRow) == R.drawable.refollow_icon));
		assertTrue(followExists(me, fan));

		View otherRow = row(lv, position(lv, other));
		assertEquals(R.drawable.refollow_icon, icon(otherRow));
		// Unfollowing a mutual follow turns refollow_icon back into follow_icon.
		otherRow.findViewById(R.id.iv_follow).performClick();
		assertTrue(idleUntil(() -> icon(otherRow) == R.drawable.follow_icon));
		assertTrue(!followExists(me, other));
	}

	// ---- J61 ----

	@Test
	public void searchFriendsThenTopics() throws IOException {
		// Three users share the key prefix: y is followed by me, x follows me, and z follows y
		// only. A topic named with RUN is created by a post from x.
		Store.User me = user("j61me"), x = user("j61key_x"), y = user("j61key_y"), z = user("j61key_z");
		follow(me, y);
		follow(x, me);
		follow(z, y);
		String topic = "话题" + RUN;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		login(x);
		// The hashtag in the post's text is what creates the topic; the two temporary files give
		// the upload a picture and a voice file to send.
		new ApiClient(host).uploadFeed(x.uid, file("pic.jpg"), file("voice.amr"), "3", "讲故事", "#" + topic + "#", "",
				null, "", new Handler(Looper.getMainLooper()));
		assertTrue(idleUntil(() -> topicCreated(topic)));
		login(me);

		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView lv = list(a, R.id.lv_search_results);
		// Searches with the "用户" type still set on the label, which lists users.
		search(a, R.id.tv_search_input, "j61key_");
		assertTrue(idleUntil(() -> names(lv).size() == 3));
		assertTrue(names(lv).containsAll(Arrays.asList(x.uname, y.uname, z.uname)));
		// me follows y one way, so y's row shows unfollow_icon.
		assertEquals(R.drawable.unfollow_icon, icon(row(lv, position(lv, y))));
		lv.performItemClick(null, position(lv, z), 0);
		// Unlike the follow lists, a search row starts the profile directly, not for result.
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(z.uid, profile.getStringExtra("uid"));

		// The type label's popup: 话题 searches again, for topics.
		((EditText) a.findViewById(R.id.tv_search_input)).setText(topic);
		// The type label opens a popup whose list, at item 1, holds 话题; choosing it relabels the
		// search and runs it again with the same text.
		a.findViewById(R.id.tv_search_group).performClick();
		ListView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_dialog);
		popup.performItemClick(null, 1, 0);
		assertEquals("话题", ((TextView) a.findViewById(R.id.tv_search_group)).getText().toString());
		// The wait ends once a data row exists and the first one is a Topic, because the old user
		// rows may still be shown until the reply comes.
		assertTrue(idleUntil(() -> lv.getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()
				&& lv.getItemAtPosition(firstData(lv)) instanceof com.welnetix.bean.Topic));
		View topicRow = row(lv, firstData(lv));
		assertEquals("#" + topic + "#", ((TextView) topicRow.findViewById(R.id.tv_topic_name)).getText().toString());
		lv.performItemClick(null, firstData(lv), 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicDetialActivity.class.getName(), detail.getComponent().getClassName());
		// The row shows the name between hashes, while the detail screen gets the bare name.
		assertEquals(topic, detail.getStringExtra("topicName"));
	}

	private static int firstData(ListView lv) {
		// Position of the first data row, right after the headers.
		return lv.getHeaderViewsCount();
	}

	private static File file(String name) throws IOException {
		// A four-byte temporary file whose name ends with the given name, for the upload in the
		// topic test.
		File f = File.createTempFile("j61", name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[] { 1, 2, 3, 4 });
		}
		return f;
	}

	private static boolean topicCreated(String name) {
		// True once the Store holds a topic with exactly that name.
		synchronized (Store.class) {
			for (Store.Topic t : Store.topics)
				if (t.name.equals(name))
					return true;
			return false;
		}
	}

	@Test
	public void searchWithAnEmptyKeywordAsksForOne() {
		login(user("j61empty"));
		// An empty keyword is refused before any request, so the toast is there at once.
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(a, R.id.tv_search_input, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void topicSearchWithoutResultSaysSo() {
		login(user("j61none"));
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((TextView) a.findViewById(R.id.tv_search_group)).setText("话题");
		search(a, R.id.tv_search_input, "没有的话题" + RUN);
		// A keyword with RUN in it matches no topic, and the no-result toast comes with the reply.
		assertTrue(idleUntil(() -> "没有找到结果".equals(ShadowToast.getTextOfLatestToast())));
	}

	// ---- J62 ----

	@Test
	public void findAFriendByName() {
		// p is followed by me, q follows me, and p follows r; all three names start with the
		// searched key.
		Store.User me = user("j62me"), p = user("j62key_p"), q = user("j62key_q"), r = user("j62key_r");
		follow(me, p);
		follow(q, me);
		follow(p, r);
		login(me);

		InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		invite.findViewById(R.id.rl_search_friend).performClick();
		// The invite screen's search row opens the user search screen.
		SearchUserActivity search = start(SearchUserActivity.class, shadowOf(invite).getNextStartedActivity());
		search(search, R.id.et_search_input, "j62key_");
		// The search screen starts the result screen only when the reply arrives; peek leaves that
		// intent queued for the next line to take.
		assertTrue(idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null));
		UserResultActivity result = start(UserResultActivity.class, shadowOf(search).getNextStartedActivity());
		ListView lv = list(result, R.id.lv_user);
		// Compared as sets, because this result list's order is not checked.
		assertEquals(new HashSet<>(Arrays.asList(p.uname, q.uname, r.uname)), new HashSet<>(names(lv)));
		assertEquals(R.drawable.unfollow_icon, icon(row(lv, position(lv, p))));
		lv.performItemClick(null, position(lv, q), 0);
		ShadowActivity.IntentForResult next = shadowOf(result).getNextStartedActivityForResult();
		// As in the follow lists, a row opens the user for result with request code 1 and their
		// uid.
		assertEquals(1, next.requestCode);
		assertEquals(q.uid, next.intent.getStringExtra("uid"));
	}

	@Test
	public void foundFriendsLoadMoreAndTheirLoadingFooterOpensNothing() {
		// Makes 21 users sharing the "j62many_" prefix, one more than a first page holds.
		for (int i = 0; i < 21; i++)
			user("j62many_" + i);
		login(user("j62seeker"));
		SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
		search(search, R.id.et_search_input, "j62many_");
		assertTrue(idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null));
		UserResultActivity result = start(UserResultActivity.class, shadowOf(search).getNextStartedActivity());
		ListView lv = list(result, R.id.lv_user);
		// The result screen arrives with its first page already filled, so no wait is needed here.
		assertEquals(20, names(lv).size());
		// Scrolls to the last data row, just above the footer, which asks for the next page.
		scrollTo(lv, lv.getCount() - lv.getFooterViewsCount() - 1);
		lv.performItemClick(null, lv.getCount() - 1, 0); // the loading footer
		assertNull(shadowOf(result).getNextStartedActivity());
		assertTrue(idleUntil(() -> names(lv).size() == 21));
	}

	@Test
	public void findAFriendWithAnEmptyNameAsksForOne() {
		login(user("j62empty"));
		SearchUserActivity a = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
		// The empty check on this screen uses its own wording and runs before any request.
		search(a, R.id.et_search_input, "");
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findAFriendWithoutResultSaysSo() {
		login(user("j62none"));
		SearchUserActivity a = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
		// A keyword with RUN in it matches nobody, so the no-result toast appears and no result
		// screen starts.
		search(a, R.id.et_search_input, "nobody" + RUN);
		assertTrue(idleUntil(() -> "没有找到结果".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void findAFriendAfterTheSessionEndedClosesTheProgress() {
		LoginUser l = login(user("j62ended"));
		synchronized (Store.class) {
			// Dropping the session from the Store makes the server refuse the search.
			Store.sessions.remove(l.getSessionid());
		}
		SearchUserActivity a = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
		search(a, R.id.et_search_input, "j62");
		// The latest dialog right after the tap is the progress dialog, and it must close even
		// though the request was refused.
		android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(idleUntil(() -> !progress.isShowing()));
	}

	// ---- J63 ----

	@Test
	public void inviteQqFriendsThroughTheQqShare() {
		// The QQ invite goes straight through Tencent's share call, and the test reads the last
		// bundle it was given.
		login(user("j63me"));
		InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		a.findViewById(R.id.rl_invite_qq_friend).performClick();
		android.os.Bundle sent = com.tencent.tauth.Tencent.getLastShareParams();
		assertEquals("分享", sent.getString("title"));
		assertTrue(sent.getString("summary").startsWith("来听一下我家宝贝说的怎么样，搜索"));
		assertEquals("http://t.app.example/download/latest.apk", sent.getString("targetUrl"));
	}

	// ---- J64 ----

	@Test
	public void inviteSinaFriendsNamesThemInTheShare() {
		// All four users are bound to Sina, and x follows y. me is bound last, so me stays logged
		// in.
		Store.User x = user("j64x"), y = user("j64y"), z = user("j64z"), me = user("j64me");
		bind(x, "sina");
		bind(y, "sina");
		bind(z, "sina");
		follow(x, y);
		LoginUser mine = bind(me, "sina");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_invite_friend).performClick();
		InviteFriendActivity invite = start(InviteFriendActivity.class, shadowOf(main).getNextStartedActivity());
		invite.findViewById(R.id.rl_invite_sina_friend).performClick();
		InviteSinaFriendActivity select = start(InviteSinaFriendActivity.class, shadowOf(invite).getNextStartedActivity());
		ListView lv = list(select, R.id.lv_at_someone);
		// The selection list shows Sina users; the wait ends once x, y and z are all listed.
		assertTrue(idleUntil(() -> names(lv).containsAll(Arrays.asList(x.uname, y.uname, z.uname))));
		// names() lists data rows in order with headers skipped, so a name's index plus the header
		// count gives its list position.
		for (Store.User u : Arrays.asList(x, z))
			((CheckBox) row(lv, names(lv).indexOf(u.uname) + lv.getHeaderViewsCount()).findViewById(R.id.cb_someone)).performClick();
		select.findViewById(R.id.iv_confirm_select).performClick();

		Intent shareIntent = shadowOf(select).getNextStartedActivity();
		assertEquals("sina", shareIntent.getStringExtra("flags"));
		// The chosen names reach the share screen in the order they were checked, x and then z.
		assertEquals(Arrays.asList(x.uname, z.uname), shareIntent.getStringArrayListExtra("names"));
		ShareActivity share = start(ShareActivity.class, shareIntent);
		String text = ((EditText) share.findViewById(R.id.et_share_content)).getText().toString();
		// Each chosen user gets a "sina-comment" post addressed with "@" and their name, signed
		// with me's token.
		assertTrue(text, text.endsWith(">>>http://t.app.example")); // the default link, with no feed link given
		share.findViewById(R.id.iv_confirm_share).performClick();
		assertTrue(idleUntil(() -> posted("sina-comment", mine.getSina_accesstoken(), "@" + z.uname)
				&& posted("sina-comment", mine.getSina_accesstoken(), "@" + x.uname)));
		// The main post carries the share text, matched here by its first ten characters.
		assertTrue(posted("sina", mine.getSina_accesstoken(), text.substring(0, 10)));
		// y was not checked, so no comment names y.
		assertTrue(!posted("sina-comment", mine.getSina_accesstoken(), "@" + y.uname));
	}

	@Test
	public void inviteSinaFriendsWithoutSelectionAsksForOne() {
		// bind leaves this user logged in, so the selection screen loads their list.
		bind(user("j64none"), "sina");
		InviteSinaFriendActivity a = Robolectric.buildActivity(InviteSinaFriendActivity.class).setup().get();
		// Lets the list load before confirming, so the toast comes from the empty selection and
		// not from a list still loading.
		idleFor(300);
		a.findViewById(R.id.iv_confirm_select).performClick();
		assertEquals("请至少选择一个用户", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// ---- J65 (InviteQQFriendActivity is started by nothing: reached by its intent) ----

	@Test
	public void inviteTqqFollowingsPostsToQqWeibo() {
		// u, v and w are bound to QQ, and v follows w. me is bound last and stays logged in.
		Store.User u = user("j65u"), v = user("j65v"), w = user("j65w"), me = user("j65me");
		bind(u, "qzone");
		bind(v, "qzone");
		bind(w, "qzone");
		follow(v, w);
		LoginUser mine = bind(me, "qzone");
		// The app's main screen runs first (its update check brings the share image).
		Robolectric.buildActivity(MainActivity.class).setup();

		InviteQQFriendActivity select = Robolectric.buildActivity(InviteQQFriendActivity.class).setup().get();
		ListView lv = list(select, R.id.lv_at_someone);
		// Waits until v is listed, then checks only v's row.
		assertTrue(idleUntil(() -> names(lv).contains(v.uname)));
		((CheckBox) row(lv, names(lv).indexOf(v.uname) + lv.getHeaderViewsCount()).findViewById(R.id.cb_someone)).performClick();
		select.findViewById(R.id.iv_confirm_select).performClick();

		// The QQ path marks the share with "qqweibo", and the post is stored under that service
		// with me's QQ token.
		Intent shareIntent = shadowOf(select).getNextStartedActivity();
		assertEquals("qqweibo", shareIntent.getStringExtra("flags"));
		assertEquals(Arrays.asList(v.uname), shareIntent.getStringArrayListExtra("names"));
		ShareActivity share = start(ShareActivity.class, shareIntent);
		String text = ((EditText) share.findViewById(R.id.et_share_content)).getText().toString();
		share.findViewById(R.id.iv_confirm_share).performClick();
		assertTrue(idleUntil(() -> posted("qqweibo", mine.getQq_accesstoken(), text.substring(0, 10))));
		// The success toast comes only after the post's reply.
		assertTrue(idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void inviteTqqFollowingsWithoutSelectionAsksForOne() {
		// bind leaves this user logged in, so the QQ selection screen opens for them.
		bind(user("j65none"), "qzone");
		InviteQQFriendActivity a = Robolectric.buildActivity(InviteQQFriendActivity.class).setup().get();
		// Lets the list load before confirming, so the toast comes from the empty selection.
		idleFor(300);
		a.findViewById(R.id.iv_confirm_select).performClick();
		assertEquals("请至少选择一个用户", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
