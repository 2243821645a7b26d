/*
 * Carries the generic LinkedList of RequestInfo type so Gson can build typed join-request lists.
 */
package com.welnetix.api;

import com.welnetix.bean.RequestInfo;

import java.util.LinkedList;

final class JoinMemberTypeToken extends
		com.google.gson.reflect.TypeToken<LinkedList<RequestInfo>> {
	JoinMemberTypeToken(GetJoinMemberCallback callback) {
	}
}
