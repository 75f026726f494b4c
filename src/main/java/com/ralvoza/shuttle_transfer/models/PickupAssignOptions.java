/*
 * Extends the shuttle, pickup and lot ids with a scenario key string.
 */
package com.ralvoza.shuttle_transfer.models;

public class PickupAssignOptions extends PickupUpdateOptions {

    private String ScenarioKey;

    public String getScenarioKey() {
        return ScenarioKey;
    }

    public void setScenarioKey(String scenarioKey) {
        this.ScenarioKey = scenarioKey;
    }
}
