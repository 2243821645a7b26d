/*
 * Carries the generic LinkedList of Group type so Gson can build typed category lists.
 */
package com.welnetix.api;

import com.welnetix.bean.Group;

import java.util.LinkedList;

final class CategoryGroupTypeToken extends
		com.google.gson.reflect.TypeToken<LinkedList<Group>> {
	CategoryGroupTypeToken(GetCategoryGroupCallback callback) {
	}
}
