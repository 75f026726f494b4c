/*
 * Holds data for a lot: its id, a LocationPoint, a list of PickupDisplayInfo scenarios and a list
 * of cancellation reason strings, all behind getters and setters that do no checks.
 */
package com.ralvoza.shuttle_transfer.models;

import java.util.List;

public class PickupAdminLot {

    private int Id;
    private LocationPoint Location;
    private List<PickupDisplayInfo> Scenarios;
    private List<String> CancellationReasons;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public LocationPoint getLocation() {
        return Location;
    }

    public void setLocation(LocationPoint Location) {
        this.Location = Location;
    }

    /**
     * The lists are stored and returned as the same references, so a caller's changes to them show
     * up here.
     */
    public List<PickupDisplayInfo> getScenarios() {
        return Scenarios;
    }

    public void setScenarios(List<PickupDisplayInfo> scenarios) {
        this.Scenarios = scenarios;
    }

    public List<String> getCancellationReasons() {
        return CancellationReasons;
    }

    public void setCancellationReasons(List<String> cancellationReasons) {
        this.CancellationReasons = cancellationReasons;
    }
}
