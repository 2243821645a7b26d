// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. Recommendations, ads and the app update: the Find page's contents, recommended groups
// (by members) and users (by followers), recommended apps, ads, the version record and the recording time.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.Store.Group;
import stubserver.Store.User;

final class Recommends {
	private Recommends() {
	}

	static void register() {
		Backend.act("recommend_content", Recommends::content);
		Backend.act("recommend_group", Recommends::groups);
		Backend.act("recommand_user", Recommends::users);
		Backend.act("recommand_app", Recommends::apps);
		Backend.act("get_guanggao", Recommends::ad);
		Backend.act("check_version", Recommends::version);
		Backend.act("feedTime", r -> Json.obj("respCode", "0", "respMsg", Json.obj("time", Store.feedTimeMs)));
	}

	/** The Find page's entries for place 1 (carousel) or 2 (two tiles), by display order; a bare array. */
	private static Object content(Req r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : Seed.RECOMMENDS)
			if (m.get("place").equals(r.str("place", "1")))
				out.add(m);
		out.sort(Comparator.comparingInt(m -> Integer.parseInt((String) m.get("dispaly_order"))));
		return out;
	}

	/** Groups the user is not in, the most members first. */
	private static Object groups(Req r) {
		User me = r.user();
		List<Group> gs = new ArrayList<>();
		for (Group g : Store.groups)
			if (!g.members.contains(me.uid))
				gs.add(g);
		gs.sort(Comparator.comparingInt((Group g) -> -g.members.size()));
		List<Object> out = new ArrayList<>();
		for (Group g : gs.subList(0, Math.min(10, gs.size())))
			out.add(Groups.json(g, me));
		return out;
	}

	/** Users the user does not follow, the most followed first. */
	private static Object users(Req r) {
		User me = r.user();
		List<User> us = new ArrayList<>();
		for (User u : Store.userList)
			if (!u.uid.equals(me.uid) && Follows.find(me.uid, u.uid) == null)
				us.add(u);
		us.sort(Comparator.comparingInt((User u) -> -followers(u)));
		List<Object> out = new ArrayList<>();
		for (User u : us.subList(0, Math.min(10, us.size())))
			out.add(Json.obj("uid", u.uid, "uname", u.uname, "name", u.uname, "face", u.avatar, "avatar", u.avatar));
		return out;
	}

	private static int followers(User u) {
		int n = 0;
		for (Store.Follow f : Store.follows)
			if (f.to.equals(u.uid))
				n++;
		return n;
	}

	private static Object apps(Req r) {
		if (Seed.APPS.isEmpty())
			return "null";
		List<Object> out = new ArrayList<>();
		for (String[] a : Seed.APPS)
			out.add(Json.obj("name", a[0], "image", a[1], "des", a[2], "url", a[3]));
		return out;
	}

	private static Object ad(Req r) {
		String[] ad = Seed.ADS.get(r.str("id", ""));
		return ad == null ? "{}" : Json.obj("id", r.str("id"), "title", ad[0], "content", ad[1]);
	}

	private static Object version(Req r) {
		return Json.obj("version_id", Store.versionId, "version_name", Seed.VERSION_NAME, "version_url",
				Seed.VERSION_URL, "share_img", Seed.SHARE_IMG, "version_log", Seed.VERSION_LOG);
	}
}
