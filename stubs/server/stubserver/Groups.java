// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. Groups (GroupApi): groups, members, join requests, invites, group feeds with their
// pictures, comments and loves. Lists are Gson-parsed by the app: `null` where its handler treats that as
// "none", `[]` where its activity ends paging on a short page.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.Group;
import stubserver.Store.GroupComment;
import stubserver.Store.GroupFeed;
import stubserver.Store.Invite;
import stubserver.Store.JoinRequest;
import stubserver.Store.User;

final class Groups {
	private Groups() {
	}

	static final Map<String, Object> OK = Json.obj("status", "1");
	static final Map<String, Object> FAIL = Json.obj("status", "0");

	static void register() {
		Backend.act("get_groups", Groups::mine);
		Backend.act("update_group_info", Groups::update);
		Backend.act("post_group_feed", Groups::postFeed);
		Backend.act("get_group_info", Groups::info);
		Backend.act("get_group_member", Groups::members);
		Backend.act("operate_member_group", Groups::operateMember);
		Backend.act("add_group_feed_comment", Groups::addComment);
		Backend.act("create_group", Groups::create);
		Backend.act("join_group", Groups::join);
		Backend.act("search_group", Groups::search);
		Backend.act("delete_group", Groups::delete);
		Backend.act("invite_join_member", Groups::invite);
		Backend.act("quite_group", Groups::quit);
		Backend.act("get_categroy_group", Groups::byCategory);
		Backend.act("get_invite_list", Groups::invites);
		Backend.act("get_group_feeds", Groups::feeds);
		Backend.act("get_join_member", Groups::joinRequests);
		Backend.act("add_love", Groups::love);
		Backend.act("clear_message", Groups::clear);
		Backend.act("delete_feed", Groups::deleteFeed);
		Backend.act("operate_invite", Groups::operateInvite);
		Backend.act("delete_comment", Groups::deleteComment);
	}

	static Map<String, Object> json(Group g, User viewer) {
		User owner = Store.user(g.owner);
		int cid = 0;
		try {
			cid = Integer.parseInt(g.cid);
		} catch (NumberFormatException e) {
		}
		return Json.obj("id", Backend.s(g.id), "name", g.name, "cid", g.cid, "type", g.type,
				"type_name", cid > 0 && cid < Seed.GROUP_CATEGORIES.length ? Seed.GROUP_CATEGORIES[cid] : "",
				"intro", g.intro, "logo", g.logo, "uid", owner.uid, "uname", owner.uname, "face", owner.avatar,
				"ismember", viewer != null && g.members.contains(viewer.uid) ? "1" : "0",
				"membercount", Backend.s(g.members.size()));
	}

	/** Groups newest first. */
	private static List<Group> newest(java.util.function.Predicate<Group> filter) {
		List<Group> out = new ArrayList<>();
		for (int i = Store.groups.size() - 1; i >= 0; i--)
			if (filter.test(Store.groups.get(i)))
				out.add(Store.groups.get(i));
		return out;
	}

	private static List<Object> jsonList(List<Group> groups, User viewer) {
		List<Object> out = new ArrayList<>();
		for (Group g : groups)
			out.add(json(g, viewer));
		return out;
	}

	/** The groups the user owns or belongs to; `null` when none (the app then offers to create one). */
	private static Object mine(Req r) {
		User me = r.user();
		List<Group> gs = newest(g -> g.members.contains(me.uid));
		return gs.isEmpty() ? "null" : jsonList(gs, me);
	}

	private static Object update(Req r) {
		User me = r.user();
		Group g = Store.group(r.str("gid"));
		if (g == null || !g.owner.equals(me.uid))
			return "null";
		if (r.str("name") != null && !r.str("name").isEmpty())
			g.name = r.str("name");
		if (r.str("cid") != null)
			g.cid = r.str("cid");
		if (r.str("intro") != null)
			g.intro = r.str("intro");
		if (r.str("type") != null)
			g.type = r.str("type");
		String logo = Media.save(r.files.get("logo"));
		if (logo != null)
			g.logo = logo;
		return json(g, me);
	}

