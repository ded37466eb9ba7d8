/*
 * Wraps a courier list that starts empty; the getter hands back the field itself, so edits made
 * through it stick.
 */
package com.prinetec.supervisor.model;

import java.util.ArrayList;

public class CouriersList {
    private ArrayList<Courier> Couriers = new ArrayList<Courier>();

    public ArrayList<Courier> getCouriers() {
        return Couriers;
    }
}
