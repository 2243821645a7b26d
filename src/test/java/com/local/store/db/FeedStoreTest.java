/*
 * Exercises FeedStore's separate lists (index feeds, hot feeds and feeds per user), with a fresh
 * store for each test on the Robolectric application. The tests cover saving a feed with a comment
 * JSON string or with null, changing counts and fields by feed id across every list that holds the
 * feed, deleting by id, and clearing one list or the whole cache.
 */
package com.local.store.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welnetix.bean.Feed;
import com.welnetix.bean.FeedComment;

import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed cache keeps each list apart, updates a feed in every list that holds it, and clears one
 * list without touching the others.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedStoreTest {
	/**
	 * Rebuilt before each test, so every test reads through an object that holds no state from
	 * earlier runs.
	 */
	private FeedStore cache;

	@Before
	public void setUp() {
		cache = new FeedStore(RuntimeEnvironment.getApplication());
	}

	/**
	 * Counts start at "0" and the love flag is off, so the update test can tell its new values
	 * apart from the saved ones.
	 */
	private static Feed feed(String feedId, String uid) {
		Feed feed = new Feed();
		feed.setFeedid(feedId);
		feed.setUid(uid);
		feed.setLove_count("0");
		feed.setPlay_count("0");
		feed.setIsLove("0");
		return feed;
	}

	@Test
	public void keepsEachListWithItsComments() {
		FeedComment comment = new FeedComment();
		comment.setContent("hello");
		LinkedList<FeedComment> comments = new LinkedList<FeedComment>();
		comments.add(comment);
		// Comments are stored as Gson JSON of the list and come back parsed as FeedComment
		// objects; a null string, as in the next save, comes back as null comments.
		cache.saveFeed(feed("1", "u1"), new com.google.gson.Gson().toJson(comments));
		cache.saveFeed(feed("2", "u1"), null);
		cache.saveHotFeed(feed("3", "u2"), null);
		cache.saveUserFeed(feed("4", "u1"), null);
		cache.saveUserFeed(feed("5", "u2"), null);

		// Index feeds come back in the order they were saved: feed 1, then feed 2.
		assertEquals(2, cache.countIndexFeeds());
		assertEquals("1", cache.getIndexFeeds().get(0).getFeedid());
		assertEquals("2", cache.getIndexFeeds().get(1).getFeedid());
		assertEquals("hello", cache.getIndexFeeds().get(0).getComments().get(0).getContent());
		assertNull(cache.getIndexFeeds().get(1).getComments());
		assertEquals(1, cache.countHotFeeds());
		assertEquals("3", cache.getHotFeeds().get(0).getFeedid());
		// Per-user lists are keyed by uid, so user u1 sees only feed 4 and not feed 5, which
		// belongs to u2.
		assertEquals(1, cache.getUserFeeds("u1").size());
		assertEquals("4", cache.getUserFeeds("u1").get(0).getFeedid());
		// Expects zero for an id that none of these saves used.
		assertEquals(0, cache.countCachedFeeds("7"));
	}

	@Test
	public void updatesAFeedInEveryList() {
		cache.saveFeed(feed("1", "u1"), null);
		// The same feed id is placed in both the index list and the hot list, so the updates below
		// must reach both copies.
		cache.saveHotFeed(feed("1", "u1"), null);
		cache.saveHotFeed(feed("2", "u1"), null);

		// The new value comes first and the feed id second, as the assertions on feed 1 show.
		cache.setLoveCount("5", "1");
		cache.setPlayCount("9", "1");
		cache.setIsLove("1", "1");
		for (Feed stored : new Feed[] { cache.getIndexFeeds().get(0), cache.getHotFeeds().get(0) }) {
			assertEquals("5", stored.getLove_count());
			assertEquals("9", stored.getPlay_count());
			assertEquals("1", stored.getIsLove());
		}
		// Hot feed 2 keeps its saved "0", so updates touch only rows with the given id.
		assertEquals("0", cache.getHotFeeds().get(1).getLove_count());

		Feed changed = feed("1", "u1");
		changed.setDescription("new");
		// updateFeed replaces stored fields by feed id in every list, and "[]" comes back as an
		// empty comment list rather than null.
		cache.updateFeed(changed, "[]");
		assertEquals("new", cache.getHotFeeds().get(0).getDescription());
		assertEquals(0, cache.getIndexFeeds().get(0).getComments().size());

		// Both copies of feed 1 are removed: the index list empties, and the hot list keeps only
		// feed 2.
		cache.deleteFeed("1");
		assertEquals(0, cache.countIndexFeeds());
		assertEquals(1, cache.countHotFeeds());
	}

	@Test
	public void clearsOneListOrAll() {
		cache.saveFeed(feed("1", "u1"), null);
		cache.saveHotFeed(feed("2", "u1"), null);
		cache.saveUserFeed(feed("3", "u1"), null);
		cache.saveUserFeed(feed("4", "u2"), null);

		// Clearing the index list leaves the hot feed in place.
		cache.clearIndexFeeds();
		assertEquals(0, cache.countIndexFeeds());
		assertEquals(1, cache.countHotFeeds());
		// Clearing by uid empties only that user's list, and u2's feed remains.
		cache.clearUserFeeds("u1");
		assertEquals(0, cache.getUserFeeds("u1").size());
		assertEquals(1, cache.getUserFeeds("u2").size());
		cache.clearHotFeeds();
		assertEquals(0, cache.countHotFeeds());
		assertEquals(1, cache.getUserFeeds("u2").size());
		// clearCache empties what the single-list clears left behind, including u2's list.
		cache.clearCache();
		assertEquals(0, cache.getUserFeeds("u2").size());
	}
}
