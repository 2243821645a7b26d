/*
 * Serializable holder for a user profile. It has String fields for names, images, intro and
 * counts, int day, month and year, two boolean flags, and an int friendshipState with five named
 * constants. Getters and setters store and return values unchanged. equals compares only uid, and
 * LoginUser inherits it.
 */
package com.welnetix.bean;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * SELF through NONE are 1 to 5. A new User has friendshipState 0, which matches none of them
     * until setFriendshipState runs, and that setter accepts any int.
     */
    public static final int SELF = 1;

    public static final int FOLLOWING = 2;

    public static final int FOLLOWER = 3;

    public static final int EACH = 4;

    public static final int NONE = 5;

    private String avatar;

    private String banner;

    /**
     * day, month and year are separate ints defaulting to 0. No calendar check is made, so month
     * 13 or day 40 is accepted.
     */
    private int day;

    private String face;

    private String follow_id;

    /**
     * followerCount and followingCount are text, so parse them before arithmetic.
     */
    private String followerCount;

    private String followingCount;

    private int friendshipState;

    private String intro;

    private boolean isAt;

    private boolean isChecked;

    private int month;

    private String name;

    private String uid;

    private String uname;

    private int year;

    /**
     * Two objects are equal when they are the same instance, or when the other is a User
     * (including a LoginUser) with an equal uid.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof User)) {
            return false;
        }
        final User user = (User) o;
        // Requires this object's uid to be non-null: a null uid here throws NullPointerException,
        // while a null uid on the other object only yields false. For example, uid "7" against uid
        // "7" gives true whatever the other fields hold.
        return getUid().equals(user.getUid());
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBanner() {
        return banner;
    }

    public int getDay() {
        return this.day;
    }

    public String getFace() {
        return this.face;
    }

    public String getFollow_id() {
        return follow_id;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public int getFriendshipState() {
        return this.friendshipState;
    }

    public String getIntro() {
        return this.intro;
    }

    public int getMonth() {
        return this.month;
    }

    public String getName() {
        return this.name;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public int getYear() {
        return this.year;
    }

    public boolean isAt() {
        return isAt;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setAt(final boolean isAt) {
        this.isAt = isAt;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setChecked(final boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setDay(final int day) {
        this.day = day;
    }

    public void setFace(final String face) {
        this.face = face;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }

    public void setFollowerCount(String followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    public void setFriendshipState(final int friendshipState) {
        this.friendshipState = friendshipState;
    }

    public void setIntro(final String intro) {
        this.intro = intro;
    }

    public void setMonth(final int month) {
        this.month = month;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setUname(final String uname) {
        this.uname = uname;
    }

    public void setYear(final int year) {
        this.year = year;
    }
}
