// Stand-in for the OneSignal push SDK's delivery path: a push arrives as a broadcast with the
// action RECEIVE and its additional data as a JSON string in EXTRA_DATA. The class named by the
// manifest's com.onesignal.NotificationServiceExtension meta-data is created and handed the event.
package com.onesignal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String RECEIVE = "com.onesignal.RECEIVE";
    public static final String EXTRA_DATA = "additionalData";
    static final String EXTENSION = "com.onesignal.NotificationServiceExtension";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String data = intent.getStringExtra(EXTRA_DATA);
            OSNotification notification = new OSNotification(data == null ? null : new JSONObject(data));
            String extension = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(EXTENSION);
            OneSignal.OSRemoteNotificationReceivedHandler handler = (OneSignal.OSRemoteNotificationReceivedHandler)
                    Class.forName(extension).getDeclaredConstructor().newInstance();
            handler.remoteNotificationReceived(context, new OSNotificationReceivedEvent(notification));
        } catch (Exception ex) {
            Log.e("OneSignal", "push dropped", ex);
        }
    }
}
