// Stand-in for Google Play services location, which needs Google Play services on a device:
// what hears the fixes of a foreground request.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
