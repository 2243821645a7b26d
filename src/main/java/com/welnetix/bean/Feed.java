/*
 * Serializable holder for one feed entry. It holds mostly String fields, two LinkedLists (one of
 * FeedComment, one of Topic) and an int recordStated that sits beside three RECORD_* constants.
 * Getters and setters store and return values as given. The list getters hand back the stored list
 * itself, so a caller that adds to or clears it changes this Feed. toString prints a subset of the
 * String fields for logging.
 */
package com.welnetix.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class Feed implements Serializable {
    /**
     * RECORD_LOAD, RECORD_PLAYING and RECORD_STOP are 1, 2 and 3, written in hex. A new Feed's
     * recordStated is 0, which matches none of them until setRecordStated runs.
     */
    public static final int RECORD_LOAD = 0x000001;

    public static final int RECORD_PLAYING = 0x000002;

    public static final int RECORD_STOP = 0x000003;

    private String amr_path;

    private String avatar;

    private String comment_count;

    /**
     * Null until setComments is called. comment_count is a separate String that is not kept in
     * step with this list's size, so the two can disagree.
     */
    private LinkedList<FeedComment> comments;

    private String description;

    private String duration;

    private String feed_url;

    private String feedid;

    /**
     * isLove, love_count and play_count are text. Counts must be parsed before arithmetic, and
     * nothing here ties isLove to love_count.
     */
    private String isLove;

    private String love_count;

    private String play_count;

    private String publish_time;

    private String qqSyncInfo;

    /**
     * Plain int with no range check; setRecordStated accepts any value, not only the three
     * RECORD_* constants.
     */
    private int recordStated;

    private String sinaSyncInfo;

    private String thumb_path;

    /**
     * Null until setTopics runs; setTopics keeps the caller's list object rather than a copy.
     */
    private LinkedList<Topic> topics;

    private String uid;

    private String uname;

    public String getAmr_path() {
        return this.amr_path;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getComment_count() {
        return this.comment_count;
    }

    /**
     * Returns the stored list, or null if none was set, so callers must check for null before
     * iterating.
     */
    public LinkedList<FeedComment> getComments() {
        return this.comments;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getFeed_url() {
        return this.feed_url;
    }

    public String getFeedid() {
        return this.feedid;
    }

    public String getIsLove() {
        return this.isLove;
    }

    public String getLove_count() {
        return this.love_count;
    }

    public String getPlay_count() {
        return this.play_count;
    }

    public String getPublish_time() {
        return this.publish_time;
    }

    public String getQqSyncInfo() {
        return this.qqSyncInfo;
    }

    public int getRecordStated() {
        return this.recordStated;
    }

    public String getSinaSyncInfo() {
        return this.sinaSyncInfo;
    }

    public String getThumb_path() {
        return this.thumb_path;
    }

    public LinkedList<Topic> getTopics() {
        return this.topics;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public void setAmr_path(final String amr_path) {
        this.amr_path = amr_path;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setComment_count(final String comment_count) {
        this.comment_count = comment_count;
    }

    public void setComments(final LinkedList<FeedComment> comments) {
        this.comments = comments;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
    }

    public void setFeed_url(final String feed_url) {
        this.feed_url = feed_url;
    }

    public void setFeedid(final String feedid) {
        this.feedid = feedid;
    }

    public void setIsLove(final String isLove) {
        this.isLove = isLove;
    }

    public void setLove_count(final String love_count) {
        this.love_count = love_count;
    }

    public void setPlay_count(final String play_count) {
        this.play_count = play_count;
    }

    public void setPublish_time(final String publish_time) {
        this.publish_time = publish_time;
    }

    public void setQqSyncInfo(final String qqSyncInfo) {
        this.qqSyncInfo = qqSyncInfo;
    }

    public void setRecordStated(final int recordStated) {
        this.recordStated = recordStated;
    }

    public void setSinaSyncInfo(final String sinaSyncInfo) {
        this.sinaSyncInfo = sinaSyncInfo;
    }

    public void setThumb_path(final String thumb_path) {
        this.thumb_path = thumb_path;
    }

    public void setTopics(final LinkedList<Topic> topics) {
        this.topics = topics;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setUname(final String uname) {
        this.uname = uname;
    }

    /**
     * Prints uid, uname, feedid, both media paths, publish_time, the counts, description, feed_url
     * and isLove. It leaves out comments, topics, recordStated and both sync-info fields, so
     * logging a Feed does not walk its lists. A null field prints as "null".
     */
    @Override
    public String toString() {
        return "Feed [uid=" + uid + ", uname=" + uname + ", feedid=" + feedid + ", avatar=" + avatar
                + ", thumb_path=" + thumb_path + ", amr_path=" + amr_path + ", publish_time=" + publish_time
                + ", comment_count=" + comment_count + ", duration=" + duration + ", description=" + description
                + ", love_count=" + love_count + ", play_count=" + play_count + ", feed_url=" + feed_url + ", isLove="
                + isLove + "]";
    }

}
