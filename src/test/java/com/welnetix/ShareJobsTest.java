/*
 * Drives the feed share flows against the stub server and the test doubles of the WeChat, QQ and
 * Weibo SDKs. logIn gives each test a fresh logged-in user; openDetail opens another user's feed,
 * share picks an entry in the detail screen's share dialog, and post finds what the stub
 * third-party side recorded for a service and token. Tokens carry a nanoTime suffix so post only
 * finds the record the current test produced. The later tests walk the QQ binding path through
 * QQLoginActivity and start the posting services directly, including with the null intent a system
 * restart delivers.
 */
package com.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.tauth.Tencent;
import com.welnetix.activity.FeedDetialActivity;
import com.welnetix.activity.QQLoginActivity;
import com.welnetix.activity.ShareActivity;
import com.welnetix.bean.Feed;
import com.welnetix.bean.LoginUser;
import com.welnetix.service.AddQzoneShareService;
import com.welnetix.service.SendQQWeiBoService;
import com.welnetix.service.SendWeiBoService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.ThirdParty;

/** J82 share a feed, J83 compose and post a share, J84 bind on demand, J85 the posting services. */
public class ShareJobsTest extends AppTestBase {
	/**
	 * Tests set tokens on this object and later read back tokens the app stored, so they rely on
	 * GloabContext holding this same instance.
	 */
	private LoginUser login;
	/**
	 * Set by openDetail; the assertions compare shared paths and ids against it.
	 */
	private Store.Feed feed;

	@Before
	public void logIn() {
		// A nanoTime suffix keeps names distinct, since qqAccountBoundToAnotherUserIsRefused calls
		// logIn a second time within one test.
		Store.User me = Store.addUser("分享妈妈" + System.nanoTime());
		login = new LoginUser();
		login.setUid(me.uid);
		login.setUname(me.uname);
		login.setSessionid(Store.newSession(me.uid));
		GloabContext.getInstance().setLoginUser(login);
	}