	private static Object create(Req r) {
		User me = r.user();
		String name = r.str("name", "");
		for (Group g : Store.groups)
			if (g.name.equals(name))
				return Json.obj("respCode", 10012, "respMsg", "该群已经存在");
		Group g = new Group();
		g.id = Store.id();
		g.name = name;
		g.cid = r.str("cid", "1");
		g.type = r.str("type", "open");
		g.owner = me.uid;
		g.logo = Media.placeholderUrl("group" + g.id);
		g.members.add(me.uid);
		Store.groups.add(g);
		return Json.obj("respCode", 0, "respMsg", json(g, me));
	}

	private static Object info(Req r) {
		Group g = Store.group(r.str("gid"));
		return g == null ? "null" : json(g, r.user());
	}

	private static Object members(Req r) {
		Group g = Store.group(r.str("gid"));
		if (g == null)
			return "null";
		List<Object> out = new ArrayList<>();
		for (String uid : g.members) {
			User u = Store.user(uid);
			out.add(Json.obj("uid", u.uid, "name", u.uname, "uname", u.uname, "face", u.avatar, "avatar", u.avatar));
		}
		return out;
	}

	/** Owner only: op=out removes uid; op=allow admits uid's pending join request. */
	private static Object operateMember(Req r) {
		Group g = Store.group(r.str("gid"));
		String uid = r.str("uid", "");
		if (g == null || !g.owner.equals(r.user().uid) || uid.equals(g.owner))
			return FAIL;
		if ("out".equals(r.str("op"))) {
			g.members.remove(uid);
			return OK;
		}
		if ("allow".equals(r.str("op"))) {
			boolean had = Store.joinRequests.removeIf(q -> q.gid == g.id && q.uid.equals(uid));
			if (!had)
				return FAIL;
			g.members.add(uid);
			return OK;
		}
		return FAIL;
	}

	/** An open group takes the user in; a closed one gets a join request for its owner. */
	private static Object join(Req r) {
		User me = r.user();
		Group g = Store.group(r.str("gid"));
		if (g == null)
			return FAIL;
		if (g.members.contains(me.uid))
			return OK;
		if ("open".equals(g.type)) {
			g.members.add(me.uid);
			return OK;
		}
		for (JoinRequest q : Store.joinRequests)
			if (q.gid == g.id && q.uid.equals(me.uid))
				return OK;
		JoinRequest q = new JoinRequest();
		q.id = Store.id();
		q.gid = g.id;
		q.uid = me.uid;
		Store.joinRequests.add(q);
		return OK;
	}

	/** Groups whose name contains key, paged by id; `null` when the page is empty. */
	private static Object search(Req r) {
		String key = r.str("key", "");
		List<Group> page = Backend.page(newest(g -> g.name.contains(key)), g -> g.id, r.cursor("LastID"),
				r.num("limit", 20));
		return page.isEmpty() ? "null" : jsonList(page, r.user());
	}

	private static Object byCategory(Req r) {
		String cid = r.str("cid", "");
		return jsonList(Backend.page(newest(g -> g.cid.equals(cid)), g -> g.id, r.cursor("LastID"),
				r.num("limit", 20)), r.user());
	}

	private static Object delete(Req r) {
		Group g = Store.group(r.str("gid"));
		if (g == null || !g.owner.equals(r.user().uid))
			return FAIL;
		Store.groups.remove(g);
		Store.joinRequests.removeIf(q -> q.gid == g.id);
		Store.invites.removeIf(i -> i.gid == g.id);
		Store.groupFeeds.removeIf(f -> f.gid == g.id);
		Store.groupComments.removeIf(c -> c.gid == g.id);
		return OK;
	}

	/** Invites each uid of "12,34," that is not yet a member. */
	private static Object invite(Req r) {
		User me = r.user();
		Group g = Store.group(r.str("gid"));
		if (g == null || !g.members.contains(me.uid))
			return FAIL;
		for (String uid : r.str("friendids", "").split(",")) {
			uid = uid.trim();
			if (uid.isEmpty() || Store.user(uid) == null || g.members.contains(uid))
				continue;
			boolean pending = false;
			for (Invite i : Store.invites)
				if (i.gid == g.id && i.to.equals(uid) && !i.used)
					pending = true;
			if (pending)
				continue;
			Invite i = new Invite();
			i.id = Store.id();
			i.gid = g.id;
			i.from = me.uid;
			i.to = uid;
			Store.invites.add(i);
		}
		return OK;
	}

