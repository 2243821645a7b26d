// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. Voice stories (feeds), their comments and loves: upload, lists (index, rank, channel,
// category, search, user, loved, commented), detail, shake, likes, plays and deletion.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.Store.Feed;
import stubserver.Store.FeedComment;
import stubserver.Store.User;

/**
 * Backend maps each act name to one of these handlers, and each handler reads the request's
 * parameters and files, reads or changes Store's feeds and feedComments, and returns a Map, List
 * or String that Backend.send turns into the response. Backend runs every handler inside
 * synchronized(Store.class), so the handlers take no lock of their own, and none of these acts is
 * in Backend's open set, so r.user() is never null here. Most lists come from newest(), are paged
 * by Backend.page on the LastID cursor or by hotPage, and are then wrapped either as
 * respCode/respMsg (respList) or as a bare array (bareList).
 */
final class Feeds {
	private Feeds() {
	}

	/** The reply that makes a bare-array list handler take its failure/end branch. */
	static final String ARRAY_END = "{}";

	/**
	 * Shared by every shake call; the Store lock that Backend holds around handlers means only one
	 * call uses it at a time.
	 */
	private static final Random random = new Random();

	static void register() {
		Backend.act("upload_feed", Feeds::upload);
		Backend.act("load_index_feeds", Feeds::index);
		Backend.act("load_feed_rank", Feeds::rank);
		Backend.act("load_channel_feeds", Feeds::channel);
		Backend.act("load_category_feeds", Feeds::category);
		Backend.act("search_feeds", Feeds::search);
		Backend.act("load_shake_feed", Feeds::shake);
		Backend.act("load_feed", Feeds::detail);
		Backend.act("load_comments", Feeds::comments);
		Backend.act("add_comment", Feeds::addComment);
		Backend.act("like_feed", Feeds::like);
		Backend.act("count_play", Feeds::countPlay);
		Backend.act("delete_my_feed", Feeds::delete);
		Backend.act("load_user_feeds", Feeds::userFeeds);
		// The two lambdas pick the feeds the caller loved or commented on, paged the same way as
		// the channel lists.
		Backend.act("my_love_feed", r -> bare(r, f -> f.lovers.contains(r.user().uid)));
		Backend.act("my_comment_feed", r -> bare(r, f -> commented(f, r.user().uid)));
	}

	static String url(Feed f) {
		return "http://t.app.example/feed/" + f.id;
	}

	static int commentCount(Feed f) {
		// Scans every comment of every feed, so building one list costs comments × feeds.
		int n = 0;
		for (FeedComment c : Store.feedComments)
			if (c.feedId == f.id)
				n++;
		return n;
	}

	private static boolean commented(Feed f, String uid) {
		for (FeedComment c : Store.feedComments)
			if (c.feedId == f.id && c.uid.equals(uid))
				return true;
		return false;
	}

	/** A feed as the handlers read it, under both spellings of the keys they disagree on. */
	static Map<String, Object> json(Feed f, User viewer) {
		User u = Store.user(f.uid);
		// Several keys appear twice (feed_id/feedid, description/decription,
		// publish_time/public_time) with the same value, numbers go out as strings through
		// Backend.s, and a null viewer always gets isLove "0".
		return Json.obj("feed_id", Backend.s(f.id), "feedid", Backend.s(f.id), "uid", f.uid, "uname", u.uname,
				"avatar", u.avatar, "amr_path", f.amr, "thumb_path", f.thumb, "duration", f.duration,
				"description", f.description, "decription", f.description, "publish_time", Backend.s(f.time),
				"public_time", Backend.s(f.time), "cid", f.cid, "play_count", Backend.s(f.plays),
				"love_count", Backend.s(f.lovers.size()), "comment_count", Backend.s(commentCount(f)),
				"isLove", viewer != null && f.lovers.contains(viewer.uid) ? "1" : "0", "feed_url", url(f));
	}

	/** A feed with its two newest comments, for the index and a user's feeds. */
	private static Map<String, Object> withComments(Feed f, User viewer) {
		Map<String, Object> m = json(f, viewer);
		List<Object> list = new ArrayList<>();
		List<FeedComment> cs = commentsOf(f);
		// commentsOf is newest first, so this keeps the two newest; a feed with 5 comments sends
		// its last two added, and one with none sends an empty list.
		for (FeedComment c : cs.subList(0, Math.min(2, cs.size())))
			list.add(comment(c));
		m.put("comment_list", list);
		return m;
	}

