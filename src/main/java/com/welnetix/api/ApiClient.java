/*
 * Sends the app's requests for feeds, users, follows, comments, topics and uploads, plus the Sina
 * and QQ social API calls, all on one AsyncHttpClient. Each method fills RequestParams, posts
 * asynchronously and returns at once. Results reach the caller only through a reply handler, built
 * with this client and either the caller's Handler or, in loadFeed, loadSinaFriends and
 * loadQqFollowings, the objects to update directly. Calls to the app server read the current login
 * user from GloabContext, which onLoginResult sets during login. uploadAvatar, uploadBanner,
 * uploadFeed, addComment, deleteMyFeed and searchUsers also open a ProgressDialog on the stored
 * Context.
 */
package com.welnetix.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.bean.EditTopic;
import com.welnetix.bean.Feed;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.SinaUser;
import com.welnetix.bean.SinaUserList;
import com.welnetix.bean.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

/**
 * Each call posts to "http://app.example/" + a path string resource with PHPSESSID from the login
 * user, and creates the reply handler in this package that parses its answer. The Sina and QQ calls
 * post to those services' own API hosts.
 */
public class ApiClient {
	/**
	 * One client serves every request of this instance.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Read only by showDialog; the no-argument constructor leaves it null.
	 */
	Context context;
	GloabContext app = GloabContext.getInstance();

	public ApiClient(Context context) {
		this.context = context;
	}

	public ApiClient() {
	}

	/**
	 * As in AccountApi, the resource text is appended right after the base's trailing slash.
	 */
	private String urlFor(int id) {
		return "http://app.example/" + app.getResourceString(id);
	}

	/**
	 * Every app-server call starts here, so GloabContext must already hold a login user. Its
	 * session id is read anew on each call, so a login user set later is picked up.
	 */
	private RequestParams newParams() {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", app.getLoginUser().getSessionid());
		return params;
	}

