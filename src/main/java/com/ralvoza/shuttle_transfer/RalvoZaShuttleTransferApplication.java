/*
 * Runs once at process start: sets up OneSignal push notifications and clears existing ones,
 * passes the context to H, then stores the installed version code and the language string in C.
 */
package com.ralvoza.shuttle_transfer;

import android.content.pm.PackageManager;

import androidx.multidex.MultiDexApplication;

import com.onesignal.OneSignal;
import com.ralvoza.shuttle_transfer.helpers.H;

public class RalvoZaShuttleTransferApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.promptForPushNotifications();
        OneSignal.clearOneSignalNotifications();

        H.setContext(this);
        H.logEntry("App Started");

        try{
            C.AppVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;

            // Shares the try with the version lookup, so if that lookup throws, Language stays
            // null.
            C.Language = getString(R.string.language);
        } catch (PackageManager.NameNotFoundException ex) {
            H.Log(ex.getMessage());
        }

    }
}
