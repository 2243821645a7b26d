// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. Messages: the notifications a user gets when someone comments on their feed.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Message;
import stubserver.Store.User;

final class Messages {
	private Messages() {
	}

	static void register() {
		Backend.act("load_message_list", Messages::list);
	}

	static void add(String to, String from, String type, int feedId, String body, String duration) {
		Message m = new Message();
		m.id = Store.id();
		m.to = to;
		m.from = from;
		m.type = type;
		m.feedId = feedId;
		m.body = body;
		m.duration = duration;
		m.time = Store.now();
		Store.messages.add(m);
	}

	/** The user's messages, newest first, paged by id; they are marked read once listed. */
	private static Object list(Req r) {
		User me = r.user();
		List<Message> mine = new ArrayList<>();
		for (int i = Store.messages.size() - 1; i >= 0; i--)
			if (Store.messages.get(i).to.equals(me.uid))
				mine.add(Store.messages.get(i));
		List<Message> page = Backend.page(mine, m -> m.id, r.cursor("LastID"), r.num("limit", 20));
		if (page.isEmpty())
			return Users.END;
		List<Object> out = new ArrayList<>();
		for (Message m : page) {
			User from = Store.user(m.from);
			Store.Feed f = null;
			for (Store.Feed x : Store.feeds)
				if (x.id == m.feedId)
					f = x;
			out.add(Json.obj("id", Backend.s(m.id), "type", m.type, "body", m.body, "duration", m.duration,
					"uname", from.uname, "avatar", from.avatar, "c_uid", from.uid, "feed_id", Backend.s(m.feedId),
					"pic_url", f == null ? "" : f.thumb, "time", Backend.s(m.time), "is_read", m.read ? "1" : "0"));
			m.read = true;
		}
		return Json.obj("respCode", "0", "respMsg", out);
	}
}
