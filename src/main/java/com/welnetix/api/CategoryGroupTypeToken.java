package com.welnetix.api;

import com.welnetix.bean.Group;

import java.util.LinkedList;

final class CategoryGroupTypeToken extends
		com.a.a.c.a<LinkedList<Group>> {
	CategoryGroupTypeToken(GetCategoryGroupCallback callback) {
	}
}
