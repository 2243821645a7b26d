/*
 * Carries the generic LinkedList of InviteJoinGroup type so Gson can build typed invitation lists.
 */
package com.welnetix.api;

import com.welnetix.bean.InviteJoinGroup;

import java.util.LinkedList;

final class InviteListTypeToken extends
		com.google.gson.reflect.TypeToken<LinkedList<InviteJoinGroup>> {
	InviteListTypeToken(GetInviteListCallback callback) {
	}
}
