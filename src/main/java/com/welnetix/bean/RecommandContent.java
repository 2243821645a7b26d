/*
 * Holder for one record of eight String fields, each with a plain getter and setter. Values are
 * stored as given and read back unchanged. No field is checked or converted, and the class does
 * not implement Serializable.
 */
package com.welnetix.bean;

public class RecommandContent {
    private String content_id;

    /**
     * ctime is text and is not parsed or checked here.
     */
    private String ctime;

    /**
     * The order value is text, so sorting by it as a String would put "10" before "9"; parse it to
     * a number first when ordering. It stays null until setDispaly_order runs.
     */
    private String dispaly_order;

    private String find_id;

    private String img;

    private String place;

    private String title;

    private String type;

    public String getContent_id() {
        return this.content_id;
    }

    public String getCtime() {
        return this.ctime;
    }

    public String getDispaly_order() {
        return this.dispaly_order;
    }

    public String getFind_id() {
        return this.find_id;
    }

    public String getImg() {
        return this.img;
    }

    public String getPlace() {
        return this.place;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public void setContent_id(final String content_id) {
        this.content_id = content_id;
    }

    public void setCtime(final String ctime) {
        this.ctime = ctime;
    }

    public void setDispaly_order(final String dispaly_order) {
        this.dispaly_order = dispaly_order;
    }

    public void setFind_id(final String find_id) {
        this.find_id = find_id;
    }

    public void setImg(final String img) {
        this.img = img;
    }

    public void setPlace(final String place) {
        this.place = place;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
