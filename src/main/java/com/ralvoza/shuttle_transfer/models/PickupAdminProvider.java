/*
 * Keeps one process-wide map of pickups keyed by pickup id, limited to the signed-in user's
 * shuttle and ordered by PickupShuttleDtoComparator. updatePickupShuttleMap rebuilds the map from
 * a full list. updatePerson applies single changes and compares each with the newest update time
 * seen so far, asking the listener to sync when a change seems to have been missed. The listener
 * is told about map changes through onPersonChanged, and prepareForUserLogOut clears both the map
 * and the stored time.
 */
package com.ralvoza.shuttle_transfer.models;

import android.text.TextUtils;

import com.ralvoza.shuttle_transfer.C;
import com.ralvoza.shuttle_transfer.storage.DbManager;
import com.ralvoza.shuttle_transfer.utils.PickupShuttleDtoComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PickupAdminProvider {

    // #region Fields
    private static volatile PickupAdminProvider instance;
    /**
     * Keyed by pickup id. After sortPickupShuttleMap it is a LinkedHashMap in comparator order;
     * before the first sort it is a HashMap with no set order.
     */
    private Map<Integer, PickupShuttleDto> pickupShuttleDtoMap;
    private IPersonModifiedListener listener;

    /**
     * Newest update time accepted so far; setLastPickupUpdatedOn only moves it forward.
     */
    private Date lastPickupUpdatedOn;
    /**
     * Created lazily with the C.TIMESTAMP pattern and shared by the getter and the setter of the
     * update time.
     */
    private SimpleDateFormat sdf;
    // #endregion

    private PickupAdminProvider() {
        listener = null;
        pickupShuttleDtoMap = new HashMap<>();
    }

    public static PickupAdminProvider getInstance() {
        if (instance == null) {
            synchronized (PickupAdminProvider.class) {
                if (instance == null) {
                    instance = new PickupAdminProvider();
                }
            }
        }
        return instance;
    }

    // #region Getters
    public PickupShuttleDto getOldestPendingPickupShuttle() {
        // Returns the first Pending pickup in map iteration order, which is the comparator's order
        // once the map has been sorted; returns null if there is none.
        for (Map.Entry<Integer, PickupShuttleDto> pickupShuttle: pickupShuttleDtoMap.entrySet()) {
            if (pickupShuttle.getValue().getShuttleStatusEnum() == PickupShuttleDto.enShuttleStatus.Pending) {
                return pickupShuttle.getValue();
            }
        }

        return null;
    }

    public List<PickupShuttleDto> getNonPendingPickupShuttleList() {
        List<PickupShuttleDto> dtoList = new ArrayList<>();
        for (Map.Entry<Integer, PickupShuttleDto> pickupShuttle: pickupShuttleDtoMap.entrySet()) {
            if (pickupShuttle.getValue().getShuttleStatusEnum() != PickupShuttleDto.enShuttleStatus.Pending) {
                dtoList.add(pickupShuttle.getValue());
            }
        }

        return dtoList;
    }

    /**
     * Returns null until a time has been stored; otherwise formats it with the same pattern used
     * for parsing.
     */
    public String getLastPickupUpdatedOn() {
        if (lastPickupUpdatedOn == null) {
            return null;
        }

        if (sdf == null) {
            sdf = new SimpleDateFormat(C.TIMESTAMP, Locale.getDefault());
        }

        return sdf.format(lastPickupUpdatedOn);
    }
    // #endregion

    public void setLastPickupUpdatedOn(String lastPickupUpdatedOn) {
        // Null or empty input is ignored. A string that fails to parse is logged and ignored, so
        // the stored time stays the same.
        if (TextUtils.isEmpty(lastPickupUpdatedOn)) {
            return;
        }

        if (sdf == null) {
            sdf = new SimpleDateFormat(C.TIMESTAMP, Locale.getDefault());
        }

        try {
            Date t = sdf.parse(lastPickupUpdatedOn);
            // Only a later time replaces the stored one, so an older timestamp that arrives late
            // cannot move the mark back.
            if (this.lastPickupUpdatedOn == null || t.after(this.lastPickupUpdatedOn)) {
                this.lastPickupUpdatedOn = t;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // #region Methods
    public void setPersonModifiedListener(IPersonModifiedListener listener) {
        this.listener = listener;
    }

    public void updatePickupShuttleMap(List<PickupShuttleDto> dtoList, String updatedOn) {
        if (dtoList != null && !dtoList.isEmpty()) {
            // Stored pickups missing from the new list are dropped first. Each received dto is
            // then applied with isShuttleUpdate true, which skips the missed-change check, and
            // without per-item notification; the listener is told once at the end. A null or empty
            // list clears the map instead.
            this.removeUnnecessaryPickups(dtoList);
            for (PickupShuttleDto dto : dtoList) {
                this.updatePerson(dto, false, true);
            }
        } else if (!pickupShuttleDtoMap.isEmpty()) {
            // no pickups were received, so clear the map
            pickupShuttleDtoMap.clear();
        }

        // The batch's own timestamp is applied afterwards, and it still only moves the mark
        // forward.
        setLastPickupUpdatedOn(updatedOn);

        if (listener != null) {
            listener.onPersonChanged();
        }
    }

    private void removeUnnecessaryPickups(List<PickupShuttleDto> dtoList) {
        // For each stored pickup, dtoList is scanned for a matching id. Entries with no match are
        // removed through the iterator, which avoids a ConcurrentModificationException. The cost
        // is stored count times received count.
        Iterator<Map.Entry<Integer, PickupShuttleDto>> iterator = pickupShuttleDtoMap.entrySet().iterator();
        Map.Entry<Integer, PickupShuttleDto> pickup;
        boolean removePickup;
        while (iterator.hasNext()) {
            pickup = iterator.next();
            removePickup = true;
            for (PickupShuttleDto dto : dtoList) {
                if (dto.getId() == pickup.getKey().intValue()) {
                    removePickup = false;
                    break;
                }
            }

            if (removePickup) {
                iterator.remove();
            }
        }
    }

    public boolean updatePerson(PickupShuttleDto pickupShuttle, boolean shouldNotifyListener, boolean isShuttleUpdate) {
        boolean shouldBeKept = false;
        Integer shuttleId = pickupShuttle.getShuttleVehicleId();
        boolean isOwnShuttle = false;
        if (shuttleId != null) {
            // Unboxes the vehicle id and compares it with the signed-in user's shuttle id from
            // DbManager; a pickup for another shuttle returns false and leaves the map unchanged.
            isOwnShuttle = shuttleId == DbManager.getInstance().getUser().getShuttle().getId();
            if (!isOwnShuttle) {
                return false;
            }
        }

        // A single update that is newer than the mark, but whose previous timestamp differs from
        // the mark, means a change in between was not seen. For example, with the mark at 10:00,
        // an update at 10:05 with previous 10:02 triggers sync, while previous 10:00 is accepted.
        // With no listener the update is applied anyway.
        if (!isShuttleUpdate && lastPickupUpdatedOn != null) {
            if (pickupShuttle.getPreviousUpdatedOn() != null && pickupShuttle.getUpdatedOn() != null) {
                if (pickupShuttle.getUpdatedOnDate().after(lastPickupUpdatedOn)
                        && pickupShuttle.getPreviousUpdatedOnDate().compareTo(lastPickupUpdatedOn) != 0) {
                    // an earlier change was missed locally, so ask the listener for a full sync
                    if (listener != null) {
                        listener.sync();
                        return false;
                    }
                }
            }

            // Moves the mark to this change's time, but only if that time is later.
            setLastPickupUpdatedOn(pickupShuttle.getUpdatedOn());
        }

        // Only pickups assigned to this user's shuttle can be kept. One with no vehicle id leaves
        // shouldBeKept false and is removed from the map.
        if (isOwnShuttle) {
            // Created and Accepted keep the pickup; every other status removes it.
            switch (pickupShuttle.getStatusEnum()) {
                case Created:
                case Accepted:
                    shouldBeKept = true;
                    break;
                case Rejected:
                case CancelledByUser:
                case Completed:
                case CancelledByCarPark:
                    shouldBeKept = false;
                    break;
            }
        }

        boolean isPersonUpdated = false;
        // The map is re-sorted after every add attempt, even when the stored entry was not
        // replaced.
        if (shouldBeKept) {
            isPersonUpdated = addOrUpdatePerson(pickupShuttle);
            sortPickupShuttleMap();
        } else {
            isPersonUpdated = removePerson(pickupShuttle.getId());
        }

        if (listener != null && shouldNotifyListener && isPersonUpdated) {
            listener.onPersonChanged();
        }

        // True only when the pickup was kept and actually stored; a removal returns false even
        // though it may have notified the listener.
        return shouldBeKept && isPersonUpdated;
    }

    private boolean addOrUpdatePerson(PickupShuttleDto pickupShuttle) {
        boolean added = false;
        int personId = pickupShuttle.getId();
        PickupShuttleDto storedPickup = pickupShuttleDtoMap.get(personId);
        // Replaces a stored pickup only when the incoming update time is strictly later; an equal
        // or older time keeps the stored one.
        if (storedPickup == null || pickupShuttle.getUpdatedOnDate().compareTo(storedPickup.getUpdatedOnDate()) >= 1) {
            pickupShuttleDtoMap.put(personId, pickupShuttle);

            added = true;
        }

        return added;
    }

    private boolean removePerson(int personId) {
        // True when an entry with this id existed and was removed.
        return pickupShuttleDtoMap.remove(personId) != null;
    }

    public void prepareForUserLogOut() {
        pickupShuttleDtoMap.clear();
        lastPickupUpdatedOn = null;
    }
    // #endregion

    // #region Private Methods
    private void sortPickupShuttleMap() {
        // Rebuilds the map as a new LinkedHashMap in comparator order, replacing the field rather
        // than reordering the old map in place.
        List<Map.Entry<Integer, PickupShuttleDto>> list = new LinkedList<>(pickupShuttleDtoMap.entrySet());
        Collections.sort(list, new PickupShuttleDtoComparator(true));

        pickupShuttleDtoMap = new LinkedHashMap<>();
        for (Map.Entry<Integer, PickupShuttleDto> entry : list) {
            pickupShuttleDtoMap.put(entry.getKey(), entry.getValue());
        }
    }
    // #endregion


    public interface IPersonModifiedListener {
        /**
         * Called after the map changes, from a batch update or from a single update when
         * shouldNotifyListener is set.
         */
        void onPersonChanged();
        /**
         * Called when updatePerson detects a gap in received updates; the change that revealed the
         * gap is then not applied.
         */
        void sync();
    }
}
