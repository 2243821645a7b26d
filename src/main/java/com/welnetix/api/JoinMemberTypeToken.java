package com.welnetix.api;

import com.welnetix.bean.RequestInfo;

import java.util.LinkedList;

final class JoinMemberTypeToken extends
		com.a.a.c.a<LinkedList<RequestInfo>> {
	JoinMemberTypeToken(GetJoinMemberCallback callback) {
	}
}