	/** Opens another user's feed in its detail screen and waits until it and its picture have loaded. */
	private FeedDetialActivity openDetail() {
		// A separate owner makes the feed someone else's, as it is when shared from a list.
		Store.User owner = Store.addUser("讲故事" + System.nanoTime());
		feed = Store.addFeed(owner.uid, "小兔子的故事");
		Feed bean = new Feed(); // as the feed lists hand it on
		bean.setFeedid(String.valueOf(feed.id));
		bean.setUid(owner.uid);
		bean.setUname(owner.uname);
		bean.setAvatar(owner.avatar);
		bean.setThumb_path(feed.thumb);
		bean.setAmr_path(feed.amr);
		bean.setDuration(feed.duration);
		bean.setDescription(feed.description);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetialActivity.class).putExtra("feed", bean);
		FeedDetialActivity activity = Robolectric.buildActivity(FeedDetialActivity.class, intent).setup().get();
		TextView title = activity.findViewById(R.id.actionbar_title);
		// Waits until the title shows the owner's name and the thumbnail sits in the image
		// loader's disk cache; idleUntil's result is asserted so a stalled load fails here rather
		// than in a later share.
		assertTrue(idleUntil(() -> owner.uname.contentEquals(title.getText())
				&& ImageLoader.getInstance().getDiskCache().get(feed.thumb).exists()));
		return activity;
	}

	/**
	 * Returns the latest dialog after the click: a new one if the item opened a prompt such as the
	 * unbound-account dialog, otherwise still the chooser.
	 */
	private static AlertDialog share(FeedDetialActivity activity, int item) {
		activity.findViewById(R.id.actionbar_share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Reads the stub's post list under the Store.class lock and returns the first record matching
	 * both service and token, or null when none was posted.
	 */
	private static Map<String, Object> post(String service, String token) {
		synchronized (Store.class) {
			for (Map<String, Object> p : ThirdParty.posts)
				if (service.equals(p.get("service")) && token.equals(p.get("access_token")))
					return p;
		}
		return null;
	}

	/**
	 * Written with desktop ImageIO, since the test runs on the JVM; a 40 by 40 black JPEG.
	 */
	private static File picture() throws Exception {
		File file = File.createTempFile("share", ".jpg");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	@Test
	public void shareFeedToWeChatQqAndWeibo() {
		FeedDetialActivity activity = openDetail();
		List<?> sent = WXAPIFactory.getSentRequests();
		// Indexes are offset by the requests already sent, so earlier tests' requests in the
		// shared list don't shift them.
		int before = sent.size();
		// Item 4 goes to WeChat friends (scene 0), item 5 to the timeline (scene 1), both as a
		// music object pointing at the feed's audio.
		share(activity, 4);
		share(activity, 5);
		SendMessageToWX.Req friends = (SendMessageToWX.Req) sent.get(before);
		SendMessageToWX.Req timeline = (SendMessageToWX.Req) sent.get(before + 1);
		assertEquals(0, friends.scene);
		assertEquals(1, timeline.scene);
		assertEquals(feed.amr, ((WXMusicObject) friends.message.mediaObject).musicUrl);
		assertTrue(friends.message.thumbData.length > 0);

		// Item 0 shares to QQ; its target URL is kept to check the Sina share links to the same
		// page.
		share(activity, 0);
		assertEquals(feed.thumb, Tencent.getLastShareParams().getString("imageUrl"));
		String feedUrl = Tencent.getLastShareParams().getString("targetUrl");
		assertTrue(feedUrl.contains(String.valueOf(feed.id)));

		// With both tokens set, items 1 and 2 open ShareActivity instead of the unbound prompt.
		login.setSina_accesstoken("sina.share");
		login.setQq_accesstoken("qq.share");
		share(activity, 1);
		Intent sina = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), sina.getComponent().getClassName());
		assertEquals("sina", sina.getStringExtra("flags"));
		assertEquals(feedUrl, sina.getStringExtra("web_url"));
		share(activity, 2);
		assertEquals("qqweibo", shadowOf(activity).getNextStartedActivity().getStringExtra("flags"));
	}

	@Test
	public void composeAndPostShareToSina() {
		FeedDetialActivity detail = openDetail();
		// The unique token lets post find only this test's Sina record.
		String token = "sina.compose" + System.nanoTime();
		login.setSina_accesstoken(token);
		share(detail, 1);
		Intent started = shadowOf(detail).getNextStartedActivity();
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
		String text = ((EditText) activity.findViewById(R.id.et_share_content)).getText().toString();
		// The prefilled text ends with the feed URL the detail screen passed on.
		assertTrue(text.endsWith(started.getStringExtra("web_url")));
		activity.findViewById(R.id.iv_confirm_share).performClick();
		assertTrue(idleUntil(activity::isFinishing));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> p = post("sina", token);
		assertEquals(text, p.get("text"));
		// A pic under the upload prefix shows the picture was uploaded before posting.
		assertTrue(((String) p.get("pic")).startsWith("http://img.example/up/"));
	}

	@Test
	public void shareWithoutPictureBeforeTheUpdateCheckPostsThePoster() {
		String token = "sina.poster" + System.nanoTime();
		login.setSina_accesstoken(token);
		// as the Sina invite opens it (no image_url), before an update check has brought the share image
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("flags", "sina");
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		activity.findViewById(R.id.iv_confirm_share).performClick();
		assertTrue(idleUntil(activity::isFinishing));
		assertTrue(((String) post("sina", token).get("pic")).startsWith("http://img.example/up/"));
	}

	private ShareActivity shareScreen(String flags) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("web_url", "http://t.app.example/feed/1").putExtra("image_url", "http://img.example/pic/a.jpg")
				.putExtra("flags", flags);
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void emptyShareTextIsRefused() {
		String token = "sina.empty" + System.nanoTime();
		login.setSina_accesstoken(token);
		ShareActivity activity = shareScreen("sina");
		((EditText) activity.findViewById(R.id.et_share_content)).setText("");
		activity.findViewById(R.id.iv_confirm_share).performClick();
		// idleFor gives any stray request time to reach the stub before asserting none arrived.
		idleFor(1000);
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(post("sina", token));
	}

	@Test
	public void shareTextStopsAt140Characters() {
		ShareActivity activity = shareScreen("qzone");
		EditText input = activity.findViewById(R.id.et_share_content);
		// A 150-character string of one character is cut to 140 by the input, which also shows the
		// limit toast.
		input.setText(new String(new char[150]).replace('\0', '故'));
		assertEquals(140, input.getText().length());
		assertEquals("字数不能超过140个", ShadowToast.getTextOfLatestToast());
	}

	/** From the detail's QQ item: the unbound dialog, 去绑定, the QQ sign-in page's redirect, then the binding. */
	private FeedDetialActivity bindQqFromDetail(String token) {
		FeedDetialActivity activity = openDetail();
		AlertDialog unbound = share(activity, 3);
		assertEquals("QQ帐号未绑定", shadowOf(unbound).getMessage());
		unbound.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		QQLoginActivity qq = Robolectric.buildActivity(QQLoginActivity.class, request).setup().get();
		WebView web = qq.findViewById(R.id.wv_oauth_login);
		shadowOf(web).getWebViewClient().onPageStarted(web,
				"http://open.z.qq.com/moc2/success.jsp#access_token=" + token + "&expires_in=7776000", null);
		assertTrue(qq.isFinishing());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(qq).getResultIntent());
		return activity;
	}

	@Test
	public void bindQqOnDemandFromShare() {
		String token = "qqbind" + System.nanoTime();
		FeedDetialActivity activity = bindQqFromDetail(token);
		// Binding finishes asynchronously, so the toast is awaited before checking the token and
		// the opened ShareActivity.
		assertTrue(idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(token, login.getQq_accesstoken());
		assertEquals(ShareActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Keeps the last qzone binding of this user; its QQ uid must be 32 uppercase hex digits
		// and equal the one stored on login.
		synchronized (Store.class) {
			Store.Binding bound = null;
			for (Store.Binding b : Store.bindings)
				if (b.uid.equals(login.getUid()) && b.type.equals("qzone"))
					bound = b;
			assertEquals(login.getQq_uid(), bound.typeUid);
			assertTrue(bound.typeUid.matches("[0-9A-F]{32}"));
			assertEquals(token, bound.token);
		}
	}

	@Test
	public void qqAccountBoundToAnotherUserIsRefused() {
		String token = "qqtaken" + System.nanoTime();
		bindQqFromDetail(token);
		assertTrue(idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		logIn();
		// The same token again, now under a second user: binding is refused and no QQ token is
		// left on the new login.
		bindQqFromDetail(token);
		assertTrue(idleUntil(() -> "该帐号已经绑定请选择其它帐号".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(login.getQq_accesstoken());
	}

	@Test
	public void unboundSinaAccountAsksToBind() {
		FeedDetialActivity activity = openDetail();
		AlertDialog unbound = share(activity, 1);
		assertEquals("新浪帐号未绑定", shadowOf(unbound).getMessage());
		// The negative button only dismisses the prompt and starts nothing.
		unbound.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(unbound.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void postingServicesPostToSinaAndQq() throws Exception {
		File pic = picture();
		String token = "svc" + System.nanoTime();
		// Each service gets its own start id; the test waits until all three have stopped
		// themselves before reading the records.
		SendWeiBoService weibo = Robolectric.buildService(SendWeiBoService.class, new Intent()
				.putExtra("access_token", token).putExtra("status", "宝宝讲了新故事").putExtra("pic", pic))
				.create().startCommand(0, 1).get();
		SendQQWeiBoService tqq = Robolectric.buildService(SendQQWeiBoService.class, new Intent()
				.putExtra("access_token", token).putExtra("openid", "OPENID").putExtra("content", "腾讯微博").putExtra("pic", pic))
				.create().startCommand(0, 2).get();
		AddQzoneShareService qzone = Robolectric.buildService(AddQzoneShareService.class, new Intent()
				.putExtra("access_token", token).putExtra("openid", "OPENID").putExtra("content", "QQ空间")
				.putExtra("images", "http://img.example/pic/share.jpg")).create().startCommand(0, 3).get();
		assertTrue(idleUntil(() -> shadowOf(weibo).isStoppedBySelf() && shadowOf(tqq).isStoppedBySelf()
				&& shadowOf(qzone).isStoppedBySelf()));
		assertEquals("宝宝讲了新故事", post("sina", token).get("text"));
		assertTrue(((String) post("sina", token).get("pic")).startsWith("http://img.example/up/"));
		assertEquals("腾讯微博", post("qqweibo", token).get("text"));
		assertTrue(((String) post("qqweibo", token).get("pic")).startsWith("http://img.example/up/"));
		// Qzone receives the image URL as given, while Sina and Tencent Weibo upload the file.
		assertEquals("http://img.example/pic/share.jpg", post("qzone", token).get("pic"));
	}

	@Test
	public void postingServicesSurviveRestartWithoutIntent() {
		// After killing a started service, the system starts it again with a null intent.
		Robolectric.buildService(SendWeiBoService.class).create().get().onStartCommand(null, 0, 1);
		Robolectric.buildService(SendQQWeiBoService.class).create().get().onStartCommand(null, 0, 2);
		Robolectric.buildService(AddQzoneShareService.class).create().get().onStartCommand(null, 0, 3);
	}
}
