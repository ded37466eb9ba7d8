/*
 * Groups ShortestPath entries with an ID, name and message. The list is created empty and handed
 * out directly, so changes made through the getter persist.
 */
package com.prinetec.supervisor.model;

import java.util.ArrayList;

public class ShortestPathList {
    private Integer ID;
    private String Name;
    private String Msg;
    private ArrayList<ShortestPath> ShortestPathList = new ArrayList<>();

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getMsg() {
        return Msg;
    }

    public ArrayList<ShortestPath> getShortestPathList() {
        return ShortestPathList;
    }
}
