/*
 * Fields have getters only, so a reply is read-only once built.
 */
package com.jy.taofanfan.bean;

/**
 * Common part of every server reply: code 200 means success, msg carries the server's message.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        // Any other code counts as failure, including 0, the value an unset int field holds.
        return code == 200;
    }
}
