/*
 * Pairs a name with an Android Drawable icon, both set by the constructor and replaceable by
 * setters. It does not implement Serializable, and the Drawable is held by reference.
 */
package com.welnetix.bean;

import android.graphics.drawable.Drawable;

public class StoryCategory {

    private Drawable icon;
    private String storyName;

    public StoryCategory(String storyName, Drawable icon) {
        super();
        this.storyName = storyName;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

}
