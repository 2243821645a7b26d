package com.welnetix.api;

import android.os.Handler;

import com.loopj.android.a.i;
import com.welnetix.GloabContext;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;
import com.welnetix.bean.LoginUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public final class GroupApi {
	private com.loopj.android.a.a client = new com.loopj.android.a.a();
	GloabContext context = GloabContext.getInstance();
	private LoginUser user = context.getLoginUser();
	com.a.a.h gson = new com.a.a.h();

	private String urlFor(int id) {
		return "http://app.example/" + context.getResourceString(id);
	}

	public final void getGroups(Handler handler) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.get_groups), params,
				new GroupsHandler(this, sender));
	}

	public final void updateGroupInfo(Handler handler, Group group, File logo) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", group.getId());
		params.a("name", group.getName());
		params.a("cid", group.getCid());
		if (group.getIntro() != null)
			params.a("intro", group.getIntro());
		if (logo != null) {
			params.a("intro", group.getIntro());
			try {
				params.a("logo", logo);
			} catch (FileNotFoundException e) {
			}
		}
		params.a("type", group.getType());
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.update_group_info), params,
				new UpdateGroupCallback(this, sender));
	}

	public final void postGroupFeed(Handler handler, Group group,
			String content, ArrayList<File> files, String uids) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", group.getId());
		params.a("content", content);
		for (int i = 0; i < files.size(); i++) {
			try {
				params.a("imge" + i, files.get(i));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (uids != null) {
			params.a("uids", uids);
		}
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.post_group_feed), params,
				new PostGroupFeedCallback(this, sender));
	}

	public final void getGroupInfo(Handler handler, String gid) {
		i params = new i();
		params.a("gid", gid);
		params.a("PHPSESSID", user.getSessionid());
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.get_group_info), params,
				new GroupInfoHandler(this, sender));
	}

	public final void getGroupMember(Handler handler, String gid, String type) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		params.a("type", type);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.get_group_member), params,
				new GroupMemberHandler(this, sender));
	}

	public final void operateMember(Handler handler, String gid, String op,
			String uid) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		params.a("op", op);
		params.a("uid", uid);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.operate_member_group), params,
				new RemoveMemberHandler(this, sender));
	}

	public final void addGroupFeedComment(Handler handler, String gid,
			String feed_id, String app_uid, String to_comment_id, String to_uid,
			String content) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		params.a("feed_id", feed_id);
		params.a("app_uid", app_uid);
		if (to_comment_id != null) {
			params.a("to_comment_id", to_comment_id);
		}
		if (to_uid != null) {
			params.a("to_uid", to_uid);
		}
		params.a("content", content);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.add_group_feed_comment), params,
				new CommentHandler(this, sender));
	}

	public final void createGroup(Group toSave, Handler handler) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("name", toSave.getName());
		params.a("cid", toSave.getCid());
		params.a("type", toSave.getType());
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.create_group), params,
				new CreateGroupCallback(this, toSave, sender));
	}

	public final void recommendApp(Handler handler) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.recommand_app), params,
				new RecommandAppHandler(this, sender));
	}

	public final void joinGroup(Handler handler, String gid) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.join_group), params, new JoinGroupHandler(
				this));
	}

	public final void searchGroup(Handler handler, String key, String lastId) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("key", key);
		params.a("LastID", lastId);
		params.a("limit", 20 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.search_group), params,
				new SearchGroupHandler(this, sender));
	}

	public final void deleteGroup(Handler handler, String gid) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.delete_group), params,
				new DissolveGroupHandler(this, sender));
	}

	public final void inviteJoinMember(Handler handler, String gid,
			String friendids) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		params.a("friendids", friendids);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.invite_join_member), params,
				new InviteFriendHandler(this));
	}

	public final void quitGroup(Handler handler, String gid) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.quite_group), params,
				new QuitGroupCallback(this, sender));
	}

	public final void getCategoryGroup(Handler handler, String cid,
			String lastId) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("cid", cid);
		params.a("LastID", lastId);
		params.a("limit", 20 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.get_categroy_group), params,
				new GetCategoryGroupCallback(this, sender));
	}

	public final void getInviteList(Handler handler, String lastId) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("LastID", lastId);
		params.a("limit", 20 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.get_invite_list), params,
				new GetInviteListCallback(this, sender));
	}

	public final void getGroupFeeds(Handler handler, String gid, String lastId) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		params.a("LastID", lastId);
		params.a("limit", 5 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.get_group_feeds), params,
				new GroupFeedsHandler(this, sender));
	}

	public final void getJoinMember(Handler handler, String lastId) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("LastID", lastId);
		params.a("limit", 20 + "");
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.get_join_member), params,
				new GetJoinMemberCallback(this, sender));
	}

	public final void addLove(Handler handler, String gid, String feed_id) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		params.a("feed_id", feed_id);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.add_love), params, new AddLoveHandler(this,
				sender));
	}

	public final void clearMessage(Handler handler, String type) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("type", type);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.clear_message), params,
				new ClearMessageCallback(this, sender));
	}

	public final void deleteFeed(Handler handler, String gid, String feed_id) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		params.a("feed_id", feed_id);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.delete_feed), params, new DeleteFeedHandler(
				this, sender));
	}

	public final void acceptInvite(Handler handler, String gid) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		params.a("ob", "accept");
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.operate_invite), params,
				new AcceptInviteCallback(this, sender));
	}

	public final void deleteComment(Handler handler, String gid, String comment_id) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("gid", gid);
		params.a("comment_id", comment_id);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.delete_comment), params,
				new DeleteCommentHandler(this, sender));
	}
	
	public final void getAdvert(Handler handler, String id) {
		i params = new i();
		params.a("PHPSESSID", user.getSessionid());
		params.a("id", id);
		MessageSender sender = MessageSender.forHandler(handler);
		client.b(urlFor(R.string.get_guanggao), params,
				new AdLoadHandler(this, sender));
	}
}
