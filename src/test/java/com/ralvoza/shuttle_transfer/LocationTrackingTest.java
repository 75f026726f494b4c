/*
 * Checks the trip of a location fix from the device to the stub backend. Fixes enter in one of two
 * ways: through the shadow LocationManager into an open TransferringActivity, or straight into H's
 * queue after a login. The backend decodes what arrives into pings kept per user id, and received
 * matches a fix by latitude and fix time. Some tests swap the backend or the stored password to
 * reach the refusal paths, and others change location settings to reach the settings check.
 */
package com.ralvoza.shuttle_transfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ralvoza.shuttle_transfer.activities.LoginActivity;
import com.ralvoza.shuttle_transfer.activities.TransferringActivity;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.User;
import com.ralvoza.shuttle_transfer.services.BackgroundLocationUpdatesService;
import com.ralvoza.shuttle_transfer.storage.DbManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.LocationDecoder;
import backend.StubBackend;

public class LocationTrackingTest extends AppTestBase {
    private ActivityController<TransferringActivity> controller;
    private LocationManager locationManager;

    @After
    public void stopSends() throws InterruptedException {
        stopLocationSends();
    }

    private void open() {
        assertTrue(logIn("driver1", "shuttle1"));
        controller = openTransferring();
        locationManager = app.getSystemService(LocationManager.class);
    }

    /** A GPS fix the given metres north of the lot, longer after the one before than the request's interval. */
    private Location fix(double metresNorth) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // 111195 m is about one degree of latitude, so 100 metres north adds about 0.000899
        // degrees; the longitude stays fixed.
        location.setLatitude(37.9364 + metresNorth / 111195.0);
        location.setLongitude(23.9445);
        location.setAccuracy(7);
        location.setSpeed(3.5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        return location;
    }

    /** A fix at the given place and time, for the app's queue. */
    private static Location at(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }

    private List<LocationDecoder.Ping> pings() {
        return backend.pings("u-1001");
    }

