/*
 * Orders pickup shuttle records by date, newest first unless ascending order is asked for. compare
 * accepts map entries, records, or Integer keys resolved through the map given to the constructor.
 * It passes the two records to comparePickupShuttleDtos, which uses the assigned date when present
 * and the requested date otherwise.
 */
package com.ralvoza.shuttle_transfer.utils;

import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class PickupShuttleDtoComparator<T> implements Comparator<T> {

    private boolean ascendingOrder = false;

    private Map<Integer, PickupShuttleDto> pickupShuttleDtoMap;

    private PickupShuttleDtoComparator() {
    }

    /**
     * The Boolean is unboxed, so null throws NullPointerException.
     */
    public PickupShuttleDtoComparator(Boolean ascendingOrder) {
        this.ascendingOrder = ascendingOrder;
    }

    /**
     * For Integer keys, which are looked up in the given map.
     */
    public PickupShuttleDtoComparator(Boolean ascendingOrder, Map<Integer, PickupShuttleDto> pickupShuttleDtoMap) {
        this(ascendingOrder);
        this.pickupShuttleDtoMap = pickupShuttleDtoMap;
    }

    private int comparePickupShuttleDtos(PickupShuttleDto pickupShuttleDto1, PickupShuttleDto pickupShuttleDto2) {
        Date date1 = null;
        Date date2 = null;

        if (pickupShuttleDto1.getAssignedOnDate() != null) {
            date1 = pickupShuttleDto1.getAssignedOnDate();
        } else if (pickupShuttleDto1.getRequestedOnDate() != null) {
            date1 = pickupShuttleDto1.getRequestedOnDate();
        }

        if (pickupShuttleDto2.getAssignedOnDate() != null) {
            date2 = pickupShuttleDto2.getAssignedOnDate();
        } else if (pickupShuttleDto2.getRequestedOnDate() != null) {
            date2 = pickupShuttleDto2.getRequestedOnDate();
        }

        // A missing date counts as older than any date; when both are missing, the ids decide.
        if (date1 == null || date2 == null) {
            // If only the first record has a date, order is 1, so that record sorts after the
            // other in ascending order. With neither date, ids 4 and 9 give -1, and descending
            // order flips this so id 9 comes first.
            int order = date1 != null ? 1 : date2 != null ? -1 : Integer.compare(pickupShuttleDto1.getId(), pickupShuttleDto2.getId());
            return ascendingOrder ? order : -order;
        }

        // Example: when the first record is dated earlier and ascendingOrder is false, before()
        // holds and 1 is returned, so the later record comes first.
        return (date1.after(date2) ? (ascendingOrder ? 1 : -1)
                : (date1.before(date2) ? (ascendingOrder ? -1 : 1) : 0));
    }

    @Override
    public int compare(T o1, T o2) {
        PickupShuttleDto pickupShuttleDto1 = null;
        PickupShuttleDto pickupShuttleDto2 = null;

        // Any other pairing, or a key missing from the map, leaves a record null, and the date
        // lookup then throws NullPointerException.
        if (o1 instanceof Map.Entry && o2 instanceof Map.Entry) {
            pickupShuttleDto1 = ((Map.Entry<Integer, PickupShuttleDto>) o1).getValue();
            pickupShuttleDto2 = ((Map.Entry<Integer, PickupShuttleDto>) o2).getValue();
        } else if (o1 instanceof PickupShuttleDto && o2 instanceof PickupShuttleDto) {
            pickupShuttleDto1 = (PickupShuttleDto) o1;
            pickupShuttleDto2 = (PickupShuttleDto) o2;
        } else if (o1 instanceof Integer && o2 instanceof Integer) {
            // Integer keys need the map given to the constructor.
            pickupShuttleDto1 = pickupShuttleDtoMap.get(o1);
            pickupShuttleDto2 = pickupShuttleDtoMap.get(o2);
        }

        return comparePickupShuttleDtos(pickupShuttleDto1, pickupShuttleDto2);
    }
}
