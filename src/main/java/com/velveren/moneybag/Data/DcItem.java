package com.velveren.moneybag.Data;

/**
 * One entry row of tps_dc as the list shows it; type is "Debit", "Credit" or empty for the header.
 */
public class DcItem {

    private String id, dt, ctg, des, amount, type;

    public DcItem(String id, String dt, String ctg, String des, String amount, String type) {
        this.id = id;
        this.dt = dt;
        this.ctg = ctg;
        this.des = des;
        this.amount = amount;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getDt() {
        return dt;
    }

    public String getCtg() {
        return ctg;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
