/*
 * Drives a shuttle driver's pickup screen: it keeps a list of pickups assigned to the driver's
 * shuttle, shows incoming pickup requests in a modal dialog, and sends the driver's actions
 * (accept, reject, assign, cancel, revert, complete) to the server. Every server call builds its
 * options from the stored user's lot and shuttle, runs once on a new Timer thread, and hands the
 * response back to the UI thread, where handleDriverActionResponse or the sync branch feeds
 * PickupAdminProvider. The provider's change callback, onPersonChanged, then rebuilds the visible
 * list and decides whether the pickup dialog opens or closes. Location tracking switches between a
 * foreground callback while resumed and a PendingIntent-driven service while paused. Broadcast
 * receivers for pushed pickups and location-mode changes exist only between onResume and onPause.
 */
package com.ralvoza.shuttle_transfer.activities;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.ralvoza.shuttle_transfer.NetworkConnectivityListener;
import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.RunnableOfT;
import com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter;
import com.ralvoza.shuttle_transfer.adapters.RecyclerViewDialogAdapter;
import com.ralvoza.shuttle_transfer.asyncTasks.UserLoginTask;
import com.ralvoza.shuttle_transfer.databinding.ActivityTransferringBinding;
import com.ralvoza.shuttle_transfer.databinding.PickupReceivedCustomDialogBinding;
import com.ralvoza.shuttle_transfer.databinding.UserPhoneCustomDialogBinding;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.LocationPoint;
import com.ralvoza.shuttle_transfer.models.PickupAdminLot;
import com.ralvoza.shuttle_transfer.models.PickupAdminProvider;
import com.ralvoza.shuttle_transfer.models.PickupAssignOptions;
import com.ralvoza.shuttle_transfer.models.PickupCancelOptions;
import com.ralvoza.shuttle_transfer.models.PickupDisplayInfo;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;
import com.ralvoza.shuttle_transfer.models.PickupUpdateOptions;
import com.ralvoza.shuttle_transfer.models.ShuttleVehicleDto;
import com.ralvoza.shuttle_transfer.models.SyncPickupOptions;
import com.ralvoza.shuttle_transfer.models.SyncPickupResponse;
import com.ralvoza.shuttle_transfer.models.User;
import com.ralvoza.shuttle_transfer.services.BackgroundLocationUpdatesService;
import com.ralvoza.shuttle_transfer.services.ServiceResponse;
import com.ralvoza.shuttle_transfer.storage.DbManager;
import com.ralvoza.shuttle_transfer.utils.PickupShuttleDtoComparator;
import com.ralvoza.shuttle_transfer.utils.SwipeController;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TransferringActivity extends BaseActivity implements PickupAdminProvider.IPersonModifiedListener, DataPersonAdapter.PersonCardClicked, RecyclerViewDialogAdapter.AnswerSelectedListener, SwipeController.SwipeDeleteActionListener {

    /**
     * Data-binding root; it must be set in onCreate before the location callback or
     * onPersonChanged runs, since both write to it.
     */
    private ActivityTransferringBinding binding;
    /**
     * Kilometre formatter with at most two decimals and banker's rounding; it is created in
     * onCreate and used only by computeDistanceFromParking.
     */
    private DecimalFormat df;
    private DataPersonAdapter personAdapter;
    private RecyclerView personRecycleView;
    private Location currentLocation;
    /**
     * Lot location from the stored user; it is null until getTransferDto runs, and distance
     * updates are skipped while it is null.
     */
    private Location parkingLocation;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    /**
     * Service PendingIntent used to start and stop background updates; the same instance must be
     * passed to removeLocationUpdates for the removal to match.
     */
    private PendingIntent backgroundTrackingPendingIntent;
    private Dialog pickupDialog;
    private Dialog recyclerViewDialog;
    private Dialog userInfoDialog;
    private UserPhoneCustomDialogBinding userInfoDialogBinding;
    private PickupReceivedCustomDialogBinding pickupDialogBinding;
    private List<String> recyclerViewDialogList;
    private RecyclerViewDialogAdapter recyclerViewDialogAdapter;
    private RecyclerView moreOptionsRecyclerView;
    /**
     * Built once in initPickupDialog but not started there; it is started only after a scenario
     * choice or after the options dialog is cancelled, and it hides the pickup dialog when it runs
     * out.
     */
    private CountDownTimer countdownTimer;
    /**
     * Debounce flag for the sync menu item; it stays true for the 750 ms before the delayed sync
     * runs.
     */
    private boolean syncPickupsHasAlreadyBeenClicked;
    /**
     * Key of the scenario chosen for an assign request; it keeps its last value when a later title
     * finds no match.
     */
    private String assignScenarioKey;
    private NetworkConnectivityListener networkListener;
    /**
     * Set from the device manufacturer string in onCreate; when true, onResume shows and closes
     * the user info dialog.
     */
    private boolean isArchos = false;
    private SwipeController swipeController;
    private IntentFilter locationSettingsChangedFilter;

    /**
     * Receives pushed pickup broadcasts on the action named by a string resource; it is registered
     * in onResume and unregistered in onPause, so pushes that arrive while paused never reach it.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                createPickupShuttleDtoFromIntent(intent.getExtras());
            }
        }
    };

    /**
     * The adapter starts with a null list and gets its data from onPersonChanged. SwipeController
     * asks this activity, through shouldSwipe and onDeleteSelected, whether a row may be swiped
     * and what a swipe does.
     */
    private void initPickupShuttleRecyclerView() {
        personRecycleView = findViewById(R.id.people_transferring_recyclerView);
        personAdapter = new DataPersonAdapter(this, null, this);
        personRecycleView.setHasFixedSize(true);
        personRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        personRecycleView.setAdapter(personAdapter);
        swipeController = new SwipeController(this);
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(personRecycleView);
    }

    /**
     * Parses the pushed JSON under "data" into a PickupShuttleDto with Gson and passes it on with
     * list updating turned on; a push without data fetches the pickup by its id. The early return
     * happens only when the bundle has neither key.
     */
    private void createPickupShuttleDtoFromIntent(Bundle bundle) {
        if (!bundle.containsKey("id") && !bundle.containsKey("data")) {
            return;
        }
        int id = bundle.getInt("id");

        String data = bundle.getString("data");
        Gson gson = new Gson();
        PickupShuttleDto dto = gson.fromJson(data, PickupShuttleDto.class);
        if (dto == null) {
            getPickup(id);
            return;
        }
        handlePickupReceival(dto, true);
    }

    /**
     * Reacts to location setting changes while the activity is resumed by logging a user action
     * and running the location settings check again.
     */
    private BroadcastReceiver locationModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A providers-changed broadcast causes a recheck only when the GPS provider has been
            // turned off.
            if(LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!isGpsProviderEnabled){
                    H.addToUserActionsList("Location Mode changed");
                    checkForProperLocationSettings();
                }
            }
            else if("android.location.MODE_CHANGED".equals(intent.getAction())) {
                // If the setting cannot be read, mode stays 0. Since 0 is not the high-accuracy
                // mode, a failed read also leads to a recheck.
                int mode = 0;
                try {
                    mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                if(mode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    H.addToUserActionsList("Location Mode changed");
                    checkForProperLocationSettings();
                }
            }
        }
    };

    /**
     * The listener is only created here; onStart and onStop begin and end listening. Any state
     * other than CONNECTED shows the no-internet banner, and CONNECTED hides it.
     */
    private void setupConnectivityListener() {
        LinearLayout noNetworkLL = findViewById(R.id.no_internet_alert_ll);
        networkListener = new NetworkConnectivityListener();
        networkListener.setConnectivityChangedListener(new NetworkConnectivityListener.onConnectivityChangedListener() {
            @Override
            public void onConnectivityChanged(NetworkConnectivityListener.State state) {
                if (state != NetworkConnectivityListener.State.CONNECTED) {
                    H.addToUserActionsList("Disconnected from network");
                    noNetworkLL.setVisibility(View.VISIBLE);
                } else {
                    H.addToUserActionsList("Connected to network");
                    noNetworkLL.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The mode-changed and providers-changed actions are in this filter, and locationModeReceiver
     * is registered with it in onResume.
     */
    private void setupLocationPermissionsChangedFilter() {
        locationSettingsChangedFilter = new IntentFilter("android.location.MODE_CHANGED");
        locationSettingsChangedFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    /**
     * Builds the foreground callback and the background PendingIntent. Neither is active until
     * startForegroundTracking or startBackgroundTracking is called.
     */
    private void setupLocationClient() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Each result stores the newest fix. When the lot location is known, the distance
                // text in the layout is refreshed.
                if (locationResult == null) {
                    return;
                }
                currentLocation = locationResult.getLastLocation();
                H.addToLocationList(currentLocation);
                if (parkingLocation != null) {
                    binding.setDistanceFromParking(computeDistanceFromParking());
                }
            }
        };

        Intent intent = new Intent(TransferringActivity.this, BackgroundLocationUpdatesService.class);
        // The service intent is wrapped with FLAG_MUTABLE, because recent Android versions
        // require PendingIntents to state whether they are mutable, and the fixes are filled in.
        backgroundTrackingPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Copies the lot coordinates into a Location with an empty provider name so that distanceTo
     * can be used on them, and binds the user's shuttle to the layout. It runs again after a
     * silent re-login.
     */
    private void getTransferDto() {
        LocationPoint p = DbManager.getInstance().getUser().getLot().getLocation();
        parkingLocation = new Location("");
        parkingLocation.setLatitude(p.getLat());
        parkingLocation.setLongitude(p.getLng());
        ShuttleVehicleDto shuttle = DbManager.getInstance().getUser().getShuttle();
        binding.setShuttle(shuttle);
    }

    /**
     * Width is 85% of the screen when the value returned by H.getDp is below 600, otherwise 70%.
     * For example, with 1080 px and a result under 600, the width is (int)(0.85 × 1080) = 918 px.
     */
    private int calculateDialogWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        double multiplier = 0.7;
        int widthDp = H.getDp(displayMetrics.widthPixels);
        if (widthDp < 600) {
            multiplier = 0.85;
        }
        return (int) (multiplier * displayMetrics.widthPixels);
    }

    private void initDialogs() {
        initPickupDialog();
        initRecyclerViewDialog();
        initUserInfoDialog();
    }

    /**
     * Distances over 1000 m are shown in kilometres through df, for example 1534.6 m gives "1.53"
     * and 1000.4 m gives "1". Anything up to 1000 m is rounded to whole metres, so 999.6 m gives
     * "1000".
     */
    private String computeDistanceFromParking() {
        double distance = currentLocation.distanceTo(parkingLocation);
        String distanceMessage = "";
        if (distance > 1000) {
            double km = (distance / 1000);
            distanceMessage = df.format(km) + " " + getString(R.string.kilometers);
        } else {
            distanceMessage = Math.round(distance) + " " + getString(R.string.meters);
        }
        return distanceMessage;
    }

    /**
     * Foreground updates use the shared location request, whose interval the send-location
     * listener in onCreate can change. The null Looper argument makes callbacks arrive on the
     * calling thread's looper.
     */
    private void startForegroundTracking() {
        if (mFusedLocationClient != null) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }
    }

    private void stopForegroundTracking() {
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Background delivery goes to BackgroundLocationUpdatesService through the PendingIntent.
     * onPause starts it, and onResume, onDestroy and logout stop it.
     */
    private void startBackgroundTracking() {
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, backgroundTrackingPendingIntent);
    }

    private void stopBackgroundTracking() {
        mFusedLocationClient.removeLocationUpdates(backgroundTrackingPendingIntent);
    }

    /**
     * Guard that drops a sync request while another one is still in flight. It is cleared on the
     * worker thread as soon as the server call returns, before the UI work is posted.
     */
    private boolean isSyncing = false;
    /**
     * Syncs all pickups for the user's lot and shuttle. Whether the app was in the foreground is
     * read once, before the call, and that value alone decides whether result toasts are shown. On
     * success the server's pickups and last-updated stamp go to PickupAdminProvider on the UI
     * thread. The loading indicator is turned off afterwards only if this call turned it on.
     */
    private void getPickups(boolean shouldOpenLoading) {
        if (isSyncing) {
            return;
        }
        isSyncing = true;

        if (shouldOpenLoading) {
            H.showLoading(getSupportFragmentManager(), true);
        }
        final SyncPickupOptions options = new SyncPickupOptions();
        User user = DbManager.getInstance().getUser();
        options.setLotId(user.getLot().getId());
        options.setShuttleId(user.getShuttle().getId());

        final boolean isInForeground = H.isAppOnForeground(this);

        TimerTask call = new TimerTask() {
            @Override
            public void run() {
                final ServiceResponse<SyncPickupResponse> response = _serviceClient.syncPickups(options);

                isSyncing = false;
                // A null response, a failed flag or a null result all count as failure, and the
                // provider is left untouched.
                if (response == null || !response.getSuccess() || response.getResult() == null) {
                    if (isInForeground) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TransferringActivity.this, "Failed to sync", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isInForeground) {
                                Toast.makeText(TransferringActivity.this, "Synced", Toast.LENGTH_SHORT).show();
                            }
                            SyncPickupResponse res = response.getResult();
                            PickupAdminProvider.getInstance().updatePickupShuttleMap(res.getPickups(), res.getLastUpdatedOn());
                        }
                    });
                }

                if (shouldOpenLoading) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            H.showLoading(getSupportFragmentManager(), false);
                        }
                    });
                }
            }
        };

        // Runs the blocking network call off the UI thread on a new Timer thread with no delay.
        // Every result is posted back with runOnUiThread before any view or dialog is touched.
        new Timer().schedule(call, 0);
    }

    /**
     * Fetches one pickup and merges it into the list. A failure only removes the loading
     * indicator, because false is passed for the dialog reshow.
     */
    private void getPickup(final int pickupId) {
        H.showLoading(getSupportFragmentManager(), true);

        TimerTask call = new TimerTask() {
            @Override
            public void run() {
                final ServiceResponse<PickupShuttleDto> response = _serviceClient.getPickup(pickupId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDriverActionResponse(response, false);
                    }
                });
            }
        };

        new Timer().schedule(call, 0);
    }

    /**
     * Shared completion path for all driver actions, and it must run on the UI thread. On success
     * the returned pickup replaces its entry in the provider. On failure the loading indicator is
     * removed, and the pickup dialog is shown again only when the caller asked for it, which
     * accept and reject do so the driver can try again.
     */
    private void handleDriverActionResponse(final ServiceResponse<PickupShuttleDto> response, boolean shouldShowDialogOnFailure) {
        if (response == null || !response.getSuccess() || response.getResult() == null) {
            H.showLoading(getSupportFragmentManager(), false);

            if (!shouldShowDialogOnFailure) {
                return;
            }
            pickupDialog.show();
        } else {
            updatePickupShuttleOnList(response.getResult());
            H.showLoading(getSupportFragmentManager(), false);
        }
    }

    /**
     * Sends an accept for the given pickup id together with the user's lot and shuttle ids. On
     * failure the pickup dialog comes back.
     */
    private void acceptPickup(PickupShuttleDto dto) {
        H.showLoading(getSupportFragmentManager(), true);
        final PickupUpdateOptions options = new PickupUpdateOptions();
        User user = DbManager.getInstance().getUser();
        options.setLotId(user.getLot().getId());
        options.setShuttleId(user.getShuttle().getId());
        options.setPickupId(dto.getId());

        TimerTask call = new TimerTask() {
            @Override
            public void run() {
                final ServiceResponse<PickupShuttleDto> response = _serviceClient.acceptPickup(options);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDriverActionResponse(response, true);
                    }
                });
            }
        };

        new Timer().schedule(call, 0);
    }

    /**
     * Sends a reject. Like accept, it reopens the pickup dialog if the call fails.
     */
    private void rejectPickup(PickupShuttleDto dto) {
        H.showLoading(getSupportFragmentManager(), true);
        final PickupUpdateOptions options  = new PickupUpdateOptions();
        User user = DbManager.getInstance().getUser();
        options.setLotId(user.getLot().getId());
        options.setShuttleId(user.getShuttle().getId());
        options.setPickupId(dto.getId());

        TimerTask call = new TimerTask() {
            @Override
            public void run() {
                final ServiceResponse<PickupShuttleDto> response = _serviceClient.rejectPickup(options);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDriverActionResponse(response, true);
                    }
                });
            }
        };

        new Timer().schedule(call, 0);
    }

    /**
     * Sends a revert, which onPersonCardClicked uses when a card is tapped in any state other than
     * Accepted. Failures are silent apart from removing the loading indicator.
     */
    private void revertPickup(PickupShuttleDto dto) {
        H.showLoading(getSupportFragmentManager(), true);
        final PickupUpdateOptions options = new PickupUpdateOptions();
        User user = DbManager.getInstance().getUser();
        options.setPickupId(dto.getId());
        options.setLotId(user.getLot().getId());
        options.setShuttleId(user.getShuttle().getId());

        TimerTask call = new TimerTask() {
            @Override
            public void run() {
                final ServiceResponse<PickupShuttleDto> response = _serviceClient.revertPickup(options);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDriverActionResponse(response, false);
                    }
                });
            }
        };

        new Timer().schedule(call, 0);
    }

    /**
     * Sends a cancellation with the reason picked in the options dialog after a swipe.
     */
    private void cancelPickup(PickupShuttleDto dto, String reason) {
        H.showLoading(getSupportFragmentManager(), true);
        final PickupCancelOptions options = new PickupCancelOptions();
        User user = DbManager.getInstance().getUser();
        options.setReason(reason);
        options.setPickupId(dto.getId());
        options.setLotId(user.getLot().getId());
        options.setShuttleId(user.getShuttle().getId());

        TimerTask call = new TimerTask() {
            @Override
            public void run() {
                final ServiceResponse<PickupShuttleDto> response = _serviceClient.cancelPickup(options);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDriverActionResponse(response, false);
                    }
                });
            }
        };

        new Timer().schedule(call, 0);
    }

    /**
     * Sends a completion, which onPersonCardClicked uses when it moves an Accepted pickup to
     * PickedUp.
     */
    private void completePickup(PickupShuttleDto dto) {
        H.showLoading(getSupportFragmentManager(), true);
        final PickupUpdateOptions options = new PickupUpdateOptions();
        User user = DbManager.getInstance().getUser();
        options.setPickupId(dto.getId());
        options.setLotId(user.getLot().getId());
        options.setShuttleId(user.getShuttle().getId());

        TimerTask call = new TimerTask() {
            @Override
            public void run() {
                final ServiceResponse<PickupShuttleDto> response = _serviceClient.completePickup(options);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDriverActionResponse(response, false);
                    }
                });
            }
        };

        new Timer().schedule(call, 0);
    }

    /**
     * Assigns a pickup that is still in the Created state, using the scenario key chosen earlier.
     * The key must be set before this call, as acceptPickupButtonClick does.
     */
    private void assignPickup(PickupShuttleDto dto) {
        H.showLoading(getSupportFragmentManager(), true);
        final PickupAssignOptions options = new PickupAssignOptions();
        User user = DbManager.getInstance().getUser();
        options.setLotId(user.getLot().getId());
        options.setShuttleId(user.getShuttle().getId());
        options.setScenarioKey(assignScenarioKey);
        options.setPickupId(dto.getId());

        TimerTask call = new TimerTask() {
            @Override
            public void run() {
                final ServiceResponse<PickupShuttleDto> response = _serviceClient.assignPickup(options);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDriverActionResponse(response, false);
                    }
                });
            }
        };

        new Timer().schedule(call, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list starts out marked as empty until the first sync or provider callback fills it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transferring);
        binding.setHasPickups(false);
        H.setLocalyticsCustomerId();

        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // Creating a channel that already exists with the same id causes no error, so this can run
        // on every launch.
        notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW));

        isArchos = Build.MANUFACTURER.equals("Archos");

        // Order matters here: the location client and parking location must exist before onResume
        // starts tracking, and df must exist before the first location result is formatted.
        setupConnectivityListener();
        setupLocationPermissionsChangedFilter();
        setupLocationClient();
        getTransferDto();
        initDialogs();
        df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_EVEN);

        PickupAdminProvider.getInstance().setPersonModifiedListener(this);
        // The listener's success result changes the location request interval and may ask for a
        // quiet sync. Its failure result triggers a silent re-login with the stored credentials.
        H.setSendLocationResultListener(new H.SendLocationResultListener() {
            @Override
            public void onSuccess(long interval, boolean shouldGetPickups) {
                mLocationRequest.setInterval(interval);
                if (shouldGetPickups) {
                    getPickups(false);
                }
            }

            @Override
            public void onFailure() {
                attemptUserLogin();
            }
        });
        initPickupShuttleRecyclerView();
        H.startListeningToBatteryChanges();

        // First sync of the session, with the loading indicator shown.
        getPickups(true);
    }

    @Override
    protected void onStart() {
        // Network listening is tied to the visible lifetime: it starts in onStart and stops in
        // onStop.
        networkListener.startListening(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        networkListener.stopListening();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Makes sure the background service stops receiving updates once the activity is gone.
        stopBackgroundTracking();
        H.stopListeningToBatteryChanges();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Lets the screen wake and show this activity over the lock screen, using the API on newer
        // versions and window flags on older ones. onPause removes only the show-when-locked and
        // dismiss-keyguard flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }

        super.onResume();
        H.addToUserActionsList("TransferringActivity was Resumed");

        // Background tracking stops before the settings check, because that check leads to
        // startForegroundTracking through onLocationSettingsResult.
        stopBackgroundTracking();
        checkForProperLocationSettings();
        // Both receivers registered here must be unregistered in onPause. Unregistering a receiver
        // that is not registered throws IllegalArgumentException, so these calls must stay paired.
        registerReceiver(locationModeReceiver, locationSettingsChangedFilter);
        ContextCompat.registerReceiver(this, notificationReceiver, new IntentFilter(getString(R.string.fcm_broadcast_receiver)), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Rebuilds the list and the pickup dialog state from the provider, so changes made while
        // the activity was paused appear.
        onPersonChanged();

        // On devices matching the manufacturer check, the user info dialog is opened and then
        // closed at once by running its OK button's click handler.
        if (isArchos) {
            if (userInfoDialog != null) {
                userInfoDialog.show();
                userInfoDialog.findViewById(R.id.user_phone_dialog_ok_ll).performClick();
            }
        }
    }

    @Override
    protected void onPause() {
        H.addToUserActionsList("TransferringActivity was Paused");
        // Hands location tracking from the foreground callback to the service before the activity
        // leaves the screen.
        stopForegroundTracking();
        startBackgroundTracking();
        // Stops the pickup dialog countdown and any notification tone so neither keeps running
        // while paused.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (notificationSound != null && notificationSound.isPlaying()) {
            notificationSound.stop();
        }
        unregisterReceiver(notificationReceiver);
        unregisterReceiver(locationModeReceiver);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false);
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout: {
                logoutUser();
                return true;
            }
            case R.id.action_sync_pickups: {
                actionSyncPickupsClicked();
                return true;
            }
            case R.id.action_show_logs: {
                showLogs();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Waits 750 ms before syncing, and taps made during that wait are ignored. The Handler is
     * created on the UI thread, so the delayed runnable also runs there.
     */
    private void actionSyncPickupsClicked() {
        if (!syncPickupsHasAlreadyBeenClicked) {
            syncPickupsHasAlreadyBeenClicked = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    getPickups(true);
                    syncPickupsHasAlreadyBeenClicked = false;
                }
            }, 750);
        }
    }

    /**
     * Shows the recorded user actions newest first by walking the list backwards. An empty or null
     * list shows a placeholder message instead.
     */
    private void showLogs() {
        ArrayList<String> userActionsList = H.getUserActionsList();
        StringBuilder logs = new StringBuilder("");
        if (userActionsList == null || userActionsList.size() == 0) {
            logs.append("No Logs");
        } else {
            for (int i = userActionsList.size() - 1; i >= 0; i--) {
                logs.append(userActionsList.get(i)).append("\n");
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(logs);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Clear Logs", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                H.clearUserActionsList();
                dialog.dismiss();
            }
        });
        // The message view only exists after show, so its gravity can be changed only once the
        // dialog is visible.
        AlertDialog dialog = builder.show();
        TextView messageText = dialog.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setGravity(Gravity.START);
        }
    }

    /**
     * Both tracking modes stop before logout so that no location updates keep arriving. CLEAR_TOP
     * with NEW_TASK sends the driver to the login screen, and finish removes this activity.
     */
    private void logoutUser() {
        stopForegroundTracking();
        stopBackgroundTracking();
        H.logout();

        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        finish();
    }

    /**
     * Logs in again with the stored credentials. A null result changes nothing. Success repeats
     * the permission or settings check and reloads the lot and shuttle data on the UI thread.
     * Failure logs the user out.
     */
    private void attemptUserLogin() {
        User user = DbManager.getInstance().getUser();
        String userName = user.getUserName();
        String password = user.getPassword();
        UserLoginTask task = new UserLoginTask(userName, password, new RunnableOfT<Boolean>() {
            @Override
            public void run(Boolean isSuccess) {
                if (isSuccess != null) {
                    if (isSuccess) {
                        if (!hasLocationPermissions()) {
                            requestLocationPermissions();
                        } else {
                            checkForProperLocationSettings();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getTransferDto();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logoutUser();
                            }
                        });
                    }
                }
            }
        });
        task.execute((Void) null);
    }

    /**
     * Loaded lazily on the first tone, then reused. onPause stops it if it is still playing.
     */
    private Ringtone notificationSound;

    /**
     * Decides whether a pickup should open, refresh or close the request dialog. A request is a
     * pickup that is Accepted, or still Created for this shuttle to assign. If the dialog is
     * already showing, it stays only for the same pickup id while that pickup is a request with a
     * Pending shuttle status, and it closes when that same pickup is no longer a request. If the
     * dialog is not showing, any request with a Pending shuttle status opens it. A provider update
     * that reports no change stops the tone and the dialog from appearing.
     */
    private void handlePickupReceival(PickupShuttleDto dto, boolean shouldUpdateList) {
        boolean isUpdated = true;

        if (shouldUpdateList) {
            isUpdated = PickupAdminProvider.getInstance().updatePerson(dto, true, false);
        }

        // The dialog is built lazily here, so a push that arrives before initDialogs still finds a
        // dialog.
        initPickupDialog();
        boolean canDialogBeVisible = false;

        boolean isRequest = dto.getStatusEnum() == PickupShuttleDto.enPickupStatus.Accepted || dto.getStatusEnum() == PickupShuttleDto.enPickupStatus.Created;
        boolean shouldDialogBeClosed = false;
        if (pickupDialog.isShowing()) {
            canDialogBeVisible = ((pickupDialogBinding.getShuttleDto() != null && pickupDialogBinding.getShuttleDto().getId() == dto.getId()) && isRequest && dto.getShuttleStatusEnum() == PickupShuttleDto.enShuttleStatus.Pending);
            shouldDialogBeClosed = ((pickupDialogBinding.getShuttleDto() != null && pickupDialogBinding.getShuttleDto().getId() == dto.getId()) && !isRequest);
        } else {
            canDialogBeVisible = isRequest && dto.getShuttleStatusEnum() == PickupShuttleDto.enShuttleStatus.Pending;
        }

        if (canDialogBeVisible && isUpdated) {
            playNotificationTone();

            pickupDialogBinding.setShuttleDto(dto);
            // Only a newly opened dialog gets its button label and scenario flag reset. An open
            // dialog just gets the new pickup bound, which keeps any scenario label already
            // chosen.
            boolean shouldShow = !pickupDialog.isShowing();
            if (shouldShow) {
                pickupDialogBinding.setOkText("Αποδοχή");
                // The flag bound to the layout is true whenever the lot's scenario list is not
                // null, even when that list is empty.
                boolean hasNoScenarios = DbManager.getInstance().getUser().getLot().getScenarios() == null;
                pickupDialogBinding.setHasScenarios(!hasNoScenarios);
                pickupDialog.show();
            }
        } else if (pickupDialog.isShowing()) {
            // Dismissing a dialog while the activity is finishing can fail on a detached window,
            // so dismissal is skipped then.
            if (!isFinishing()) {
                if (shouldDialogBeClosed) {
                    pickupDialog.dismiss();
                }
            }
        }
    }

    private void updatePickupShuttleOnList(PickupShuttleDto dto) {
        PickupAdminProvider.getInstance().updatePerson(dto, true, false);
    }

    /**
     * Stops the tone if it is playing before starting it again, so back-to-back pickups start the
     * sound from the beginning instead of overlapping.
     */
    private void playNotificationTone() {
        if (notificationSound == null) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationSound = RingtoneManager.getRingtone(getApplicationContext(), notification);
        }
        if (notificationSound.isPlaying()) {
            notificationSound.stop();
        }
        notificationSound.play();
    }

    /**
     * Builds the non-cancelable pickup dialog and its countdown only once, so the binding and
     * timer are shared by every pickup shown in it. The title feature must be requested before
     * setContentView.
     */
    private void initPickupDialog() {
        if (pickupDialog == null) {
            pickupDialog = new Dialog(this);
            Window window = pickupDialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = getLayoutInflater();
            pickupDialogBinding = DataBindingUtil.inflate(inflater, R.layout.pickup_received_custom_dialog, null, false);
            pickupDialogBinding.setActivity(this);
            pickupDialogBinding.setOkText("OK");
            pickupDialog.setContentView(pickupDialogBinding.getRoot());
            pickupDialog.setCancelable(false);
            pickupDialog.setCanceledOnTouchOutside(false);
            window.setLayout(calculateDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            ProgressBar bar = pickupDialog.findViewById(R.id.new_pickup_dialog_countdown_timer);
            // Counts down about 11 seconds in 1-second ticks. Each tick sets the bar to the whole
            // seconds left minus one, so with 5200 ms left the bar shows 4.
            countdownTimer = new CountDownTimer(11200L, 1000) {
                public void onTick(long millisUntilFinished) {
                    int progressTime = (int) (millisUntilFinished / 1000) - 1;
                    bar.setProgress(progressTime);
                }

                public void onFinish() {
                    hidePickupDialog();
                }
            };
        }
    }

    /**
     * Shows the oldest pending pickup without updating the list again. If nothing is pending, an
     * open dialog is closed.
     */
    private void checkForPendingPickupShuttleInTheList() {
        PickupShuttleDto oldestPending = PickupAdminProvider.getInstance().getOldestPendingPickupShuttle();
        if (oldestPending != null) {
            handlePickupReceival(oldestPending, false);
        } else if (pickupDialog.isShowing()) {
            if (!isFinishing()) {
                pickupDialog.dismiss();
            }
        }
    }

    /**
     * Called from the dialog's button through data binding. Pickups still in the Created state are
     * assigned using the scenario whose title the pickup carries, and all others are accepted. The
     * dialog and its countdown close first in both cases.
     */
    public void acceptPickupButtonClick(PickupShuttleDto dto) {
        hidePickupDialog();
        if (dto.getStatusEnum() == PickupShuttleDto.enPickupStatus.Created) { // assign
            updateAssignScenarioKeyBasedOnTitle(dto.getScenarioTitle());
            assignPickup(dto);
        } else {
            acceptPickup(dto);
        }
    }

    /**
     * Opens the scenario picker with no pickup attached. The countdown restarts once a choice is
     * made or the picker is cancelled.
     */
    public void moreOptionsButtonClick(View view) {
        showRecyclerViewDialog(null, false);
    }

    public void rejectPickupButtonClick(PickupShuttleDto dto) {
        hidePickupDialog();
        rejectPickup(dto);
    }

    /**
     * Builds the shared options dialog once. The same list and adapter serve both scenario titles
     * and cancellation reasons.
     */
    private void initRecyclerViewDialog() {
        if (recyclerViewDialog == null) {
            recyclerViewDialog = new Dialog(this);
            Window window = recyclerViewDialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            recyclerViewDialog.setContentView(R.layout.recyclerview_dialog_layout);
            recyclerViewDialog.setCancelable(false);
            recyclerViewDialog.setCanceledOnTouchOutside(false);
            window.setLayout(calculateDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            moreOptionsRecyclerView = recyclerViewDialog.findViewById(R.id.more_options_recyclerView);
            recyclerViewDialogList = new ArrayList<String>();
            recyclerViewDialogAdapter = new RecyclerViewDialogAdapter(recyclerViewDialogList, this, false);
            moreOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            moreOptionsRecyclerView.setAdapter(recyclerViewDialogAdapter);
        }
    }

    private void initUserInfoDialog() {
        if (userInfoDialog == null) {
            userInfoDialog = new Dialog(this);
            Window window = userInfoDialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = getLayoutInflater();
            userInfoDialogBinding = DataBindingUtil.inflate(inflater, R.layout.user_phone_custom_dialog, null, false);
            userInfoDialog.setContentView(userInfoDialogBinding.getRoot());
            userInfoDialog.setCancelable(false);
            userInfoDialog.setCanceledOnTouchOutside(false);
            window.setLayout(calculateDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            userInfoDialog.findViewById(R.id.user_phone_dialog_ok_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInfoDialog.dismiss();
                }
            });
        }
    }

    /**
     * Fills the shared dialog with cancellation reasons for a swipe-delete, or with scenario
     * titles otherwise. When a delete is cancelled the swipe is undone; when a scenario choice is
     * cancelled the countdown starts again.
     */
    private void showRecyclerViewDialog(PickupShuttleDto dto, boolean isDeleteAction) {
        initRecyclerViewDialog();
        recyclerViewDialogList.clear();
        PickupAdminLot lot = DbManager.getInstance().getUser().getLot();
        String title = "";
        if (isDeleteAction) {
            // The reasons are copied into the list cleared above, so the lot's own list is never
            // cleared.
            recyclerViewDialogList.addAll(lot.getCancellationReasons());
            title = "ΛΟΓΟΣ ΑΚΥΡΩΣΗΣ";
        } else {
            List<PickupDisplayInfo> scenarios = lot.getScenarios();
            for (PickupDisplayInfo scenario : scenarios) {
                recyclerViewDialogList.add(scenario.getScenarioTitle());
            }
            title = "ΠΑΡΑΛΑΒΗ ΑΠΟ";
        }

        recyclerViewDialogAdapter.setOptions(recyclerViewDialogList, isDeleteAction, dto);
        TextView textView = recyclerViewDialog.findViewById(R.id.recyclerView_dialog_title_textView);
        textView.setText(title);
        recyclerViewDialog.show();
        // The cancel listener is set again on every show because it captures the current
        // isDeleteAction value.
        recyclerViewDialog.findViewById(R.id.more_info_dialog_cancel_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewDialog.dismiss();
                if (isDeleteAction) {
                    swipeController.revertSwipeAnimation();
                } else {
                    if (countdownTimer != null) {
                        countdownTimer.start();
                    }
                }
            }
        });

    }

    /**
     * Binds the chosen pickup to the contact dialog and shows it. The dialog closes only through
     * its OK button, since it cannot be cancelled.
     */
    private void showUserInfoDialog(PickupShuttleDto dto) {
        initUserInfoDialog();
        userInfoDialogBinding.setShuttleDto(dto);
        userInfoDialog.show();
    }

    /**
     * Cancelling the countdown here stops onFinish from trying to hide a dialog that is already
     * gone.
     */
    private void hidePickupDialog() {
        if (pickupDialog != null && pickupDialog.isShowing()) {
            pickupDialog.dismiss();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Finds the first scenario whose title matches exactly and stores its key. A null title or no
     * match leaves the previous key in place.
     */
    private void updateAssignScenarioKeyBasedOnTitle(String title) {
        List<PickupDisplayInfo> scenarios = DbManager.getInstance().getUser().getLot().getScenarios();
        if (scenarios != null && !scenarios.isEmpty()) {
            for(PickupDisplayInfo s : scenarios) {
                if (s.getScenarioTitle().equals(title)) {
                    assignScenarioKey = s.getKey();
                    break;
                }
            }
        }
    }

    @Override
    public void sync() {
        getPickups(false);
    }

    /**
     * Provider callback: it updates the pending-pickup dialog first, then shows only the
     * non-pending pickups, sorted by PickupShuttleDtoComparator. An empty list clears the adapter
     * and marks the screen as having no pickups.
     */
    @Override
    public void onPersonChanged() {
        checkForPendingPickupShuttleInTheList();

        List<PickupShuttleDto> nonPendingShuttlePoints = PickupAdminProvider.getInstance().getNonPendingPickupShuttleList();

        if (nonPendingShuttlePoints.isEmpty()) {
            binding.setHasPickups(false);
            personAdapter.updatePersons(null);
        } else {
            if (!binding.getHasPickups()) {
                binding.setHasPickups(true);
            }
            Collections.sort(nonPendingShuttlePoints, new PickupShuttleDtoComparator(false));
            personAdapter.updatePersons(nonPendingShuttlePoints);
        }
    }

    @Override
    public void onLocationSettingsResult(boolean hasHighAccuracy) {
        if (!hasHighAccuracy) {
            H.ShowToast("We need high accuracy!");
        } else {
            startForegroundTracking();
        }
    }

    @Override
    public void onLocationPermissionsResult(boolean areGranted) {
        if (!areGranted) {
            H.ShowToast("We need access to your location!");
        } else {
            checkForProperLocationSettings();
        }
    }

    @Override
    public void onDialIconClick(PickupShuttleDto dto) {
        showUserInfoDialog(dto);
    }

    /**
     * Tapping a card moves an Accepted pickup to PickedUp and completes it; any other status is
     * set to Accepted and reverted. The local object is changed and redrawn right away, before the
     * server answers.
     */
    @Override
    public void onPersonCardClicked(PickupShuttleDto dto) {
        PickupShuttleDto.enShuttleStatus status;
        if (dto.getShuttleStatusEnum() == PickupShuttleDto.enShuttleStatus.Accepted) {
            status = PickupShuttleDto.enShuttleStatus.PickedUp;
        } else {
            status = PickupShuttleDto.enShuttleStatus.Accepted;
        }
        dto.setShuttleStatusEnum(status);
        if (status != PickupShuttleDto.enShuttleStatus.PickedUp) {
            revertPickup(dto);
        } else {
            completePickup(dto);
        }
        personAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnswerSelected(String answer, boolean isCancelAction, PickupShuttleDto dto) {
        if (isCancelAction) {
            swipeController.revertSwipeAnimation();
            if (dto != null) {
                cancelPickup(dto, answer);
            }
        } else {
            updateAssignScenarioKeyBasedOnTitle(answer);
            pickupDialogBinding.setOkText("OK - " + answer);
            countdownTimer.start();
        }
        recyclerViewDialog.dismiss();
    }

    @Override
    public void onDeleteSelected(int adapterPosition) {
        // A negative position, such as RecyclerView.NO_POSITION, is ignored.
        if (adapterPosition >= 0) {
            PickupShuttleDto dto = personAdapter.getmPersons().get(adapterPosition);
            showRecyclerViewDialog(dto, true);
        }
    }

    /**
     * Only rows whose shuttle status is neither Cancelled nor PickedUp can be swiped into a
     * cancellation. Negative positions never swipe.
     */
    @Override
    public boolean shouldSwipe(int adapterPosition) {
        boolean shouldSwipe = false;
        if (adapterPosition >= 0) {
            PickupShuttleDto dto = personAdapter.getmPersons().get(adapterPosition);
            PickupShuttleDto.enShuttleStatus status = dto.getShuttleStatusEnum();
            if (status != PickupShuttleDto.enShuttleStatus.Cancelled && status != PickupShuttleDto.enShuttleStatus.PickedUp) {
                shouldSwipe = true;
            }
        }
        return shouldSwipe;
    }
}
