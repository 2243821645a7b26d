package com.welnetix.bean;

/**
 * New bean (it was missing): an advert, a title and its HTML content.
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
