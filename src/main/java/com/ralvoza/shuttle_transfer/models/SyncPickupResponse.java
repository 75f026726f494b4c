/*
 * Plain bean pairing a list of pickups with a last-updated string; the no-argument constructor
 * leaves both null, and the list is stored and returned by reference.
 */
package com.ralvoza.shuttle_transfer.models;

import java.util.List;

public class SyncPickupResponse {
    private List<PickupShuttleDto> Pickups;
    private String LastUpdatedOn;

    public SyncPickupResponse() {
    }

    public List<PickupShuttleDto> getPickups() {
        return Pickups;
    }

    public void setPickups(List<PickupShuttleDto> pickups) {
        Pickups = pickups;
    }

    public String getLastUpdatedOn() {
        return LastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {

        LastUpdatedOn = lastUpdatedOn;
    }
}
