// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. Topics: the ranking by feed count, a topic's feeds, topic search, the day topics and
// the topics suggested on the publish screen.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Store.Feed;
import stubserver.Store.Topic;

final class Topics {
	private Topics() {
	}

	static void register() {
		Backend.act("load_topic_rank", Topics::rank);
		Backend.act("load_topic_details", Topics::details);
		Backend.act("search_rank", Topics::search);
		Backend.act("load_day_topics", Topics::dayTopics);
		Backend.act("load_guide_topics", Topics::guide);
	}

	static int count(Topic t) {
		return Feeds.newest(f -> f.topics.contains(t.id)).size();
	}

	private static Object topicJson(Topic t) {
		return Json.obj("topic_id", Backend.s(t.id), "topic_name", t.name, "count", Backend.s(count(t)));
	}

	/** Topics that have feeds, the most used first. */
	private static List<Topic> ranked(String key) {
		List<Topic> out = new ArrayList<>();
		for (Topic t : Store.topics)
			if (count(t) > 0 && (key == null || t.name.contains(key)))
				out.add(t);
		out.sort(Comparator.comparingInt((Topic t) -> -count(t)));
		return out;
	}

	private static Object rank(Req r) {
		List<Object> out = new ArrayList<>();
		for (Topic t : ranked(null))
			out.add(topicJson(t));
		return Json.obj("respCode", "0", "respMsg", out);
	}

	/** A topic's feeds under respMsg.data, newest first or, with order=hot, most loved first. */
	private static Object details(Req r) {
		Topic t = Store.topic(r.str("topic_id"));
		if (t == null)
			return Users.END;
		List<Feed> feeds = Feeds.newest(f -> f.topics.contains(t.id));
		List<Feed> page = "hot".equals(r.str("order")) ? Feeds.hotPage(feeds, r)
				: Backend.page(feeds, f -> f.id, r.cursor("LastID"), r.num("limit", 20));
		if (page.isEmpty())
			return Users.END;
		List<Object> data = new ArrayList<>();
		for (Feed f : page)
			data.add(Feeds.json(f, r.user()));
		return Json.obj("respCode", "0", "respMsg", Json.obj("topic_id", Backend.s(t.id), "topic_name", t.name,
				"data", data));
	}

	/** Topics whose name contains key; "tatal" (sic, as the app reads it) counts them. */
	private static Object search(Req r) {
		List<Topic> found = ranked(r.str("key", ""));
		List<Topic> page = Backend.page(found, t -> t.id, Integer.MAX_VALUE, r.num("limit", 20));
		List<Object> data = new ArrayList<>();
		for (Topic t : page)
			data.add(topicJson(t));
		return Json.obj("respCode", "0", "respMsg", Json.obj("tatal", Backend.s(found.size()), "data", data));
	}

	/** The day topics, newest first, paged by topic id; total = the number of their feeds; END past the last. */
	private static Object dayTopics(Req r) {
		List<Topic> days = new ArrayList<>();
		for (int i = Store.topics.size() - 1; i >= 0; i--)
			if (Store.topics.get(i).day)
				days.add(Store.topics.get(i));
		List<Topic> page = Backend.page(days, t -> t.id, r.cursor("LastID"), r.num("limit", 10));
		if (page.isEmpty())
			return Users.END; // no more pages
		List<Object> out = new ArrayList<>();
		for (Topic t : page)
			out.add(Json.obj("topic_id", Backend.s(t.id), "topic_name", t.name, "pic", t.pic, "small_pic",
					t.smallPic, "total", Backend.s(count(t))));
		return Json.obj("respCode", "0", "respMsg", out);
	}

	private static Object guide(Req r) {
		return Json.obj("respCode", "0", "respMsg", Seed.GUIDE_TOPICS);
	}
}
