package com.welnetix.bean;

/**
 * New bean (it was missing): a plain status reply, {"status":"1"} on success.
 */
public class Code {
    private String status;

    public String getStatus() {
        return this.status;
    }
}
