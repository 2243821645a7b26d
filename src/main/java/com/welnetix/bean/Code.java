package com.welnetix.bean;

/**
 * A plain status reply, {"status":"1"} on success.
 */
public class Code {
    private String status;

    public String getStatus() {
        return this.status;
    }
}
