/*
 * Plain bean carrying a lot id and a shuttle id, both ints that stay 0 when unset.
 */
package com.ralvoza.shuttle_transfer.models;

public class SyncPickupOptions {
    private int LotId;
    private int ShuttleId;

    public int getShuttleId() {
        return ShuttleId;
    }

    public void setShuttleId(int shuttleId) {
        ShuttleId = shuttleId;
    }

    public int getLotId() {
        return LotId;
    }

    public void setLotId(int lotId) {
        LotId = lotId;
    }
}
