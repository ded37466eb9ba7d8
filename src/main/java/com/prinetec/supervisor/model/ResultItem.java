/*
 * Holds a package count for one courier, identified by ID and courier name. The constructor sets
 * the values once, and getters read them.
 */
package com.prinetec.supervisor.model;

public class ResultItem {
    private Integer ID;
    private Integer Packages;
    private String CourierName;

    public ResultItem( Integer ID, Integer packages,String couriername) {
        this.ID = ID;
        this.Packages = packages;
        CourierName=couriername;
    }

    public String getCourierName() {
        return CourierName;
    }

    public Integer getID() {
        return ID;
    }

    public Integer getPackages() {
        return Packages;
    }
}
