/*
 * Holder for one invitation record: seven String fields plus the boolean iSAgree, each with a
 * getter and setter. It does not implement Serializable, so it cannot go through Java object
 * serialization as is. No field is checked or converted.
 */
package com.welnetix.bean;

public class InviteJoinGroup {
    private String admin;

    private String gid;

    private String gname;

    private String invite_id;

    /**
     * is_used is text, not a boolean, so callers compare its string value themselves.
     */
    private String is_used;

    private String logo;

    private String uid;

    /**
     * Defaults to false until setiSAgree runs, and is read back through isiSAgree.
     */
    private boolean iSAgree;

    public String getAdmin() {
        return this.admin;
    }

    public String getGid() {
        return this.gid;
    }

    public String getGname() {
        return this.gname;
    }

    public String getInvite_id() {
        return this.invite_id;
    }

    public String getIs_used() {
        return this.is_used;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getUid() {
        return this.uid;
    }

    public boolean isiSAgree() {
        return iSAgree;
    }

    public void setAdmin(final String admin) {
        this.admin = admin;
    }

    public void setGid(final String gid) {
        this.gid = gid;
    }

    public void setGname(final String gname) {
        this.gname = gname;
    }

    public void setInvite_id(final String invite_id) {
        this.invite_id = invite_id;
    }

    public void setIs_used(final String is_used) {
        this.is_used = is_used;
    }

    public void setLogo(final String logo) {
        this.logo = logo;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setiSAgree(final boolean isAgree) {
        iSAgree = isAgree;
    }

}
