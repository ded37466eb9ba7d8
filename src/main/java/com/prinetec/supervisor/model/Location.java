/*
 * Holds a named place with an ID, a message and coordinates. Latitude and longitude are kept as
 * strings, so callers must parse them before doing any arithmetic.
 */
package com.prinetec.supervisor.model;

public class Location {
    private Integer ID;
    private String Name;
    private String Msg;
    private String Latitude;
    private String Longitude;

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getMsg() {
        return Msg;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }
}
