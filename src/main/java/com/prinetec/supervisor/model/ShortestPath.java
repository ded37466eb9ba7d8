/*
 * Pairs a courier's ID and name with two counts, SpCount and SpNotCount, all fixed by the
 * constructor. The constructor takes them in the order ID, SpCount, SpNotCount, courier name, so
 * swapping the two Integer counts compiles but assigns them to the wrong fields.
 */
package com.prinetec.supervisor.model;

public class ShortestPath {
    private Integer ID;
    private Integer SpCount;
    private Integer SpNotCount;
    private String CourierName;


    public ShortestPath(Integer ID, Integer spcount,Integer spnotcount,String couriername) {
        this.ID = ID;
        this.SpCount = spcount;
        this.SpNotCount = spnotcount;
        this.CourierName=couriername;
    }

    public String getCourierName() {
        return CourierName;
    }

    public Integer getID() {
        return ID;
    }

    public Integer getSpCount() {
        return SpCount;
    }

    public Integer getSpNotCount() {
        return SpNotCount;
    }
}