	/** Comments of a feed, newest first. */
	private static List<FeedComment> commentsOf(Feed f) {
		List<FeedComment> out = new ArrayList<>();
		// Walks backwards because comments are appended as they are added, which makes the result
		// newest first.
		for (int i = Store.feedComments.size() - 1; i >= 0; i--)
			if (Store.feedComments.get(i).feedId == f.id)
				out.add(Store.feedComments.get(i));
		return out;
	}

	static Map<String, Object> comment(FeedComment c) {
		User u = Store.user(c.uid);
		return Json.obj("comment_id", Backend.s(c.id), "feed_id", Backend.s(c.feedId), "type", c.type,
				"content", c.content, "duration", c.duration, "time", Backend.s(c.time), "uid", c.uid,
				"uname", u.uname, "avatar", u.avatar);
	}

	/** Live feeds that pass the filter, newest first. */
	static List<Feed> newest(java.util.function.Predicate<Feed> filter) {
		List<Feed> out = new ArrayList<>();
		for (int i = Store.feeds.size() - 1; i >= 0; i--) {
			Feed f = Store.feeds.get(i);
			if (!f.deleted && filter.test(f))
				out.add(f);
		}
		return out;
	}

	/** Most loved and played first; a cursor (a feed id) pages from the item after it in this order. */
	static List<Feed> hotPage(List<Feed> feeds, Req r) {
		List<Feed> sorted = new ArrayList<>(feeds);
		// Score is loves × 10 + plays, negated for a descending sort; 2 loves and 3 plays (23)
		// ranks below 0 loves and 25 plays (25), and the stable sort keeps ties in their
		// newest-first order.
		sorted.sort(Comparator.comparingInt((Feed f) -> -(f.lovers.size() * 10 + f.plays)));
		int from = 0;
		String last = r.str("LastID");
		// LastID here is a position marker, not an id bound: paging resumes just after that feed
		// in the sorted order, and an unknown or missing LastID starts again from the top.
		for (int i = 0; i < sorted.size(); i++)
			if (String.valueOf(sorted.get(i).id).equals(last))
				from = i + 1;
		return sorted.subList(from, Math.min(sorted.size(), from + r.num("limit", 20)));
	}

	private static Object respList(List<Feed> page, User viewer, boolean withComments) {
		// An empty page gives the shared end reply from Users, not an empty list.
		if (page.isEmpty())
			return Users.END;
		List<Object> out = new ArrayList<>();
		for (Feed f : page)
			out.add(withComments ? withComments(f, viewer) : json(f, viewer));
		return Json.obj("respCode", "0", "respMsg", out);
	}

	private static Object bareList(List<Feed> page, User viewer) {
		if (page.isEmpty())
			return ARRAY_END;
		List<Object> out = new ArrayList<>();
		for (Feed f : page)
			out.add(json(f, viewer));
		return out;
	}

	private static Object bare(Req r, java.util.function.Predicate<Feed> filter) {
		// Backend.page keeps feeds whose id is below the cursor; with ids 9, 7, 4 and LastID 7 the
		// page is [4].
		return bareList(Backend.page(newest(filter), f -> f.id, r.cursor("LastID"), r.num("limit", 20)), r.user());
	}

	/** Feeds of the people the user follows, and the user's own. */
	private static Object index(Req r) {
		User me = r.user();
		// A feed qualifies when it is the caller's own or Follows finds a record for the caller
		// and its author.
		List<Feed> feeds = newest(f -> f.uid.equals(me.uid) || Follows.find(me.uid, f.uid) != null);
		return respList(Backend.page(feeds, f -> f.id, r.cursor("LastID"), r.num("limit", 20)), me, true);
	}

	private static Object rank(Req r) {
		List<Feed> all = newest(f -> true);
		// Only type=hot switches to the score order and position cursor; any other type pages by
		// feed id, newest first.
		if ("hot".equals(r.str("type")))
			return respList(hotPage(all, r), r.user(), false);
		return respList(Backend.page(all, f -> f.id, r.cursor("LastID"), r.num("limit", 20)), r.user(), false);
	}

	private static Object channel(Req r) {
		// Without a cid parameter only feeds whose cid is the empty string match.
		String cid = r.str("cid", "");
		return bare(r, f -> f.cid.equals(cid));
	}

