// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. Users and sessions: login through a Sina/QQ identity, bindings, profiles, avatar and
// banner uploads, user search and the "da"/"ming" user lists.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.Store.Binding;
import stubserver.Store.User;

final class Users {
	private Users() {
	}

	/** The reply that makes an org.json list handler take its failure/end branch. */
	static final Map<String, Object> END = Json.obj("respCode", "1", "respMsg", "");

	static void register() {
		Backend.act("login", Users::login);
		Backend.act("checkbind", Users::checkbind);
		Backend.act("bind_login", Users::bindLogin);
		Backend.act("load_user_info", Users::userInfo);
		Backend.act("upload_avatar", Users::uploadAvatar);
		Backend.act("upload_banner", Users::uploadBanner);
		Backend.act("update_user_profile", Users::updateProfile);
		Backend.act("search_users", Users::search);
		Backend.act("load_category_users", Users::categoryUsers);
	}

	static Binding binding(String type, String typeUid) {
		for (Binding b : Store.bindings)
			if (b.type.equals(type) && b.typeUid.equals(typeUid))
				return b;
		return null;
	}

	/** Logs in (or signs up) the user of a Sina/QQ identity and opens a session. */
	private static Object login(Req r) {
		String type = r.str("type", "sina");
		String typeUid = r.str("type_uid");
		if (typeUid == null)
			return Json.obj("respCode", "1", "respMsg", "缺少帐号");
		Binding b = binding(type, typeUid);
		boolean isNew = b == null;
		User u;
		if (isNew) {
			u = Store.addUser(r.str("uname", type + "_" + typeUid));
			if (r.str("avatar") != null && !r.str("avatar").isEmpty())
				u.avatar = r.str("avatar");
			b = new Binding();
			b.uid = u.uid;
			b.type = type;
			b.typeUid = typeUid;
			Store.bindings.add(b);
		} else {
			u = Store.user(b.uid);
		}
		if (r.str("oauth_token") != null)
			b.token = r.str("oauth_token");
		String sid = Store.newSession(u.uid);
		return Json.obj("respCode", "0", "respMsg", Json.obj("uid", u.uid, "uname", u.uname, "avatar", u.avatar,
				"sessionid", sid, "is_new", isNew ? "1" : "0"));
	}

	private static Object checkbind(Req r) {
		List<Object> out = new ArrayList<>();
		for (Binding b : Store.bindings)
			if (b.uid.equals(r.user().uid))
				out.add(Json.obj("type", b.type, "oauth_token", b.token == null ? "" : b.token, "type_uid", b.typeUid));
		return Json.obj("respCode", "0", "respMsg", out);
	}

	/** Binds a Sina/QQ identity to the session user. */
	private static Object bindLogin(Req r) {
		User me = r.user();
		String type = r.str("type", "sina");
		String typeUid = r.str("type_uid");
		if (typeUid == null)
			return Json.obj("respCode", "1", "respMsg", "缺少帐号");
		Binding b = binding(type, typeUid);
		if (b != null && !b.uid.equals(me.uid))
			return Json.obj("respCode", "1", "respMsg", "该帐号已经绑定其他用户");
		if (b == null) {
			Store.bindings.removeIf(x -> x.uid.equals(me.uid) && x.type.equals(type));
			b = new Binding();
			b.uid = me.uid;
			b.type = type;
			b.typeUid = typeUid;
			Store.bindings.add(b);
		}
		b.token = r.str("oauth_token");
		return Json.obj("respCode", "0", "respMsg", "绑定成功");
	}

	/** {follower, following} of other as seen by viewer: "1"/"0", or "-1"/"-1" for oneself. */
	static Map<String, Object> followState(User viewer, String other) {
		if (viewer != null && viewer.uid.equals(other))
			return Json.obj("follower", "-1", "following", "-1");
		String v = viewer == null ? "" : viewer.uid;
		return Json.obj("follower", Follows.find(other, v) != null ? "1" : "0",
				"following", Follows.find(v, other) != null ? "1" : "0");
	}

