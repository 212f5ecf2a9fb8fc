/*
 * Generic envelope whose info holds a single payload on top of BaseBean, e.g. TBean<RebateBean>
 * for getRebate.
 */
package com.jy.taofanfan.bean;

public class TBean<T> extends BaseBean {
    private T info;

    public T getInfo() {
        return info;
    }
}
