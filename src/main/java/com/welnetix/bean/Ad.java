package com.welnetix.bean;

/**
 * An advert, a title and its HTML content.
 */
public class Ad {
    private String title;

    private String content;

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }
}
