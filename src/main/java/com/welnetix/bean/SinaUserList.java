/*
 * Holds one list of SinaUser objects together with next and previous cursors, both kept as
 * Strings.
 */
package com.welnetix.bean;

import java.util.LinkedList;

public class SinaUserList {

    private String next_cursor;

    private String previous_cursor;

    /**
     * Starts as an empty list, so getSinaUsers is non-null on a new object. setSinaUsers replaces
     * the list, and passing null makes later gets return null.
     */
    private LinkedList<SinaUser> sinaUsers = new LinkedList<SinaUser>();

    public String getNext_cursor() {
        return next_cursor;
    }

    public String getPrevious_cursor() {
        return previous_cursor;
    }

    public LinkedList<SinaUser> getSinaUsers() {
        return sinaUsers;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public void setPrevious_cursor(String previous_cursor) {
        this.previous_cursor = previous_cursor;
    }

    public void setSinaUsers(LinkedList<SinaUser> sinaUsers) {
        this.sinaUsers = sinaUsers;
    }

}
