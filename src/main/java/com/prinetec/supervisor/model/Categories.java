package com.prinetec.supervisor.model;

import java.util.ArrayList;

/**
 * The getter returns the live list of categories, not a copy.
 */
public class Categories {
    private ArrayList<Category> Categories = new ArrayList<>();
    public ArrayList<Category> getCategories() {
        return Categories;
    }
}
