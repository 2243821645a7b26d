package com.welnetix.bean;

/**
 * Holder for an access token, avatar, uid, uname and an isAt flag, each with a getter and setter.
 * SinaUserList collects these in a LinkedList. SinaUser does not extend User, so its uid plays no
 * part in equality, which here is by identity.
 */
public class SinaUser {
    
    private String access_token;
    private String avatar;
    
    private boolean isAt;
    private String uid;
    private String uname;

    public String getAccess_token() {
        return this.access_token;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public boolean isAt() {
        return this.isAt;
    }

    public void setAccess_token(final String access_token) {
        this.access_token = access_token;
    }

    public void setAt(final boolean isAt) {
        this.isAt = isAt;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setUname(final String uname) {
        this.uname = uname;
    }
}
