/*
 * Extends User with a session id, two access tokens, two external uids and an isNew flag, each
 * with a getter and setter. It inherits User's equals, so a LoginUser and a plain User with the
 * same uid compare equal.
 */
package com.welnetix.bean;

public class LoginUser extends User {
    private String qq_accesstoken;

    private String qq_uid;

    private String sessionid;

    private String sina_accesstoken;

    private String sina_uid;
    /**
     * Defaults to false and is reached through isNew() and setNew(). Like the token fields, it is
     * not transient, so it is written out whenever the object goes through the Serializable
     * support inherited from User.
     */
    private boolean isNew;
    
    public String getQq_accesstoken() {
        return this.qq_accesstoken;
    }

    public String getQq_uid() {
        return this.qq_uid;
    }

    public String getSessionid() {
        return this.sessionid;
    }

    public String getSina_accesstoken() {
        return this.sina_accesstoken;
    }

    public String getSina_uid() {
        return this.sina_uid;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setQq_accesstoken(final String qq_accesstoken) {
        this.qq_accesstoken = qq_accesstoken;
    }

    public void setQq_uid(final String qq_uid) {
        this.qq_uid = qq_uid;
    }

    public void setSessionid(final String sessionid) {
        this.sessionid = sessionid;
    }

    public void setSina_accesstoken(final String sina_accesstoken) {
        this.sina_accesstoken = sina_accesstoken;
    }

    public void setSina_uid(final String sina_uid) {
        this.sina_uid = sina_uid;
    }

}
