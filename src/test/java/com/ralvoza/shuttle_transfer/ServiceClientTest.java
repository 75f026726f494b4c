/*
 * Drives the service client that the factory hands out after a login against the stub backend. It
 * covers fetching a single pickup by id, sending one location ping and reading back the tracking
 * settings returned for it, and the update check, which answers through a callback.
 */
package com.ralvoza.shuttle_transfer;

import static org.junit.Assert.*;

import com.ralvoza.shuttle_transfer.models.LocationPing;
import com.ralvoza.shuttle_transfer.models.LocationPoint;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;
import com.ralvoza.shuttle_transfer.models.SendLocationOptions;
import com.ralvoza.shuttle_transfer.models.ServerLocationResponseDto;
import com.ralvoza.shuttle_transfer.services.ServiceResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ServiceClientTest extends AppTestBase {
    @Test
    public void getPickupPutLocationAndUpdateIfAvailableReachTheBackend() {
        assertTrue(logIn("driver1", "shuttle1"));
        IServiceClient client = ServiceClientFactory.getServiceClient();

        // Pickup 103 belongs to this shuttle. Pickup 106 and the unknown id 999 both come back as
        // unsuccessful responses rather than throwing.
        ServiceResponse<PickupShuttleDto> pickup = client.getPickup(103);
        assertTrue(pickup.getSuccess());
        assertEquals("Eleni Dimitriou", pickup.getResult().getCustomerName());
        assertEquals(PickupShuttleDto.enShuttleStatus.Accepted, pickup.getResult().getShuttleStatusEnum());
        assertFalse(client.getPickup(106).getSuccess());
        assertFalse(client.getPickup(999).getSuccess());

        SendLocationOptions options = new SendLocationOptions();
        ArrayList<LocationPing> points = new ArrayList<>();
        points.add(new LocationPing(new LocationPoint(37.94, 23.95), "2026-12-18 09:00:00.000", 6, 2.5f, 1766048400000L));
        options.setPoints(points);
        options.setBattery("C 80");
        options.setUpdatedOn("2026-12-18 09:00:00.000");
        // putLocation's result is cast to a response holding ServerLocationResponseDto, hence the
        // unchecked suppression.
        @SuppressWarnings("unchecked")
        ServiceResponse<ServerLocationResponseDto> tracked = (ServiceResponse<ServerLocationResponseDto>) client.putLocation(options);
        assertTrue(tracked.getSuccess());
        // The backend answers with TI 2000, LRI 5000 and LRD 25, and the client passes these
        // through unchanged.
        assertEquals(2000, tracked.getResult().getTI());
        assertEquals(5000, tracked.getResult().getLRI());
        assertEquals(25, tracked.getResult().getLRD(), 0);
        // The backend's record for user u-1001 holds the sent latitude, which shows the ping
        // reached it in readable form.
        assertEquals(37.94, backend.pings("u-1001").get(0).lat, 1e-9);

        // The callback fills an AtomicReference because a captured local must be effectively
        // final, and the reference also makes the value visible if the callback runs on another
        // thread.
        AtomicReference<ServiceResponse<Boolean>> update = new AtomicReference<>();
        client.updateIfAvailable(new RunnableOfT<ServiceResponse<Boolean>>() {
            @Override
            public void run(ServiceResponse<Boolean> response) {
                update.set(response);
            }
        });
        waitUntil(() -> update.get() != null);
        assertTrue(update.get().getResult());
    }
}
