/*
 * Receives OneSignal push notifications and sends their additional data either to the running app
 * or to a newly started TransferringActivity. remoteNotificationReceived reads the payload and
 * checks whether the app is in the foreground, then handleNotification reads the id and data
 * entries. In the foreground both are rebroadcast under the action named by the
 * fcm_broadcast_receiver resource. In the background, and only when a user is stored, the device
 * is woken, the data is parsed as a PickupShuttleDto and passed to PickupAdminProvider, and the
 * activity is launched.
 */
package com.ralvoza.shuttle_transfer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.gson.Gson;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;
import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.activities.TransferringActivity;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.PickupAdminProvider;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;
import com.ralvoza.shuttle_transfer.storage.DbManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OSReceiverService extends Service implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        JSONObject data = notificationReceivedEvent.getNotification().getAdditionalData();
        // A notification with no additional data is ignored.
        if(data != null) {
            boolean isAppOnForeground = H.isAppOnForeground(context);
            handleNotification(context, data, isAppOnForeground);
        }
    }

    private void handleNotification(Context context, JSONObject data, boolean isAppOnForeground){
        if(data.has("id") || data.has("data")){
            // A missing key or a non-integer id throws JSONException, which is caught below and
            // only printed.
            try {

                int id = data.getInt("id");
                String innerData = data.getString("data");
                if(isAppOnForeground){
                    // The action string comes from a resource, so the receiver has to register for
                    // that same value to get the id and the raw data string.
                    Intent intent = new Intent(
                            context.getString(R.string.fcm_broadcast_receiver));
                    intent.putExtra("id", id);
                    intent.putExtra("data", innerData);
                    context.sendBroadcast(intent);
                }
                else{
                    // With no stored user nothing is woken, updated or launched.
                    if(DbManager.getInstance().getUser() != null) {
                        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        // Wake the device briefly when the screen is off
                        if (powerManager != null && !powerManager.isInteractive()) {
                            PowerManager.WakeLock screenWakeLock = powerManager.newWakeLock(
                                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                                            PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                            PowerManager.ON_AFTER_RELEASE,
                                    "myApp:MyLock");
                            // The 10000 ms timeout releases the lock by itself after ten seconds,
                            // and ON_AFTER_RELEASE keeps the screen lit a little longer after
                            // that.
                            screenWakeLock.acquire(10000);

                            // A partial lock keeps the CPU running for the same ten seconds while
                            // the activity starts.
                            PowerManager.WakeLock cpuWakeLock = powerManager.newWakeLock(
                                    PowerManager.PARTIAL_WAKE_LOCK,
                                    "myApp:MyLock");
                            cpuWakeLock.acquire(10000);
                        }

                        Intent i = new Intent(context, TransferringActivity.class);
                        // Starting an activity from a context that is not itself an activity
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The data entry is itself a JSON string. It is parsed here and handed to
                        // the provider before the activity is launched.
                        PickupShuttleDto dto = new Gson().fromJson(innerData, PickupShuttleDto.class);
                        PickupAdminProvider.getInstance().updatePerson(dto, false, false);
                        context.startActivity(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
