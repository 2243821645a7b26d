package com.welnetix.api;

import com.welnetix.bean.User;

import java.util.ArrayList;

/**
 * Subclassed so ArrayList<User> stays readable at run time.
 */
@SuppressWarnings("serial")
final class UserListType extends com.google.gson.reflect.TypeToken<ArrayList<User>> {
}
