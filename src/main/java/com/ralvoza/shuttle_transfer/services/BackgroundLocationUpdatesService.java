package com.ralvoza.shuttle_transfer.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.google.android.gms.location.LocationResult;
import com.ralvoza.shuttle_transfer.helpers.H;

/**
 * Started through TransferringActivity's background PendingIntent while the activity is paused;
 * each fix the intent carries is queued for sending, as the foreground callback does.
 */
public class BackgroundLocationUpdatesService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && LocationResult.hasResult(intent)) {
            for (Location location : LocationResult.extractResult(intent).getLocations()) {
                H.addToLocationList(location);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
