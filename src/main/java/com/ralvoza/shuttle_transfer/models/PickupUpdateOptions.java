/*
 * Holds the shuttle, pickup and lot ids for a pickup action. PickupAssignOptions adds a scenario
 * key and PickupCancelOptions adds a reason string.
 */
package com.ralvoza.shuttle_transfer.models;

public class PickupUpdateOptions {

    private int ShuttleId;
    private int PickupId;
    private int LotId;

    public int getShuttleId() {
        return ShuttleId;
    }

    public void setShuttleId(int shuttleId) {
        this.ShuttleId = shuttleId;
    }

    public int getPickupId() {
        return PickupId;
    }

    public void setPickupId(int pickupId) {
        this.PickupId = pickupId;
    }

    public int getLotId() {
        return LotId;
    }

    public void setLotId(int lotId) {
        this.LotId = lotId;
    }
}
