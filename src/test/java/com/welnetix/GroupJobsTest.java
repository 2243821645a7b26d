/*
 * Robolectric tests of the group features: listing, creating, searching and browsing groups,
 * joining and inviting, posting with photos and mentions, loving, commenting, deleting, editing,
 * dissolving, removing members and changing the logo. Each test starts with two fresh accounts,
 * owner and member, and runs as owner. as() switches the global login, and joinAsMember() leaves
 * the member logged in, so helpers are used in the order their login needs. Groups and posts are
 * set up through GroupApi and call(), screens are driven through Robolectric shadows, and results
 * are checked in the Store's tables under the Store class lock. Rows are read through rows(),
 * which counts data rows only.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.activity.CreateMomGroupActivity;
import com.welnetix.activity.FindActivity;
import com.welnetix.activity.FriendActivity;
import com.welnetix.activity.GroupContentListActivity;
import com.welnetix.activity.MomGroupListActivity;
import com.welnetix.activity.PublishGroupFeedActivity;
import com.welnetix.activity.SearchMomGroupListActivity;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Group;
import com.welnetix.bean.LoginUser;
import com.welnetix.image.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** Groups (catalog J37-J46): list, create, search, category, read, join, post with photos, mention, love, comment. */
public class GroupJobsTest extends AppTestBase {
	/**
	 * Shared by all tests and only ever incremented, so account names and group names made in one
	 * run never repeat.
	 */
	static final AtomicInteger seq = new AtomicInteger();
	/**
	 * Replaced for every test by users(); j45 replaces member again before using it.
	 */
	LoginUser owner, member;

	@Before
	public void users() {
		// Both accounts exist for every test, but only owner is logged in at the start.
		owner = account("gOwner");
		member = account("gMember");
		as(owner);
	}

	static LoginUser account(String name) {
		// Unlike as(), this only makes the Store user and a session for it; nothing is logged in.
		stubserver.Store.User u = stubserver.Store.addUser(name + seq.incrementAndGet());
		LoginUser l = new LoginUser();
		l.setUid(u.uid);
		l.setUname(u.uname);
		l.setSessionid(stubserver.Store.newSession(u.uid));
		return l;
	}

	static void as(LoginUser l) {
		GloabContext.getInstance().setLoginUser(l);
	}

	/** Runs one GroupApi request as the current user and returns the first reply message. */
	static Message call(Consumer<Handler> request) {
		// The callback copies the first message with Message.obtain because the looper recycles a
		// message after handling it. Later replies are ignored, and returning true marks each one
		// as handled.
		Message[] out = new Message[1];
		request.accept(new Handler(Looper.getMainLooper(), m -> {
			if (out[0] == null)
				out[0] = Message.obtain(m);
			return true;
		}));
		// The test fails if no reply arrives while idleUntil waits.
		assertTrue(idleUntil(() -> out[0] != null));
		return out[0];
	}

	static String uniqueName() {
		// "g", then nanoTime modulo one hundred million, then the next seq value; for example a
		// time ending in 67890123 with seq 5 gives "g678901235".
		return "g" + (System.nanoTime() % 100000000L) + seq.incrementAndGet();
	}

	/** The current user creates a group through GroupApi. */
	static Group newGroup(String type, String cid) {
		Group g = new Group();
		g.setName(uniqueName());
		g.setCid(cid);
		g.setType(type);
		// The created Group is the obj of the first reply, and tests use its id and name from then
		// on.
		return (Group) call(h -> new GroupApi().createGroup(g, h)).obj;
	}

	static boolean isMember(Group g, String uid) {
		// Store ids are numbers while the app's Group ids are strings, hence String.valueOf; an
		// unknown group counts as no membership.
		synchronized (stubserver.Store.class) {
			for (stubserver.Store.Group sg : stubserver.Store.groups)
				if (String.valueOf(sg.id).equals(g.getId()))
					return sg.members.contains(uid);
		}
		return false;
	}

	/** The member asks to join an open group and is taken in. */
	void joinAsMember(Group g) {
		// Leaves the member logged in, which memberOpensPost and ownerEdits rely on or undo.
		as(member);
		new GroupApi().joinGroup(new Handler(Looper.getMainLooper()), g.getId());
		// Joining an open group needs no approval, so the wait ends once the Store lists the
		// member.
		assertTrue(idleUntil(() -> isMember(g, member.getUid())));
	}

