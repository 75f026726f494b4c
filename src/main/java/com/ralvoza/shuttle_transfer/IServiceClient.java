/*
 * Contract for the remote shuttle service: syncing pickups, moving one pickup through accept,
 * complete, reject, revert, cancel and assign, fetching a pickup by id, and sending a location in
 * plain or encoded form. Each single-pickup action returns the updated PickupShuttleDto wrapped in
 * a ServiceResponse.
 */
package com.ralvoza.shuttle_transfer;

import com.ralvoza.shuttle_transfer.models.PickupAssignOptions;
import com.ralvoza.shuttle_transfer.models.PickupCancelOptions;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;
import com.ralvoza.shuttle_transfer.models.PickupUpdateOptions;
import com.ralvoza.shuttle_transfer.models.SendEncodedLocationOptions;
import com.ralvoza.shuttle_transfer.models.SendLocationOptions;
import com.ralvoza.shuttle_transfer.models.SyncPickupOptions;
import com.ralvoza.shuttle_transfer.models.SyncPickupResponse;
import com.ralvoza.shuttle_transfer.services.BaseServiceResponse;
import com.ralvoza.shuttle_transfer.services.ServiceResponse;

public interface IServiceClient {
    boolean isLive();
    /**
     * The only call that reports through a callback; every other method hands its response back
     * directly, so the caller waits for it.
     */
    void updateIfAvailable(RunnableOfT<ServiceResponse<Boolean>> onComplete);
    ServiceResponse<SyncPickupResponse> syncPickups(SyncPickupOptions request);
    ServiceResponse<PickupShuttleDto> acceptPickup(PickupUpdateOptions request);
    ServiceResponse<PickupShuttleDto> completePickup(PickupUpdateOptions request);
    ServiceResponse<PickupShuttleDto> rejectPickup(PickupUpdateOptions request);
    ServiceResponse<PickupShuttleDto> revertPickup(PickupUpdateOptions request);
    ServiceResponse<PickupShuttleDto> cancelPickup(PickupCancelOptions request);
    ServiceResponse<PickupShuttleDto> assignPickup(PickupAssignOptions dto);
    ServiceResponse<PickupShuttleDto> getPickup(int pickupId);
    BaseServiceResponse putLocation(SendLocationOptions request);
    BaseServiceResponse putLocation(SendEncodedLocationOptions request);
}
