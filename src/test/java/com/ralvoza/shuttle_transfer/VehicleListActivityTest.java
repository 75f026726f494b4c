package com.ralvoza.shuttle_transfer;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.shuttle_transfer.activities.VehicleListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VehicleListActivityTest extends AppTestBase {
    @Test
    public void listsTheVansByNameAndSavesTheTappedOne() {
        VehicleListActivity activity = Robolectric.buildActivity(VehicleListActivity.class,
                new Intent(app, VehicleListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.people_transferring_recyclerView);
        layOut(list, 1080, 1920);
        assertEquals(4, list.getChildCount());
        String[] names = {"HYUNDAI IMAX", "MERCEDES SPRINTER", "TOYOTA SIENA", "TOYOTA SIENA"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.itemName)).getText().toString());
        }

        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("Please select something", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("You saved MERCEDES SPRINTER", ShadowToast.getTextOfLatestToast());
    }
}
