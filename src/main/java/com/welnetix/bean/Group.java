/*
 * Serializable holder for a group record with twelve String fields, each with a getter and setter
 * that store and return the value unchanged. CreateGroup carries one of these in its RespMsg
 * field. toString builds a long diagnostic string for logging.
 */
package com.welnetix.bean;

import java.io.Serializable;

public class Group implements Serializable {

    private String cid;

    private String face;

    private String id;

    private String intro;

    /**
     * ismember and membercount are text, so a membership test or a count needs parsing by the
     * caller.
     */
    private String ismember;

    private String logo;

    private String membercount;

    private String name;

    private String type;

    /**
     * type_name is stored independently of type; setting one does not update the other.
     */
    private String type_name;

    private String uid;

    private String uname;

    public String getCid() {
        return this.cid;
    }

    public String getFace() {
        return this.face;
    }

    public String getId() {
        return this.id;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getIsmember() {
        return this.ismember;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getMembercount() {
        return this.membercount;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getType_name() {
        return this.type_name;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public void setCid(final String cid) {
        this.cid = cid;
    }

    public void setFace(final String face) {
        this.face = face;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setIntro(final String intro) {
        this.intro = intro;
    }

    public void setIsmember(final String ismember) {
        this.ismember = ismember;
    }

    public void setLogo(final String logo) {
        this.logo = logo;
    }

    public void setMembercount(final String membercount) {
        this.membercount = membercount;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setType_name(final String type_name) {
        this.type_name = type_name;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setUname(final String uname) {
        this.uname = uname;
    }

    /**
     * Each printed field appears twice, once read directly and once through its getter, followed
     * by getClass(), hashCode() and Object's toString via super. ismember and type_name are not
     * printed. Group does not override hashCode, so the hashCode and super.toString parts come
     * from Object and differ between two Groups holding the same values.
     */
    @Override
    public String toString() {
        return "Group [name=" + name + ", intro=" + intro + ", cid=" + cid + ", type=" + type + ", uid=" + uid
                + ", logo=" + logo + ", id=" + id + ", uname=" + uname + ", face=" + face + ", membercount="
                + membercount + ", getUid()=" + getUid() + ", getLogo()=" + getLogo() + ", getId()=" + getId()
                + ", getUname()=" + getUname() + ", getFace()=" + getFace() + ", getMembercount()="
                + getMembercount() + ", getName()=" + getName() + ", getIntro()=" + getIntro() + ", getCid()="
                + getCid() + ", getType()=" + getType() + ", getClass()=" + getClass() + ", hashCode()="
                + hashCode() + ", toString()=" + super.toString() + "]";
    }
}
