/*
 * Holds a courier's numeric ID and name, which are readable only through getters.
 */
package com.prinetec.supervisor.model;

public class Courier {
    private Integer ID;
    private String Name;

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