	/** Feeds that have a story category. */
	private static Object category(Req r) {
		return bare(r, f -> !f.cid.isEmpty());
	}

	/** Feeds whose description, category or topics contain the key; the body `false` when none does. */
	private static Object search(Req r) {
		String key = r.str("key", "");
		// An empty or missing key matches every live feed, since contains("") is true.
		List<Feed> found = newest(f -> f.description.contains(key)
				|| Seed.CATEGORIES.getOrDefault(f.cid, "").contains(key) || topicMatches(f, key));
		if (found.isEmpty())
			return "false";
		return bareList(Backend.page(found, f -> f.id, r.cursor("LastID"), r.num("limit", 20)), r.user());
	}

	private static boolean topicMatches(Feed f, String key) {
		for (int id : f.topics) {
			Store.Topic t = Store.topic(String.valueOf(id));
			if (t != null && t.name.contains(key))
				return true;
		}
		return false;
	}

	private static Object shake(Req r) {
		List<Feed> all = newest(f -> true);
		if (all.isEmpty())
			return Users.END;
		// Picks one live feed at random and returns it as a single object, not a list.
		return Json.obj("respCode", "0", "respMsg", json(all.get(random.nextInt(all.size())), r.user()));
	}

	private static Object detail(Req r) {
		Feed f = Store.feed(r.str("feed_id"));
		if (f == null)
			return Users.END;
		Map<String, Object> m = json(f, r.user());
		List<Object> topics = new ArrayList<>();
		for (int id : f.topics) {
			Store.Topic t = Store.topic(String.valueOf(id));
			topics.add(Json.obj("topic_id", Backend.s(t.id), "topic_name", t.name));
		}
		m.put("topic", topics);
		return Json.obj("respCode", "0", "respMsg", m);
	}

	private static Object comments(Req r) {
		Feed f = Store.feed(r.str("feed_id"));
		if (f == null)
			return Users.END;
		// Pages comments by comment id below LastID, newest first, like the feed lists.
		List<FeedComment> page = Backend.page(commentsOf(f), c -> c.id, r.cursor("LastID"), r.num("limit", 20));
		if (page.isEmpty())
			return Users.END;
		List<Object> out = new ArrayList<>();
		for (FeedComment c : page)
			out.add(comment(c));
		return Json.obj("respCode", "0", "respMsg", out);
	}

	/** Stores a text comment (type 1) or a voice comment (type 2, the "voice" file) and tells the feed's author. */
	private static Object addComment(Req r) {
		User me = r.user();
		Feed f = Store.feed(r.str("feed_id"));
		if (f == null)
			return Users.END;
		FeedComment c = new FeedComment();
		c.id = Store.id();
		c.feedId = f.id;
		c.uid = me.uid;
		// Any type other than "2", including none, is stored as a text comment.
		c.type = "2".equals(r.str("type")) ? "2" : "1";
		c.time = Store.now();
		if (c.type.equals("2")) {
			Req.Upload voice = r.files.get("voice");
			c.content = Media.save(voice);
			// When the voice cannot be saved the comment is dropped and the end reply sent.
			if (c.content == null)
				return Users.END;
			// A duration sent by the client wins; otherwise it is counted from the AMR bytes.
			c.duration = r.str("duration", Backend.s(amrSeconds(voice.data)));
		} else {
			c.content = r.str("content", "");
		}
		Store.feedComments.add(c);
		// Commenting on one's own feed sends no message.
		if (!f.uid.equals(me.uid))
			Messages.add(f.uid, me.uid, c.type, f.id, c.content, c.duration);
		return Json.obj("respCode", "0", "respMsg", comment(c));
	}

	/** The length of an AMR-NB clip in whole seconds (20 ms a frame), at least 1. */
	static int amrSeconds(byte[] d) {
		// Payload bytes for each frame type, indexed by bits 3–6 of a frame's header byte; each
		// frame also spends that header byte, so types with 0 advance by one byte.
		int[] sizes = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
		int pos = 6, frames = 0;
		// Skips the 6-byte file header; a file of 6 bytes or fewer counts no frames and gives 1
		// second. The last frame is counted even if its size runs past the end.
		while (d.length > 6 && pos < d.length) {
			pos += 1 + sizes[(d[pos] >> 3) & 0x0F];
			frames++;
		}
		// Rounds up: 50 frames of type 7 (32 bytes each) are 1000 ms, giving 1 second; 51 frames
		// are 1020 ms, giving 2.
		return Math.max(1, (frames * 20 + 999) / 1000);
	}

