/*
 * Holder for an access token, avatar, nickname, openid and an isAt flag, each with a getter and
 * setter that store and return values unchanged. It does not extend User, so User's uid-based
 * equals does not apply, and two QQUser objects are equal only when they are the same instance.
 */
package com.welnetix.bean;

public class QQUser {
    
    private String access_token;
    private String avatar;
    private boolean isAt;
    
    private String nickname;

    private String openid;

    public String getAccess_token() {
        return this.access_token;
    }
    
    public String getAvatar() {
        return this.avatar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenid() {
        return this.openid;
    }
    
    public boolean isAt() {
        return isAt;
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

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(final String openid) {
        this.openid = openid;
    }

}
