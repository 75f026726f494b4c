package com.ralvoza.shuttle_transfer.models;

/**
 * One van of the sample list: a name, a description, an image URL and whether it is selected.
 */
public class DataItem {

    private String itemName;
    private String description;
    private String image;
    private boolean selected;

    public DataItem(String itemName, String description, String image, boolean selected) {
        this.itemName = itemName;
        this.description = description;
        this.image = image;
        this.selected = selected;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
