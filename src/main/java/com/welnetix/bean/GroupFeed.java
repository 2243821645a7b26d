/*
 * Serializable holder for one group post. It has String fields for the post itself, a LinkedList
 * of Comment objects, an ArrayList of image path Strings and an ArrayList of Love objects. Setters
 * keep the caller's collection objects, and getters return them directly, so changes made through
 * either side show in this GroupFeed. Collections are null until set.
 */
package com.welnetix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class GroupFeed implements Serializable {
    /**
     * Holds Comment objects, which are themselves Serializable. comment_count is a separate String
     * that is not updated when this list changes.
     */
    private LinkedList<Comment> comment;

    private String comment_count;

    private String content;

    private String face;

    private String feed_id;

    private String gid;

    /**
     * Each entry is one path String. An empty list and a null list are distinct states, and
     * getImg_path returns null if setImg_path never ran.
     */
    private ArrayList<String> img_path;

    private String is_love;

    /**
     * Null until setLove runs. is_love is a separate String and is not derived from this list.
     */
    private ArrayList<Love> love;

    private String publish_time;

    private String uid;

    private String uname;

    public LinkedList<Comment> getComment() {
        return this.comment;
    }

    public String getComment_count() {
        return this.comment_count;
    }

    public String getContent() {
        return this.content;
    }

    public String getFace() {
        return this.face;
    }

    public String getFeed_id() {
        return this.feed_id;
    }

    public String getGid() {
        return this.gid;
    }

    public ArrayList<String> getImg_path() {
        return this.img_path;
    }

    public String getIs_love() {
        return this.is_love;
    }

    public ArrayList<Love> getLove() {
        return this.love;
    }

    public String getPublish_time() {
        return this.publish_time;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public void setComment(final LinkedList<Comment> comment) {
        this.comment = comment;
    }

    public void setComment_count(final String comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setFace(final String face) {
        this.face = face;
    }

    public void setFeed_id(final String feed_id) {
        this.feed_id = feed_id;
    }

    public void setGid(final String gid) {
        this.gid = gid;
    }

    public void setImg_path(final ArrayList<String> img_path) {
        this.img_path = img_path;
    }

    public void setIs_love(final String is_love) {
        this.is_love = is_love;
    }

    public void setLove(final ArrayList<Love> love) {
        this.love = love;
    }

    public void setPublish_time(final String publish_time) {
        this.publish_time = publish_time;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setUname(final String uname) {
        this.uname = uname;
    }
}
