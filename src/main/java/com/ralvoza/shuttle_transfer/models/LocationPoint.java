/*
 * Stores a latitude and longitude in degrees. It can be built from doubles, from integer
 * millionths of a degree or from an Android Location, and it converts back to a Location to
 * measure distances.
 */
package com.ralvoza.shuttle_transfer.models;

import android.location.Location;
import android.location.LocationManager;

public class LocationPoint {
    // #region Fields
    private double Lat;
    private double Lng;

    // #endregion

    // #region Properties
    public void setLat(double lat) {
        this.Lat = lat;
    }

    public double getLat() {
        return Lat;
    }

    public void setLng(double lng) {
        this.Lng = lng;
    }

    public double getLng() {
        return Lng;
    }

    // #endregion

    // #region Constructor
    public LocationPoint(int lat, int lng) {
        this.Lat = (double) lat / 1000000;
        this.Lng = (double) lng / 1000000;
    }

    public LocationPoint(Location location) {
        // A null Location leaves both coordinates at their default 0.0 instead of failing.
        if (location == null) {
            return;
        }

        this.Lat = location.getLatitude();
        this.Lng = location.getLongitude();
    }

    public LocationPoint(double lat, double lng) {
        this.Lat = lat;
        this.Lng = lng;
    }

    // #endregion

    // #region Methods

    public int getLngE6() {
        // The cast truncates toward zero, so 37.9838109 gives 37983810.
        return (int) (Lng * 1e6);
    }

    public int getLatE6() {
        return (int) (Lat * 1e6);
    }

    public Location toLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(this.getLat());
        location.setLongitude(this.getLng());
        location.setAccuracy(0);

        return location;
    }

    public double distanceTo(LocationPoint locPoint) {
        if (locPoint == null)
            return 0.0;

        // The result is Location.distanceTo in metres between the two converted points; a null
        // argument gives 0.0.
        return this.toLocation().distanceTo(locPoint.toLocation());
    }

    @Override
    public String toString() {

        String str = String.format("%s;%s", this.getLat() + "", this.getLng() + "");
        // Any comma becomes a dot first, and then the semicolon separator becomes a comma, so the
        // output reads "lat,lng", for example "37.9,23.7".
        return str.replace(',', '.').replace(';', ',');
    }


    // #endregion
}
