// Stand-in for Google Play services location, which needs Google Play services on a device:
// the answer of a settings check that passed.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
