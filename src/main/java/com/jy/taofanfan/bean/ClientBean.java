/*
 * Response carrying one info string on top of the BaseBean fields, returned by the clientTable
 * call.
 */
package com.jy.taofanfan.bean;

public class ClientBean extends BaseBean {
    private String info;

    public String getInfo() {
        return info;
    }
}
