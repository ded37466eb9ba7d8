/*
 * Holds a category's numeric ID and details text, which are exposed only through getters.
 */
package com.prinetec.supervisor.model;

public class Category {
    private String Details;
    private Integer ID;

    public String getDetails() {
        return Details;
    }

    public Integer getID() {
        return ID;
    }
}
