/*
 * Groups DelayedDetails rows with an ID, name and message. The row list starts empty and its
 * getter returns the list directly, so callers fill or read it in place.
 */
package com.prinetec.supervisor.model;

import java.util.ArrayList;

public class DelayedDetailsList {
    private Integer ID;
    private String Name;
    private String Msg;
    private ArrayList<DelayedDetails> DelayedDetailsList = new ArrayList<>();

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getMsg() {
        return Msg;
    }

    public ArrayList<DelayedDetails> getDelayedDetailsList() {
        return DelayedDetailsList;
    }
}
