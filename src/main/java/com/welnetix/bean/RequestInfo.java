package com.welnetix.bean;

/**
 * A request to join a group. id is the paging cursor, uid, name and face
 * (avatar URL) the applicant. agree is client-only and marks a request already allowed.
 */
public class RequestInfo {
    private String id;

    private String gid;

    private String gname;

    private String uid;

    private String name;

    private String face;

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

    public String getFace() {
        return this.face;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAgree(final boolean agree) {
        this.agree = agree;
    }
}
