/*
 * Exercises PickupAdminProvider directly, the singleton the base class clears before each test.
 * Every test logs in driver1, whose shuttle is 7, and installs a listener that writes "changed" or
 * "sync" into calls, so each test can check which callbacks a change caused and in what order.
 * pickup builds a PickupShuttleDto from an id, a shuttle id, a status, a shuttle status and three
 * stamps: assigned, updated and the previous update it follows.
 */
package com.ralvoza.shuttle_transfer;

import static org.junit.Assert.*;

import com.ralvoza.shuttle_transfer.models.PickupAdminProvider;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;
import com.ralvoza.shuttle_transfer.utils.PickupShuttleDtoComparator;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The rules the pickup list rests on: the merge of a full list, the order, and pushed updates. */
public class PickupAdminProviderTest extends AppTestBase {
    private final PickupAdminProvider provider = PickupAdminProvider.getInstance();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void logInDriverOfShuttle7() {
        assertTrue(logIn("driver1", "shuttle1"));
        provider.setPersonModifiedListener(new PickupAdminProvider.IPersonModifiedListener() {
            @Override
            public void onPersonChanged() {
                calls.add("changed");
            }

            @Override
            public void sync() {
                calls.add("sync");
            }
        });
    }

    private static PickupShuttleDto pickup(int id, Integer shuttle, int status, int shuttleStatus, String assignedOn, String updatedOn, String previousUpdatedOn) {
        PickupShuttleDto dto = new PickupShuttleDto();
        dto.setId(id);
        dto.setShuttleVehicleId(shuttle);
        dto.setStatus(status);
        dto.setShuttleStatus(shuttleStatus);
        dto.setAssignedOn(assignedOn);
        dto.setUpdatedOn(updatedOn);
        dto.setPreviousUpdatedOn(previousUpdatedOn);
        return dto;
    }

    private static List<Integer> ids(List<PickupShuttleDto> list) {
        List<Integer> ids = new ArrayList<>();
        for (PickupShuttleDto dto : list) {
            ids.add(dto.getId());
        }
        return ids;
    }

    @Test
    public void aFullListKeepsOnlyThisShuttlesOpenPickups() {
        // Of the five, 1 (shuttle 7, status 1) is the only non-pending one kept and 2 (status 0)
        // is the oldest pending; 3 belongs to shuttle 8, 4 has status 4 and 5 has no shuttle.
        provider.updatePickupShuttleMap(Arrays.asList(
                pickup(1, 7, 1, 1, "2026-12-18 08:00:00", "2026-12-18 08:00:00.000", null),
                pickup(2, 7, 0, 0, "2026-12-18 08:01:00", "2026-12-18 08:01:00.000", null),
                pickup(3, 8, 1, 1, "2026-12-18 08:02:00", "2026-12-18 08:02:00.000", null),
                pickup(4, 7, 4, 2, "2026-12-18 08:03:00", "2026-12-18 08:03:00.000", null),
                pickup(5, null, 1, 0, "2026-12-18 08:04:00", "2026-12-18 08:04:00.000", null)),
                "2026-12-18 08:04:00.000");
        assertEquals(Arrays.asList(1), ids(provider.getNonPendingPickupShuttleList()));
        assertEquals(2, provider.getOldestPendingPickupShuttle().getId());
        assertEquals("2026-12-18 08:04:00.000", provider.getLastPickupUpdatedOn());
        // The whole list fires one "changed", not one per pickup.
        assertEquals(Arrays.asList("changed"), calls);

        // A new list replaces the old one, so pickup 1 is gone, but its older stamp leaves 08:04
        // as the last update.
        provider.updatePickupShuttleMap(Arrays.asList(pickup(2, 7, 0, 0, "2026-12-18 08:01:00", "2026-12-18 08:01:00.000", null)), "2026-12-18 08:00:00.000");
        assertEquals(Arrays.asList(), ids(provider.getNonPendingPickupShuttleList()));
        assertEquals("2026-12-18 08:04:00.000", provider.getLastPickupUpdatedOn());
        // An empty list with a null stamp leaves no pending pickup.
        provider.updatePickupShuttleMap(new ArrayList<>(), null);
        assertNull(provider.getOldestPendingPickupShuttle());
    }

    @Test
    public void theOldestPendingPickupComesFirst() {
        provider.updatePerson(pickup(1, 7, 1, 0, "2026-12-18 08:30:00", "2026-12-18 08:30:00.000", null), false, true);
        provider.updatePerson(pickup(2, 7, 1, 0, "2026-12-18 08:10:00", "2026-12-18 08:10:00.000", null), false, true);
        provider.updatePerson(pickup(3, 7, 1, 0, "2026-12-18 08:20:00", "2026-12-18 08:20:00.000", null), false, true);
        // Pickup 2 was assigned at 08:10, before 08:20 and 08:30, whatever order they were added
        // in.
        assertEquals(2, provider.getOldestPendingPickupShuttle().getId());
    }

