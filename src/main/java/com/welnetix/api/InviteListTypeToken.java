package com.welnetix.api;

import com.welnetix.bean.InviteJoinGroup;

import java.util.LinkedList;

final class InviteListTypeToken extends
		com.a.a.c.a<LinkedList<InviteJoinGroup>> {
	InviteListTypeToken(GetInviteListCallback callback) {
	}
}
