/*
 * Holds one logistics option's id and name. MinWeight has no accessor, so only the id and name can
 * be read.
 */
package com.ralderio.chaoshi.entity;

public class Logistic {

    private int LogisticID;
    private String LogisticName;
    private double MinWeight;

    public int getLogisticID() {
        return LogisticID;
    }

    public String getLogisticName() {
        return LogisticName;
    }
}
