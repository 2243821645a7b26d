// Stand-in for the JPush client SDK's cn.jpush.android.api.JPushInterface, which no registry serves.
// A plain stand-in for the push service: it connects to nothing. Setting an alias answers the
// callback with success (code 0) and keeps the alias, and stopPush sets a stopped flag (resumePush
// clears it), where a test can read them; init makes a new random registration id, which
// getRegistrationID hands out; setDebugMode does nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	private static String alias;
	private static String registrationId;
	private static boolean stopped;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		registrationId = UUID.randomUUID().toString().replace("-", "");
	}

	public static String getRegistrationID(Context context) {
		return registrationId;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		callback.gotResult(0, alias, tags);
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	/** For tests: the alias last set. */
	public static String getAlias() {
		return alias;
	}

	/** For tests: whether stopPush has been called. */
	public static boolean isStopped() {
		return stopped;
	}
}
