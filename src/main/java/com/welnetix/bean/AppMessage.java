/*
 * Mutable holder for one message record: twelve private fields, each with a plain getter and
 * setter that store and return the value unchanged, with no validation or conversion. All fields
 * are Strings except recordStated, an int. Nothing is set at construction, so every String reads
 * null and recordStated reads 0 until a setter runs.
 */
package com.welnetix.bean;

public class AppMessage {
    private String avatar;

    private String body;

    private String c_uid;

    /**
     * Duration is kept as text, so callers that need a number must parse it and handle a null or
     * non-numeric value themselves.
     */
    private String duration;

    private String feed_id;

    private String id;

    private String is_read;

    private String pic_url;

    /**
     * The only non-String field; it starts at 0 and keeps whatever int a caller passes, since no
     * range is checked here.
     */
    private int recordStated;

    private String time;

    private String type;

    private String uname;

    public String getAvatar() {
        return this.avatar;
    }

    public String getBody() {
        return this.body;
    }

    public String getC_uid() {
        return this.c_uid;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getFeed_id() {
        return this.feed_id;
    }

    public String getId() {
        return this.id;
    }

    public String getIs_read() {
        return this.is_read;
    }

    public String getPic_url() {
        return this.pic_url;
    }

    public int getRecordStated() {
        return this.recordStated;
    }

    public String getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public String getUname() {
        return this.uname;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setC_uid(final String c_uid) {
        this.c_uid = c_uid;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
    }

    public void setFeed_id(final String feed_id) {
        this.feed_id = feed_id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setIs_read(final String is_read) {
        this.is_read = is_read;
    }

    public void setPic_url(final String pic_url) {
        this.pic_url = pic_url;
    }

    public void setRecordStated(final int recordStated) {
        this.recordStated = recordStated;
    }

    public void setTime(final String time) {
        this.time = time;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUname(final String uname) {
        this.uname = uname;
    }
}
