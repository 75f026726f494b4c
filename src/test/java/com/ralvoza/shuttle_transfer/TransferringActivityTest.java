/*
 * Drives the pickup screen of a logged-in driver from start to finish. It opens
 * TransferringActivity, reads the list through the adapter's DTOs, and finds the pickup-offer
 * dialog among the shown dialogs by its accept button. It acts through clicks, menu items,
 * simulated GPS fixes and swipes drawn frame by frame. The tests cover the van header and the
 * distance to the lot, the lock-screen flags, delayed syncing and its failure toast, accepting,
 * rejecting and assigning offers, picking up and undoing, the phone dialog, logs, logout and
 * swipe-to-cancel. Helpers look views up again on each call, because dialogs and rows change as
 * pickups move.
 */
package com.ralvoza.shuttle_transfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.shuttle_transfer.activities.LoginActivity;
import com.ralvoza.shuttle_transfer.activities.TransferringActivity;
import com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.PickupAdminProvider;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;
import com.ralvoza.shuttle_transfer.storage.DbManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class TransferringActivityTest extends AppTestBase {
    /**
     * Set by open(); every helper below reads its views from it, so open must run first.
     */
    private TransferringActivity activity;

    private void open() {
        assertTrue(logIn("driver1", "shuttle1"));
        activity = openTransferring().get();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.people_transferring_recyclerView);
    }

    /**
     * Gives the ids in adapter order. When the adapter has no list, the result is empty rather
     * than a failure, which the emptied-list check relies on.
     */
    private List<Integer> listedIds() {
        List<Integer> ids = new ArrayList<>();
        List<PickupShuttleDto> persons = ((DataPersonAdapter) list().getAdapter()).getmPersons();
        if (persons != null) {
            for (PickupShuttleDto dto : persons) {
                ids.add(dto.getId());
            }
        }
        return ids;
    }

    /**
     * Returns null when the id is not listed, so callers that read from the result assume the
     * pickup is present.
     */
    private PickupShuttleDto listed(int id) {
        for (PickupShuttleDto dto : ((DataPersonAdapter) list().getAdapter()).getmPersons()) {
            if (dto.getId() == id) {
                return dto;
            }
        }
        return null;
    }

    private View row(int position) {
        RecyclerView list = list();
        // The list is laid out at full-screen size first, because a view holder exists only for a
        // position that has been laid out.
        layOut(list, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first dialog ever shown that holds the accept text view, whether it still shows
     * or has been hidden. That is why callers also test isShowing. It returns null if no such
     * dialog has been shown.
     */
    private Dialog pickupDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.accept_pickup_textView) != null) {
                return dialog;
            }
        }
        return null;
    }

    private String shownCustomer() {
        return ((TextView) pickupDialog().findViewById(R.id.person_first_name_textView)).getText().toString();
    }

    /**
     * A GPS fix with 5 m accuracy, stamped with the current wall-clock and elapsed-realtime time
     * so it reads as a fresh fix.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void showsTheShuttleAndTheDistanceFromTheLot() throws InterruptedException {
        open();
        assertEquals("Van 7", ((TextView) activity.findViewById(R.id.transferring_activity_van_name_textView)).getText().toString());
        android.widget.ImageView image = activity.findViewById(R.id.transferring_activity_van_imageView);
        waitUntil(() -> image.getDrawable() != null);
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        TextView distance = activity.findViewById(R.id.distance_from_parking_textView);
        shadowOf(locationManager).simulateLocation(fix(37.9364, 23.9450));
        // The first fix is expected to read 44 m, in whole metres.
        waitUntil(() -> "44 m".equals(distance.getText().toString()));
        // Six seconds pass on the main looper before the second fix is simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shadowOf(locationManager).simulateLocation(fix(37.9364, 23.9745));
        // Moving 0.0295 degrees of longitude east adds about 2.6 km at this latitude. The text
        // switches to kilometres with two decimals, such as 2.6x km.
        waitUntil(() -> distance.getText().toString().matches("2\\.6\\d km"));
        stopLocationSends();
    }

    @Test
    public void showsOverTheLockScreenOnlyWhileResumed() {
        assertTrue(logIn("driver1", "shuttle1"));
        org.robolectric.android.controller.ActivityController<TransferringActivity> controller = openTransferring();
        // Once resumed, the screen shows over the lock screen and turns the screen on. On pause,
        // show-when-locked is cleared.
        assertTrue(shadowOf(controller.get()).getShowWhenLocked());
        assertTrue(shadowOf(controller.get()).getTurnScreenOn());
        controller.pause();
        assertFalse(shadowOf(controller.get()).getShowWhenLocked());
    }

    @Test
    public void syncsPickupsOnOpeningAndFromTheMenu() {
        open();
        // Opening alone syncs: it lists 103, 104 and 105 in that order and shows the included list
        // layout.
        assertEquals(List.of(103, 104, 105), listedIds());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_transferring_activity).getVisibility());

        ShadowToast.reset();
        // Two quick syncs show no toast within 700 ms and exactly one Synced toast by 750 ms, so
        // the two requests are folded into one delayed sync.
        shadowOf(activity).clickMenuItem(R.id.action_sync_pickups);
        shadowOf(activity).clickMenuItem(R.id.action_sync_pickups);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        waitUntil(() -> "Synced".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());

        // With the backend stopped, the next sync ends in the failure toast after the same delay.
        backend.stop();
        shadowOf(activity).clickMenuItem(R.id.action_sync_pickups);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        waitUntil(() -> "Failed to sync".equals(ShadowToast.getTextOfLatestToast()));

        // Emptying the provider's map empties the list without any screen action and hides the
        // included layout.
        PickupAdminProvider.getInstance().updatePickupShuttleMap(new ArrayList<>(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), listedIds());
        assertEquals(View.GONE, activity.findViewById(R.id.include_transferring_activity).getVisibility());
    }

    @Test
    public void acceptingAPendingPickupAddsItToTheList() {
        open();
        assertTrue(pickupDialog().isShowing());
        // The first offer is Nikos's pickup 102, which has a reject button.
        assertEquals("Nikos", shownCustomer());
        assertEquals(View.VISIBLE, pickupDialog().findViewById(R.id.reject_pickup_fl).getVisibility());
        pickupDialog().findViewById(R.id.accept_pickup_textView).performClick();
        // The pickup appears only after the accept call returns, so the check polls; 102 then
        // shows as Accepted.
        waitUntil(() -> listedIds().contains(102));
        assertEquals(PickupShuttleDto.enShuttleStatus.Accepted, listed(102).getShuttleStatusEnum());
    }

    @Test
    public void rejectingAPendingPickupDropsIt() {
        open();
        pickupDialog().findViewById(R.id.reject_pickup_fl).performClick();
        // Rejecting 102 moves the offer on to Maria's pickup and keeps 102 out of the list.
        waitUntil(() -> pickupDialog() != null && "Maria".equals(shownCustomer()));
        assertFalse(listedIds().contains(102));
    }

    @Test
    public void aFailedCallShowsThePickupDialogAgain() {
        open();
        backend.stop();
        // With the backend down, accepting hides the dialog at once. After the call fails, the
        // dialog shows again with the same customer.
        pickupDialog().findViewById(R.id.accept_pickup_textView).performClick();
        assertFalse(pickupDialog() != null && pickupDialog().isShowing());
        waitUntil(() -> pickupDialog() != null && pickupDialog().isShowing());
        assertEquals("Nikos", shownCustomer());
    }

    /** Rejects the first request, so that the Created pickup 101 is offered next, and picks a scenario for it. */
    private void chooseScenarioForTheCreatedPickup(String title) {
        open();
        pickupDialog().findViewById(R.id.reject_pickup_fl).performClick();
        waitUntil(() -> pickupDialog() != null && pickupDialog().isShowing() && "Maria".equals(shownCustomer()));
        Dialog dialog = pickupDialog();
        // Maria's Created pickup shows a countdown and no reject button, unlike the first offer.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.new_pickup_dialog_countdown_timer).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.reject_pickup_fl).getVisibility());
        dialog.findViewById(R.id.more_pickup_options_imageView).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        RecyclerView scenarios = options.findViewById(R.id.more_options_recyclerView);
        // The scenario list is laid out so its rows exist as children before they are searched.
        layOut(scenarios, 800, 800);
        for (int i = 0; i < scenarios.getChildCount(); i++) {
            TextView item = scenarios.getChildAt(i).findViewById(R.id.recyclerView_dialog_item_textView);
            if (item.getText().toString().equals(title)) {
                // Every row with a matching title is clicked, and the options dialog is expected
                // to close on that click.
                scenarios.getChildAt(i).performClick();
            }
        }
        assertFalse(options.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The accept text updates only after the looper runs, and then reads "OK - " plus the
        // title, for example "OK - Departures".
        assertEquals("OK - " + title, ((TextView) dialog.findViewById(R.id.accept_pickup_textView)).getText().toString());
    }

    @Test
    public void assignsACreatedPickupWithTheChosenScenario() {
        chooseScenarioForTheCreatedPickup("Departures");
        pickupDialog().findViewById(R.id.accept_pickup_textView).performClick();
        waitUntil(() -> listedIds().contains(101));
        // Accepting stores the chosen title on 101 and moves its pickup status, and not only its
        // shuttle status, to Accepted.
        assertEquals("Departures", listed(101).getScenarioTitle());
        assertEquals(PickupShuttleDto.enPickupStatus.Accepted, listed(101).getStatusEnum());
    }

    @Test
    public void theCountdownHidesTheAssignDialog() {
        chooseScenarioForTheCreatedPickup("Arrivals");
        // The assign dialog still shows ten seconds on and is gone by twelve, so its countdown
        // ends between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(pickupDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(pickupDialog().isShowing());
    }

    @Test
    public void tappingACardPicksItUpAndTappingAgainUndoesIt() {
        open();
        // Row 0 is pickup 103, because the list is ordered 103, 104, 105.
        String assignedOn = listed(103).getUpdatedOn();
        row(0).findViewById(R.id.check_icon).performClick();
        // The tap marks 103 PickedUp at once. A changed UpdatedOn then shows that the server
        // answered and PickedUp still holds.
        assertEquals(PickupShuttleDto.enShuttleStatus.PickedUp, listed(103).getShuttleStatusEnum());
        waitUntil(() -> !listed(103).getUpdatedOn().equals(assignedOn));
        assertEquals(PickupShuttleDto.enShuttleStatus.PickedUp, listed(103).getShuttleStatusEnum());
        String pickedUpOn = listed(103).getUpdatedOn();
        // A second tap on the same row undoes the pickup, and 103 returns to Accepted once the
        // answer changes UpdatedOn again.
        row(0).findViewById(R.id.check_icon).performClick();
        waitUntil(() -> !listed(103).getUpdatedOn().equals(pickedUpOn));
        assertEquals(PickupShuttleDto.enShuttleStatus.Accepted, listed(103).getShuttleStatusEnum());
    }

    @Test
    public void theDialIconShowsTheCustomersPhone() {
        open();
        row(0).findViewById(R.id.dial_icon).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        assertTrue(phone.isShowing());
        // The phone number is filled in only after the looper runs; 103's customer has 6900000103.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6900000103", ((TextView) phone.findViewById(R.id.user_phone_textView)).getText().toString());
        // The OK row closes the phone dialog.
        phone.findViewById(R.id.user_phone_dialog_ok_ll).performClick();
        assertFalse(phone.isShowing());
    }

    @Test
    public void logsShowNewestFirstAndCanBeCleared() {
        open();
        H.addToUserActionsList("Older");
        H.addToUserActionsList("Newer");
        shadowOf(activity).clickMenuItem(R.id.action_show_logs);
        androidx.appcompat.app.AlertDialog logs = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) logs.findViewById(android.R.id.message)).getText().toString();
        // An entry added later appears earlier in the message.
        assertTrue(text.indexOf("Newer") < text.indexOf("Older"));
        // The neutral button clears the log, so the reopened dialog reads No Logs.
        logs.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logs.isShowing());
        shadowOf(activity).clickMenuItem(R.id.action_show_logs);
        logs = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Logs", ((TextView) logs.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void logoutForgetsTheDriverAndStopsTracking() {
        open();
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        // Logout starts LoginActivity, finishes this screen, removes the stored user and the
        // pending pickups, and leaves no GPS location requests.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(DbManager.getInstance().getUser());
        assertNull(PickupAdminProvider.getInstance().getOldestPendingPickupShuttle());
        assertTrue(shadowOf(activity.getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /** Drags the first card sideways by dx pixels and lets go, drawing the list as the screen would. */
    private Dialog swipeFirstCard(float dx) {
        RecyclerView list = list();
        View row = row(0);
        // The touch starts at x 540, half of the 1080-pixel width the list is laid out at, and at
        // the vertical middle of the row.
        float x = 540, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move is split into ten steps of dx/10, ten ms apart, and the list is drawn after
        // each step so the swipe's drawing work runs as it would on screen.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
            list.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
        // If the swipe opened no dialog, this returns the dialog that was latest before it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void swipingACardCancelsItWithAReason() {
        open();
        // A 300-pixel left swipe opens three reasons, the second being Customer cancelled.
        Dialog reasons = swipeFirstCard(-300);
        assertTrue(reasons.isShowing());
        RecyclerView items = reasons.findViewById(R.id.more_options_recyclerView);
        layOut(items, 800, 800);
        assertEquals(3, items.getChildCount());
        assertEquals("Customer cancelled", ((TextView) items.getChildAt(1).findViewById(R.id.recyclerView_dialog_item_textView)).getText().toString());
        // A tap while the answers change, before the list is laid out again, is ignored.
        items.getAdapter().notifyDataSetChanged();
        items.getChildAt(1).performClick();
        assertTrue(reasons.isShowing());
        // After a new layout the same tap takes effect, and 103 ends Cancelled with that reason
        // stored.
        layOut(items, 800, 800);
        items.getChildAt(1).performClick();
        waitUntil(() -> listed(103).getShuttleStatusEnum() == PickupShuttleDto.enShuttleStatus.Cancelled);
        assertEquals("Customer cancelled", listed(103).getCancellationReason());
    }

    @Test
    public void cancellingTheReasonsPutsTheCardBack() {
        open();
        // A swipe to the right also asks for a reason.
        Dialog reasons = swipeFirstCard(300);
        assertTrue(reasons.isShowing());
        // Cancelling puts the row back at zero offset and leaves 103 Accepted.
        reasons.findViewById(R.id.more_info_dialog_cancel_textView).performClick();
        assertFalse(reasons.isShowing());
        assertEquals(0f, row(0).getTranslationX(), 0f);
        assertEquals(PickupShuttleDto.enShuttleStatus.Accepted, listed(103).getShuttleStatusEnum());
    }

    @Test
    public void aShortSwipeAsksForNoReason() {
        open();
        Dialog latest = ShadowDialog.getLatestDialog();
        // A 100-pixel swipe opens no dialog, so the latest dialog stays the one from before it.
        assertSame(latest, swipeFirstCard(-100));
    }
}
