/*
 * Groups ResultItem entries with an ID, name and message. The list starts empty and is returned by
 * reference, not copied.
 */
package com.prinetec.supervisor.model;

import java.util.ArrayList;

public class ResultList {
    private Integer ID;
    private String Name;
    private String Msg;
    private ArrayList<ResultItem> ResultList = new ArrayList<>();

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getMsg() {
        return Msg;
    }

    public ArrayList<ResultItem> getResultList() {
        return ResultList;
    }
}
