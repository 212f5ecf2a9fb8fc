/*
 * Generic envelope whose info is a list of payloads, e.g. TBeans<OrderBean> for getOrderInfo.
 */
package com.jy.taofanfan.bean;

import java.util.List;

public class TBeans<T> extends BaseBean {
    private List<T> info;

    public List<T> getInfo() {
        return info;
    }
}
