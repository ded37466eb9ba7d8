/*
 * Wraps a notification list that starts empty. The getter returns that same list, so additions
 * made through it persist.
 */
package com.prinetec.supervisor.model;

import java.util.ArrayList;

public class NotificationList {
    private ArrayList<Notification> Notifications = new ArrayList<Notification>();

    public ArrayList<Notification> getNotifications() {
        return Notifications;
    }
}
