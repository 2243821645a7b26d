/*
 * Holder for three String values, appid, channel_id and user_id, each stored by its setter and
 * returned unchanged by its getter; all start as null.
 */
package com.welnetix.bean;

public class PushBean {

    private String appid;
    private String channel_id;
    private String user_id;

    public String getAppid() {
        return this.appid;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setAppid(final String appid) {
        this.appid = appid;
    }

    public void setChannel_id(final String channel_id) {
        this.channel_id = channel_id;
    }

    public void setUser_id(final String user_id) {
        this.user_id = user_id;
    }

}
