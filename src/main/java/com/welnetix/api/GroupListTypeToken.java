package com.welnetix.api;

import com.welnetix.bean.Group;

import java.util.ArrayList;

/**
 * Carries ArrayList<Group> as its type argument. RecommendGroupCallback passes its getType() to the
 * parser.
 */
final class GroupListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Group>> {
    GroupListTypeToken(RecommendGroupCallback recommendGroupCallback) {
    }
}
