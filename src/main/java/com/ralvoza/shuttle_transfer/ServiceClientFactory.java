/*
 * Supplies the client each BaseActivity stores in onCreate: it reads the live-mode flag from
 * DbManager, then returns a new ServiceClientLive on every call.
 */
package com.ralvoza.shuttle_transfer;

import com.ralvoza.shuttle_transfer.services.ServiceClientLive;
import com.ralvoza.shuttle_transfer.storage.DbManager;

public class ServiceClientFactory {
    private static boolean _isLive;

    public static IServiceClient getServiceClient() {
        _isLive = DbManager.getInstance().getIsInLiveMode();

        return new ServiceClientLive();
    }
}
