/*
 * Tests how the app handles pushed pickup changes. Each push builds a pickup as JSON, puts it with
 * an id under "data", broadcasts it straight to the push service's receiver, and then idles the
 * main looper so the handling finishes before the assertions. Pushes are chained through
 * PreviousUpdatedOn and UpdatedOn to the provider's last change. One test breaks that chain on
 * purpose and expects a sync instead of the pushed values. Other tests cover a push whose payload
 * is null, a push while the process looks cached, a push with nobody logged in, and the
 * no-internet banner driven by connectivity broadcasts.
 */
package com.ralvoza.shuttle_transfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.onesignal.NotificationReceiver;
import com.ralvoza.shuttle_transfer.activities.TransferringActivity;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.PickupAdminProvider;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;

/** Pushed pickups in front, in the background and with nobody logged in; and the connectivity banner. */
public class PushTest extends AppTestBase {

    /** Delivers a push as the push service does, with a pickup's JSON under "data", chained to the app's last change. */
    private void push(int id, int status, int shuttleStatus) {
        // PreviousUpdatedOn is taken from the provider's current last-change stamp, so the app
        // reads this push as the one right after its latest known change.
        push(id, status, shuttleStatus, PickupAdminProvider.getInstance().getLastPickupUpdatedOn());
    }

    private void push(int id, int status, int shuttleStatus, String previous) {
        // The last change is read again here so that UpdatedOn always lands after it, whatever
        // stamp the caller passed as previous.
        String last = PickupAdminProvider.getInstance().getLastPickupUpdatedOn();
        JsonObject pickup = new JsonObject();
        pickup.addProperty("Id", id);
        pickup.addProperty("CustomerName", "Pushed Customer");
        pickup.addProperty("Gate", "P9");
        pickup.addProperty("Color", "#2f5ac6");
        pickup.addProperty("AssignedOn", "2026-12-18 09:00:00");
        pickup.addProperty("ShuttleVehicleId", 7);
        pickup.addProperty("Status", status);
        pickup.addProperty("ShuttleStatus", shuttleStatus);
        pickup.addProperty("PreviousUpdatedOn", previous);
        // UpdatedOn is one second past the last change, so a last change at 09:00:00.000 gives
        // 09:00:01.000. With no change recorded yet, a fixed stamp is used instead.
        pickup.addProperty("UpdatedOn", last == null ? "2026-12-18 09:00:00.000"
                : H.getDateToString(new Date(H.StringDateToDate(last).getTime() + 1000), C.TIMESTAMP));
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        // The pickup goes in as a JSON string under data, not as a nested object, and the id sits
        // beside it at the top level.
        data.addProperty("data", pickup.toString());
        deliver(data);
        // Idling runs the main-thread work queued by the broadcast, so a caller can assert right
        // after push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the push's additional data to the push service's receiver. */
    private void deliver(JsonObject data) {
        // The explicit class name sends the broadcast to the receiver itself, with the whole
        // additional-data object as one string extra.
        app.sendBroadcast(new Intent(NotificationReceiver.RECEIVE).setClassName(app, NotificationReceiver.class.getName())
                .putExtra(NotificationReceiver.EXTRA_DATA, data.toString()));
    }

    private void toBackground() {
        // A single process for this package, which toBackground then marks as cached.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // With the only process reported as cached, any code that checks whether the app is in
        // front sees it as in the background.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void inFrontAPushUpdatesTheListAndTheDialog() {
        assertTrue(logIn("driver1", "shuttle1"));
        openTransferring();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // 102, shown in the dialog, is taken by another shuttle.
        push(102, 2, 0);
        // The dialog was showing 102. Status 2 for that pickup closes the dialog, so a pickup
        // taken elsewhere is withdrawn from this driver.
        assertFalse(dialog.isShowing());
        // Shuttle status 2 on 103 is expected to show as PickedUp in the non-pending list.
        push(103, 1, 2);
        for (PickupShuttleDto dto : PickupAdminProvider.getInstance().getNonPendingPickupShuttleList()) {
            if (dto.getId() == 103) {
                assertEquals(PickupShuttleDto.enShuttleStatus.PickedUp, dto.getShuttleStatusEnum());
            }
        }
        // A new pickup offered to this shuttle opens the dialog again.
        push(108, 0, 0);
        // The same dialog object shows again, which means the new offer reuses it rather than
        // opening another.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void inFrontAPushWithoutDataFetchesThePickupByItsId() {
        assertTrue(logIn("driver1", "shuttle1"));
        openTransferring();
        // Completing 103 on the live client first makes the server's copy differ from the app's,
        // so only a fetch by id can bring in PickedUp.
        com.ralvoza.shuttle_transfer.models.PickupUpdateOptions options = new com.ralvoza.shuttle_transfer.models.PickupUpdateOptions();
        options.setLotId(1);
        options.setShuttleId(7);
        options.setPickupId(103);
        assertTrue(new com.ralvoza.shuttle_transfer.services.ServiceClientLive().completePickup(options).getSuccess());
        JsonObject data = new JsonObject();
        data.addProperty("id", 103);
        // A JsonNull payload leaves the receiver only the id to go on.
        data.add("data", com.google.gson.JsonNull.INSTANCE);
        deliver(data);
        // The fetch is a service call, so the check polls until the result lands instead of
        // asserting at once.
        waitUntil(() -> PickupAdminProvider.getInstance().getNonPendingPickupShuttleList().stream()
                .anyMatch(dto -> dto.getId() == 103 && dto.getShuttleStatusEnum() == PickupShuttleDto.enShuttleStatus.PickedUp));
    }

    @Test
    public void inTheBackgroundAPushIsStoredAndOpensThePickupScreen() {
        assertTrue(logIn("driver1", "shuttle1"));
        toBackground();
        push(108, 1, 0);
        // In the background the pushed pickup 108 is stored as the oldest pending one.
        assertEquals(108, PickupAdminProvider.getInstance().getOldestPendingPickupShuttle().getId());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransferringActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside any
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withNobodyLoggedInAPushIsDropped() {
        // No logIn here, so there is no user: the push must leave no pending pickup and start no
        // screen.
        toBackground();
        push(108, 1, 0);
        assertNull(PickupAdminProvider.getInstance().getOldestPendingPickupShuttle());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theBannerShowsWhileTheNetworkIsDown() {
        assertTrue(logIn("driver1", "shuttle1"));
        TransferringActivity activity = openTransferring().get();
        View banner = activity.findViewById(R.id.no_internet_alert_ll);
        assertEquals(View.GONE, banner.getVisibility());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The original network info is kept so the test can put it back later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Changing the shadow alone tells the app nothing; the CONNECTIVITY_ACTION broadcast is
        // what reports the change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void aPushAfterAMissedOneSyncsInstead() {
        assertTrue(logIn("driver1", "shuttle1"));
        openTransferring();
        // After the reset, the Synced toast checked below can only come from this push.
        ShadowToast.reset();
        // A previous stamp well behind the app's last change marks a missed push. The app syncs
        // instead, so no listed pickup takes the pushed customer name.
        push(103, 1, 2, "2026-12-18 06:00:00.000");
        waitUntil(() -> "Synced".equals(ShadowToast.getTextOfLatestToast()));
        for (PickupShuttleDto dto : PickupAdminProvider.getInstance().getNonPendingPickupShuttleList()) {
            assertNotEquals("Pushed Customer", dto.getCustomerName());
        }
    }
}
