/*
 * Tests the van picker. The first test checks that vans are listed by name with one selection,
 * which the save button reports in a toast. The second checks that a selection stays with its own
 * screen and its own row. To do that it shrinks the list to 10 pixels high with no view cache, so
 * views are bound again to other rows while scrolling, and then checks the checkbox drawable of
 * the row on screen.
 */
package com.ralvoza.shuttle_transfer;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.shuttle_transfer.activities.VehicleListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VehicleListActivityTest extends AppTestBase {
    @Test
    public void listsTheVansByNameAndSavesTheTappedOne() {
        VehicleListActivity activity = Robolectric.buildActivity(VehicleListActivity.class,
                new Intent(app, VehicleListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.people_transferring_recyclerView);
        layOut(list, 1080, 1920);
        // Four vans are listed in this order, and two of them share the same name.
        assertEquals(4, list.getChildCount());
        String[] names = {"HYUNDAI IMAX", "MERCEDES SPRINTER", "TOYOTA SIENA", "TOYOTA SIENA"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.itemName)).getText().toString());
        }

        // Saving with nothing chosen asks for a choice.
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("Please select something", ShadowToast.getTextOfLatestToast());

        // After row 1 is tapped, saving names that van.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("You saved MERCEDES SPRINTER", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSelectionBelongsToItsOwnScreenAndRowAndNotToARecycledView() {
        ActivityController<VehicleListActivity> first = Robolectric.buildActivity(VehicleListActivity.class).setup();
        RecyclerView list = first.get().findViewById(R.id.people_transferring_recyclerView);
        layOut(list, 1080, 1920);
        list.getChildAt(1).performClick();
        // The first screen is destroyed after a selection, and a fresh screen starts with nothing
        // chosen.
        first.pause().stop().destroy();

        VehicleListActivity activity = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("Please select something", ShadowToast.getTextOfLatestToast());

        // One row at a time on screen, and no cache, so a row's view is bound again to the next.
        list = activity.findViewById(R.id.people_transferring_recyclerView);
        list.setItemViewCacheSize(0);
        layOut(list, 1080, 10);
        list.getChildAt(0).performClick();
        list.scrollToPosition(3);
        layOut(list, 1080, 10);
        list.scrollToPosition(1);
        layOut(list, 1080, 10);
        // Row 0 was selected, but position 1 is shown in a rebound view and must show the empty
        // checkbox.
        assertEquals(R.drawable.ic_checkbox_empty, checkbox(list));
        list.scrollToPosition(0);
        layOut(list, 1080, 10);
        // Back at position 0, the selection shows again.
        assertEquals(R.drawable.ic_checkbox_selected, checkbox(list));
    }

    /**
     * Gives the resource id that the checkbox drawable of the first row on screen was created
     * from.
     */
    private static int checkbox(RecyclerView list) {
        ImageView checkbox = list.getChildAt(0).findViewById(R.id.checkbox);
        return shadowOf(checkbox.getDrawable()).getCreatedFromResId();
    }
}
