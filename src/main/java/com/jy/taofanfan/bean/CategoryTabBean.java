/*
 * Serializable tab entry whose q flag decides whether its name doubles as a query value.
 */
package com.jy.taofanfan.bean;

import java.io.Serializable;

public class CategoryTabBean implements Serializable {
    private String name;
    private boolean q;
    private String cat;

    public String getCat() {
        return cat;
    }

    public String getName() {
        return name;
    }

    public String getQ() {
        // Gives name when q is true and an empty string otherwise.
        return q ? name : "";
    }
}
