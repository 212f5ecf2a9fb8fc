/*
 * Serializable holder for a category's name, cat code and list of tab labels, filled by field name
 * and read back only through getters.
 */
package com.jy.taofanfan.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {
    private String name;
    private String cat;

    public String getCat() {
        return cat;
    }

    private List<String> tab;

    public String getName() {
        return name;
    }

    public List<String> getTab() {
        return tab;
    }

    @Override
    public String toString() {
        // toString prints name and tab but leaves out cat.
        return "CategoryBean{" +
                "name='" + name + '\'' +
                ", tab=" + tab +
                '}';
    }
}
