/*
 * Holds one sellable cabin entry of a flight, a cabin code and its count, both kept as strings
 * with no parsing or checks.
 */
package com.norsavan.ui.huankai.model;

public class AvCabin {
    private String cabinCode;
    private String count;

    public String getCabinCode() {
        return cabinCode;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
