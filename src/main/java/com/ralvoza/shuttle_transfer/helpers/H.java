/*
 * Holds static helpers and state shared across the app, usable only after setContext stores the
 * context, builds the service client and initialises the database manager. Logging goes to
 * Crashlytics and, in debuggable builds, to logcat, and a capped list records timestamped user
 * actions. Battery state is read once a minute on a Handler into a short string. Location fixes
 * pass through addToLocationList, which filters by distance and queues at most 10 pings. The first
 * point after a reset starts a Timer loop in sendLocation that uploads the queue, trims what was
 * sent and reschedules itself with an interval taken from the server.
 */
package com.ralvoza.shuttle_transfer.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;
import com.ralvoza.shuttle_transfer.C;
import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.models.LocationPing;
import com.ralvoza.shuttle_transfer.models.LocationPoint;
import com.ralvoza.shuttle_transfer.models.PickupAdminProvider;
import com.ralvoza.shuttle_transfer.models.SendEncodedLocationOptions;
import com.ralvoza.shuttle_transfer.models.ServerLocationResponseDto;
import com.ralvoza.shuttle_transfer.services.ServiceClientLive;
import com.ralvoza.shuttle_transfer.services.ServiceResponse;
import com.ralvoza.shuttle_transfer.storage.DbManager;
import com.ralvoza.shuttle_transfer.ui.widgets.LoadingDialog;
import com.ralvoza.shuttle_transfer.ui.widgets.OrangeAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public final class H
{
    /**
     * In seconds; compared with the gap since the last send when the queue is empty.
     */
    private static final int MINIMUM_TIME_TO_SEND_LOCATION = 60;

    /**
     * Set by setContext from the package's debuggable flag; it gates logcat output in Log(String,
     * String) and adds the "[Dev]" prefix in setLocalyticsCustomerId.
     */
    private static boolean _isDebuggable = false;

    /**
     * Read by the resource, toast, network and battery helpers, which fail if setContext has not
     * run first.
     */
    private static Context _context;

    private static ServiceClientLive _serviceClient;

    private static SendLocationResultListener _locationResultListener;

    private static LoadingDialog loadingDialog;

    /**
     * Created lazily by addToUserActionsList, so getUserActionsList returns null until the first
     * action is added.
     */
    private static ArrayList<String> userActionsList;
    /**
     * Queue of pings waiting for upload; it is also the lock that guards itself and
     * locationPointsSent between the location caller and the Timer threads.
     */
    private static ArrayList<LocationPing> userLocationsList = new ArrayList<>();
    /**
     * Last location that was queued; null means the next queued point also starts a send loop.
     */
    private static Location previousLocation;
    /**
     * Minimum movement in metres before a new fix is queued; starts at 10 and is replaced from
     * each successful server response.
     */
    private static double locationDisplacement = 10D;

    private static Handler batteryChangedHandler;
    /**
     * Holds a charge flag and a percentage such as "C 80", sent with each upload; empty until the
     * first battery reading.
     */
    private static String batteryStatsString = "";
    /**
     * Wall-clock millis of the last upload attempt; 0 means none yet, which skips the
     * minimum-interval check.
     */
    private static long timestampOfLastLocationWasSent;
    /**
     * Number of queue entries, counted from the front, carried by the upload in flight.
     */
    private static int locationPointsSent;
    /**
     * Newest fix seen, even one filtered out; used to build a single ping when the queue is empty
     * at send time.
     */
    private static Location lastLocation;

    public static boolean isDebuggable()
    {
        return _isDebuggable;
    }

    public static void setContext(Context currentContext)
    {
        _context = currentContext;
        // A new service client is made on every call and replaces the one later sends use.
        _serviceClient = new ServiceClientLive();

        PackageManager manager = currentContext.getPackageManager();
        DbManager.getInstance().init(_context);
        try
        {
            ApplicationInfo appInfo = manager.getApplicationInfo(currentContext.getPackageName(), 0);
            // The flag is only ever set to true here, so once a build is seen as debuggable it
            // stays so for the process.
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE)
            {
                _isDebuggable = true;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public static void Log(final String message)
    {
        // Always written to Crashlytics breadcrumbs, even in release builds where the logcat write
        // is skipped.
        FirebaseCrashlytics.getInstance().log(message);
        Log(message, "ShuttleTransferLog");
    }

    public static void Log(String message, String tag)
    {
        if (!_isDebuggable)
        {
            return;
        }

        // Any exception from logcat is swallowed so a logging failure does not reach the caller.
        try
        {
            Log.i(tag, message);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Gets the name of the package of the top activity of the most recent task.
     * @param am An instance of the Activity Manager
     * @return The array of package names
     */
    @SuppressWarnings("deprecation")
    private static String[] getActivePackagesCompat(final ActivityManager am )
    {
        final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        final ActivityManager.RunningTaskInfo componentInfo = taskInfo.get(0);
        return new String[] { componentInfo.topActivity.getPackageName() };
    }

    /**
     * Gets the names of the packages that have processes running in the foreground.
     * Returns null if no running process info is available
     * @param am An instance of the Activity Manager
     * @return The array of package names
     */
    private static String[] getActivePackages(final ActivityManager am )
    {
        final Set<String> activePackages = new HashSet<String>();
        final List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // Null or empty process info gives null rather than an empty array, so callers must check
        // for both.
        if( processInfos == null || processInfos.isEmpty() )
        {
            return null;
        }
        for( final ActivityManager.RunningAppProcessInfo processInfo : processInfos )
        {
            // Only processes at foreground importance count; their package lists are merged and
            // the set drops duplicates.
            if( processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND )
            {
                activePackages.addAll(Arrays.asList(processInfo.pkgList));
            }
        }
        return activePackages.toArray(new String[activePackages.size()]);
    }

    public static boolean isAppOnForeground(final Context context)
    {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {

            // True only when this app's package name is among the foreground packages; a missing
            // activity service or no process info gives false.
            String[] activePackages = getActivePackages(am);

            if (activePackages != null && activePackages.length != 0) {
                for (final String activePackage : activePackages) {
                    if (activePackage.equals(context.getPackageName())) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public static String getDateToString(Date date, String format) {
        // A new formatter is built per call in the device's default locale, so the output follows
        // that locale.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date);
    }

    public static Date StringDateToDate(String date) {
        if (date == null)
            return null;

        Date dateFromString = null;
        // Parses with the C.TIMESTAMP pattern; text that does not parse is printed and gives null,
        // as does a null input.
        SimpleDateFormat formatter = new SimpleDateFormat(C.TIMESTAMP, Locale.getDefault());
        try {

            dateFromString = formatter.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFromString;
    }

    public static void setLocalyticsCustomerId() {
        // Needs a stored user with a shuttle; the tag is "ShuttleVehicle" plus the shuttle id,
        // with "[Dev]" in front in debuggable builds, e.g. id 42 gives "ShuttleVehicle42".
        int customerId = DbManager.getInstance().getUser().getShuttle().getId();
        String key = H.isDebuggable() ? "[Dev]ShuttleVehicle" + customerId : "ShuttleVehicle" + customerId;
        OneSignal.sendTag("user_key", key);
    }

    public static void addToUserActionsList(String action) {
        if (userActionsList == null)
            userActionsList = new ArrayList<>();

        // The oldest entry is dropped only once size exceeds 1000, so the list settles at 1001: at
        // 1001 one is removed, then the add brings it back to 1001.
        if (userActionsList.size() > 1000)
            userActionsList.remove(0);

        // Each entry starts with the current time in C.TIMESTAMP format and a colon.
        String item = H.getDateToString(new Date(), C.TIMESTAMP) + ": " + action;
        userActionsList.add(item);
    }

    public static ArrayList<String> getUserActionsList() {
        //No need to check not null or empty, we just get what exists even if it is empty list.
        return userActionsList;
    }

    public static void clearUserActionsList() {
        if (userActionsList == null || userActionsList.size() == 0)
            return;

        userActionsList.clear();
    }

    public static void startListeningToBatteryChanges() {
        // The null check keeps repeated calls from starting a second polling loop;
        // stopListeningToBatteryChanges clears it so a later call can start again.
        if (batteryChangedHandler == null) {
            IntentFilter batteryChangeIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            final int delay = 1000 * 60;
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one.
            batteryChangedHandler = new Handler();
            batteryChangedHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Registering a null receiver for the sticky battery intent returns the latest
                    // broadcast without subscribing to updates.
                    Intent batteryIntent = _context.registerReceiver(null, batteryChangeIntentFilter);
                    if (batteryIntent != null) {
                        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                                status == BatteryManager.BATTERY_STATUS_FULL;

                        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                        // Level is scaled to a percentage and truncated, e.g. level 45 of scale 50
                        // gives 90.
                        int batteryPct = (int) ((float) level / (float) scale * 100.0f);

                        batteryStatsString = (isCharging ? "C" : "B") + " " + batteryPct;

                        Log.i("batteryPct", batteryPct + "");
                    }
                    // The runnable posts itself again every 60 seconds until stop removes all
                    // callbacks.
                    batteryChangedHandler.postDelayed(this, delay);
                }
            });
        }
    }

    public static void stopListeningToBatteryChanges() {
        if (batteryChangedHandler != null) {
            // Removing every callback ends the self-posting loop; nulling the handler lets start
            // create a new one.
            batteryChangedHandler.removeCallbacksAndMessages(null);
            batteryChangedHandler = null;
        }
    }

    //region *************** Location storage and sending ***************
    public static void revertPreviousLocation() {
        // With previousLocation cleared, the next addToLocationList skips the distance filter and
        // starts a new send loop.
        previousLocation = null;
    }

    public static void addToLocationList(Location location) {
        // Recorded before the filter, so a fallback ping uses the newest fix even when it was too
        // close to queue.
        lastLocation = location;

        // A fix within locationDisplacement metres of the last queued one is dropped, e.g. 7 m
        // moved against a 10 m threshold.
        if (previousLocation != null && previousLocation.distanceTo(location) < locationDisplacement) {
            return;
        }

        //1) Storing location.
        LocationPoint geoPoint = new LocationPoint(location);

        // The queue timestamp is the device's current time, apart from the fix time passed last.
        String timestamp = new SimpleDateFormat(C.TIMESTAMP, Locale.getDefault()).format(new Date());

        LocationPing newLocationPingDto = new LocationPing(geoPoint, timestamp, location.getAccuracy(), location.getSpeed(),
                location.getTime());

        // The list is shared with the sending thread.
        synchronized (userLocationsList) {
            userLocationsList.add(newLocationPingDto);
            //Limit the locations list to 10 items.
            if (userLocationsList.size() > 10) {
                userLocationsList.remove(0);
                // A point of a send in progress may be the one dropped.
                locationPointsSent = Math.max(0, locationPointsSent - 1);
            }
        }

        //2) Sending location async.
        if (previousLocation == null) {
            // Only the first point after a reset starts a loop, 5 seconds later; later points ride
            // on the sends already scheduled.
            sendLocation(5000);
        }

        // Set after the check above, so only this first point triggers the loop.
        previousLocation = location;
    }

    private static void sendLocation(final long delay) {
        // With no stored user no timer is scheduled and the loop ends; only revertPreviousLocation
        // then lets a new point start it again.
        if (DbManager.getInstance().getUser() != null)
        {
            // Each send makes a new Timer that runs the task once; the task schedules the next
            // send itself.
            Timer timer = new Timer();

            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // Refers to the shared queue itself, not a copy; it is swapped for a one-ping
                    // list below when empty.
                    ArrayList<LocationPing> locationsList = userLocationsList;
                    // With an empty queue and an earlier send, a new send waits until 60 seconds
                    // have passed, e.g. 25 seconds since the last send reschedules with the same
                    // delay.
                    if ((locationsList == null || locationsList.size() == 0) && timestampOfLastLocationWasSent != 0) {
                        // The gap is turned from milliseconds into seconds to compare it with the
                        // minimum.
                        long timeSinceLastSend = (System.currentTimeMillis() - timestampOfLastLocationWasSent) / 1000;
                        if (timeSinceLastSend < MINIMUM_TIME_TO_SEND_LOCATION) {
                            //Limit times we send the location.
                            sendLocation(delay);
                            return;
                        }
                    }

                    SendEncodedLocationOptions options;
                    synchronized (userLocationsList) {
                        if (locationsList != null && locationsList.isEmpty()) {
                            // An empty queue sends just the newest known fix, so the server still
                            // gets a position.
                            locationsList = getLastLocationPingList();
                        }

                        // Records how many queued points this send carries; after a successful send
                        // this tells how many to remove from the front.
                        locationPointsSent = userLocationsList.size();
                        options = new SendEncodedLocationOptions(locationsList,
                                PickupAdminProvider.getInstance().getLastPickupUpdatedOn(), batteryStatsString);
                    }

                    // Stamped before the call, so the interval counts from the attempt, not from
                    // its outcome.
                    timestampOfLastLocationWasSent = System.currentTimeMillis();

                    // The upload runs on the Timer thread, not on the thread that queued the
                    // points.
                    final ServiceResponse<ServerLocationResponseDto> locationResponse = _serviceClient.putLocation(options);

                    // On failure the same delay is kept and the queued points stay for the retry; the
                    // server's refusal of a stored user is also reported to the listener.
                    if (locationResponse == null || !locationResponse.getSuccess()) {
                        if (locationResponse != null && _locationResultListener != null && DbManager.getInstance().getUser() != null) {
                            _locationResultListener.onFailure();
                        }
                        sendLocation(delay);
                        return;
                    }

                    //Clearing the sent locations because there is no failure; points queued since stay.
                    synchronized (userLocationsList) {
                        // If nothing was queued during the upload the queue is emptied; otherwise
                        // only the first locationPointsSent entries go, e.g. 4 sent with 6 queued
                        // leaves the 2 newer ones.
                        if (userLocationsList.size() == locationPointsSent) {
                            userLocationsList.clear();
                            locationPointsSent = 0;
                        }
                        else if (locationPointsSent > 0) {
                            userLocationsList.subList(0, locationPointsSent).clear();
                        }
                    }

                    // A success with no body keeps the current threshold and the same delay.
                    if (locationResponse.getResult() == null) {
                        sendLocation(delay);
                        return;
                    }

                    ServerLocationResponseDto location = locationResponse.getResult();
                    // The server sets the distance filter used by later addToLocationList calls.
                    locationDisplacement = location.getLRD();

                    if (_locationResultListener != null) {
                        // The listener gets the server's LRI and isS values as updateIn and
                        // shouldSync.
                        _locationResultListener.onSuccess(location.getLRI(), location.isS());
                    }


                    // The next send waits the server's TI value, taken as milliseconds by
                    // Timer.schedule.
                    sendLocation(location.getTI());
                }
            }, delay);
        }
    }

    /**
     * lastLocation is set by addToLocationList before any send loop is scheduled, so it is present
     * here.
     */
    private static ArrayList<LocationPing> getLastLocationPingList() {
        String timestamp = new SimpleDateFormat(C.TIMESTAMP, Locale.getDefault()).format(new Date());

        LocationPoint geoPoint = new LocationPoint(lastLocation);

        final LocationPing lastLocationDto = new LocationPing(geoPoint, timestamp, lastLocation.getAccuracy(),
                lastLocation.getSpeed(), lastLocation.getTime());

        // Double-brace initialisation makes an anonymous ArrayList subclass that holds the one
        // ping.
        return new ArrayList<LocationPing>() {{add(lastLocationDto);}};
    }
    //endregion


    public static Date addDays(Date date, int days) {
        // Works through Calendar in the default time zone, rolling over months and years; a
        // negative count goes back.
        return addTime(date, days, Calendar.DAY_OF_MONTH);
    }

    public static Date addTime(final Date date, int time, int calendarField) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add carries into larger fields, e.g. 30 minutes added to 10:45 gives 11:15.
        cal.add(calendarField, time);
        return cal.getTime();
    }

    public static void showDialog(Context ctx, String title, String msg) {

        OrangeAlertDialog builder = new OrangeAlertDialog(ctx);
        builder.setTitle(title);
        builder.setMessage(msg);
        // The OK button only dismisses the dialog.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static void showLoading(FragmentManager fm, boolean show) {
        // One dialog instance is reused across all calls and fragment managers.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }

        loadingDialog.setRetainInstance(true);
        loadingDialog.setCancelable(false);

        try {
            // Showing is skipped when the dialog is already added or visible, so repeated requests
            // do not add it twice; hiding uses state-loss dismissal so it also works after the
            // state is saved.
            if (show && !loadingDialog.isVisible() && !loadingDialog.isAdded()) {
                loadingDialog.show(fm, "Loading");
            } else if (show == false) {
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (Exception ex) {
            // Any failure is logged, not rethrown.
            Log(ex.getMessage());
        }
    }

    public static void ShowToast(final String message) {
        try {
            // Posting to the main looper lets any thread, such as a Timer send thread, show a
            // toast.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post( new Runnable()
            {
                @Override
                public void run() {
                    Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            handleEx(ex);
            //Just in case there is something wrong with toast, this is best effort detection.
        }
    }

    public static String getInternetStatus() {
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Gives the network type name when connected, the connecting text while connecting, and
        // the disconnected text otherwise, including when there is no active network.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            if (activeNetwork.isConnected()) {
                return activeNetwork.getTypeName();
            } else {
                return getString(R.string.connecting);
            }
        }
        return getString(R.string.disconnected);
    }

    public static void logout()
    {
        // Clears pickup state, records the action, then drops the stored user; with no user, the
        // send loop stops scheduling.
        PickupAdminProvider.getInstance().prepareForUserLogOut();

        addToUserActionsList("Logged Out");
        DbManager.getInstance().setUser(null);

        // Removes the tag set by setLocalyticsCustomerId.
        OneSignal.deleteTag("user_key");
    }

    public static String getString(int resourceId)
    {
        // Like the other resource helpers, this needs setContext to have run.
        return _context.getResources().getString(resourceId);
    }

    public static Drawable getDrawable(int resourceId)
    {
        return _context.getResources().getDrawable(resourceId);
    }

    public static int getColor(int resourceId)
    {
        return _context.getResources().getColor(resourceId);
    }

    public static int getDp(int pixels)
    {
        // Divides by the display density and truncates, e.g. 30 at density 2.0 gives 15.
        float logicalDensity = _context.getResources().getDisplayMetrics().density;
        return (int) (pixels / logicalDensity);
    }

    public static void handleEx(Exception ex)
    {
        try {
            // Only a non-null message is logged; the exception is recorded in Crashlytics either
            // way, even if logging throws.
            if (ex.getMessage() != null) {
                H.Log(ex.getMessage());
            }
        }
        catch (Exception ex2) {}

        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    public static void logEntry(String message)
    {
    }

    /***
     * Use this method to close keyboard after switching views.
     *
     * @param activity the activity whose focused view holds the keyboard.
     */

    public static void hideSoftKeyboard(Activity activity) {
        try {
            // With no focused view there is no window token to hide from, so nothing happens; any
            // failure is ignored.
            if (activity.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);

            }
        } catch (Exception ex) {
        }

    }

    public static void setSendLocationResultListener(SendLocationResultListener locationResultListener) {
        // Only one listener is held; a later call replaces it, and null stops the callbacks.
        _locationResultListener = locationResultListener;
    }

    /**
     * Called on the Timer thread after an upload: onSuccess with the server values, onFailure only
     * when a response came back unsuccessful and a user is stored.
     */
    public interface SendLocationResultListener {
        void onSuccess(long updateIn, boolean shouldSync);
        void onFailure();
    }
}
