/*
 * Holds one position sample: a LocationPoint with its accuracy, speed, a date stamp string and the
 * sample time in milliseconds, all set by the constructor.
 */
package com.ralvoza.shuttle_transfer.models;

public class LocationPing {

    private LocationPoint L;
    private double A;
    private String D;
    private float S;
    private long T;

    /**
     * The date stamp string and the millisecond time are stored separately, and nothing here
     * checks that they describe the same moment.
     */
    public LocationPing(LocationPoint point, String dateStampStr, double accuracy,
                        float speed, long locationDateMillis) {
        this.L = point;
        this.D = dateStampStr;
        this.A = accuracy;
        this.S = speed;
        this.T = locationDateMillis;
    }

    public long getLocationDateMillis() {
        return T;
    }

    public float getSpeed() {
        return S;
    }

    public LocationPoint getLocationPoint() {
        return L;
    }

    public void setLocationPoint(LocationPoint point) {
        this.L = point;
    }

    public double getAccuracy() {
        return A;
    }
    public void setAccuracy(double accuracy) {
        this.A = accuracy;
    }
    public String getDateStampStr() {
        return D;
    }

    public void setDateStampStr(String dateStampStr) {
        this.D = dateStampStr;
    }
}
