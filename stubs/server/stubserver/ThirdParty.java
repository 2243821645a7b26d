// The Sina Weibo and QQ stand-ins, in the backend replacement (stubs/server). They replace the real
// OAuth pages, token/openid/user-info/friends calls and the share endpoints: any code or token is
// accepted. The token is derived from the code, and the identity (Sina uid / QQ openid) and name from the
// token, so signing in with the same code always reaches the same backend user. What is shared is kept
// in `posts` for tests to read.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ThirdParty {
	private ThirdParty() {
	}

	/** Everything posted to Sina or QQ: {service, access_token, text, pic}. */
	public static final List<Map<String, Object>> posts = new ArrayList<>();

	static void register() {
		// Sina
		Backend.path("/oauth2/authorize", r -> Backend.Reply.redirect(
				r.str("redirect_uri", "http://app.example/") + "?code=" + Store.token().substring(0, 16)));
		Backend.path("/oauth2/access_token", ThirdParty::sinaToken);
		Backend.path("/2/users/show.json", ThirdParty::sinaUser);
		Backend.path("/2/friendships/friends.json", ThirdParty::sinaFriends);
		Backend.path("/2/statuses/upload.json", r -> Json.obj("id", post(r, "sina", "status"), "text", r.str("status", "")));
		Backend.path("/2/comments/create.json", r -> Json.obj("id", post(r, "sina-comment", "comment")));
		// QQ
		Backend.path("/oauth2.0/m_authorize", r -> Backend.Reply.redirect(
				r.str("redirect_uri", "http://open.z.qq.com/moc2/success.jsp") + "#access_token="
						+ Store.token() + "&expires_in=7776000"));
		Backend.path("/moc2/success.jsp", r -> Backend.Reply.html("<html><body>signed in</body></html>"));
		Backend.path("/oauth2.0/me", ThirdParty::qqMe);
		Backend.path("/user/get_user_info", ThirdParty::qqUser);
		Backend.path("/relation/get_idollist", ThirdParty::qqFriends);
		Backend.path("/t/add_pic_t", r -> Json.obj("ret", 0, "msg", "ok", "data", Json.obj("id", post(r, "qqweibo", "content"))));
		Backend.path("/share/add_share", r -> Json.obj("ret", 0, "msg", "ok", "share_id", post(r, "qzone", "title")));
	}

	private static String post(Req r, String service, String textKey) {
		String id = Backend.s(Store.id());
		Req.Upload pic = r.files.get("pic");
		posts.add(Json.obj("id", id, "service", service, "access_token", r.str("access_token", ""),
				"text", r.str(textKey, ""), "pic", pic == null ? r.str("images", "") : Media.save(pic)));
		return id;
	}

	/** Digits (Sina) or upper-case hex (QQ) derived from a string. */
	private static String hash(String s, boolean digits) {
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 16; i++)
				sb.append(digits ? Integer.toString((h[i] & 0xff) % 10) : String.format("%02X", h[i]));
			return digits ? "1" + sb.substring(0, 9) : sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String sinaUid(String token) {
		return hash("sina:" + token, true);
	}

	private static String qqOpenid(String token) {
		return hash("qq:" + token, false);
	}

	private static Object sinaToken(Req r) {
		String token = "sina." + r.str("code", "");
		return Json.obj("access_token", token, "uid", sinaUid(token), "expires_in", 157679999, "remind_in", "157679999");
	}

	private static String nameOf(String prefix, String token) {
		String core = token.startsWith("sina.") ? token.substring(5) : token;
		return prefix + hash(core, true).substring(4);
	}

	private static Object sinaUser(Req r) {
		String token = r.str("access_token", "");
		String uid = r.str("uid", sinaUid(token));
		return Json.obj("id", uid, "idstr", uid, "screen_name", nameOf("微博用户", token),
				"profile_image_url", "http://img.example/sina/" + uid + "_s.jpg",
				"avatar_large", "http://img.example/sina/" + uid + ".jpg");
	}

	/** The other Sina identities bound to the backend's users. */
	private static Object sinaFriends(Req r) {
		String me = r.str("uid", sinaUid(r.str("access_token", "")));
		List<Object> users = new ArrayList<>();
		for (Store.Binding b : Store.bindings)
			if (b.type.equals("sina") && !b.typeUid.equals(me))
				users.add(Json.obj("id", b.typeUid, "idstr", b.typeUid, "screen_name", Store.user(b.uid).uname,
						"profile_image_url", "http://img.example/sina/" + b.typeUid + "_s.jpg"));
		return Json.obj("users", users, "next_cursor", "0", "previous_cursor", "0", "total_number", users.size());
	}

	private static Object qqMe(Req r) {
		String token = r.str("access_token", "");
		return Backend.Reply.text("client_id=YOUR_QQ_APP_ID&openid=" + qqOpenid(token));
	}

	private static Object qqUser(Req r) {
		String token = r.str("access_token", "");
		String openid = r.str("openid", qqOpenid(token));
		return Json.obj("ret", 0, "msg", "", "nickname", nameOf("QQ用户", token),
				"figureurl", "http://img.example/qq/" + openid + "_30.jpg",
				"figureurl_2", "http://img.example/qq/" + openid + ".jpg");
	}

	/** The other QQ identities bound to the backend's users; the app appends "/100" to head. */
	private static Object qqFriends(Req r) {
		String me = r.str("openid", qqOpenid(r.str("access_token", "")));
		int start = r.num("startindex", 0);
		int count = r.num("reqnum", 30);
		List<Object> all = new ArrayList<>();
		for (Store.Binding b : Store.bindings)
			if (b.type.equals("qzone") && !b.typeUid.equals(me))
				all.add(Json.obj("openid", b.typeUid, "nick", Store.user(b.uid).uname, "name", Store.user(b.uid).uname,
						"head", "http://img.example/qq/" + b.typeUid));
		if (start >= all.size())
			return Json.obj("ret", 1, "msg", "no more", "data", null);
		return Json.obj("ret", 0, "msg", "ok", "data", Json.obj("info",
				all.subList(start, Math.min(all.size(), start + count)), "hasnext", start + count < all.size() ? 0 : 1));
	}
}
