/*
 * Serializable holder for one comment record, made of thirteen String fields with a getter and
 * setter each. Because every field is a String, the object can go through Java serialization
 * without custom code. Setters store values as given, and getters return them as stored, null
 * until set. No serialVersionUID is declared, so the serialized form's version id is computed from
 * the class structure and changes when its members change.
 */
package com.welnetix.bean;

import java.io.Serializable;

public class Comment implements Serializable {
    private String app;

    private String app_uid;

    private String comment_id;

    private String content;

    /**
     * ctime is text, not a parsed time; any formatting or comparison is left to the caller.
     */
    private String ctime;

    private String face;

    private String gid;

    private String row_id;

    /**
     * to_comment_id, to_uid and toname are independent fields; setting one does not fill, check or
     * clear the others.
     */
    private String to_comment_id;

    private String to_uid;

    private String toname;

    private String uid;

    private String uname;

    public String getApp() {
        return this.app;
    }

    public String getApp_uid() {
        return this.app_uid;
    }

    public String getComment_id() {
        return this.comment_id;
    }

    public String getContent() {
        return this.content;
    }

    public String getCtime() {
        return this.ctime;
    }

    public String getFace() {
        return this.face;
    }

    public String getGid() {
        return this.gid;
    }

    public String getRow_id() {
        return this.row_id;
    }

    public String getTo_comment_id() {
        return this.to_comment_id;
    }

    public String getTo_uid() {
        return this.to_uid;
    }

    public String getToname() {
        return this.toname;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public void setApp(final String app) {
        this.app = app;
    }

    public void setApp_uid(final String app_uid) {
        this.app_uid = app_uid;
    }

    public void setComment_id(final String comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCtime(final String ctime) {
        this.ctime = ctime;
    }

    public void setFace(final String face) {
        this.face = face;
    }

    public void setGid(final String gid) {
        this.gid = gid;
    }

    public void setRow_id(final String row_id) {
        this.row_id = row_id;
    }

    public void setTo_comment_id(final String to_comment_id) {
        this.to_comment_id = to_comment_id;
    }

    public void setTo_uid(final String to_uid) {
        this.to_uid = to_uid;
    }

    public void setToname(final String toname) {
        this.toname = toname;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setUname(final String uname) {
        this.uname = uname;
    }
}
