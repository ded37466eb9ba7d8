package com.prinetec.supervisor.model;

import java.util.ArrayList;

/**
 * The getter is named getNotifications but returns this list of categories; callers mutate the
 * live list, not a copy.
 */
public class Categories {
    private ArrayList<Category> Categories = new ArrayList<>();
    public ArrayList<Category> getNotifications() {
        return Categories;
    }
}
