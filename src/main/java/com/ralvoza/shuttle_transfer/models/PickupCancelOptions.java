/*
 * Extends the shuttle, pickup and lot ids with a reason string.
 */
package com.ralvoza.shuttle_transfer.models;

public class PickupCancelOptions extends PickupUpdateOptions {

    private String Reason;

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        this.Reason = reason;
    }

}
