// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. The shared in-memory store: users, sessions, bindings, feeds, comments, loves, follows,
// topics, groups and their members, requests, invites, feeds, comments and loves, and messages.
// Every request runs under the lock on Store.class. The public static helpers at the end let tests set up
// data that no call of the app creates.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
	private Store() {
	}

	public static final class User {
		public final String uid;
		public String uname;
		public String avatar;
		public String banner = "";
		public String intro = "";
		public String year = "";
		public String month = "";
		public String day = "";

		User(String uid, String uname, String avatar) {
			this.uid = uid;
			this.uname = uname;
			this.avatar = avatar;
		}
	}

	/** A Sina ("sina") or QQ ("qzone") account bound to a user. */
	public static final class Binding {
		public String uid, type, typeUid, token;
	}

	public static final class Feed {
		public int id;
		public String uid, thumb = "", amr = "", duration = "0", description = "", cid = "";
		public String mentions = "";
		public long time;
		public int plays;
		public boolean deleted;
		public final Set<String> lovers = new LinkedHashSet<>();
		public final List<Integer> topics = new ArrayList<>();
	}

	public static final class FeedComment {
		public int id, feedId;
		public String uid, type, content, duration = "0";
		public long time;
	}

	public static final class Follow {
		public int id;
		public String from, to;
	}

	/** A topic; a day topic also has pictures and a page. */
	public static final class Topic {
		public int id;
		public String name;
		public boolean day;
		public String pic = "", smallPic = "", url = "";
	}

	public static final class Group {
		public int id;
		public String name, cid, type, intro = "", logo, owner;
		public final Set<String> members = new LinkedHashSet<>();
	}

	public static final class JoinRequest {
		public int id, gid;
		public String uid;
	}

	public static final class Invite {
		public int id, gid;
		public String from, to;
		public boolean used;
	}

	public static final class GroupFeed {
		public int id, gid;
		public String uid, content = "", mentions = "";
		public final List<String> images = new ArrayList<>();
		public long time;
		public final Set<String> lovers = new LinkedHashSet<>();
	}

	public static final class GroupComment {
		public int id, gid, feedId;
		public String uid, content, toCommentId = "0", toUid = "", appUid = "";
		public long time;
	}

	/** A notification: someone commented (type 1 text, 2 voice) on the user's feed. */
	public static final class Message {
		public int id, feedId;
		public String to, from, type, body, duration = "0";
		public long time;
		public boolean read;
	}

	public static final Map<String, User> users = new HashMap<>();
	public static final List<User> userList = new ArrayList<>();
	public static final Map<String, String> sessions = new HashMap<>();
	public static final List<Binding> bindings = new ArrayList<>();
	public static final List<Feed> feeds = new ArrayList<>();
	public static final List<FeedComment> feedComments = new ArrayList<>();
	public static final List<Follow> follows = new ArrayList<>();
	public static final List<Topic> topics = new ArrayList<>();
	public static final List<Group> groups = new ArrayList<>();
	public static final List<JoinRequest> joinRequests = new ArrayList<>();
	public static final List<Invite> invites = new ArrayList<>();
	public static final List<GroupFeed> groupFeeds = new ArrayList<>();
	public static final List<GroupComment> groupComments = new ArrayList<>();
	public static final List<Message> messages = new ArrayList<>();

	/** The versionCode that check_version offers as the newest; a test may raise it for its run and restore it. */
	public static String versionId = Seed.VERSION_ID;

	private static int nextId = 100;
	private static int nextUid = 10000;
	private static final SecureRandom random = new SecureRandom();

	static int id() {
		return ++nextId;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String token() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 26; i++)
			sb.append("0123456789abcdefghijklmnopqrstuv".charAt(random.nextInt(32)));
		return sb.toString();
	}

	static User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	static User userBySession(String sessionid) {
		synchronized (Store.class) {
			return sessionid == null ? null : user(sessions.get(sessionid));
		}
	}

	static Feed feed(String id) {
		for (Feed f : feeds)
			if (!f.deleted && String.valueOf(f.id).equals(id))
				return f;
		return null;
	}

	static Group group(String id) {
		for (Group g : groups)
			if (String.valueOf(g.id).equals(id))
				return g;
		return null;
	}

	static Topic topic(String id) {
		for (Topic t : topics)
			if (String.valueOf(t.id).equals(id))
				return t;
		return null;
	}

	static Topic topicByName(String name, boolean create) {
		for (Topic t : topics)
			if (t.name.equals(name))
				return t;
		if (!create)
			return null;
		Topic t = new Topic();
		t.id = id();
		t.name = name;
		topics.add(t);
		return t;
	}

	static String defaultAvatar(String uid) {
		return "http://img.example/avatar/" + uid + ".jpg";
	}

	// ---- helpers for tests ----

	/** The longest recording that feedTime offers, in milliseconds; a test may shorten it for its run and restore it. */
	public static int feedTimeMs = Seed.FEED_TIME_MS;

	/** Creates a user with this name and returns it. */
	public static User addUser(String uname) {
		synchronized (Store.class) {
			String uid = String.valueOf(++nextUid);
			User u = new User(uid, uname, defaultAvatar(uid));
			users.put(uid, u);
			userList.add(u);
			return u;
		}
	}

	/** Opens a session for the user and returns its id (the PHPSESSID the app sends). */
	public static String newSession(String uid) {
		synchronized (Store.class) {
			String sid = token();
			sessions.put(sid, uid);
			return sid;
		}
	}

	/** Stores a voice story by the user, with a picture and a short voice clip, and returns it. */
	public static Feed addFeed(String uid, String description) {
		synchronized (Store.class) {
			Feed f = new Feed();
			f.id = id();
			f.uid = uid;
			f.description = description;
			f.thumb = Media.placeholderUrl("feed" + f.id);
			f.amr = Media.silentAmrUrl();
			f.duration = "3";
			f.time = now();
			feeds.add(f);
			return f;
		}
	}

	/** Looks up a user by uid. */
	public static User getUser(String uid) {
		synchronized (Store.class) {
			return user(uid);
		}
	}
}
