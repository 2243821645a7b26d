// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. SEED DATA, all in this one place: what no call of the app can create, kept small —
// the story categories, the day topics and the event topic, the ads, the Find page's recommended contents,
// the topics suggested on the publish screen, the recommended apps, the current app version and the
// longest recording time. Everything else the server answers with is computed from what users sent.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {
	private Seed() {
	}

	/** Story categories: cid → name (the app's Find grid and publish screen use these). */
	static final Map<String, String> CATEGORIES = new LinkedHashMap<>();
	static {
		String[] ids = { "4", "5", "6", "7", "8", "9", "10", "12", "13", "14", "16" };
		String[] names = { "睡前故事", "儿童绘本", "童话故事", "经典寓言", "成语故事", "童谣", "诗词", "动画歌曲", "英文儿歌", "轻音乐", "西游记" };
		for (int i = 0; i < ids.length; i++)
			CATEGORIES.put(ids[i], names[i]);
	}

	/** Group categories: cid → name. */
	static final String[] GROUP_CATEGORIES = { "", "育儿早教", "朋友同事", "兴趣爱好", "生活休闲" };

	/** Topic names suggested on the publish screen. */
	static final List<String> GUIDE_TOPICS = Arrays.asList("宝宝讲故事", "亲子时光", "我爱唱儿歌");

	/** Ads: id → {title, HTML content}. */
	static final Map<String, String[]> ADS = new LinkedHashMap<>();
	static {
		ADS.put("1", new String[] { "亲子故事会", "<html><body><h3>亲子故事会</h3><p>和宝宝一起录下睡前故事。</p></body></html>" });
	}

	/** Recommended apps: {name, image, des, url}. */
	static final List<String[]> APPS = new ArrayList<>();
	static {
		APPS.add(new String[] { "儿歌大全", "http://img.example/apps/songs.png", "经典儿歌随时听", "http://app.example/download/latest.apk" });
	}

	/** The current version of the app: the app's own (manifest versionCode 1), so a check finds nothing newer. */
	static final String VERSION_ID = "1";
	static final String VERSION_NAME = "1.0";
	static final String VERSION_URL = "http://app.example/download/latest.apk";
	static final String SHARE_IMG = "http://share.example/poster.jpg";
	static final List<String> VERSION_LOG = Arrays.asList("修复已知问题", "提升录音稳定性");

	/** Longest recording, in milliseconds. */
	static final int FEED_TIME_MS = 90000;

	/** The event topic (no call of the app asks for it) and the day topics, created at start. */
	static Store.Topic eventTopic;

	/** Find page entries: {find_id, place, type, content_id, img, dispaly_order}; filled at start. */
	static final List<Map<String, Object>> RECOMMENDS = new ArrayList<>();

	static void load() {
		synchronized (Store.class) {
			if (!RECOMMENDS.isEmpty())
				return;
			Store.Topic day1 = dayTopic("宝宝的第一首儿歌");
			Store.Topic day2 = dayTopic("晚安故事");
			eventTopic = dayTopic("六一儿童节");
			eventTopic.day = false;
			eventTopic.url = "http://t.app.example/event/61.html";
			recommend("1", "1", "1", day2.id + "", 1);
			recommend("2", "1", "2", "4", 2);
			recommend("3", "1", "5", "1", 3);
			recommend("4", "2", "1", day1.id + "", 1);
			recommend("5", "2", "2", "9", 2);
		}
	}

	private static Store.Topic dayTopic(String name) {
		Store.Topic t = Store.topicByName(name, true);
		t.day = true;
		t.pic = "http://img.example/daytopic/" + t.id + ".jpg";
		t.smallPic = "http://img.example/daytopic/" + t.id + "_s.jpg";
		return t;
	}

	private static void recommend(String findId, String place, String type, String contentId, int order) {
		RECOMMENDS.add(Json.obj("find_id", findId, "place", place, "type", type, "content_id", contentId,
				"img", "http://img.example/find/" + findId + ".jpg", "dispaly_order", String.valueOf(order)));
	}
}
