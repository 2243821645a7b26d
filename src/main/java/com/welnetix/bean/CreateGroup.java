/*
 * Wraps a single Group in the RespMsg field, which stays null until setRespMsg runs.
 */
package com.welnetix.bean;

public class CreateGroup {
    private Group RespMsg;

    public Group getRespMsg() {
        return RespMsg;
    }

    public void setRespMsg(Group respMsg) {
        RespMsg = respMsg;
    }
}