	/**
	 * A file that cannot be opened only has its stack trace printed. The key is then left out and
	 * the request is still posted.
	 */
	private static void putFile(RequestParams params, String key, File file) {
		try {
			params.put(key, file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown before the post is sent. The dialog is handed to the reply handler and not kept here.
	 */
	private ProgressDialog showDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.show();
		return dialog;
	}

	/**
	 * Paged calls send the last id already shown as LastID and a page size of "20". tag is passed
	 * unchanged to the reply handler along with the Handler.
	 */
	public void getUsers(String uid, String lastUid, int tag, Handler handler) {
		RequestParams params = newParams();
		params.put("uid", uid);
		params.put("LastID", lastUid);
		params.put("limit", "20");
		client.post(urlFor(R.string.get_users), params, new FollowListHandler(this, handler, tag));
	}

	public void loadFollowing(String uid, String lastFollowId, int tag, Handler handler) {
		RequestParams params = newParams();
		params.put("uid", uid);
		params.put("LastID", lastFollowId);
		params.put("limit", "20");
		client.post(urlFor(R.string.load_following), params, new FollowingListHandler(this, handler, tag));
	}

	public void loadFollowers(String uid, String lastFollowId, int tag, Handler handler) {
		RequestParams params = newParams();
		params.put("uid", uid);
		params.put("LastID", lastFollowId);
		params.put("limit", "20");
		client.post(urlFor(R.string.load_followers), params, new FansListHandler(this, handler, tag));
	}

	/**
	 * Sends no LastID, only the type and a limit of 20.
	 */
	public void loadCategoryUsers(String kind, int tag, Handler handler) {
		RequestParams params = newParams();
		params.put("type", kind);
		params.put("limit", "20");
		client.post(urlFor(R.string.load_category_users), params, new FamousUserListHandler(this, handler, tag));
	}

	public void loadFollowCount(String uid, Handler handler) {
		RequestParams params = newParams();
		params.put("uid", uid);
		client.post(urlFor(R.string.load_follow_count), params, new FollowCountHandler(this, handler));
	}

	/**
	 * Only the uid is sent, but FollowActionHandler gets the whole User.
	 */
	public void changeFollowing(User user, Handler handler) {
		RequestParams params = newParams();
		params.put("uid", user.getUid());
		client.post(urlFor(R.string.change_following), params, new FollowActionHandler(this, user, handler));
	}

	/**
	 * The uid is also given to the reply handler.
	 */
	public void loadUserInfo(String uid, Handler handler) {
		RequestParams params = newParams();
		params.put("uid", uid);
		client.post(urlFor(R.string.load_user_info), params, new UserInfoResponseHandler(this, uid, handler));
	}

	public void loadUserFeeds(String uid, String lastFeedId, int tag, Handler handler) {
		RequestParams params = newParams();
		params.put("uid", uid);
		params.put("LastID", lastFeedId);
		params.put("limit", "20");
		client.post(urlFor(R.string.load_user_feeds), params, new FeedListResponseHandler(this, handler, tag));
	}

	/**
	 * The dialog appears as soon as this is called, before the file is sent.
	 */
	public void uploadAvatar(File avatar, Handler handler) {
		RequestParams params = newParams();
		putFile(params, "avatar", avatar);
		client.post(urlFor(R.string.upload_avatar), params, new AvatarUploadCallback(this, showDialog(), handler));
	}

	public void uploadBanner(File banner, Handler handler) {
		RequestParams params = newParams();
		putFile(params, "banner", banner);
		client.post(urlFor(R.string.upload_banner), params, new BannerHandler(this, showDialog(), handler));
	}

	/**
	 * The avatar is optional. When it is null, no file part is added, and AvatarInfoCallback still
	 * receives that null.
	 */
	public void updateUserProfile(String uid, String uname, String intro, String birthday, File avatar,
			Handler handler) {
		RequestParams params = newParams();
		params.put("uid", uid);
		params.put("uname", uname);
		params.put("intro", intro);
		params.put("birthday", birthday);
		if (avatar != null) {
			putFile(params, "avatar", avatar);
		}
		client.post(urlFor(R.string.update_user_profile), params, new AvatarInfoCallback(this, avatar, handler));
	}

	public void loadIndexFeeds(String lastFeedId, int tag, Handler handler) {
		RequestParams params = newParams();
		params.put("LastID", lastFeedId);
		params.put("limit", "20");
		client.post(urlFor(R.string.load_index_feeds), params, new FeedWithCommentsHandler(this, handler, tag));
	}

	/**
	 * Unlike most paged calls, the page size comes from the caller as a string.
	 */
	public void loadFeedRank(String type, int tag, Handler handler, String lastId, String limit) {
		RequestParams params = newParams();
		params.put("type", type);
		params.put("LastID", lastId);
		params.put("limit", limit);
		client.post(urlFor(R.string.load_feed_rank), params, new HotFeedListHandler(this, handler, tag));
	}

	/**
	 * Channel and category lists share FeedListHandler; only the category call takes its limit
	 * from the caller.
	 */
	public void loadChannelFeeds(String cid, String lastFeedId, int tag, Handler handler) {
		RequestParams params = newParams();
		params.put("cid", cid);
		params.put("LastID", lastFeedId);
		params.put("limit", "20");
		client.post(urlFor(R.string.load_channel_feeds), params, new FeedListHandler(this, handler, tag));
	}

	public void loadCategoryFeeds(String lastId, int tag, Handler handler, String limit) {
		RequestParams params = newParams();
		params.put("LastID", lastId);
		params.put("limit", limit);
		client.post(urlFor(R.string.load_category_feeds), params, new FeedListHandler(this, handler, tag));
	}

	public void searchFeeds(String key, String lastId, int tag, Handler handler) {
		RequestParams params = newParams();
		params.put("key", key);
		params.put("LastID", lastId);
		params.put("limit", "20");
		client.post(urlFor(R.string.search_feeds), params, new SearchChannelResponseHandler(this, handler, tag));
	}

	public void searchUsers(Handler handler, String key, String lastUid, int tag) {
		RequestParams params = newParams();
		params.put("key", key);
		params.put("LastID", lastUid);
		params.put("limit", "20");
		client.post(urlFor(R.string.search_users), params,
				new SearchFriendResponseHandler(this, handler, tag, showDialog()));
	}

	public void searchRank(Handler handler, String key, String lastId, int tag) {
		RequestParams params = newParams();
		params.put("key", key);
		params.put("LastID", lastId);
		params.put("limit", "20");
		client.post(urlFor(R.string.search_rank), params, new SearchTopicResponseHandler(this, handler, tag));
	}

	/**
	 * Sends only the session id.
	 */
	public void loadTopicRank(int tag, Handler handler) {
		client.post(urlFor(R.string.load_topic_rank), newParams(), new TopicListHandler(this, handler, tag));
	}

	public void loadTopicDetails(String topicId, String lastFeedId, int tag, Handler handler, String order) {
		RequestParams params = newParams();
		params.put("topic_id", topicId);
		params.put("LastID", lastFeedId);
		params.put("limit", "20");
		params.put("order", order);
		client.post(urlFor(R.string.load_topic_details), params, new TopicFeedListHandler(this, handler, tag));
	}

	public void loadDayTopics(String lastId, int tag, Handler handler, String limit) {
		RequestParams params = newParams();
		params.put("LastID", lastId);
		params.put("limit", limit);
		client.post(urlFor(R.string.load_day_topics), params, new DayTopicListHandler(this, handler, tag));
	}

	/**
	 * Equivalent to loadDayTopics("0", 16, handler, "1"), so the reply arrives with tag 16 for a
	 * limit of one.
	 */
	public void loadDayTopics(Handler handler) {
		loadDayTopics("0", 16, handler, "1");
	}

	public void loadGuideTopics(Handler handler) {
		client.post(urlFor(R.string.load_guide_topics), newParams(), new EditTopicListHandler(this, handler));
	}

	/**
	 * The Message is obtained from the Handler now, at call time, and given to FeedInfoHandler
	 * together with the Handler itself.
	 */
	public void loadShakeFeed(Handler handler) {
		client.post(urlFor(R.string.load_shake_feed), newParams(),
				new FeedInfoHandler(this, handler.obtainMessage(), handler));
	}

	/**
	 * No Handler is involved. FeedDetailHandler receives the feed object, the id, the title view
	 * and the adapter to update.
	 */
	public void loadFeed(String feedId, Feed feed, BaseAdapter adapter, TextView titleView) {
		RequestParams params = newParams();
		params.put("feed_id", feedId);
		client.post(urlFor(R.string.load_feed), params, new FeedDetailHandler(this, feed, feedId, titleView, adapter));
	}

	public void loadComments(String feedId, String lastCommentId, Handler handler) {
		RequestParams params = newParams();
		params.put("feed_id", feedId);
		params.put("LastID", lastCommentId);
		params.put("limit", "20");
		client.post(urlFor(R.string.load_comments), params, new CommentListHandler(this, handler));
	}

	/**
	 * Type 2 treats content as a local file path and sends it as the "voice" file; any other type
	 * sends content as text. The type is sent as a string, so 2 becomes "2".
	 */
	public void addComment(String feedId, String content, int type, Handler handler) {
		RequestParams params = newParams();
		params.put("feed_id", feedId);
		params.put("type", type + "");
		if (type == 2) {
			putFile(params, "voice", new File(content));
		} else {
			params.put("content", content);
		}
		client.post(urlFor(R.string.add_comment), params, new CommentDetailHandler(this, showDialog(), handler));
	}

	public void likeFeed(String feedId, Handler handler) {
		RequestParams params = newParams();
		params.put("feed_id", feedId);
		client.post(urlFor(R.string.like_feed), params, new LoveStatusHandler(this, handler));
	}

	public void countPlay(String feedId, Handler handler) {
		RequestParams params = newParams();
		params.put("feed_id", feedId);
		client.post(urlFor(R.string.count_play), params, new CountHandler(this, handler));
	}

	public void deleteMyFeed(String feedId, Handler handler) {
		RequestParams params = newParams();
		params.put("feed_id", feedId);
		client.post(urlFor(R.string.delete_my_feed), params, new DeleteResultHandler(this, handler, showDialog()));
	}

	/**
	 * topic_id and topic_name are added only when a default topic is given. The voice file also
	 * goes to FeedUploadResponseHandler, and a pic or voice file that cannot be opened is dropped
	 * as putFile describes.
	 */
	public void uploadFeed(String uid, File pic, File voice, String duration, String description, String topics,
			String uids, EditTopic defaultTopic, String category, Handler handler) {
		RequestParams params = newParams();
		params.put("uid", uid);
		putFile(params, "pic", pic);
		putFile(params, "voice", voice);
		params.put("duration", duration);
		params.put("description", description);
		params.put("topics", topics);
		params.put("uids", uids);
		if (defaultTopic != null) {
			params.put("topic_id", defaultTopic.getId());
			params.put("topic_name", defaultTopic.getName());
		}
		params.put("category", category);
		client.post(urlFor(R.string.upload_feed), params,
				new FeedUploadResponseHandler(this, handler, showDialog(), voice));
	}

	/**
	 * Unlike AccountApi's login, this carries the current session id. The login user read here, at
	 * call time, is passed to BindAccountCallback.
	 */
	public void bindLogin(String platform, String uname, String platformUid, String accessToken, String avatar,
			Handler handler) {
		RequestParams params = newParams();
		params.put("type", platform);
		params.put("uname", uname);
		params.put("type_uid", platformUid);
		params.put("oauth_token", accessToken);
		params.put("avatar", avatar);
		client.post(urlFor(R.string.bind_login), params, new BindAccountCallback(this, platform,
				app.getLoginUser(), accessToken, platformUid, handler));
	}

	public void checkVersion(Handler handler) {
		client.post(urlFor(R.string.check_version), newParams(), new UpdateResponseHandler(this, handler));
	}

	/**
	 * The login user is stored before newParams runs, because newParams reads its session id from
	 * GloabContext. Reversing the two steps would send the previous login user's session id.
	 */
	void onLoginResult(LoginUser user, Handler handler) {
		app.setLoginUser(user);
		client.post(urlFor(R.string.checkbind), newParams(), new ThirdPartyLoginCallback(this, user, handler));
	}

	/**
	 * Same request as AccountApi.requestSinaAccessToken, but the reply goes to SinaLoginHandler
	 * with the plain Handler instead of a MessageSender.
	 */
	public void requestSinaAccessToken(String code, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("client_id", "YOUR_WEIBO_APP_KEY");
		params.put("client_secret", "YOUR_WEIBO_APP_SECRET");
		params.put("grant_type", "authorization_code");
		params.put("code", code);
		params.put("redirect_uri", "http://app.example/");
		client.post("https://api.weibo.com/oauth2/access_token", params, new SinaLoginHandler(this, handler));
	}

	/**
	 * Package-private, like onLoginResult and loadQqUserInfo. The user object is handed to
	 * UserInfoHandler together with the Handler.
	 */
	void requestUserInfo(SinaUser user, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", user.getAccess_token());
		params.put("uid", user.getUid());
		client.post("https://api.weibo.com/2/users/show.json", params, new UserInfoHandler(this, user, handler));
	}

	/**
	 * The token and the Sina uid come from the stored login user, not from arguments. cursor
	 * selects the page, and up to 200 friends are requested per call.
	 */
	public void loadSinaFriends(String cursor, SinaUserList userList, BaseAdapter adapter) {
		RequestParams params = new RequestParams();
		params.put("access_token", app.getLoginUser().getSina_accesstoken());
		params.put("uid", app.getLoginUser().getSina_uid());
		params.put("cursor", cursor);
		params.put("count", "200");
		client.post("https://api.weibo.com/2/friendships/friends.json", params,
				new SinaFriendsResponseHandler(this, userList, adapter));
	}

	/**
	 * Goes to Sina's upload host with the picture as a file part; a picture that cannot be opened
	 * is dropped by putFile.
	 */
	public void postWeiboStatus(String status, File pic, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", app.getLoginUser().getSina_accesstoken());
		params.put("status", status);
		putFile(params, "pic", pic);
		client.post("https://upload.api.weibo.com/2/statuses/upload.json", params,
				new ShareSuccessResponseHandler(this, handler));
	}

	public void postWeiboComment(String statusId, String comment, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", app.getLoginUser().getSina_accesstoken());
		params.put("id", statusId);
		params.put("comment", comment);
		client.post("https://api.weibo.com/2/comments/create.json", params,
				new SimpleMessageResponseHandler(this, handler));
	}

	/**
	 * The access token goes both into the request and into QQLoginHandler.
	 */
	public void loadQqMe(String accessToken, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);
		client.post("https://graph.qq.com/oauth2.0/me", params, new QQLoginHandler(this, accessToken, handler));
	}

	/**
	 * Both accessToken and openid are sent and also passed on to the reply handler.
	 */
	void loadQqUserInfo(String accessToken, String openid, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);
		params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.put("openid", openid);
		client.post("https://graph.qq.com/user/get_user_info", params,
				new QqUserInfoResponseHandler(this, accessToken, openid, handler));
	}

