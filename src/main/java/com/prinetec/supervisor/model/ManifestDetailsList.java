/*
 * Bundles ManifestDetails rows with an ID, name and message. The row list begins empty, and its
 * getter returns the field itself rather than a copy.
 */
package com.prinetec.supervisor.model;

import java.util.ArrayList;

public class ManifestDetailsList {
    private Integer ID;
    private String Name;
    private String Msg;
    private ArrayList<ManifestDetails> ManifestList = new ArrayList<>();

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getMsg() {
        return Msg;
    }

    public ArrayList<ManifestDetails> getManifestList() {
        return ManifestList;
    }
}
