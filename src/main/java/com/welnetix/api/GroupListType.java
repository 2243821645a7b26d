/*
 * Captures the generic type LinkedList of Group, so Gson can deserialise a JSON array into it.
 */
package com.welnetix.api;

import com.welnetix.bean.Group;

import java.util.LinkedList;

@SuppressWarnings("serial")
final class GroupListType extends com.google.gson.reflect.TypeToken<LinkedList<Group>> {
}
