package com.welnetix.bean;

/**
 * New bean (it was missing): a request to join a group. id is the paging cursor, uid and name the
 * applicant. agree is client-only and marks a request already allowed.
 */
public class RequestInfo {
    private String id;

    private String gid;

    private String gname;

    private String uid;

    private String name;

    private boolean agree;

    public boolean isAgree() {
        return this.agree;
    }

    public String getGid() {
        return this.gid;
    }

    public String getGname() {
        return this.gname;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAgree(final boolean agree) {
        this.agree = agree;
    }
}
