/*
 * Holds the result of a login: a user ID, name, message, permissions string and user type ID.
 */
package com.prinetec.supervisor.model;

public class LoginInfo {
    private Integer ID;
    private String Name;
    private String Msg;
    private String Permissions;
    /**
     * Unlike the other four fields, this one has no setter, so the class offers no way to change
     * it.
     */
    private Integer UserTypeID;
    public Integer getUserTypeID() {
        return UserTypeID;
    }


    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getMsg() {
        return Msg;
    }

    public String getPermissions() {
        return Permissions;
    }

    public void setPermissions(String permissions) {
        Permissions = permissions;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