	static String texts(View v) {
		// A TextView adds its text and a "|"; a ViewGroup adds its visible children in order,
		// recursing. For example, a row holding "ann" and "hi" gives "ann|hi|", so the checks
		// below use contains.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE)
					sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The app's own adapter behind the list's headers and footers. */
	static ListAdapter rows(ListView lv) {
		// Row indexes here start at 0 with the first data row, while ListView positions count
		// headers; that is why a tap at position 1 opens the group that rows() shows at 0.
		ListAdapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static View row(ListView lv, int i) {
		// A new view from the unwrapped adapter, bound to data row i.
		return rows(lv).getView(i, null, lv);
	}

	static String allRows(ListView lv) {
		// Every data row's text joined, for checks whose row order is not known.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(lv).getCount(); i++)
			sb.append(texts(row(lv, i)));
		return sb.toString();
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// No intent checks here, and some tests pass null.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static GroupContentListActivity openGroup(Group g) {
		// The group goes in as the serializable "group" extra, which the group screen reads.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupContentListActivity.class).putExtra("group", g);
		GroupContentListActivity a = start(GroupContentListActivity.class, i);
		// The title is the group name followed by the member count in parentheses, for example
		// name plus "(2)" once a member has joined, so the wait ends once the group has loaded.
		assertTrue(idleUntil(() -> title(a).startsWith(g.getName() + "(")));
		return a;
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void dialogItem(int i) {
		// Taps item i of the most recent AlertDialog, such as the choice between camera and
		// gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Uri imageFile(int w, int h) throws Exception {
		// Writes a w by h PNG to a temporary file and returns its file Uri, used as a gallery pick
		// or a camera photo.
		File f = File.createTempFile("pic", ".png");
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	/** Gallery pick handed back to the screen, then CropImage confirmed: returns the crop screen's result. */
	static Intent pickAndCrop(Activity host, int pickRequest) throws Exception {
		// Checks that a gallery pick was started for pickRequest and hands it back a 60 by 40
		// image.
		IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(pickRequest, pick.requestCode);
		shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(imageFile(60, 40)));
		// The screen then opens the crop screen for result; confirming it there and passing its
		// result back completes the pick.
		IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		CropImage c = start(CropImage.class, crop.intent);
		c.findViewById(R.id.crop_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		return crop.intent;
	}

	/**
	 * A group the owner has just created is the first row of their group list, which opens from
	 * the friend tab.
	 */
	@Test
	public void j37_myGroupsFromFriendTab() {
		Group g = newGroup("open", "1");
		FriendActivity f = Robolectric.buildActivity(FriendActivity.class).setup().get();
		f.findViewById(R.id.rl_mama_group).performClick();
		MomGroupListActivity a = start(MomGroupListActivity.class, shadowOf(f).getNextStartedActivity());
		ListView lv = list(a, R.id.list);
		assertTrue(idleUntil(() -> rows(lv).getCount() > 0));
		assertTrue(texts(row(lv, 0)).contains(g.getName()));
		// Position 1 is data row 0 because a header row comes first.
		lv.performItemClick(null, 1, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(g.getId(), ((Group) open.getSerializableExtra("group")).getId());
	}

	@Test
	public void j38_createGroup() {
		// Makes the decoder return no bitmap for data it cannot read, as a device does.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device decodes: a picture file that isn't there gives no bitmap
		MomGroupListActivity a = start(MomGroupListActivity.class, null);
		a.findViewById(R.id.actionbar_add_group).performClick();
		IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		CreateMomGroupActivity c = start(CreateMomGroupActivity.class, req.intent);
		String name = uniqueName();
		type(c, R.id.et_group_name, name);
		// Counts the WeChat requests sent so far, so the wait below can tell that creating the
		// group sent a new one.
		int sent = com.tencent.mm.sdk.openapi.WXAPIFactory.getSentRequests().size();
		c.findViewById(R.id.iv_confirm).performClick();
		assertTrue(idleUntil(() -> c.isFinishing() && com.tencent.mm.sdk.openapi.WXAPIFactory.getSentRequests().size() > sent));
		Group made = (Group) shadowOf(c).getResultIntent().getSerializableExtra("group");
		assertEquals(name, made.getName());
		// The Store holds the group under its name with owner as its owner.
		synchronized (stubserver.Store.class) {
			assertTrue(stubserver.Store.groups.stream().anyMatch(g -> g.name.equals(name) && g.owner.equals(owner.getUid())));
		}
		// The group list adds the new row from the returned result, with no reload.
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		assertTrue(texts(row(list(a, R.id.list), 0)).contains(name));
	}

	@Test
	public void j38_createGroupChecks() {
		// Makes a group first so that its name is already taken.
		Group taken = newGroup("open", "1");
		CreateMomGroupActivity c = start(CreateMomGroupActivity.class, null);
		// The empty and length checks run on the screen before any request, so their toasts are
		// read at once.
		c.findViewById(R.id.iv_confirm).performClick();
		assertEquals("群名字不能为空", toast());
		// Fourteen characters is over the twelve-character limit.
		type(c, R.id.et_group_name, "12345678901234");
		c.findViewById(R.id.iv_confirm).performClick();
		assertEquals("群名字不能超过12字", toast());
		type(c, R.id.et_group_name, taken.getName());
		c.findViewById(R.id.iv_confirm).performClick();
		// The duplicate name is refused by the server, so its toast comes with the reply and the
		// screen stays open.
		assertTrue(idleUntil(() -> "该群已经存在".equals(toast())));
		assertFalse(c.isFinishing());
	}

	@Test
	public void j39_searchGroups() {
		// A group in category "2" to be found by its exact name.
		Group g = newGroup("open", "2");
		MomGroupListActivity a = start(MomGroupListActivity.class, null);
		// Searching with an empty box is refused with a toast and starts nothing.
		a.findViewById(R.id.btn_search).performClick();
		assertEquals("搜索内容不能为空", toast());
		type(a, R.id.tv_search_input, g.getName());
		a.findViewById(R.id.btn_search).performClick();
		IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		// The search opens the result screen for result with request code 3.
		assertEquals(3, req.requestCode);
		SearchMomGroupListActivity s = start(SearchMomGroupListActivity.class, req.intent);
		ListView lv = list(s, R.id.list);
		assertTrue(idleUntil(() -> rows(lv).getCount() == 1));
		assertTrue(texts(row(lv, 0)).contains(g.getName()));
		// Position 1 is the single data row after the header.
		lv.performItemClick(null, 1, 0);
		IntentForResult open = shadowOf(s).getNextStartedActivityForResult();
		// The group screen comes back with code 1 and the group renamed in the meantime.
		g.setName(g.getName() + "x");
		// A result code of 1 with a group extra replaces that group's row in the result list.
		shadowOf(s).receiveResult(open.intent, 1, new Intent().putExtra("group", g));
		assertTrue(texts(row(lv, 0)).contains(g.getName()));
		s.finish();
		// Finishing the search screen passes code 1 and the last group seen on to its caller.
		assertEquals(1, shadowOf(s).getResultCode());
		assertEquals(g.getId(), ((Group) shadowOf(s).getResultIntent().getSerializableExtra("group")).getId());
	}

	@Test
	public void j40_browseCategoryWithLoadMore() {
		// 21 groups in category "3", one more than a first page holds.
		ArrayList<Group> mine = new ArrayList<>();
		for (int i = 0; i < 21; i++)
			mine.add(newGroup("open", "3"));
		FindActivity f = Robolectric.buildActivity(FindActivity.class).setup().get();
		f.findViewById(R.id.rl_group_interest).performClick();
		Intent i = shadowOf(f).getNextStartedActivity();
		com.welnetix.activity.GroupCategroyActivity a = start(com.welnetix.activity.GroupCategroyActivity.class, i);
		// The find screen's interest row opens the category screen with this title.
		assertEquals("兴趣爱好", title(a));
		ListView lv = list(a, R.id.list);
		assertTrue(idleUntil(() -> rows(lv).getCount() == 20));
		// Newest first: the last group made is data row 0.
		assertTrue(texts(row(lv, 0)).contains(mine.get(20).getName()));
		// Called directly, as when the last row scrolls into view, to ask for the next page.
		a.onLastItemVisible();
		// The last position is the loading footer, and tapping it must start nothing.
		lv.performItemClick(null, lv.getCount() - 1, 0); // the loading footer opens nothing
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		assertTrue(idleUntil(() -> rows(lv).getCount() > 20));
		// The second page brings the oldest group, mine[0].
		assertTrue(allRows(lv).contains(mine.get(0).getName()));
		lv.performItemClick(null, 1, 0);
		assertEquals(mine.get(20).getId(),
				((Group) shadowOf(a).getNextStartedActivity().getSerializableExtra("group")).getId());
	}

	static com.welnetix.bean.GroupFeed post(Group g, String text) {
		// Posts as the current user with no images and returns the post from the first reply.
		return (com.welnetix.bean.GroupFeed) call(h -> new GroupApi().postGroupFeed(h, g, text, new ArrayList<>(), null)).obj;
	}

	static String flag(GroupContentListActivity a) {
		// The group screen's action label: the tests see "已加入" for a member, "申请加入" for an
		// outsider of a closed group, and "设置" for the owner.
		return ((TextView) a.findViewById(R.id.tv_group_flag)).getText().toString();
	}

	static ListView feeds(GroupContentListActivity a) {
		return list(a, R.id.list);
	}

	/** A member opens an open group of the owner's that holds one post of the owner's. */
	GroupContentListActivity memberOpensPost(String text) {
		// The post is made while the owner is still logged in; joinAsMember then switches the
		// login to the member, who opens the group.
		Group g = newGroup("open", "1");
		post(g, text);
		joinAsMember(g);
		GroupContentListActivity a = openGroup(g);
		assertTrue(idleUntil(() -> rows(feeds(a)).getCount() == 1));
		return a;
	}

	@Test
	public void j41_openGroupAndReadPosts() {
		// The member sees the joined label, a count of two (owner and member), and the owner's
		// post under the owner's name.
		GroupContentListActivity a = memberOpensPost("first words");
		assertEquals("已加入", flag(a));
		assertTrue(title(a).endsWith("(2)"));
		assertTrue(texts(row(feeds(a), 0)).contains("first words"));
		assertTrue(texts(row(feeds(a), 0)).contains(owner.getUname()));
		// Leaving the group screen returns result code 1 to its caller.
		a.finish();
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void j41_refreshAfterTheLastPageLoadsMoreAgain() {
		Group g = newGroup("open", "1");
		// A single post fills only part of a page, which marks the end of the list.
		post(g, "p0");
		GroupContentListActivity a = openGroup(g);
		ListView lv = feeds(a);
		assertTrue(idleUntil(() -> rows(lv).getCount() == 1)); // a short page: the last one
		// Six more posts bring the group to seven.
		for (int i = 1; i < 7; i++)
			post(g, "p" + i);
		PullToRefreshListView pull = a.findViewById(R.id.list);
		// With the session gone, the first refresh fails, but the spinner must still stop.
		synchronized (stubserver.Store.class) {
			stubserver.Store.sessions.remove(owner.getSessionid()); // the server refuses the first refresh
		}
		pull.setRefreshing();
		assertTrue(idleUntil(() -> !pull.isRefreshing()));
		// The same session id is put back, so the next refresh succeeds.
		synchronized (stubserver.Store.class) {
			stubserver.Store.sessions.put(owner.getSessionid(), owner.getUid());
		}
		pull.setRefreshing();
		// The refresh loads a page of five of the seven posts, and reaching the last data row
		// loads the other two. Load-more works again after the earlier short page and the failed
		// refresh.
		assertTrue(idleUntil(() -> rows(lv).getCount() == 5));
		scrollTo(lv, lv.getCount() - lv.getFooterViewsCount() - 1);
		assertTrue(idleUntil(() -> rows(lv).getCount() == 7));
	}

	@Test
	public void j42_askToJoin() {
		// A "close" group asks for approval, so the member's tap files a join request instead of a
		// membership.
		Group g = newGroup("close", "1");
		as(member);
		GroupContentListActivity a = openGroup(g);
		assertEquals("申请加入", flag(a));
		a.findViewById(R.id.ll_group_flag).performClick();
		// The request reaches the Store, while the member list stays unchanged.
		assertTrue(idleUntil(() -> {
			synchronized (stubserver.Store.class) {
				return stubserver.Store.joinRequests.stream()
						.anyMatch(q -> String.valueOf(q.gid).equals(g.getId()) && q.uid.equals(member.getUid()));
			}
		}));
		assertFalse(isMember(g, member.getUid()));
	}

	@Test
	public void j42_joinAndInviteReplyToTheCaller() {
		Group g = newGroup("close", "1");
		// The invite's reply is tagged with R.string.invite_join_member, and the uid list is sent
		// with a trailing comma.
		assertEquals(R.string.invite_join_member, call(h -> new GroupApi().inviteJoinMember(h, g.getId(), member.getUid() + ",")).what);
		as(member);
		// The invited member's own join reply is tagged with R.string.join_group and carries
		// status "1".
		Message joined = call(h -> new GroupApi().joinGroup(h, g.getId()));
		assertEquals(R.string.join_group, joined.what);
		assertEquals("1", ((com.welnetix.bean.Code) joined.obj).getStatus());
	}

	@Test
	public void listsAfterTheSessionEndedReplyWithNothing() {
		// With the owner's session removed, every list request below is refused.
		Group g = newGroup("open", "1");
		synchronized (stubserver.Store.class) {
			stubserver.Store.sessions.remove(owner.getSessionid());
		}
		// Each refused list request still replies, and its first message has arg1 equal to 1.
		for (Consumer<Handler> list : java.util.Arrays.<Consumer<Handler>>asList(h -> new GroupApi().getGroups(h),
				h -> new GroupApi().getInviteList(h, "0"), h -> new GroupApi().getJoinMember(h, "0"),
				h -> new GroupApi().getGroupMember(h, g.getId(), "manage"), h -> new GroupApi().recommendApp(h),
				h -> new GroupApi().searchGroup(h, g.getName(), "0")))
			assertEquals(1, call(list).arg1);
	}

	@Test
	public void actionsAfterTheSessionEndedShowTheirFailure() {
		// The owner's session is removed before seven actions are sent.
		Group g = newGroup("open", "1");
		synchronized (stubserver.Store.class) {
			stubserver.Store.sessions.remove(owner.getSessionid());
		}
		Handler h = new Handler(Looper.getMainLooper());
		new GroupApi().acceptInvite(h, g.getId());
		new GroupApi().clearMessage(h, "1");
		new GroupApi().quitGroup(h, g.getId());
		new GroupApi().deleteGroup(h, g.getId());
		new GroupApi().operateMember(h, g.getId(), "del", member.getUid());
		new GroupApi().deleteFeed(h, g.getId(), "1");
		new GroupApi().deleteComment(h, g.getId(), "1");
		// The error reply carries no status: each action fails as any refused one does.
		assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == 5));
		idleFor(1000);
	}

	@Test
	public void j43_nonMemberCannotPost() {
		// A closed group the member has not joined.
		Group g = newGroup("close", "1");
		as(member);
		GroupContentListActivity a = openGroup(g);
		// Posting as a non-member is refused with a toast and opens no publish screen.
		a.findViewById(R.id.actionbar_add_groupcontent).performClick();
		assertEquals("你还不是该群成员", toast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	static android.widget.GridView grid(Activity a, int id) {
		return (android.widget.GridView) a.findViewById(id);
	}

	static void tapCell(android.widget.GridView gv, int i) {
		// Builds grid cell i fresh and taps its image view.
		gv.getAdapter().getView(i, null, gv).findViewById(R.id.row_gridview_imageview).performClick();
	}

	@Test
	public void j43_postWithPhotos() throws Exception {
		GroupContentListActivity a = memberOpensPost("hi");
		a.findViewById(R.id.actionbar_add_groupcontent).performClick();
		// Dialog item 1 picks from the gallery, and the group screen asks with request code 21.
		dialogItem(1);
		pickAndCrop(a, 21);
		// After the crop, the group screen opens the publish screen for result with request code
		// 24, carrying the cropped photo.
		IntentForResult pub = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(24, pub.requestCode);
		PublishGroupFeedActivity p = start(PublishGroupFeedActivity.class, pub.intent);
		android.widget.GridView images = grid(p, R.id.gridview_image);
		// Two cells: the photo just cropped and the cell that adds another, which tapping cell 1
		// shows.
		assertEquals(2, images.getAdapter().getCount());
		tapCell(images, 1);
		dialogItem(1);
		pickAndCrop(p, 21);
		assertEquals(3, images.getAdapter().getCount());
		// Tapping a photo opens the delete screen with request code 48; confirming there and
		// returning its result removes that photo.
		tapCell(images, 0);
		IntentForResult del = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(48, del.requestCode);
		com.welnetix.activity.DeleteImageActivity d = start(com.welnetix.activity.DeleteImageActivity.class, del.intent);
		d.findViewById(R.id.iv_confirm).performClick();
		shadowOf(p).receiveResult(del.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals(2, images.getAdapter().getCount());
		type(p, R.id.et_edit_content, "our picnic");
		int sent = com.tencent.mm.sdk.openapi.WXAPIFactory.getSentRequests().size();
		p.findViewById(R.id.iv_confirm).performClick();
		// The publish screen finishes once the post is accepted.
		assertTrue(idleUntil(p::isFinishing));
		// The Store holds the member's post with its one remaining photo, and a WeChat request was
		// sent as well.
		synchronized (stubserver.Store.class) {
			assertTrue(stubserver.Store.groupFeeds.stream().anyMatch(
					f -> f.content.equals("our picnic") && f.uid.equals(member.getUid()) && f.images.size() == 1));
		}
		assertTrue(com.tencent.mm.sdk.openapi.WXAPIFactory.getSentRequests().size() > sent);
		// The publish result adds the new post as the first row without a reload.
		shadowOf(a).receiveResult(pub.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		assertTrue(texts(row(feeds(a), 0)).contains("our picnic"));
	}

	@Test
	public void j43_emptyPostRefused() {
		Group g = newGroup("open", "1");
		PublishGroupFeedActivity p = start(PublishGroupFeedActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PublishGroupFeedActivity.class).putExtra("group", g));
		// A post with no text is refused by a toast, and the screen stays open.
		p.findViewById(R.id.iv_confirm).performClick();
		assertEquals("内容不能为空", toast());
		assertFalse(p.isFinishing());
	}

	@Test
	public void j44_mentionMembers() {
		// The member joins, then the owner writes the post that mentions them.
		Group g = newGroup("open", "1");
		joinAsMember(g);
		as(owner);
		// The "data" extra gives the publish screen a photo from the start.
		PublishGroupFeedActivity p = start(PublishGroupFeedActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				PublishGroupFeedActivity.class).putExtra("group", g).putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		// The mention button opens the member picker for result, listing the group's two members.
		p.findViewById(R.id.btn_at_some).performClick();
		IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		com.welnetix.activity.FollowingListActivity2 f = start(com.welnetix.activity.FollowingListActivity2.class, pick.intent);
		ListView lv = list(f, R.id.lv_at_someone);
		assertTrue(idleUntil(() -> rows(lv).getCount() == 2));
		for (int i = 0; i < 2; i++) {
			View r = row(lv, i);
			if (texts(r).contains(member.getUname()))
				r.findViewById(R.id.cb_someone).performClick();
		}
		f.findViewById(R.id.iv_confirm_select).performClick();
		shadowOf(p).receiveResult(pick.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		// The picker's result puts one mentioned user into the grid above the text.
		assertEquals(1, grid(p, R.id.gridview_at_users).getAdapter().getCount());
		type(p, R.id.et_edit_content, "see you");
		p.findViewById(R.id.iv_confirm).performClick();
		assertTrue(idleUntil(p::isFinishing));
		// The mention is stored as the member's uid with a trailing comma.
		synchronized (stubserver.Store.class) {
			assertTrue(stubserver.Store.groupFeeds.stream()
					.anyMatch(x -> x.content.equals("see you") && x.mentions.equals(member.getUid() + ",")));
		}
	}

	@Test
	public void j45_lovePost() {
		// A member name with a space in it.
		member = account("g Member");
		GroupContentListActivity a = memberOpensPost("love me");
		// The post's comment button opens a dialog whose item 0 loves the post.
		row(feeds(a), 0).findViewById(R.id.iv_comment).performClick();
		dialogItem(0);
		// The loved-by line lists the member's name followed by a full-width comma.
		assertTrue(idleUntil(() -> texts(row(feeds(a), 0)).contains(member.getUname() + "，")));
		synchronized (stubserver.Store.class) {
			assertTrue(stubserver.Store.groupFeeds.stream().anyMatch(f -> f.content.equals("love me") && f.lovers.contains(member.getUid())));
		}
	}

	static View commentView(ListView lv, int i) {
		// Comment i under the first row's post, read from that row's comment box.
		ViewGroup box = (ViewGroup) row(lv, 0).findViewById(R.id.display_comment);
		return box.getChildAt(i).findViewById(R.id.tv_group_feed_comment);
	}

	@Test
	public void j46_commentAndReply() {
		GroupContentListActivity a = memberOpensPost("talk");
		// Submitting with an empty box is refused with a toast.
		a.findViewById(R.id.comment_submit).performClick();
		assertEquals("评论内容不能为空", toast());
		row(feeds(a), 0).findViewById(R.id.iv_comment).performClick();
		// Dialog item 1 opens the comment box, and a successful comment hides it again.
		dialogItem(1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.comment_publish).getVisibility());
		type(a, R.id.comment_publisher_edit, "nice");
		a.findViewById(R.id.comment_submit).performClick();
		// A plain comment shows as the writer's name, a colon and the text.
		assertTrue(idleUntil(() -> texts(row(feeds(a), 0)).contains(member.getUname() + ":nice")));
		assertEquals(View.GONE, a.findViewById(R.id.comment_publish).getVisibility());

		as(owner);
		Group g = (Group) a.getIntent().getSerializableExtra("group");
		// The owner opens the same group, taken from the member's screen intent.
		GroupContentListActivity o = openGroup(g);
		assertTrue(idleUntil(() -> rows(feeds(o)).getCount() == 1));
		// Tapping someone else's comment sets up a reply, and the box's hint shows 回复 with their
		// name.
		commentView(feeds(o), 0).performClick();
		assertEquals("回复" + member.getUname(), ((EditText) o.findViewById(R.id.comment_publisher_edit)).getHint().toString());
		type(o, R.id.comment_publisher_edit, "thanks");
		o.findViewById(R.id.comment_submit).performClick();
		// A reply shows as writer, 回复, the target's name, a colon and the text.
		assertTrue(idleUntil(() -> texts(row(feeds(o), 0)).contains(owner.getUname() + "回复" + member.getUname() + ":thanks")));
		// then a comment on the post itself goes out with no reply target
		row(feeds(o), 0).findViewById(R.id.iv_comment).performClick();
		dialogItem(1);
		type(o, R.id.comment_publisher_edit, "all welcome");
		o.findViewById(R.id.comment_submit).performClick();
		assertTrue(idleUntil(() -> texts(row(feeds(o), 0)).contains(owner.getUname() + ":all welcome")));
		// A comment on the post itself is stored with an empty toUid.
		synchronized (stubserver.Store.class) {
			assertTrue(stubserver.Store.groupComments.stream().anyMatch(c -> c.content.equals("all welcome") && c.toUid.isEmpty()));
		}
	}

	static boolean hasComment(String content) {
		// True while any group comment in the Store has exactly this text.
		synchronized (stubserver.Store.class) {
			return stubserver.Store.groupComments.stream().anyMatch(c -> c.content.equals(content));
		}
	}

	/** The member opens a group holding the owner's post, which the member has commented on. */
	GroupContentListActivity memberOpensOwnComment(String text) {
		// The owner posts, the member joins and, now logged in, comments with no reply target.
		Group g = newGroup("open", "1");
		com.welnetix.bean.GroupFeed f = post(g, "topic");
		joinAsMember(g);
		call(h -> new GroupApi().addGroupFeedComment(h, g.getId(), f.getFeed_id(), f.getUid(), null, null, text));
		GroupContentListActivity a = openGroup(g);
		assertTrue(idleUntil(() -> rows(feeds(a)).getCount() == 1));
		return a;
	}

	@Test
	public void j47_deleteMyComment() {
		GroupContentListActivity a = memberOpensOwnComment("oops");
		assertTrue(texts(row(feeds(a), 0)).contains(":oops"));
		// Tapping one's own comment opens a dialog whose item 0 deletes it, from the row and the
		// Store alike.
		commentView(feeds(a), 0).performClick();
		dialogItem(0);
		assertTrue(idleUntil(() -> !texts(row(feeds(a), 0)).contains(":oops")));
		assertFalse(hasComment("oops"));
	}

	@Test
	public void j47_deleteFailureKeepsComment() {
		GroupContentListActivity a = memberOpensOwnComment("gone elsewhere");
		// Removing the comment from the Store makes the delete fail on the server.
		synchronized (stubserver.Store.class) {
			stubserver.Store.groupComments.removeIf(c -> c.content.equals("gone elsewhere"));
		}
		commentView(feeds(a), 0).performClick();
		dialogItem(0);
		// On failure, a toast appears and the row keeps the comment.
		assertTrue(idleUntil(() -> "删除失败".equals(toast())));
		assertTrue(texts(row(feeds(a), 0)).contains(":gone elsewhere"));
	}

	@Test
	public void j48_deleteMyPost() {
		Group g = newGroup("open", "1");
		joinAsMember(g);
		// Posted after joinAsMember, so the post is the member's own, and its delete button shows.
		post(g, "regret this");
		GroupContentListActivity a = openGroup(g);
		assertTrue(idleUntil(() -> rows(feeds(a)).getCount() == 1));
		View del = row(feeds(a), 0).findViewById(R.id.tv_delete_feed);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		assertTrue(idleUntil(() -> rows(feeds(a)).getCount() == 0));
		synchronized (stubserver.Store.class) {
			assertFalse(stubserver.Store.groupFeeds.stream().anyMatch(f -> f.content.equals("regret this")));
		}
	}

	/** The owner taps the flag 设置 on a group of theirs that the member has joined. */
	com.welnetix.activity.GroupInfoEditActivity ownerEdits(GroupContentListActivity[] screen) {
		// Creates an open group as the owner, lets the member join, then switches back to the
		// owner. The group screen is handed back through screen[0], and the edit screen is
		// returned.
		as(owner);
		Group g = newGroup("open", "1");
		joinAsMember(g);
		as(owner);
		GroupContentListActivity a = openGroup(g);
		assertEquals("设置", flag(a));
		a.findViewById(R.id.ll_group_flag).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The owner's "设置" label opens the edit screen for result with request code 0.
		assertEquals(0, r.requestCode);
		screen[0] = a;
		com.welnetix.activity.GroupInfoEditActivity e = start(com.welnetix.activity.GroupInfoEditActivity.class, r.intent);
		// For this two-member group, the member grid has four cells.
		assertTrue(idleUntil(() -> grid(e, R.id.gridview_group_member).getAdapter().getCount() == 4));
		return e;
	}

	static stubserver.Store.Group stored(String gid) {
		synchronized (stubserver.Store.class) {
			// The Store's group with that id, or null once it is gone.
			return stubserver.Store.groups.stream().filter(x -> String.valueOf(x.id).equals(gid)).findFirst().orElse(null);
		}
	}

	@Test
	public void j49_editGroupInfo() {
		GroupContentListActivity[] a = new GroupContentListActivity[1];
		com.welnetix.activity.GroupInfoEditActivity e = ownerEdits(a);
		String name = uniqueName();
		type(e, R.id.et_edit_group_name, name);
		type(e, R.id.et_edit_group_description, "all about naps");
		// Saving sends the new name and intro, finishes with result code 1 and returns the edited
		// group.
		e.findViewById(R.id.iv_confirm).performClick();
		assertTrue(idleUntil(e::isFinishing));
		assertEquals(1, shadowOf(e).getResultCode());
		Group g = (Group) shadowOf(e).getResultIntent().getSerializableExtra("group");
		assertEquals(name, stored(g.getId()).name);
		assertEquals("all about naps", stored(g.getId()).intro);
		// The group screen takes the new name from the result, with the count of two.
		shadowOf(a[0]).receiveResult(e.getIntent(), 1, shadowOf(e).getResultIntent());
		assertEquals(name + "(2)", title(a[0]));
	}

	@Test
	public void j49_editChecks() {
		com.welnetix.activity.GroupInfoEditActivity e = ownerEdits(new GroupContentListActivity[1]);
		// The name and intro are checked in that order on the screen, and neither failure closes
		// it.
		type(e, R.id.et_edit_group_name, "");
		e.findViewById(R.id.iv_confirm).performClick();
		assertEquals("圈子名称不能为空", toast());
		type(e, R.id.et_edit_group_name, "ok name");
		type(e, R.id.et_edit_group_description, "");
		e.findViewById(R.id.iv_confirm).performClick();
		assertEquals("圈子简介不能为空", toast());
		assertFalse(e.isFinishing());
	}

	@Test
	public void j50_readIntroAndLeave() {
		GroupContentListActivity a = memberOpensPost("x");
		// The member's intro tap opens the same edit screen in read mode, titled 简介.
		a.findViewById(R.id.ll_group_description).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		com.welnetix.activity.GroupInfoEditActivity e = start(com.welnetix.activity.GroupInfoEditActivity.class, r.intent);
		assertEquals("简介", title(e));
		android.widget.GridView gv = grid(e, R.id.gridview_group_member);
		// Two cells, with the owner's first.
		assertTrue(idleUntil(() -> gv.getAdapter().getCount() == 2));
		assertTrue(texts(gv.getAdapter().getView(0, null, gv)).contains(owner.getUname()));
		android.widget.Button leave = (android.widget.Button) e.findViewById(R.id.btn_delete_group);
		assertEquals("退出圈子", leave.getText().toString());
		// For a member, the bottom button leaves the group; the screen finishes and the Store
		// drops the membership.
		leave.performClick();
		assertTrue(idleUntil(e::isFinishing));
		Group g = (Group) r.intent.getSerializableExtra("group");
		assertFalse(isMember(g, member.getUid()));
		// Passing the leave result back closes the group screen too, with RESULT_OK.
		shadowOf(a).receiveResult(r.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void j50_ownerCannotLeave() {
		Group g = newGroup("open", "1");
		GroupContentListActivity a = openGroup(g);
		a.findViewById(R.id.ll_group_description).performClick();
		com.welnetix.activity.GroupInfoEditActivity e = start(com.welnetix.activity.GroupInfoEditActivity.class,
				shadowOf(a).getNextStartedActivity());
		// The group's owner gets no leave button on the intro screen.
		assertEquals(View.GONE, e.findViewById(R.id.btn_delete_group).getVisibility());
	}

	@Test
	public void j51_dissolveGroup() {
		// For the owner, the same button dissolves the group; the screen finishes with RESULT_OK
		// and the Store no longer holds it.
		com.welnetix.activity.GroupInfoEditActivity e = ownerEdits(new GroupContentListActivity[1]);
		String gid = ((Group) e.getIntent().getSerializableExtra("group")).getId();
		android.widget.Button b = (android.widget.Button) e.findViewById(R.id.btn_delete_group);
		assertEquals("解散圈子", b.getText().toString());
		b.performClick();
		assertTrue(idleUntil(e::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		assertEquals(null, stored(gid));
	}

	@Test
	public void j52_inviteFollowers() {
		// A third user follows the owner through ApiClient, so the owner's follower list has one
		// entry to invite.
		LoginUser fan = account("gFan");
		as(fan);
		new com.welnetix.api.ApiClient(org.robolectric.RuntimeEnvironment.getApplication()).changeFollowing(owner, new Handler(Looper.getMainLooper()));
		assertTrue(idleUntil(() -> {
			synchronized (stubserver.Store.class) {
				return stubserver.Store.follows.stream().anyMatch(f -> f.from.equals(fan.getUid()) && f.to.equals(owner.getUid()));
			}
		}));
		com.welnetix.activity.GroupInfoEditActivity e = ownerEdits(new GroupContentListActivity[1]);
		String gid = ((Group) e.getIntent().getSerializableExtra("group")).getId();
		android.widget.GridView gv = grid(e, R.id.gridview_group_member);
		// The first member cell opens the follower picker.
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.iv_group_member_avatar).performClick();
		com.welnetix.activity.FollowingListActivity3 f = start(com.welnetix.activity.FollowingListActivity3.class,
				shadowOf(e).getNextStartedActivity());
		ListView lv = list(f, R.id.lv_at_someone);
		assertTrue(idleUntil(() -> rows(lv).getCount() == 1));
		row(lv, 0).findViewById(R.id.cb_someone).performClick();
		f.findViewById(R.id.iv_confirm_select).performClick();
		// Confirming finishes the picker at once; the invite reaches the Store afterwards.
		assertTrue(f.isFinishing());
		assertTrue(idleUntil(() -> {
			synchronized (stubserver.Store.class) {
				return stubserver.Store.invites.stream().anyMatch(i -> String.valueOf(i.gid).equals(gid) && i.to.equals(fan.getUid()));
			}
		}));
	}

	@Test
	public void j53_removeMember() {
		com.welnetix.activity.GroupInfoEditActivity e = ownerEdits(new GroupContentListActivity[1]);
		String gid = ((Group) e.getIntent().getSerializableExtra("group")).getId();
		android.widget.GridView gv = grid(e, R.id.gridview_group_member);
		// Measuring and laying out the grid creates its child views, so cells can be read as
		// children.
		gv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		gv.layout(0, 0, 480, 800);
		// The fourth cell is the member's, and its delete badge starts out invisible.
		View memberCell = gv.getChildAt(3);
		assertTrue(texts(memberCell).contains(member.getUname()));
		View badge = memberCell.findViewById(R.id.iv_delete_group_member);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// Tapping the second cell's avatar turns on delete mode, which shows the badge.
		gv.getChildAt(1).findViewById(R.id.iv_group_member_avatar).performClick();
		assertTrue(idleUntil(() -> badge.getVisibility() == View.VISIBLE));
		// Tapping the badge removes the member from the grid and the Store, which leaves three
		// cells.
		badge.performClick();
		assertTrue(idleUntil(() -> gv.getAdapter().getCount() == 3));
		assertFalse(stored(gid).members.contains(member.getUid()));
	}

	@Test
	public void j53_deleteModeAfterScrollingTheMembers() {
		Group g = newGroup("open", "1");
		synchronized (stubserver.Store.class) {
			// Thirty extra members go straight into the Store, so the group holds 31 with the
			// owner.
			for (int i = 0; i < 30; i++)
				stored(g.getId()).members.add(account("gMany").getUid());
		}
		GroupContentListActivity a = openGroup(g);
		a.findViewById(R.id.ll_group_flag).performClick();
		com.welnetix.activity.GroupInfoEditActivity e = start(com.welnetix.activity.GroupInfoEditActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent);
		android.widget.GridView gv = grid(e, R.id.gridview_group_member);
		// 33 cells for 31 members, matching four for two.
		assertTrue(idleUntil(() -> gv.getAdapter().getCount() == 33));
		// The owner scrolls the grid to its end and back twice, then turns on delete mode: every member cell shows its badge.
		for (int position : new int[] { 32, 0, 32, 0 }) {
			// Each pass lays the grid out 300 high at a new selection, so cells are rebound as it
			// scrolls.
			gv.setSelection(position);
			gv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
			gv.layout(0, 0, 480, 300);
		}
		// at most one delete-mode receiver a member, however often the cells were bound
		assertTrue(shadowOf(e.getApplication()).getReceiversForIntent(new Intent("com.momting.DELETE_GROUP_MEMBER")).size() <= 31);
		// The second cell's avatar turns on delete mode, and every cell from the third on must
		// show its badge.
		gv.getChildAt(1).findViewById(R.id.iv_group_member_avatar).performClick();
		assertTrue(idleUntil(() -> {
			for (int i = 2; i < gv.getChildCount(); i++)
				if (gv.getChildAt(i).findViewById(R.id.iv_delete_group_member).getVisibility() != View.VISIBLE)
					return false;
			return true;
		}));
	}

	@Test
	public void j54_changeLogo() throws Exception {
		Group g = newGroup("open", "1");
		// The logo the Store holds before the change.
		String before = stored(g.getId()).logo;
		GroupContentListActivity a = openGroup(g);
		a.findViewById(R.id.iv_group_logo).performClick();
		// Dialog item 1 picks the new logo from the gallery, with request code 41 here.
		dialogItem(1);
		pickAndCrop(a, 41);
		// The wait ends once the Store's logo differs from the one before.
		assertTrue(idleUntil(() -> !before.equals(stored(g.getId()).logo)));
	}

	/** JPush's tap on a notification of this type, as the host delivers it. */
	static Intent pushOpened(String type) {
		// The extra is JSON with one "type" field; the receiver is called directly and starts a
		// screen from the application, which is returned.
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.welnetix")
				.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}");
		new com.welnetix.boardcastreceiver.MyReceiver().onReceive(app, push);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void j55_approveJoinRequests() {
		// A closed group in category "4", so the member's join stays a request.
		Group g = newGroup("close", "4");
		as(member);
		new GroupApi().joinGroup(new Handler(Looper.getMainLooper()), g.getId());
		assertTrue(idleUntil(() -> {
			synchronized (stubserver.Store.class) {
				return stubserver.Store.joinRequests.stream().anyMatch(q -> String.valueOf(q.gid).equals(g.getId()));
			}
		}));
		as(owner);
		// Push type "4" opens the owner's join-request screen.
		Activity a = start(com.welnetix.activity.AddJoinActivity.class, pushOpened("4"));
		ListView lv = list(a, R.id.list);
		assertTrue(idleUntil(() -> allRows(lv).contains(member.getUname())));
		View r = row(lv, 0);
		// Waits until the row's avatar has loaded before tapping agree.
		assertTrue(idleUntil(() -> ((android.widget.ImageView) r.findViewById(R.id.iv_user_avatar)).getDrawable() != null));
		// Agreeing shows the joined label on the row and adds the member in the Store.
		r.findViewById(R.id.btn_agree_join).performClick();
		assertTrue(idleUntil(() -> r.findViewById(R.id.tv_has_join).getVisibility() == View.VISIBLE));
		assertTrue(isMember(g, member.getUid()));
		// Clearing empties the list.
		a.findViewById(R.id.iv_clear_all).performClick();
		assertTrue(idleUntil(() -> rows(lv).getCount() == 0));
	}

	@Test
	public void j56_acceptInvitation() {
		Group g = newGroup("close", "4");
		// The owner invites the member, with a trailing comma after the uid.
		new GroupApi().inviteJoinMember(new Handler(Looper.getMainLooper()), g.getId(), member.getUid() + ",");
		assertTrue(idleUntil(() -> {
			synchronized (stubserver.Store.class) {
				return stubserver.Store.invites.stream().anyMatch(i -> String.valueOf(i.gid).equals(g.getId()));
			}
		}));
		as(member);
		// Push type "5" opens the member's invitation screen.
		Activity a = start(com.welnetix.activity.InviteAddGroupActivity.class, pushOpened("5"));
		ListView lv = list(a, R.id.list);
		assertTrue(idleUntil(() -> rows(lv).getCount() == 1));
		View r = row(lv, 0);
		assertTrue(texts(r).contains(g.getName()));
		// Agreeing shows the agreed label on the row and adds the member in the Store.
		r.findViewById(R.id.btn_agree).performClick();
		assertTrue(idleUntil(() -> r.findViewById(R.id.tv_agree).getVisibility() == View.VISIBLE));
		assertTrue(isMember(g, member.getUid()));
	}

	@Test
	public void j56_invitationsLoadMoreBelowTheFirstPage() {
		// 21 closed groups, each inviting the member once, one more than a first page holds.
		for (int i = 0; i < 21; i++)
			new GroupApi().inviteJoinMember(new Handler(Looper.getMainLooper()), newGroup("close", "4").getId(), member.getUid() + ",");
		assertTrue(idleUntil(() -> {
			synchronized (stubserver.Store.class) {
				return stubserver.Store.invites.stream().filter(i -> i.to.equals(member.getUid())).count() == 21;
			}
		}));
		as(member);
		Activity a = start(com.welnetix.activity.InviteAddGroupActivity.class, pushOpened("5"));
		ListView lv = list(a, R.id.list);
		assertTrue(idleUntil(() -> rows(lv).getCount() == 20));
		// Reaching the last data row loads the 21st invitation.
		scrollTo(lv, lv.getCount() - lv.getFooterViewsCount() - 1);
		assertTrue(idleUntil(() -> rows(lv).getCount() == 21));
	}

	/** The system recreates the screen while the camera takes the photo (request 20), which then comes back. */
	static <T extends Activity> Uri photoAfterRecreate(org.robolectric.android.controller.ActivityController<T> c) {
		// Dialog item 0 takes a photo; the Uri the camera should write to is read from that intent
		// before the screen is recreated.
		dialogItem(0);
		Uri shot = shadowOf(c.get()).getNextStartedActivityForResult().intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// The result for request code 20 goes to the new instance, which has to crop the same Uri
		// the old one asked for.
		c.recreate();
		shadowOf(c.get()).callOnActivityResult(20, Activity.RESULT_OK, null);
		return shot;
	}

	@Test
	public void j43_photoCroppedAfterTheScreenIsRecreated() {
		Group g = newGroup("open", "1");
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupContentListActivity.class).putExtra("group", g);
		org.robolectric.android.controller.ActivityController<GroupContentListActivity> group =
				Robolectric.buildActivity(GroupContentListActivity.class, i).setup();
		// The owner's label shows once the group has loaded.
		assertTrue(idleUntil(() -> flag(group.get()).equals("设置")));
		group.get().findViewById(R.id.actionbar_add_groupcontent).performClick();
		Uri shot = photoAfterRecreate(group);
		// The crop started after recreation gets the camera's Uri.
		assertEquals(shot, shadowOf(group.get()).getNextStartedActivityForResult().intent.getData());
		org.robolectric.android.controller.ActivityController<PublishGroupFeedActivity> publish =
				Robolectric.buildActivity(PublishGroupFeedActivity.class, i.setClass(group.get(), PublishGroupFeedActivity.class)).setup();
		tapCell(grid(publish.get(), R.id.gridview_image), 0);
		shot = photoAfterRecreate(publish);
		assertEquals(shot, shadowOf(publish.get()).getNextStartedActivityForResult().intent.getData());
	}

	@Test
	public void j43_cancelledCropRetakesPhoto() throws Exception {
		Group g = newGroup("open", "1");
		// The "data" photo fills cell 0, so cell 1 adds a picture.
		PublishGroupFeedActivity p = start(PublishGroupFeedActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				PublishGroupFeedActivity.class).putExtra("group", g).putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		android.widget.GridView images = grid(p, R.id.gridview_image);
		tapCell(images, 1);
		dialogItem(1);
		IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(imageFile(50, 50)));
		IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		// Cancelling the crop starts the camera in its place.
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri shot = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// The test stores an 80 by 60 image at the camera's output Uri, so the screen can read the
		// photo back.
		shadowOf(p.getContentResolver()).registerInputStream(shot,
				new java.io.FileInputStream(new File(imageFile(80, 60).getPath())));
		shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult recrop = shadowOf(p).getNextStartedActivityForResult();
		// The camera photo is sent to the crop screen with request code 18, and confirming it
		// there adds a third cell.
		assertEquals(18, recrop.requestCode);
		assertEquals(shot, recrop.intent.getData());
		CropImage c = start(CropImage.class, recrop.intent);
		c.findViewById(R.id.crop_confirm).performClick();
		shadowOf(p).receiveResult(recrop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals(3, images.getAdapter().getCount());
	}

	@Test
	public void j49_memberCannotEditOrChangeLogo() {
		GroupContentListActivity a = memberOpensPost("mine");
		// A member's taps on the label and the logo start no screen and open no dialog.
		a.findViewById(R.id.ll_group_flag).performClick();
		a.findViewById(R.id.iv_group_logo).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
