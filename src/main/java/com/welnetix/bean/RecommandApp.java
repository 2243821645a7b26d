package com.welnetix.bean;

/**
 * A recommended app, with its icon URL, name, description and link.
 */
public class RecommandApp {
    private String image;

    private String name;

    private String des;

    private String url;

    public String getDes() {
        return this.des;
    }

    public String getImage() {
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }
}
