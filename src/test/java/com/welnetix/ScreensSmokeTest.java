/*
 * Starts each activity the manifest lists under Robolectric and fails if any throws while being
 * set up. A fresh stub-server user is logged in through GloabContext first, and shared fixtures
 * are built: a Feed bean mirroring a stored feed, a Group, a DayTopic, a one-user list, a bitmap,
 * and image and voice files in the cache directory. Each activity gets an intent with the extras
 * picked by its simple class name. Failures are collected rather than thrown, so one run reports
 * every broken screen.
 */
package com.welnetix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welnetix.bean.DayTopic;
import com.welnetix.bean.Feed;
import com.welnetix.bean.Group;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Every activity of the manifest is created with a logged-in user and the extras its callers give. */
public class ScreensSmokeTest extends AppTestBase {

	@Test
	public void everyManifestActivityIsCreated() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The nanoTime suffix keeps this user's name apart from users other tests add to the same
		// Store.
		stubserver.Store.User me = stubserver.Store.addUser("smoke_" + System.nanoTime());
		LoginUser user = new LoginUser();
		user.setUid(me.uid);
		user.setUname(me.uname);
		user.setSessionid(stubserver.Store.newSession(me.uid));
		GloabContext.getInstance().setLoginUser(user);

		// The bean copies the stored feed's id, paths and duration so screens reading it agree
		// with what the stub server holds.
		stubserver.Store.Feed f = stubserver.Store.addFeed(me.uid, "smoke feed");
		Feed feed = new Feed();
		feed.setFeedid(String.valueOf(f.id));
		feed.setUid(me.uid);
		feed.setUname(me.uname);
		feed.setAvatar(me.avatar);
		feed.setDescription(f.description);
		feed.setThumb_path(f.thumb);
		feed.setAmr_path(f.amr);
		feed.setDuration(f.duration);
		feed.setPublish_time(String.valueOf(f.time));
		feed.setPlay_count("0");
		feed.setLove_count("0");
		feed.setComment_count("0");
		feed.setIsLove("0");
		Group group = new Group();
		group.setId("1");
		group.setName("smoke group");
		group.setUid(me.uid);
		group.setUname(me.uname);
		group.setIntro("smoke intro");
		group.setCid("1");
		group.setType("open");
		DayTopic topic = new DayTopic();
		topic.setId("1");
		topic.setName("晚安故事");
		ArrayList<User> users = new ArrayList<User>();
		users.add(user);
		// The 40 by 40 bitmap is passed as the "data" extra, and its JPEG at quality 90 is the
		// image file the record, edit and crop screens receive.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		File image = new File(app.getCacheDir(), "smoke.jpg");
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		File voice = new File(app.getCacheDir(), "smoke.amr");
		// The voice file only has to exist; it stays empty.
		voice.createNewFile();

		List<String> failures = new ArrayList<String>();
		// GET_ACTIVITIES fills the array from the manifest, so a newly declared screen is covered
		// without editing this test.
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			Intent intent = new Intent().setClassName(app, info.name);
			// Matching is on the name after the last dot, e.g.
			// com.welnetix.activity.FeedDetialActivity gives FeedDetialActivity;
			// FollowingListActivity2 needs its own case because the whole name must match.
			// Unlisted names get a bare intent.
			switch (info.name.substring(info.name.lastIndexOf('.') + 1)) {
			case "AddTopicActivity": intent.putExtra("topicCount", 0); break;
			case "AtSomeSelectActivity": intent.putExtra("users", users); break;
			case "DayTopicDetialActivity": intent.putExtra("topic", topic); break;
			case "DeleteImageActivity": intent.putExtra("position", 0).putExtra("data", bitmap); break;
			case "EditFeedActivity": intent.putExtra("record_path", voice.getPath()).putExtra("image_path", image.getPath()); break;
			case "FeedDetialActivity": intent.putExtra("feed", feed); break;
			case "FollowerListActivity":
			case "FollowingListActivity":
			case "ProfileActivity": intent.putExtra("uid", me.uid); break;
			case "FollowingListActivity2": intent.putExtra("gid", "1").putExtra("checkedUsers", new ArrayList<User>()); break;
			case "FollowingListActivity3": intent.putExtra("uid", me.uid).putExtra("gid", "1").putExtra("checkedUsers", new ArrayList<User>()); break;
			case "GroupCategroyActivity":
			case "StoryListActivity": intent.putExtra("category_name", "育儿早教").putExtra("cid", "1"); break;
			case "GroupContentListActivity": intent.putExtra("group", group); break;
			case "GroupInfoEditActivity": intent.putExtra("group", group).putExtra("isEdit", true); break;
			case "GuangGaoActivity": intent.putExtra("id", "1"); break;
			case "PublishGroupFeedActivity": intent.putExtra("group", group).putExtra("data", bitmap); break;
			case "RecordActivity": intent.putExtra("image_path", image.getPath()); break;
			case "SearchMomGroupListActivity":
			case "SearchStoryListActivity": intent.putExtra("key", "smoke"); break;
			case "ShareActivity": intent.putExtra("flags", "sina").putStringArrayListExtra("names", new ArrayList<String>()); break;
			case "ShowImageActivity": intent.putExtra("image_url", "http://img.example/smoke.jpg"); break;
			case "TopicDetialActivity": intent.putExtra("topicId", "1").putExtra("topicName", "晚安故事"); break;
			case "UserResultActivity": intent.putExtra("users", users).putExtra("key", "smoke"); break;
			case "CropImage": intent.setData(Uri.fromFile(image)).putExtra("aspectX", 1).putExtra("aspectY", 1)
					.putExtra("outputX", 400).putExtra("outputY", 400).putExtra("scale", true); break;
			default: break;
			}
			try {
				// A class that is not an Activity fails asSubclass and is reported like any other
				// throw.
				Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
			} catch (Throwable t) {
				// Only the first frame from the app's own package is appended, pointing at the
				// screen code rather than framework frames.
				StringBuilder where = new StringBuilder(info.name + ": " + t);
				for (StackTraceElement e : t.getStackTrace()) {
					if (e.getClassName().startsWith("com.welnetix")) {
						where.append(" at ").append(e);
						break;
					}
				}
				failures.add(where.toString());
			}
		}
		assertTrue(activities.length + " activities; failed:\n" + String.join("\n", failures), failures.isEmpty());
	}
}