	private static Object quit(Req r) {
		User me = r.user();
		Group g = Store.group(r.str("gid"));
		if (g == null || g.owner.equals(me.uid) || !g.members.remove(me.uid))
			return FAIL;
		return OK;
	}

	/** The user's invites not yet taken, newest first, paged by invite_id; `null` when the page is empty. */
	private static Object invites(Req r) {
		User me = r.user();
		List<Invite> mine = new ArrayList<>();
		for (int i = Store.invites.size() - 1; i >= 0; i--) {
			Invite inv = Store.invites.get(i);
			if (inv.to.equals(me.uid) && !inv.used)
				mine.add(inv);
		}
		List<Invite> page = Backend.page(mine, i -> i.id, r.cursor("LastID"), r.num("limit", 20));
		if (page.isEmpty())
			return "null";
		List<Object> out = new ArrayList<>();
		for (Invite i : page) {
			Group g = Store.group(Backend.s(i.gid));
			out.add(Json.obj("invite_id", Backend.s(i.id), "gid", Backend.s(g.id), "gname", g.name, "logo", g.logo,
					"admin", Store.user(i.from).uname, "uid", i.from, "is_used", i.used ? "1" : "0"));
		}
		return out;
	}

	/** Accepts the invite to gid: the user joins and the invite is used. */
	private static Object operateInvite(Req r) {
		User me = r.user();
		Group g = Store.group(r.str("gid"));
		if (g == null)
			return FAIL;
		boolean invited = false;
		for (Invite i : Store.invites)
			if (i.gid == g.id && i.to.equals(me.uid) && !i.used) {
				invited = true;
				if ("accept".equals(r.str("ob")))
					i.used = true;
			}
		if (!invited)
			return FAIL;
		if ("accept".equals(r.str("ob")))
			g.members.add(me.uid);
		return OK;
	}

	/** Pending join requests to the groups the user owns, newest first, paged by id; `null` when none. */
	private static Object joinRequests(Req r) {
		User me = r.user();
		List<JoinRequest> mine = new ArrayList<>();
		for (int i = Store.joinRequests.size() - 1; i >= 0; i--) {
			JoinRequest q = Store.joinRequests.get(i);
			Group g = Store.group(Backend.s(q.gid));
			if (g != null && g.owner.equals(me.uid))
				mine.add(q);
		}
		List<JoinRequest> page = Backend.page(mine, q -> q.id, r.cursor("LastID"), r.num("limit", 20));
		if (page.isEmpty())
			return "null";
		List<Object> out = new ArrayList<>();
		for (JoinRequest q : page) {
			Group g = Store.group(Backend.s(q.gid));
			User u = Store.user(q.uid);
			out.add(Json.obj("id", Backend.s(q.id), "gid", Backend.s(g.id), "gname", g.name, "uid", u.uid,
					"name", u.uname, "face", u.avatar));
		}
		return out;
	}

	/** type=member: drops every pending join request to the user's groups. */
	private static Object clear(Req r) {
		User me = r.user();
		if (!"member".equals(r.str("type")))
			return FAIL;
		Store.joinRequests.removeIf(q -> {
			Group g = Store.group(Backend.s(q.gid));
			return g != null && g.owner.equals(me.uid);
		});
		return OK;
	}

	// ---- group feeds ----

	private static GroupFeed feed(String gid, String feedId) {
		for (GroupFeed f : Store.groupFeeds)
			if (Backend.s(f.id).equals(feedId) && (gid == null || Backend.s(f.gid).equals(gid)))
				return f;
		return null;
	}

	static Map<String, Object> commentJson(GroupComment c) {
		User u = Store.user(c.uid);
		User to = Store.user(c.toUid);
		return Json.obj("comment_id", Backend.s(c.id), "gid", Backend.s(c.gid), "row_id", Backend.s(c.feedId),
				"uid", u.uid, "uname", u.uname, "face", u.avatar, "content", c.content, "ctime", Backend.s(c.time),
				"to_comment_id", c.toCommentId, "to_uid", c.toUid, "toname", to == null ? "" : to.uname,
				"app_uid", c.appUid);
	}

