/*
 * Extends Topic with three String fields, pic, small_pic and topic_url, each stored and returned
 * unchanged by its setter and getter. It has the same fields as DayTopic except total.
 */
package com.welnetix.bean;

public class EventTopic extends Topic {
    private String pic;

    private String small_pic;

    private String topic_url;

    public String getPic() {
        return this.pic;
    }

    public String getSmall_pic() {
        return this.small_pic;
    }

    public String getTopic_url() {
        return this.topic_url;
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
}