    @Test
    public void theOrderPutsUndatedPickupsAsOldestAndReadsIdKeysFromTheMap() {
        PickupShuttleDto early = pickup(1, 7, 1, 1, "2026-12-18 08:00:00", "2026-12-18 08:00:00.000", null);
        PickupShuttleDto late = pickup(4, 7, 1, 1, "2026-12-18 09:00:00", "2026-12-18 09:00:00.000", null);
        PickupShuttleDto undated = pickup(2, 7, 1, 1, null, "2026-12-18 08:00:00.000", null);
        PickupShuttleDto undatedToo = pickup(3, 7, 1, 1, null, "2026-12-18 08:00:00.000", null);
        // With false the order is newest first, and undated pickups count as older than any dated
        // one; the two undated ones end as 3, then 2.
        PickupShuttleDtoComparator<PickupShuttleDto> newestFirst = new PickupShuttleDtoComparator<>(false);
        assertEquals(0, newestFirst.compare(undated, undated));
        List<PickupShuttleDto> list = new ArrayList<>(Arrays.asList(undated, early, undatedToo, late));
        list.sort(newestFirst);
        assertEquals(Arrays.asList(4, 1, 3, 2), ids(list));

        List<Integer> keys = new ArrayList<>(Arrays.asList(4, 2, 1));
        // With true and a map, the comparator sorts ids by looking up their pickups, oldest first:
        // undated 2, then 1 at 08:00, then 4 at 09:00.
        keys.sort(new PickupShuttleDtoComparator<>(true, Map.of(1, early, 2, undated, 4, late)));
        assertEquals(Arrays.asList(2, 1, 4), keys);
    }

    @Test
    public void aPushThatSkipsAChangeAsksForASyncInstead() {
        // An empty full list sets the stamp to 09:00.
        provider.updatePickupShuttleMap(new ArrayList<>(), "2026-12-18 09:00:00.000");
        calls.clear();
        // This push names 09:00 as its previous update, which matches the stamp, so it is applied,
        // returns true and moves the stamp to 09:05.
        assertTrue(provider.updatePerson(pickup(1, 7, 1, 1, "2026-12-18 08:00:00", "2026-12-18 09:05:00.000", "2026-12-18 09:00:00.000"), true, false));
        assertEquals("2026-12-18 09:05:00.000", provider.getLastPickupUpdatedOn());
        assertEquals(Arrays.asList("changed"), calls);

        // This one names 09:10 while the stamp is 09:05, so a change was missed: it returns false,
        // asks for a sync and pickup 2 is not added.
        assertFalse(provider.updatePerson(pickup(2, 7, 1, 1, "2026-12-18 08:00:00", "2026-12-18 09:20:00.000", "2026-12-18 09:10:00.000"), true, false));
        assertEquals(Arrays.asList("changed", "sync"), calls);
        assertEquals(Arrays.asList(1), ids(provider.getNonPendingPickupShuttleList()));
    }

    @Test
    public void aPickupIsReplacedOnlyByANewerOne() {
        provider.updatePerson(pickup(1, 7, 1, 1, "2026-12-18 08:00:00", "2026-12-18 09:05:00.000", null), false, true);
        // Same updatedOn as the stored pickup, so shuttle status 2 is refused and the pickup stays
        // Accepted.
        assertFalse(provider.updatePerson(pickup(1, 7, 1, 2, "2026-12-18 08:00:00", "2026-12-18 09:05:00.000", null), false, true));
        assertEquals(PickupShuttleDto.enShuttleStatus.Accepted, provider.getNonPendingPickupShuttleList().get(0).getShuttleStatusEnum());
        // A later stamp replaces it, and the status reads PickedUp.
        assertTrue(provider.updatePerson(pickup(1, 7, 1, 2, "2026-12-18 08:00:00", "2026-12-18 09:06:00.000", null), false, true));
        assertEquals(PickupShuttleDto.enShuttleStatus.PickedUp, provider.getNonPendingPickupShuttleList().get(0).getShuttleStatusEnum());
        // Status 2 returns false, yet the pickup leaves the non-pending list.
        assertFalse(provider.updatePerson(pickup(1, 7, 2, 2, "2026-12-18 08:00:00", "2026-12-18 09:07:00.000", null), false, true));
        assertTrue(provider.getNonPendingPickupShuttleList().isEmpty());
    }
}
