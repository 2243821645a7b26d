// Stand-in for the JPush client SDK's cn.jpush.android.api.TagAliasCallback, which no registry serves.
// The same interface as the real one; JPushInterface (stand-in) calls it.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