	static Map<String, Object> feedJson(GroupFeed f, User viewer) {
		User u = Store.user(f.uid);
		List<Object> comments = new ArrayList<>();
		for (GroupComment c : Store.groupComments)
			if (c.feedId == f.id)
				comments.add(commentJson(c));
		List<Object> loves = new ArrayList<>();
		for (String uid : f.lovers)
			loves.add(Json.obj("uid", uid, "name", Store.user(uid).uname));
		return Json.obj("feed_id", Backend.s(f.id), "gid", Backend.s(f.gid), "uid", u.uid, "uname", u.uname,
				"face", u.avatar, "content", f.content, "publish_time", Backend.s(f.time),
				"comment_count", Backend.s(comments.size()), "is_love", f.lovers.contains(viewer.uid) ? "1" : "0",
				"comment", comments, "love", loves.isEmpty() ? null : loves,
				"img_path", f.images.isEmpty() ? null : f.images);
	}

	/** Members post text with up to nine pictures imge0..imge8 and mentions "12,34,". */
	private static Object postFeed(Req r) {
		User me = r.user();
		Group g = Store.group(r.str("gid"));
		if (g == null || !g.members.contains(me.uid))
			return "null";
		GroupFeed f = new GroupFeed();
		f.id = Store.id();
		f.gid = g.id;
		f.uid = me.uid;
		f.content = r.str("content", "");
		f.mentions = r.str("uids", "");
		for (int i = 0; i < 9; i++) {
			String url = Media.save(r.files.get("imge" + i));
			if (url != null)
				f.images.add(url);
		}
		f.time = Store.now();
		Store.groupFeeds.add(f);
		return feedJson(f, me);
	}

	/** Members only: the group's feeds, newest first, paged by feed id; `[]` at the end. */
	private static Object feeds(Req r) {
		User me = r.user();
		Group g = Store.group(r.str("gid"));
		if (g == null || !g.members.contains(me.uid))
			return "[]";
		List<GroupFeed> all = new ArrayList<>();
		for (int i = Store.groupFeeds.size() - 1; i >= 0; i--)
			if (Store.groupFeeds.get(i).gid == g.id)
				all.add(Store.groupFeeds.get(i));
		List<Object> out = new ArrayList<>();
		for (GroupFeed f : Backend.page(all, f -> f.id, r.cursor("LastID"), r.num("limit", 5)))
			out.add(feedJson(f, me));
		return out;
	}

	private static Object addComment(Req r) {
		User me = r.user();
		Group g = Store.group(r.str("gid"));
		GroupFeed f = feed(r.str("gid"), r.str("feed_id"));
		if (g == null || f == null || !g.members.contains(me.uid))
			return "null";
		GroupComment c = new GroupComment();
		c.id = Store.id();
		c.gid = g.id;
		c.feedId = f.id;
		c.uid = me.uid;
		c.content = r.str("content", "");
		c.appUid = f.uid;
		c.time = Store.now();
		String to = r.str("to_comment_id");
		for (GroupComment other : Store.groupComments)
			if (other.feedId == f.id && Backend.s(other.id).equals(to)) {
				c.toCommentId = to;
				c.toUid = other.uid;
			}
		Store.groupComments.add(c);
		return commentJson(c);
	}

	/** Toggles the user's love of a group feed. */
	private static Object love(Req r) {
		User me = r.user();
		GroupFeed f = feed(r.str("gid"), r.str("feed_id"));
		if (f == null)
			return FAIL;
		if (!f.lovers.remove(me.uid))
			f.lovers.add(me.uid);
		return Json.obj("is_love", f.lovers.contains(me.uid) ? "1" : "0");
	}

	/** The author or the group's owner deletes a group feed with its comments. */
	private static Object deleteFeed(Req r) {
		User me = r.user();
		GroupFeed f = feed(r.str("gid"), r.str("feed_id"));
		Group g = f == null ? null : Store.group(Backend.s(f.gid));
		if (f == null || !(f.uid.equals(me.uid) || g != null && g.owner.equals(me.uid)))
			return FAIL;
		Store.groupFeeds.remove(f);
		Store.groupComments.removeIf(c -> c.feedId == f.id);
		return OK;
	}

	private static Object deleteComment(Req r) {
		User me = r.user();
		for (GroupComment c : Store.groupComments)
			if (Backend.s(c.id).equals(r.str("comment_id")) && c.uid.equals(me.uid)) {
				Store.groupComments.remove(c);
				return OK;
			}
		return FAIL;
	}
}
