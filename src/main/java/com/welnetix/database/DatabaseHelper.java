/*
 * Creates the app's local SQLite database with two tables: one for the logged-in user's account
 * and session fields, and one for cached feed items, with every column stored as text.
 */
package com.welnetix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "momting.db";
	/**
	 * SQLiteOpenHelper compares this number with the stored version, and it runs onCreate only
	 * when the database file does not exist yet.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String LOGIN_USER_TABLE = "loginuser";
	private static final String FEEDS_TABLE="feeds";
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String loginuser = "create table " + LOGIN_USER_TABLE
				+ "(uid text,uname text,avatar text,sina_accesstoken text,sina_uid text,qq_accesstoken text,qq_uid text,sessionid text)";
		// Counts such as comment_count and play_count are text columns as well, so numeric sorting
		// or math on them needs a cast.
		String feeds = "create table " + FEEDS_TABLE
                + "(index_feeds text,user text,hot text,topic text,latest text" +
                             ",uid text,uname text,avatar text" +
                             ",feedid text,thumb_path text,amr_path text,comments text,topics text,description text,publish_time text" +
                             ",comment_count text,play_count text,love_count text,islove text,duration text,feed_url text,topic_id text)";
		db.execSQL(loginuser);
		db.execSQL(feeds);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
