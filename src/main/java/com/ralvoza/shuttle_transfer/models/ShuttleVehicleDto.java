/*
 * Plain bean for a vehicle's id, image URL, display name and color, plus a static helper that
 * loads an image URL into an ImageView with Picasso.
 */
package com.ralvoza.shuttle_transfer.models;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ShuttleVehicleDto {
    private int Id;
    private String ImageUrl;
    private String DisplayName;
    private String Color;

    /**
     * Picasso fetches the image in the background and sets it on the view when it arrives; the
     * Context comes from the view, so the view must be non-null.
     */
    public static void loadImage(ImageView imageView, String url) {
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }
}
