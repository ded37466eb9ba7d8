/*
 * Holds a numeric ID and a text message, both settable. The text field has the same name as the
 * class.
 */
package com.prinetec.supervisor.model;

public class Msg {
    private Integer ID;
    private String Msg;

    public String getMsg() {
        return Msg;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
