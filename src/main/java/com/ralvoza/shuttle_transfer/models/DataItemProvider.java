package com.ralvoza.shuttle_transfer.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for providing sample content for user interfaces.
 */
public class DataItemProvider {

    /**
     * An array of sample (dummy) items.
     */
    public static List<DataItem> dataItemList = new ArrayList<DataItem>();

    /**
     * A map of sample (dummy) items, by item name.
     */
    public static Map<String, DataItem> dataItemMap = new HashMap<String, DataItem>();

    static {

        // Both Sienas share one name, so the map keeps only the second entry while the list keeps
        // all four.
        addItem(new DataItem("TOYOTA SIENA", "SILVER LARGE", "https://cdn.example/vans/ic_van1.jpg", false));
        addItem(new DataItem("TOYOTA SIENA", "RED", "https://cdn.example/vans/ic_van2.jpg", false));
        addItem(new DataItem("HYUNDAI IMAX", "MINI", "https://cdn.example/vans/ic_van3.jpg", false));
        addItem(new DataItem("MERCEDES SPRINTER", "ANTIQUE", "https://cdn.example/vans/ic_van4.jpg", false));
    }

    /**
     * Adds to the list and the map together; a repeated name overwrites the map entry but still
     * appends to the list.
     */
    private static void addItem(DataItem item) {
        dataItemList.add(item);
        dataItemMap.put(item.getItemName(), item);
    }
}
