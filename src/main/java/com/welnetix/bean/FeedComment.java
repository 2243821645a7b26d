package com.welnetix.bean;

import java.io.Serializable;

/**
 * A comment on a voice feed, filled by the comment handlers and kept as JSON
 * in the feed cache. type "1" is text and "2" voice, whose content is then the audio URL; time is
 * Unix seconds. recordStated is client-only, one of Feed.RECORD_LOAD, RECORD_PLAYING or RECORD_STOP.
 */
public class FeedComment implements Serializable {
    private String comment_id;

    private String content;

    private String type;

    private String avatar;

    private String uid;

    private String uname;

    private String duration;

    private String time;

    private int recordStated;

    public String getAvatar() {
        return this.avatar;
    }

    public String getComment_id() {
        return this.comment_id;
    }

    public String getContent() {
        return this.content;
    }

    public String getDuration() {
        return this.duration;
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

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setComment_id(final String comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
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

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setUname(final String uname) {
        this.uname = uname;
    }
}
