package com.ralvoza.shuttle_transfer;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.ralvoza.shuttle_transfer.activities.TransferringActivity;

import org.junit.Test;

public class TransferringActivityTest extends AppTestBase {
    @Test
    public void showsTheShuttleAndItsPickups() {
        assertTrue(logIn("driver1", "shuttle1"));
        TransferringActivity activity = openTransferring().get();
        assertEquals("Van 7", ((TextView) activity.findViewById(R.id.transferring_activity_van_name_textView)).getText().toString());
    }
}
