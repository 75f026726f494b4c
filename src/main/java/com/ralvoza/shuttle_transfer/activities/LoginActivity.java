package com.ralvoza.shuttle_transfer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvoza.shuttle_transfer.NetworkConnectivityListener;
import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.RunnableOfT;
import com.ralvoza.shuttle_transfer.asyncTasks.UserLoginTask;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.services.ServiceClientLive;
import com.ralvoza.shuttle_transfer.storage.DbManager;

/**
 * A login screen that offers login via username/password.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Keep track of the login task so only one attempt runs at a time.
     */
    private UserLoginTask authTask = null;

    private NetworkConnectivityListener networkListener;


    // UI references.
    private EditText usernameTextView;
    private EditText passwordTextView;
    private TextView forgotPasswordTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // redirect if user already logged in.
        if (DbManager.getInstance().getUser() != null) {
            navigateToTransferringActivity();
            return;
        }
        // This replaces the client chosen by the factory in BaseActivity.
        _serviceClient = new ServiceClientLive();

        // Set up the login form.
        usernameTextView =  findViewById(R.id.editText1);
        passwordTextView =findViewById(R.id.editText2);
        forgotPasswordTextView =  findViewById(R.id.forgotPassTextView);

        if (H.isDebuggable()) {
            // Debug builds fill in test credentials.
            usernameTextView.setText("driver1");
            passwordTextView.setText("YOUR_TEST_PASSWORD");
        }
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Too bad.", Toast.LENGTH_SHORT).show();
            }
        });

        passwordTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers a hardware Enter key.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        networkListener = new NetworkConnectivityListener();
    }

    @Override
    protected void onStart() {
        // This call throws if onCreate returned early, since networkListener is never created.
        networkListener.startListening(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        networkListener.stopListening();
        super.onStop();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the window goes away.
        H.hideSoftKeyboard(this);
        super.finish();
    }

    private void navigateToTransferringActivity() {
        Intent intent = new Intent(getApplicationContext(), TransferringActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid password, missing fields), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Only one login task runs at a time; the callback clears authTask.
        if (authTask != null) {
            return;
        }

        // Reset errors.
        usernameTextView.setError(null);
        passwordTextView.setError(null);

        // Store values at the time of the login attempt.
        String username = usernameTextView.getText().toString();
        String password = passwordTextView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid username.
        if (TextUtils.isEmpty(username)) {
            usernameTextView.setError(getString(R.string.error_field_required));
            focusView = usernameTextView;
            cancel = true;
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            passwordTextView.setError(getString(R.string.error_invalid_password));
            focusView = passwordTextView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else if (networkListener.getState() != NetworkConnectivityListener.State.CONNECTED) {
            H.showDialog(this,getString(R.string.no_connectivity),getString(R.string.please_check_your_internet_connection));

        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
            authTask = new UserLoginTask(username, password, new RunnableOfT<Boolean>() {
                @Override
                public void run(Boolean object) {
                    authTask = null;
                    showProgress(false);

                    // A null result shows nothing to the user; they can simply try again.
                    if (object != null) {
                        if (object){
                            H.addToUserActionsList("Logged in");

                            // Login goes on through permission, then settings, and only then
                            // navigates.
                            if (!hasLocationPermissions()) {
                                requestLocationPermissions();
                            }
                            else {
                                checkForProperLocationSettings();
                            }
                        }

                        else {
                            passwordTextView.setError(getString(R.string.error_incorrect_password));
                            passwordTextView.requestFocus();
                        }
                    }

                }
            });
            authTask.execute((Void) null);
        }
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * Shows or hides the progress UI.
     */
    public void showProgress(final boolean show) {
        H.showLoading(getSupportFragmentManager(), show);
    }

    @Override
    public void onLocationSettingsResult(boolean result) {
        if (result) {
            navigateToTransferringActivity();
        }
        else {
            H.ShowToast("We need high accuracy!");
        }
    }

    @Override
    public void onLocationPermissionsResult(boolean isGranted) {
        if (isGranted) {
            checkForProperLocationSettings();
        } else {
            H.ShowToast("We need access to your location!");
        }
    }

}
