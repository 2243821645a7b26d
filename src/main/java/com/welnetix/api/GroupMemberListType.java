package com.welnetix.api;

import com.welnetix.bean.User;

import java.util.LinkedList;

/**
 * Subclassed so LinkedList<User> stays readable at run time.
 */
@SuppressWarnings("serial")
final class GroupMemberListType extends com.google.gson.reflect.TypeToken<LinkedList<User>> {
}
