package com.welnetix.bean;

/**
 * New bean (it was missing): what an invitation share shows, an image URL and its text.
 */
public class InviteInfo {
    private String image;

    private String content;

    public String getContent() {
        return this.content;
    }

    public String getImage() {
        return this.image;
    }
}
