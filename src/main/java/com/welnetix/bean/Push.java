package com.welnetix.bean;

/**
 * The JSON extra of a push notification. type "1" to "5" picks the
 * screen to open, gid names the group for the group types.
 */
public class Push {
    private String type;

    private String gid;

    public String getGid() {
        return this.gid;
    }

    public String getType() {
        return this.type;
    }
}