    private boolean received(Location location) {
        for (LocationDecoder.Ping ping : pings()) {
            // 1e-6 degrees is about 0.11 m of latitude, and the fix time must match exactly, so
            // two fixes at one place still count apart.
            if (Math.abs(ping.lat - location.getLatitude()) < 1e-6 && ping.fixTime == location.getTime()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fixesAreQueuedAndSentEncoded() {
        open();
        Location first = fix(0);
        Location second = fix(100);
        waitUntil(() -> received(second));
        // Takes the last ping as the second fix's, since that fix was queued after the first and
        // waited for.
        LocationDecoder.Ping ping = pings().get(pings().size() - 1);
        assertEquals(second.getLongitude(), ping.lng, 1e-6);
        assertEquals(7, ping.accuracy, 0);
        assertEquals(3.5, ping.speed, 0.03);
        assertTrue(received(first));
    }

    @Test
    public void theServersAnswerSetsDisplacementIntervalAndAsksForASync() {
        open();
        // Another driver's change makes the lot newer than this driver's last sync.
        assertTrue(logInElsewhereAndCancel106());
        // Clearing the toasts makes the wait below see a new Synced rather than the one
        // openTransferring already waited for.
        ShadowToast.reset();
        fix(0);
        Location far = fix(100);
        waitUntil(() -> received(far));
        waitUntil(() -> "Synced".equals(ShadowToast.getTextOfLatestToast()));
        // The answer's displacement (25 m) drops a fix 15 m away; the interval (5 s) is used from now on.
        Location near = fix(115);
        Location farther = fix(140);
        waitUntil(() -> received(farther));
        assertFalse(received(near));
        controller.pause();
        // The GPS request the shadow holds after the pause must carry the server's 5000 ms
        // interval.
        assertEquals(5000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
    }

    private boolean logInElsewhereAndCancel106() {
        com.ralvoza.shuttle_transfer.models.PickupCancelOptions options = new com.ralvoza.shuttle_transfer.models.PickupCancelOptions();
        options.setLotId(1);
        options.setShuttleId(8);
        options.setPickupId(106);
        options.setReason("Vehicle problem");
        // A second client, outside the app's login flow, cancels pickup 106 of shuttle 8 in lot 1
        // with a reason, and the answer's success flag is returned.
        return new com.ralvoza.shuttle_transfer.services.ServiceClientLive().cancelPickup(options).getSuccess();
    }

    @Test
    public void theQueueKeepsTheLatestTenFixes() {
        assertTrue(logIn("driver1", "shuttle1"));
        Location[] fixes = new Location[12];
        for (int i = 0; i < fixes.length; i++) {
            // Twelve fixes about 111 m apart (0.001 degrees) and 1 ms apart, queued at once with
            // no activity open.
            fixes[i] = at(37.9364 + i * 0.001, 23.9445, System.currentTimeMillis() + i);
            H.addToLocationList(fixes[i]);
        }
        waitUntil(() -> received(fixes[11]));
        // Only the latest ten are sent, so fixes 0 and 1 are dropped, and fixes 1 and 2 are
        // checked as the edge.
        assertEquals(10, pings().size());
        assertFalse(received(fixes[1]));
        assertTrue(received(fixes[2]));
    }

    @Test
    public void fixesQueuedWhileASendIsOnItsWayAreSentNext() throws Exception {
        assertTrue(logIn("driver1", "shuttle1"));
        long now = System.currentTimeMillis();
        Location first = at(37.9364, 23.9445, now), second = at(37.9374, 23.9445, now + 1), third = at(37.9384, 23.9445, now + 2);
        H.addToLocationList(first);
        // The backend answers nothing while its lock is held, so the first send (after 5 s) waits.
        synchronized (backend) {
            // 6.5 s outlasts the 5 s before the first send, so that send is held at the backend
            // while the next two are queued.
            Thread.sleep(6500);
            H.addToLocationList(second);
            H.addToLocationList(third);
        }
        waitUntil(() -> received(second) && received(third));
    }

    @Test
    public void aFixFarFromTheEquatorKeepsItsExactPlace() {
        assertTrue(logIn("driver1", "shuttle1"));
        Location bucharest = at(44.426767, 26.102538, System.currentTimeMillis());
        H.addToLocationList(bucharest);
        // Found by fix time alone, so a shifted latitude would still be found and would then fail
        // the checks below.
        waitUntil(() -> pings().stream().anyMatch(ping -> ping.fixTime == bucharest.getTime()));
        LocationDecoder.Ping ping = pings().stream().filter(sent -> sent.fixTime == bucharest.getTime()).findFirst().get();
        assertEquals(44.426767, ping.lat, 1e-6);
        assertEquals(26.102538, ping.lng, 1e-6);
    }

    @Test
    public void withNothingQueuedTheNextSendWaitsAMinute() throws Exception {
        open();
        Location only = fix(0);
        waitUntil(() -> received(only));
        int sent = pings().size();
        // 4.5 s of real time with nothing queued must bring no further ping.
        Thread.sleep(4500);
        assertEquals(sent, pings().size());
    }

    @Test
    public void pausedTheServiceTakesTheFixesAndResumedTheCallbackTakesThemBack() {
        open();
        controller.pause();
        Location background = fix(0);
        // Paused, the fix goes to the background PendingIntent; the shadow only records the
        // service start, so the test runs the service itself with the delivered intent.
        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundLocationUpdatesService.class.getName(), delivered.getComponent().getClassName());
        Robolectric.buildService(BackgroundLocationUpdatesService.class, delivered).create().startCommand(0, 1);
        waitUntil(() -> received(background));

        controller.resume();
        Location foreground = fix(200);
        // Resumed, no service start is recorded, so the fix must come through the foreground
        // callback.
        assertNull(shadowOf(app).getNextStartedService());
        waitUntil(() -> received(foreground));
    }

    @Test
    public void aRefusedSendLogsInAgain() {
        open();
        Location first = fix(0);
        waitUntil(() -> received(first));
        // A new server knows no login of this driver, so it refuses the next send.
        backend.stop();
        // The new stub starts with no logins, and the property points the app at it for the next
        // send.
        backend = new StubBackend();
        try {
            System.setProperty("shuttle.backend.url", backend.start(0));
        } catch (java.io.IOException ex) {
            throw new AssertionError(ex);
        }
        Location second = fix(100);
        waitUntil(() -> received(second));
        assertNotNull(DbManager.getInstance().getUser());
    }

    @Test
    public void aRefusedLoginAfterARefusedSendLogsOut() throws Exception {
        open();
        User user = DbManager.getInstance().getUser();
        // The changed password is stored, so the new backend will refuse the login that follows
        // the refused send.
        user.setPassword("changed");
        DbManager.getInstance().setUser(user);
        backend.stop();
        backend = new StubBackend();
        System.setProperty("shuttle.backend.url", backend.start(0));
        fix(0);
        waitUntil(() -> controller.get().isFinishing());
        // The failed login finishes the pickup screen, opens LoginActivity and clears the stored
        // driver.
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(DbManager.getInstance().getUser());
    }

    @Test
    public void leavingHighAccuracyRunsTheSettingsCheckAgain() {
        open();
        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE,
                android.provider.Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
        // Battery-saving mode with GPS off, announced by the mode broadcast; idling the main
        // looper delivers it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent("android.location.MODE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(H.getUserActionsList().get(H.getUserActionsList().size() - 1).endsWith("Location Mode changed"));
        // The settings check answers by opening the location source settings for a result.
        Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void onADeviceWithoutGpsTheSettingsCheckFails() {
        assertTrue(logIn("driver1", "shuttle1"));
        // The GPS provider is removed outright before the screen opens, so the check ends in the
        // toast.
        shadowOf(app.getSystemService(LocationManager.class)).removeProvider(LocationManager.GPS_PROVIDER);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(TransferringActivity.class).setup();
        waitUntil(() -> ShadowToast.showedToast("We need high accuracy!"));
    }

    @Test
    public void turningGpsOffRunsTheSettingsCheckAgain() {
        open();
        // Only the provider is disabled here, announced through PROVIDERS_CHANGED_ACTION rather
        // than the mode broadcast.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(H.getUserActionsList().get(H.getUserActionsList().size() - 1).endsWith("Location Mode changed"));
        Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }
}