	private static Object like(Req r) {
		User me = r.user();
		Feed f = Store.feed(r.str("feed_id"));
		if (f == null)
			return Users.END;
		// Toggles: a uid already present is removed, otherwise added. love_count is sent here as a
		// number, unlike the string in json().
		if (!f.lovers.remove(me.uid))
			f.lovers.add(me.uid);
		return Json.obj("respCode", "0", "respMsg", Json.obj("love_count", f.lovers.size(), "is_love",
				f.lovers.contains(me.uid) ? "1" : "0"));
	}

	private static Object countPlay(Req r) {
		Feed f = Store.feed(r.str("feed_id"));
		if (f == null)
			return Users.END;
		f.plays++;
		return Json.obj("respCode", "0", "respMsg", Json.obj("num", Backend.s(f.plays)));
	}

	/** Deletes the caller's own feed. */
	private static Object delete(Req r) {
		Feed f = Store.feed(r.str("feed_id"));
		// Only the author may delete; a missing feed or another user's feed gives respCode 1. The
		// feed stays in Store, flagged, and newest() skips it.
		if (f == null || !f.uid.equals(r.user().uid))
			return Json.obj("respCode", "1", "respMsg", "删除失败");
		f.deleted = true;
		return Json.obj("respCode", "0", "respMsg", "删除成功");
	}

	private static Object userFeeds(Req r) {
		// Without uid the caller's own feeds are listed.
		String uid = r.str("uid", r.user().uid);
		List<Feed> feeds = newest(f -> f.uid.equals(uid));
		return respList(Backend.page(feeds, f -> f.id, r.cursor("LastID"), r.num("limit", 20)), r.user(), true);
	}

	/**
	 * A new voice story: picture "pic", voice "voice", duration, description, topics "#A# #B# ", mentions
	 * "1,2,", a default topic (topic_id and/or topic_name) and a category "#睡前故事#".
	 */
	private static Object upload(Req r) {
		User me = r.user();
		Feed f = new Feed();
		f.id = Store.id();
		f.uid = me.uid;
		f.thumb = Media.save(r.files.get("pic"));
		// A picture that cannot be saved, or none, leaves an empty thumbnail path.
		if (f.thumb == null)
			f.thumb = "";
		Req.Upload voice = r.files.get("voice");
		f.amr = voice == null ? "" : Media.save(voice);
		// Without a voice file and without a duration parameter the duration is "0".
		f.duration = r.str("duration", voice == null ? "0" : Backend.s(amrSeconds(voice.data)));
		f.description = r.str("description", "");
		f.mentions = r.str("uids", "");
		f.time = Store.now();
		// "#睡前故事#" becomes "睡前故事" and is matched against the category names; when no name matches,
		// cid is left unchanged.
		String category = r.str("category", "").replace("#", "").trim();
		for (Map.Entry<String, String> e : Seed.CATEGORIES.entrySet())
			if (e.getValue().equals(category))
				f.cid = e.getKey();
		// Splits on runs of # and whitespace: "#A# #B# " gives "", "A", "B", and the leading empty
		// piece is skipped.
		for (String name : r.str("topics", "").split("[#\\s]+"))
			if (!name.isEmpty())
				link(f, Store.topicByName(name, true));
		// topic_id is tried first; topic_name is only used when the id finds no topic.
		Store.Topic dflt = Store.topic(r.str("topic_id"));
		String dfltName = r.str("topic_name", "").replace("#", "").trim();
		if (dflt == null && !dfltName.isEmpty())
			dflt = Store.topicByName(dfltName, true);
		if (dflt != null)
			link(f, dflt);
		Store.feeds.add(f);
		Map<String, Object> m = json(f, me);
		// The same share text, description then the feed URL, is offered for both Sina and QQ.
		String share = f.description + " " + url(f);
		m.put("sina", share);
		m.put("qq", share);
		return Json.obj("respCode", "0", "respMsg", m);
	}

	private static void link(Feed f, Store.Topic t) {
		// Keeps each topic id once, so a default topic also named in topics is linked a single
		// time.
		if (!f.topics.contains(t.id))
			f.topics.add(t.id);
	}
}
