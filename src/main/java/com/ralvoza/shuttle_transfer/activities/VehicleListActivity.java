/*
 * Lists the items from DataItemProvider in a RecyclerView sorted by name. On Save it shows a toast
 * naming the item the adapter has selected, or asks the user to pick one.
 */
package com.ralvoza.shuttle_transfer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.adapters.DataItemAdapter;
import com.ralvoza.shuttle_transfer.models.DataItem;
import com.ralvoza.shuttle_transfer.models.DataItemProvider;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VehicleListActivity extends AppCompatActivity {

    /**
     * Refers to the provider's list itself, not a copy, so the sort in onCreate reorders that
     * shared list.
     */
    List<DataItem> dataItemList = DataItemProvider.dataItemList;
    DataItemAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_list);

        // The sort has to come before the adapter is built, so adapter positions match indexes
        // into dataItemList, which the Save handler relies on.
        Collections.sort(dataItemList, new Comparator<DataItem>() {
            @Override
            public int compare(DataItem dataItem, DataItem t1) {
                return dataItem.getItemName().compareTo(t1.getItemName());
            }
        });

        adapter = new DataItemAdapter(this, dataItemList);
        RecyclerView rv = findViewById(R.id.people_transferring_recyclerView);
        rv.setAdapter(adapter);

        final Button saveButton = findViewById(R.id.saveButton);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative position means nothing is selected; otherwise it indexes the same
                // sorted list the adapter shows, so position 0 is the first name in sort order.
                int selectedPos = adapter.getSelectedPos();
                if (selectedPos >= 0){
                    DataItem selected = dataItemList.get(selectedPos);
                    Toast.makeText(getApplicationContext(), "You saved " + selected.getItemName(), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please select something", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
