/*
 * Serializable tab with a display name and a material_id string, both read-only.
 */
package com.jy.taofanfan.bean;

import java.io.Serializable;

public class HomeTabBean implements Serializable {
    private String name;
    private String material_id;

    public String getMaterial_id() {
        return material_id;
    }

    public String getName() {
        return name;
    }
}
