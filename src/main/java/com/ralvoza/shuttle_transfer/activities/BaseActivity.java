/*
 * Base for screens that need precise location and a service client; onCreate fills _serviceClient
 * from ServiceClientFactory. Subclasses drive a two-step check. First they request
 * ACCESS_FINE_LOCATION and get the answer through onLocationPermissionsResult. Then they call
 * checkForProperLocationSettings, which ends in onLocationSettingsResult, either directly or after
 * a system dialog routed back through onActivityResult. The request codes in C tie each system
 * callback to the right step.
 */
package com.ralvoza.shuttle_transfer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ralvoza.shuttle_transfer.C;
import com.ralvoza.shuttle_transfer.IServiceClient;
import com.ralvoza.shuttle_transfer.ServiceClientFactory;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Built during class initialization: the field is still null when getLocationRequest runs, so
     * one request object is shared by every activity.
     */
    public static LocationRequest mLocationRequest = getLocationRequest();
    public IServiceClient _serviceClient;

    public boolean hasLocationPermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED);
    }
    public void requestLocationPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                C.PERMISSIONS_REQUEST_FINE_LOCATION);
    }
    /**
     * Asks Play services whether the device settings satisfy mLocationRequest; setAlwaysShow(true)
     * marks location as required for the app to continue.
     */
    public void checkForProperLocationSettings() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest)
                .setAlwaysShow(true);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Listeners bound to this activity are removed when it stops, so a result that arrives
        // later reaches neither callback.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied. The client can initialize location
                // requests here.
                onLocationSettingsResult(true);
            }
        });

        // A failure that cannot be resolved is reported as a false result.
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // Opens the system dialog, whose outcome comes back later through
                        // onActivityResult and not through this listener. If the intent cannot be
                        // sent, neither settings callback is called.
                        resolvable.startResolutionForResult(BaseActivity.this,
                                C.REQUEST_CHECK_LOCATION_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                } else {
                    onLocationSettingsResult(false);
                }
            }
        });
    }

    /**
     * Called with the user's answer to requestLocationPermissions.
     */
    public abstract void onLocationPermissionsResult(boolean isGranted);

    /**
     * Called with true when the settings satisfy mLocationRequest, and with false when they do not
     * or the user cancels the dialog.
     */
    public abstract void onLocationSettingsResult(boolean result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the client is in place before any subclass continues its
        // own setup.
        _serviceClient = ServiceClientFactory.getServiceClient();
    }

    /**
     * Builds the request once: updates about every 1000 ms, held back unless the device moved at
     * least 1 metre, at high-accuracy priority. Later calls return the same object.
     */
    public static LocationRequest getLocationRequest() {
        if (mLocationRequest == null) {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(1000);
            mLocationRequest.setSmallestDisplacement(1.0f);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        return mLocationRequest;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == C.REQUEST_CHECK_LOCATION_SETTINGS) {
            // Only RESULT_OK and RESULT_CANCELED produce a callback; any other result code for
            // this request is ignored, and so are other request codes.
            if (resultCode == RESULT_CANCELED) {
                onLocationSettingsResult(false);
            }
            if (resultCode == RESULT_OK) {
                onLocationSettingsResult(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case C.PERMISSIONS_REQUEST_FINE_LOCATION: {

                // An empty grantResults array, which is what arrives when the request is
                // interrupted, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLocationPermissionsResult(true);
                } else {
                    onLocationPermissionsResult(false);
                }
            }
        }
    }
}
