/*
 * Describes one notification tied to a manifest-details ID and a user ID, with a title, details
 * text, a seen flag and a time string. The constructor sets every value once, and the class has no
 * setters, so an instance cannot change after it is built.
 */
package com.prinetec.supervisor.model;

public class Notification {
    private Integer ID;
    private Integer ManifestDetailsID;
    private Integer UserID;
    private String Title;
    private String Details;
    /**
     * This field is boxed, so it is null if the constructor received null.
     */
    private Boolean Seen;
    private String NotificationTime;

    /**
     * notificationTime is kept as a string exactly as passed, with no parsing.
     */
    public Notification(Integer ID, Integer ManifestDetailsID, Integer UserID, String Title, String Details,Boolean Seen,String notificationTime) {
        this.ID = ID;
        this.ManifestDetailsID = ManifestDetailsID;
        this.UserID=UserID;
        this.Title = Title;
        this.Details = Details;
        this.Seen=Seen;
        NotificationTime=notificationTime;
    }

    public Integer getUserID() {
        return UserID;
    }

    public Integer getManifestDetailsID() {
        return ManifestDetailsID;
    }

    public String getNotificationTime() {
        return NotificationTime;
    }

    public Boolean getSeen() {
        return Seen;
    }

    public Integer getID() {
        return ID;
    }
    public String getTitle() {
        return Title;
    }

    public String getDetails() {
        return Details;
    }
}
