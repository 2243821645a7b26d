/*
 * Captures the generic type LinkedList of GroupFeed, so Gson can deserialise a JSON array into it.
 */
package com.welnetix.api;

import com.welnetix.bean.GroupFeed;

import java.util.LinkedList;

@SuppressWarnings("serial")
final class GroupFeedListType extends com.google.gson.reflect.TypeToken<LinkedList<GroupFeed>> {
}
