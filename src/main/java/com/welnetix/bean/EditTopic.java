package com.welnetix.bean;

/**
 * A topic chosen while publishing. select is client-only and marks the
 * topics picked in the list.
 */
public class EditTopic extends Topic {
    private boolean select;

    public boolean isSelect() {
        return this.select;
    }

    public void setSelect(final boolean select) {
        this.select = select;
    }
}