	/**
	 * Requests 30 followed accounts from startIndex. The reply handler gets the list, adapter,
	 * list view and footer view to update directly, with no Handler.
	 */
	public void loadQqFollowings(String startIndex, LinkedList users, ListView listView, BaseAdapter adapter,
			View footer) {
		RequestParams params = new RequestParams();
		params.put("access_token", app.getLoginUser().getQq_accesstoken());
		params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.put("openid", app.getLoginUser().getQq_uid());
		params.put("format", "json");
		params.put("reqnum", "30");
		params.put("startindex", startIndex);
		client.post("https://graph.qq.com/relation/get_idollist", params,
				new QqFriendsResponseHandler(this, users, adapter, listView, footer));
	}

	/**
	 * Uses the same stored QQ token and openid as loadQqFollowings; a picture that cannot be
	 * opened is dropped by putFile.
	 */
	public void postQqStatus(String content, File pic, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", app.getLoginUser().getQq_accesstoken());
		params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.put("openid", app.getLoginUser().getQq_uid());
		params.put("syncflag", "0");
		params.put("content", content);
		putFile(params, "pic", pic);
		client.post("https://graph.qq.com/t/add_pic_t", params, new AddQqFriendResponseHandler(this, handler));
	}

	/**
	 * summary is sent as the title, while the link, site name and source address are fixed.
	 */
	public void shareQq(String summary, String imageUrl, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", app.getLoginUser().getQq_accesstoken());
		params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.put("openid", app.getLoginUser().getQq_uid());
		params.put("title", summary);
		params.put("url", "http://app.example/download/latest.apk");
		params.put("images", imageUrl);
		params.put("site", "示例站点");
		params.put("fromurl", "http://app.example/");
		client.post("https://graph.qq.com/share/add_share", params, new QzoneShareResponseHandler(this, handler));
	}
}
