/*
 * Holds a list of location pings with battery and update-time strings as a plain getter/setter
 * bean; the list is stored and returned by reference, not copied.
 */
package com.ralvoza.shuttle_transfer.models;

import java.util.ArrayList;

public class SendLocationOptions {
    private String B;
    private ArrayList<LocationPing> P;
    private String D;

    public ArrayList<LocationPing> getPoints() {
        return P;
    }
    public void setPoints(ArrayList<LocationPing> points) {
        this.P = points;
    }
    public String getBattery() {
        return B;
    }
    public void setBattery(String battery) {
        this.B = battery;
    }
    public String getUpdatedOn() {
        return D;
    }
    public void setUpdatedOn(String updatedOn) {
        this.D = updatedOn;
    }
}
