/*
 * Reduces connectivity to a three-valued State: UNKNOWN until the first read, then CONNECTED or
 * NOT_CONNECTED from the ConnectivityManager's active network. startListening and each received
 * broadcast both go through updateState, which calls the one listener only when the new value
 * differs from the stored one. The stored context doubles as the listening flag, so a second start
 * or stop without the other in between does nothing.
 */
package com.ralvoza.shuttle_transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the platform's connectivity broadcast between startListening and stopListening; the
 * state is read as soon as listening starts, and the listener hears every change of it.
 */
public class NetworkConnectivityListener {

    public enum State {
        UNKNOWN,
        CONNECTED,
        NOT_CONNECTED
    }

    public interface onConnectivityChangedListener {
        void onConnectivityChanged(State state);
    }

    private Context context;
    /**
     * No computed state equals UNKNOWN, so the first updateState always reports.
     */
    private State state = State.UNKNOWN;
    private onConnectivityChangedListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateState();
        }
    };

    public void startListening(Context context) {
        if (this.context == null) {
            this.context = context;
            // Read after storing the context that updateState needs, and before registering, so
            // the listener hears the current state without waiting for a broadcast.
            updateState();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stopListening() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            // The state is kept after stopping, so a later start reports only if the value has
            // changed.
            context = null;
        }
    }

    public State getState() {
        return state;
    }

    public void setConnectivityChangedListener(onConnectivityChangedListener listener) {
        this.listener = listener;
    }

    private void updateState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        State newState = activeNetwork != null && activeNetwork.isConnected() ? State.CONNECTED : State.NOT_CONNECTED;
        if (newState != state) {
            state = newState;
            if (listener != null) {
                listener.onConnectivityChanged(state);
            }
        }
    }
}
