package com.welnetix.bean;

import java.io.Serializable;

/**
 * A topic tag of a feed, and the base of DayTopic and EventTopic. count
 * is the topic's feed count as text.
 */
public class Topic implements Serializable {
    private String id;

    private String name;

    private String count;

    public String getCount() {
        return this.count;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setCount(final String count) {
        this.count = count;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
