// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. Follows: the follow toggle, follow counts, and the following / followers lists.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Follow;
import stubserver.Store.User;

final class Follows {
	private Follows() {
	}

	static void register() {
		Backend.act("change_following", Follows::toggle);
		Backend.act("load_follow_count", Follows::count);
		Backend.act("load_following", r -> list(r, true));
		Backend.act("load_followers", r -> list(r, false));
		Backend.act("get_users", Follows::byUid);
	}

	static Follow find(String from, String to) {
		for (Follow f : Store.follows)
			if (f.from.equals(from) && f.to.equals(to))
				return f;
		return null;
	}

	private static Object toggle(Req r) {
		User me = r.user();
		User other = Store.user(r.str("uid"));
		if (other == null || other.uid.equals(me.uid))
			return Users.END;
		Follow f = find(me.uid, other.uid);
		if (f != null) {
			Store.follows.remove(f);
		} else {
			f = new Follow();
			f.id = Store.id();
			f.from = me.uid;
			f.to = other.uid;
			Store.follows.add(f);
		}
		return Json.obj("respCode", "0", "respMsg", Json.obj("follow_state", Users.followState(me, other.uid)));
	}

	private static Object count(Req r) {
		String uid = r.str("uid", r.user().uid);
		int following = 0, followers = 0;
		for (Follow f : Store.follows) {
			if (f.from.equals(uid))
				following++;
			if (f.to.equals(uid))
				followers++;
		}
		return Json.obj("count", Json.obj("following_count", String.valueOf(following), "follower_count",
				String.valueOf(followers)));
	}

	/** The people uid follows (following) or who follow uid, newest relation first, paged by follow_id. */
	private static Object list(Req r, boolean following) {
		String uid = r.str("uid", r.user().uid);
		List<Follow> rel = new ArrayList<>();
		for (int i = Store.follows.size() - 1; i >= 0; i--) {
			Follow f = Store.follows.get(i);
			if ((following ? f.from : f.to).equals(uid))
				rel.add(f);
		}
		List<Follow> page = Backend.page(rel, f -> f.id, r.cursor("LastID"), r.num("limit", 20));
		if (page.isEmpty())
			return Users.END;
		List<Object> out = new ArrayList<>();
		for (Follow f : page)
			out.add(Users.listed(Store.user(following ? f.to : f.from), r.user(), String.valueOf(f.id)));
		return Json.obj("respCode", "0", "respMsg", out);
	}

	/** The @-picker: the people uid follows, ordered by uid from the highest, paged by uid. */
	private static Object byUid(Req r) {
		String uid = r.str("uid", r.user().uid);
		List<User> users = new ArrayList<>();
		for (Follow f : Store.follows)
			if (f.from.equals(uid))
				users.add(Store.user(f.to));
		users.sort((a, b) -> Integer.parseInt(b.uid) - Integer.parseInt(a.uid));
		List<User> page = Backend.page(users, u -> Integer.parseInt(u.uid), r.cursor("LastID"), r.num("limit", 20));
		if (page.isEmpty())
			return Users.END;
		List<Object> out = new ArrayList<>();
		for (User u : page)
			out.add(Users.listed(u, r.user(), String.valueOf(find(uid, u.uid).id)));
		return Json.obj("respCode", "0", "respMsg", out);
	}
}
