/*
 * Wraps each group-related server call as an asynchronous HTTP POST. Every public method builds a
 * RequestParams holding the session id of the user captured at construction, wraps the caller's
 * Handler in a MessageSender, and posts to the URL that urlFor derives from a string resource id.
 * The response handler built for that call parses the reply and reports back through the sender.
 * The client, context and Gson instance are shared by all calls, and the callbacks in this package
 * read context and gson directly through the package-private fields.
 */
package com.welnetix.api;

import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.welnetix.GloabContext;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;
import com.welnetix.bean.LoginUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public final class GroupApi {
	/**
	 * One client serves every request, so calls made in quick succession run concurrently and
	 * their replies may arrive in any order; each reply goes to the handler object built for its
	 * own call.
	 */
	private com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
	/**
	 * Package-private so response callbacks can show toasts with it; it also supplies the resource
	 * strings that urlFor turns into URLs.
	 */
	GloabContext context = GloabContext.getInstance();
	/**
	 * Read once when GroupApi is built: a later login that replaces the user object is not seen by
	 * this instance, whose requests keep using this user's session id.
	 */
	private LoginUser user = context.getLoginUser();
	/**
	 * Shared Gson that the callbacks use to map reply bodies onto bean classes.
	 */
	com.google.gson.Gson gson = new com.google.gson.Gson();

	/**
	 * Appends the resource string for id to the fixed host; the callbacks report under that same
	 * id, so one constant names both the endpoint and the reply.
	 */
	private String urlFor(int id) {
		return "http://app.example/" + context.getResourceString(id);
	}

	/**
	 * Fetches the current user's groups; the session id is the only parameter.
	 */
	public final void getGroups(Handler handler) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.get_groups), params,
				new GroupsHandler(this, sender));
	}

	/**
	 * Sends gid, name, cid and type for the group; intro is sent only when non-null, so a null
	 * intro leaves that field out of the request.
	 */
	public final void updateGroupInfo(Handler handler, Group group, File logo) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", group.getId());
		params.put("name", group.getName());
		params.put("cid", group.getCid());
		if (group.getIntro() != null)
			params.put("intro", group.getIntro());
		// A logo turns this into a multipart upload; if the file can't be opened the exception is
		// swallowed and the rest of the update still goes out without it.
		if (logo != null) {
			params.put("intro", group.getIntro());
			try {
				params.put("logo", logo);
			} catch (FileNotFoundException e) {
			}
		}
		params.put("type", group.getType());
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.update_group_info), params,
				new UpdateGroupCallback(this, sender));
	}

	/**
	 * Posts a feed into a group with its text and any images; uids is optional and sent only when
	 * non-null, while files must not be null because its size is read.
	 */
	public final void postGroupFeed(Handler handler, Group group,
			String content, ArrayList<File> files, String uids) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", group.getId());
		params.put("content", content);
		// Each image gets a numbered field, so two files become imge0 and imge1; a file that can't
		// be opened is logged and skipped, which leaves a gap in the numbering.
		for (int i = 0; i < files.size(); i++) {
			try {
				params.put("imge" + i, files.get(i));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (uids != null) {
			params.put("uids", uids);
		}
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.post_group_feed), params,
				new PostGroupFeedCallback(this, sender));
	}

	public final void getGroupInfo(Handler handler, String gid) {
		RequestParams params = new RequestParams();
		params.put("gid", gid);
		params.put("PHPSESSID", user.getSessionid());
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.get_group_info), params,
				new GroupInfoHandler(this, sender));
	}

	/**
	 * type is sent unchanged alongside gid; the reply goes to GroupMemberHandler.
	 */
	public final void getGroupMember(Handler handler, String gid, String type) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		params.put("type", type);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.get_group_member), params,
				new GroupMemberHandler(this, sender));
	}

	/**
	 * op says what to do with member uid in group gid; the reply goes to RemoveMemberHandler
	 * whatever op is.
	 */
	public final void operateMember(Handler handler, String gid, String op,
			String uid) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		params.put("op", op);
		params.put("uid", uid);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.operate_member_group), params,
				new RemoveMemberHandler(this, sender));
	}

	public final void addGroupFeedComment(Handler handler, String gid,
			String feed_id, String app_uid, String to_comment_id, String to_uid,
			String content) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		params.put("feed_id", feed_id);
		params.put("app_uid", app_uid);
		// The two reply targets are optional: passing null for either leaves that field out of the
		// request.
		if (to_comment_id != null) {
			params.put("to_comment_id", to_comment_id);
		}
		if (to_uid != null) {
			params.put("to_uid", to_uid);
		}
		params.put("content", content);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.add_group_feed_comment), params,
				new CommentHandler(this, sender));
	}

	/**
	 * toSave is handed to CreateGroupCallback, which writes the server's values into it, so the
	 * caller's own object is the one that is changed and sent on.
	 */
	public final void createGroup(Group toSave, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("name", toSave.getName());
		params.put("cid", toSave.getCid());
		params.put("type", toSave.getType());
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.create_group), params,
				new CreateGroupCallback(this, toSave, sender));
	}

	public final void recommendApp(Handler handler) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.recommand_app), params,
				new RecommandAppHandler(this, sender));
	}

	public final void joinGroup(Handler handler, String gid) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.join_group), params, new JoinGroupHandler(
				this, sender));
	}

	/**
	 * Pages through search results: LastID is the cursor from the previous page and limit fixes
	 * the page size at 20.
	 */
	public final void searchGroup(Handler handler, String key, String lastId) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("key", key);
		params.put("LastID", lastId);
		params.put("limit", 20 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.search_group), params,
				new SearchGroupHandler(this, sender));
	}

	public final void deleteGroup(Handler handler, String gid) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.delete_group), params,
				new DissolveGroupHandler(this, sender));
	}

	public final void inviteJoinMember(Handler handler, String gid,
			String friendids) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		params.put("friendids", friendids);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.invite_join_member), params,
				new InviteFriendHandler(this, sender));
	}

	public final void quitGroup(Handler handler, String gid) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.quite_group), params,
				new QuitGroupCallback(this, sender));
	}

	/**
	 * Same LastID paging as searchGroup, twenty groups per page, filtered by category cid.
	 */
	public final void getCategoryGroup(Handler handler, String cid,
			String lastId) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("cid", cid);
		params.put("LastID", lastId);
		params.put("limit", 20 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.get_categroy_group), params,
				new GetCategoryGroupCallback(this, sender));
	}

	/**
	 * Same LastID paging with twenty invitations per page.
	 */
	public final void getInviteList(Handler handler, String lastId) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("LastID", lastId);
		params.put("limit", 20 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.get_invite_list), params,
				new GetInviteListCallback(this, sender));
	}

	/**
	 * Same LastID paging, but five feeds per page rather than twenty.
	 */
	public final void getGroupFeeds(Handler handler, String gid, String lastId) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		params.put("LastID", lastId);
		params.put("limit", 5 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.get_group_feeds), params,
				new GroupFeedsHandler(this, sender));
	}

	/**
	 * Same LastID paging with twenty join requests per page.
	 */
	public final void getJoinMember(Handler handler, String lastId) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("LastID", lastId);
		params.put("limit", 20 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.get_join_member), params,
				new GetJoinMemberCallback(this, sender));
	}

	public final void addLove(Handler handler, String gid, String feed_id) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		params.put("feed_id", feed_id);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.add_love), params, new AddLoveHandler(this,
				sender));
	}

	/**
	 * type is passed through unchanged to pick what the server clears.
	 */
	public final void clearMessage(Handler handler, String type) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("type", type);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.clear_message), params,
				new ClearMessageCallback(this, sender));
	}

	public final void deleteFeed(Handler handler, String gid, String feed_id) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		params.put("feed_id", feed_id);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.delete_feed), params, new DeleteFeedHandler(
				this, sender));
	}

	/**
	 * ob is fixed to accept, so this method only ever accepts; the endpoint is the shared
	 * operate_invite one.
	 */
	public final void acceptInvite(Handler handler, String gid) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		params.put("ob", "accept");
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.operate_invite), params,
				new AcceptInviteCallback(this, sender));
	}

	/**
	 * Removes comment_id from group gid; the reply goes to DeleteCommentHandler.
	 */
	public final void deleteComment(Handler handler, String gid, String comment_id) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("gid", gid);
		params.put("comment_id", comment_id);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.delete_comment), params,
				new DeleteCommentHandler(this, sender));
	}
	
	/**
	 * Requests the advert with the given id; the reply goes to AdLoadHandler.
	 */
	public final void getAdvert(Handler handler, String id) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		params.put("id", id);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.get_guanggao), params,
				new AdLoadHandler(this, sender));
	}
}
