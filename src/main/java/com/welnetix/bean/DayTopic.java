/*
 * Extends Topic with four String fields, each with a plain getter and setter. pic, small_pic and
 * topic_url are declared here separately from the same-named fields in EventTopic, so a change to
 * one class does not reach the other. total is text and must be parsed before arithmetic.
 */
package com.welnetix.bean;

public class DayTopic extends Topic {
    private String pic;

    private String small_pic;

    private String topic_url;

    private String total;

    public String getPic() {
        return this.pic;
    }

    public String getSmall_pic() {
        return this.small_pic;
    }

    public String getTopic_url() {
        return this.topic_url;
    }

    public String getTotal() {
        return this.total;
    }

    public void setPic(final String pic) {
        this.pic = pic;
    }

    public void setSmall_pic(final String small_pic) {
        this.small_pic = small_pic;
    }

    public void setTopic_url(final String topic_url) {
        this.topic_url = topic_url;
    }

    public void setTotal(final String total) {
        this.total = total;
    }
}
