package com.welnetix.api;

import com.welnetix.bean.RecommandApp;

import java.util.LinkedList;

/**
 * Subclassed so LinkedList<RecommandApp> stays readable at run time.
 */
@SuppressWarnings("serial")
final class RecommandAppListType extends com.google.gson.reflect.TypeToken<LinkedList<RecommandApp>> {
}