	/** A user in the lists that FollowingListHandler and its kin parse. */
	static Map<String, Object> listed(User u, User viewer, String followId) {
		return Json.obj("uid", u.uid, "uname", u.uname, "avatar", u.avatar, "face", u.avatar,
				"follow_id", followId == null ? "" : followId, "follow_state", followState(viewer, u.uid));
	}

	private static Map<String, Object> birthday(User u) {
		return Json.obj("year", u.year, "month", u.month, "day", u.day);
	}

	private static Object userInfo(Req r) {
		User u = Store.user(r.str("uid"));
		if (u == null)
			return END;
		return Json.obj("respCode", "0", "respMsg", Json.obj("uid", u.uid, "uname", u.uname, "avatar", u.avatar,
				"intro", u.intro, "banner", u.banner, "follow_state", followState(r.user(), u.uid),
				"birthday", birthday(u)));
	}

	private static Object uploadAvatar(Req r) {
		String url = Media.save(r.files.get("avatar"));
		if (url == null)
			return END;
		r.user().avatar = url;
		return Json.obj("respCode", "0", "respMsg", Json.obj("avatar", url));
	}

	private static Object uploadBanner(Req r) {
		String url = Media.save(r.files.get("banner"));
		if (url == null)
			return END;
		r.user().banner = url;
		return Json.obj("respCode", "0", "respMsg", Json.obj("banner", url));
	}

	private static Object updateProfile(Req r) {
		User u = r.user();
		if (r.str("uname") != null && !r.str("uname").trim().isEmpty())
			u.uname = r.str("uname").trim();
		if (r.str("intro") != null)
			u.intro = r.str("intro");
		if (r.str("birthday") != null) {
			String[] ymd = r.str("birthday").split(",");
			if (ymd.length == 3) {
				u.year = ymd[0].trim();
				u.month = ymd[1].trim();
				u.day = ymd[2].trim();
			}
		}
		String url = Media.save(r.files.get("avatar"));
		if (url != null)
			u.avatar = url;
		return Json.obj("respCode", "0", "respMsg", Json.obj("uname", u.uname, "intro", u.intro, "face", u.avatar,
				"avatar", u.avatar, "birthday", birthday(u)));
	}

	/** Users whose name contains key, by uid from the newest, paged by uid. */
	private static Object search(Req r) {
		String key = r.str("key", "");
		List<User> found = new ArrayList<>();
		for (int i = Store.userList.size() - 1; i >= 0; i--)
			if (Store.userList.get(i).uname.contains(key))
				found.add(Store.userList.get(i));
		int cursor = r.cursor("LastID");
		List<User> page = Backend.page(found, u -> Integer.parseInt(u.uid), cursor, r.num("limit", 20));
		if (page.isEmpty() && cursor != Integer.MAX_VALUE)
			return END; // no more pages
		List<Object> data = new ArrayList<>();
		for (User u : page)
			data.add(listed(u, r.user(), null));
		return Json.obj("respCode", "0", "respMsg", Json.obj("total", String.valueOf(found.size()), "data", data));
	}

	/** "da": users by the plays of their feeds; "ming": users by their followers. Users with none are left out. */
	private static Object categoryUsers(Req r) {
		boolean da = !"ming".equals(r.str("type"));
		List<User> ranked = new ArrayList<>();
		for (User u : Store.userList)
			if (score(u, da) > 0)
				ranked.add(u);
		ranked.sort(Comparator.comparingInt((User u) -> -score(u, da)));
		List<Object> data = new ArrayList<>();
		for (User u : ranked.subList(0, Math.min(ranked.size(), r.num("limit", 20))))
			data.add(listed(u, r.user(), null));
		return Json.obj("respCode", "0", "respMsg", Json.obj("total", String.valueOf(ranked.size()), "data", data));
	}

	private static int score(User u, boolean byPlays) {
		int n = 0;
		if (byPlays) {
			for (Store.Feed f : Store.feeds)
				if (!f.deleted && f.uid.equals(u.uid))
					n += f.plays;
		} else {
			for (Store.Follow f : Store.follows)
				if (f.to.equals(u.uid))
					n++;
		}
		return n;
	}
}
