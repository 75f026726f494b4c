/*
 * Describes one scenario option: a title, a key string and an icon style of Accepted, Warning or
 * Rejected. PickupAdminLot holds a list of these.
 */
package com.ralvoza.shuttle_transfer.models;

public class PickupDisplayInfo {

    private String ScenarioTitle;
    private String Key;
    private enMessageIconStyle MessageIconStyle;

    /**
     * Stored directly as the enum, with no int code kept beside it, unlike the statuses in
     * PickupShuttleDto.
     */
    public enum enMessageIconStyle {
        Accepted, Warning, Rejected
    }

    // #region Properties

    public enMessageIconStyle getMessageIconStyle() {
        return MessageIconStyle;
    }

    public void setMessageIconStyle(enMessageIconStyle messageIconStyle) {
        this.MessageIconStyle = messageIconStyle;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getScenarioTitle() {
        return ScenarioTitle;
    }

    public void setScenarioTitle(String scenarioTitle) {
        this.ScenarioTitle = scenarioTitle;
    }
    // #endregion

}
