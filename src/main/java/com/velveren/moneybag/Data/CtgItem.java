package com.velveren.moneybag.Data;

/**
 * One category row: its id in tps_ctg and its name.
 */
public class CtgItem {

    private int id;
    private String name;

    public CtgItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
