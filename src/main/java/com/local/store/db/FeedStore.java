package com.local.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnetix.bean.Feed;
import com.welnetix.bean.FeedComment;
import com.welnetix.bean.Topic;
import com.welnetix.database.DatabaseHelper;

import java.util.LinkedList;

/**
 * The feed cache. Feeds are kept with their comments' JSON in the feeds table of DatabaseHelper, one
 * row per list that holds the feed: the list's column is "1" (index_feeds, hot, user, topic), a
 * user's list is keyed by the uid column and a topic's by topic_id. Rows come back in the order they
 * were saved.
 */
public class FeedStore {
	private final DatabaseHelper helper;
	private final Gson gson = new Gson();

	public FeedStore(Context context) {
		helper = new DatabaseHelper(context);
	}

	/** Saves a feed with its comments' JSON to the index list. */
	public void saveFeed(Feed feed, String comments) {
		insert("index_feeds", feed, comments);
	}

	/** Saves a feed with its comments' JSON to the hot list. */
	public void saveHotFeed(Feed feed, String comments) {
		insert("hot", feed, comments);
	}

	/** Saves a feed with its comments' JSON to its author's list. */
	public void saveUserFeed(Feed feed, String comments) {
		insert("user", feed, comments);
	}

	/** Replaces the stored copies of a feed, in every list, with this feed and its comments. */
	public void updateFeed(Feed feed, String comments) {
		ContentValues values = values(feed, comments);
		db().update("feeds", values, "feedid=?", new String[] { feed.getFeedid() });
	}

	/** Number of feeds in the index list. */
	public int countIndexFeeds() {
		return count("index_feeds=?", new String[] { "1" });
	}

	/** Number of feeds in the hot list. */
	public int countHotFeeds() {
		return count("hot=?", new String[] { "1" });
	}

	/** Number of feeds in a topic's list. */
	public int countCachedFeeds(String topicId) {
		return count("topic=? and topic_id=?", new String[] { "1", topicId });
	}

	/** The index list. */
	public LinkedList<Feed> getIndexFeeds() {
		return query("index_feeds=?", new String[] { "1" });
	}

	/** The hot list. */
	public LinkedList<Feed> getHotFeeds() {
		return query("hot=?", new String[] { "1" });
	}

	/** A user's list. */
	public LinkedList<Feed> getUserFeeds(String uid) {
		return query("user=? and uid=?", new String[] { "1", uid });
	}

	/** A topic's list. */
	public LinkedList<Feed> getCachedFeeds(String topicId) {
		return query("topic=? and topic_id=?", new String[] { "1", topicId });
	}

	/** Stores a feed's love count. */
	public void setLoveCount(String loveCount, String feedId) {
		setColumn("love_count", loveCount, feedId);
	}

	/** Stores a feed's play count. */
	public void setPlayCount(String playCount, String feedId) {
		setColumn("play_count", playCount, feedId);
	}

	/** Stores whether the user loves a feed, "1" or "0". */
	public void setIsLove(String isLove, String feedId) {
		setColumn("islove", isLove, feedId);
	}

	/** Clears the index list. */
	public void clearIndexFeeds() {
		db().delete("feeds", "index_feeds=?", new String[] { "1" });
	}

	/** Clears the hot list. */
	public void clearHotFeeds() {
		db().delete("feeds", "hot=?", new String[] { "1" });
	}

	/** Clears a user's list. */
	public void clearUserFeeds(String uid) {
		db().delete("feeds", "user=? and uid=?", new String[] { "1", uid });
	}

	/** Deletes a feed from every list. */
	public void deleteFeed(String feedId) {
		db().delete("feeds", "feedid=?", new String[] { feedId });
	}

	/** Clears every list. */
	public void clearCache() {
		db().delete("feeds", null, null);
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private void insert(String list, Feed feed, String comments) {
		ContentValues values = values(feed, comments);
		values.put(list, "1");
		db().insert("feeds", null, values);
	}

	private void setColumn(String column, String value, String feedId) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		db().update("feeds", values, "feedid=?", new String[] { feedId });
	}

	private int count(String selection, String[] args) {
		return (int) DatabaseUtils.queryNumEntries(db(), "feeds", selection, args);
	}

	private ContentValues values(Feed feed, String comments) {
		ContentValues values = new ContentValues();
		values.put("uid", feed.getUid());
		values.put("uname", feed.getUname());
		values.put("avatar", feed.getAvatar());
		values.put("feedid", feed.getFeedid());
		values.put("thumb_path", feed.getThumb_path());
		values.put("amr_path", feed.getAmr_path());
		values.put("comments", comments);
		values.put("topics", gson.toJson(feed.getTopics()));
		values.put("description", feed.getDescription());
		values.put("publish_time", feed.getPublish_time());
		values.put("comment_count", feed.getComment_count());
		values.put("play_count", feed.getPlay_count());
		values.put("love_count", feed.getLove_count());
		values.put("islove", feed.getIsLove());
		values.put("duration", feed.getDuration());
		values.put("feed_url", feed.getFeed_url());
		return values;
	}

	private LinkedList<Feed> query(String selection, String[] args) {
		LinkedList<Feed> feeds = new LinkedList<Feed>();
		Cursor cursor = db().query("feeds", null, selection, args, null, null, "rowid");
		while (cursor.moveToNext()) {
			Feed feed = new Feed();
			feed.setUid(string(cursor, "uid"));
			feed.setUname(string(cursor, "uname"));
			feed.setAvatar(string(cursor, "avatar"));
			feed.setFeedid(string(cursor, "feedid"));
			feed.setThumb_path(string(cursor, "thumb_path"));
			feed.setAmr_path(string(cursor, "amr_path"));
			LinkedList<FeedComment> comments = gson.fromJson(string(cursor, "comments"),
					new TypeToken<LinkedList<FeedComment>>() {}.getType());
			feed.setComments(comments);
			LinkedList<Topic> topics = gson.fromJson(string(cursor, "topics"),
					new TypeToken<LinkedList<Topic>>() {}.getType());
			feed.setTopics(topics);
			feed.setDescription(string(cursor, "description"));
			feed.setPublish_time(string(cursor, "publish_time"));
			feed.setComment_count(string(cursor, "comment_count"));
			feed.setPlay_count(string(cursor, "play_count"));
			feed.setLove_count(string(cursor, "love_count"));
			feed.setIsLove(string(cursor, "islove"));
			feed.setDuration(string(cursor, "duration"));
			feed.setFeed_url(string(cursor, "feed_url"));
			feeds.add(feed);
		}
		cursor.close();
		return feeds;
	}

	private static String string(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}
}
