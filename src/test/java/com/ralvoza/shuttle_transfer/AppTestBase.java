package com.ralvoza.shuttle_transfer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.shuttle_transfer.activities.TransferringActivity;
import com.ralvoza.shuttle_transfer.asyncTasks.UserLoginTask;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.PickupAdminProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/**
 * Runs each test against a fresh stub backend that the app is pointed at by its setting, with the
 * app's process-wide state as a new start leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubBackend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device's notification tone, which the pickup dialog plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        backend = new StubBackend();
        System.setProperty("shuttle.backend.url", backend.start(0));
        PickupAdminProvider.getInstance().prepareForUserLogOut();
        PickupAdminProvider.getInstance().setPersonModifiedListener(null);
        H.clearUserActionsList();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets the main looper, the app's worker threads and the clock run until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    /**
     * Forgets the driver and waits out the location sends already scheduled (5 s at the most), so
     * that no send of this test reaches the next one: each ends its chain once no driver is stored.
     */
    protected void stopLocationSends() throws InterruptedException {
        H.logout();
        Thread.sleep(5500);
    }

    /** Lays a list out at the given size, as the screen would, so that its rows exist. */
    public static void layOut(RecyclerView list, int width, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    /** Logs in through the app's own login task and returns its answer. */
    protected Boolean logIn(String userName, String password) {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        new UserLoginTask(userName, password, new RunnableOfT<Boolean>() {
            @Override
            public void run(Boolean success) {
                answer.set(success);
            }
        }).execute();
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** Opens the pickup screen of a logged-in driver, who has given the location permission, once its first sync is in. */
    protected ActivityController<TransferringActivity> openTransferring() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<TransferringActivity> controller = Robolectric.buildActivity(TransferringActivity.class).setup();
        waitUntil(() -> "Synced".equals(ShadowToast.getTextOfLatestToast()));
        return controller;
    }
}
