/*
 * Logs the user in off the main thread. doInBackground sends the name and password to
 * ServiceClientLive.Login and, on success, stores the returned User with those credentials through
 * DbManager before two H calls. The optional callback then gets true or false on the main thread,
 * or null if the task was cancelled.
 */
package com.ralvoza.shuttle_transfer.asyncTasks;

import android.os.AsyncTask;

import com.ralvoza.shuttle_transfer.RunnableOfT;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.User;
import com.ralvoza.shuttle_transfer.models.UserOptions;
import com.ralvoza.shuttle_transfer.services.ServiceClientLive;
import com.ralvoza.shuttle_transfer.services.ServiceResponse;
import com.ralvoza.shuttle_transfer.storage.DbManager;

/**
 * Represents an asynchronous login task used to authenticate
 * the user.
 */
public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

    private final String _username;
    private final String _password;
    private RunnableOfT<Boolean> _postCallback = null;

    public UserLoginTask(String username, String password) {
        _username = username;
        _password = password;
    }

    public UserLoginTask(String username, String password, RunnableOfT<Boolean> postCallback) {
        _username = username;
        _password = password;
        _postCallback = postCallback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        UserOptions uo = new UserOptions();
        uo.setUserName(_username);
        uo.setPassword(_password);
        ServiceResponse<User> response = new ServiceClientLive().Login(uo);
        // A null or unsuccessful response ends the task with false and stores nothing.
        if (response == null || !response.getSuccess())
            return false;
        User user = response.getResult();
        // Copies the public Van and Lot fields into the user's shuttle and lot through their
        // setters before saving.
        user.setShuttle(user.Van);
        user.setLot(user.Lot);
        user.setUserName(_username);
        user.setPassword(_password);
        DbManager.getInstance().setUser(user);
        H.setLocalyticsCustomerId();
        H.revertPreviousLocation();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (_postCallback != null) {
            _postCallback.run(success);
        }
    }

    /**
     * AsyncTask runs this instead of onPostExecute after the task is cancelled.
     */
    @Override
    protected void onCancelled() {
        if (_postCallback != null) {
            _postCallback.run(null);
        }
    }
}
