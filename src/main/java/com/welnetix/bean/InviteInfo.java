package com.welnetix.bean;

/**
 * What an invitation share shows, an image URL and its text.
 */
public class InviteInfo {
    private String image;

    private String content;

    public InviteInfo(String image, String content) {
        this.image = image;
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public String getImage() {
        return this.image;
    }
}
