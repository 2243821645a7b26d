package com.welnetix.bean;

import java.io.Serializable;

/**
 * A user who liked a group feed, an element of GroupFeed.love.
 */
public class Love implements Serializable {
    private String name;

    private String uid;

    public String getName() {
        return this.name;
    }

    public String getUid() {
        return this.uid;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }
}
