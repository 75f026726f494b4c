/*
 * Drives LoginActivity through its form and through the ways it leaves the screen. submit builds a
 * new activity on each call, fills both fields and presses Done, so an error set by one submit
 * never carries into the next. Outcomes the server decides are awaited with waitUntil, while local
 * checks and the offline dialog are read at once. A successful login ends with the activity
 * finished, pointing at TransferringActivity, and the driver stored.
 */
package com.ralvoza.shuttle_transfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvoza.shuttle_transfer.activities.LoginActivity;
import com.ralvoza.shuttle_transfer.activities.TransferringActivity;
import com.ralvoza.shuttle_transfer.models.User;
import com.ralvoza.shuttle_transfer.storage.DbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
    private LoginActivity login;

    private EditText field(int id) {
        return login.findViewById(id);
    }

    /** Fills the form and presses Done on the password's keyboard. */
    private void submit(String userName, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        field(R.id.editText1).setText(userName);
        field(R.id.editText2).setText(password);
        field(R.id.editText2).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void theApplicationStartsAndTheLauncherShowsTheLoginForm() {
        assertTrue(app instanceof RalvoZaShuttleTransferApplication);
        // Version 11 and language "el" are the app's fixed constants.
        assertEquals(11, C.AppVersion);
        assertEquals("el", C.Language);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, field(R.id.editText1).getVisibility());
        assertEquals(EditorInfo.IME_ACTION_DONE, field(R.id.editText2).getImeOptions());
        assertNull(DbManager.getInstance().getUser());
    }

    @Test
    public void aDriverLogsInThroughThePermissionAndTheSettingsCheck() {
        submit("driver1", "shuttle1");
        // The login answer comes from a worker thread, so the permission request shows up only
        // after a wait.
        waitUntil(() -> shadowOf(login).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow does not answer permission requests, so the test grants the permission and
        // reports the result itself.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Finishing marks the hand-over to TransferringActivity once the settings check has
        // passed.
        waitUntil(() -> login.isFinishing());
        assertEquals(TransferringActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        User user = DbManager.getInstance().getUser();
        // The stub backend's driver1 is user u-1001 on shuttle 7 in lot 1.
        assertEquals("u-1001", user.getUserId());
        assertEquals(7, user.getShuttle().getId());
        assertEquals(1, user.getLot().getId());
    }

    @Test
    public void aStoredDriverGoesStraightToThePickupScreen() {
        assertTrue(logIn("driver1", "shuttle1"));
        // Only create runs here: with a driver already stored, the activity finishes in onCreate
        // and starts the pickup screen.
        login = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertTrue(login.isFinishing());
        assertEquals(TransferringActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFormChecksEachMistake() {
        submit("", "shuttle1");
        assertEquals(app.getString(R.string.error_field_required), field(R.id.editText1).getError().toString());
        // A four-letter password is refused by a local check, so its error can be read without a
        // wait.
        submit("driver1", "1234");
        assertEquals(app.getString(R.string.error_invalid_password), field(R.id.editText2).getError().toString());
        assertNull(field(R.id.editText1).getError());
        // A well-formed but wrong password goes to the server, so its error appears only later.
        submit("driver1", "wrongpass");
        waitUntil(() -> field(R.id.editText2).getError() != null);
        assertEquals(app.getString(R.string.error_incorrect_password), field(R.id.editText2).getError().toString());
        // None of the three submits stores a driver.
        assertNull(DbManager.getInstance().getUser());
    }

    @Test
    public void offlineALoginShowsTheNoConnectivityDialog() {
        // No active network counts as offline, and the dialog can be read right after submit.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit("driver1", "shuttle1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.no_connectivity), ((TextView) dialog.findViewById(R.id.text1)).getText().toString());
        assertNull(DbManager.getInstance().getUser());
    }

    @Test
    public void anAlertWhoseLayoutHasNoMessageViewStillOpens() {
        // recyclerview_dialog_item has no view for the message, and the dialog must still open and
        // show.
        com.ralvoza.shuttle_transfer.ui.widgets.OrangeAlertDialog dialog = new com.ralvoza.shuttle_transfer.ui.widgets.OrangeAlertDialog(
                Robolectric.buildActivity(LoginActivity.class).setup().get(), R.layout.recyclerview_dialog_item, false);
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void forgotPasswordShowsItsToast() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPassTextView).performClick();
        assertEquals("Too bad.", ShadowToast.getTextOfLatestToast());
    }
}
