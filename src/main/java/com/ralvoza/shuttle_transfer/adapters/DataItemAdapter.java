/*
 * Shows DataItem rows in a RecyclerView, each with a name, a description, a picture loaded by
 * Picasso and a checkbox image, and lets the user pick one row at a time. onCreateViewHolder
 * inflates list_item, ViewHolder looks up the child views once, and onBindViewHolder fills them
 * and attaches a tap listener. Every row's listener shares the single selection held in
 * lastChecked and lastCheckedPos, and getSelectedPos reads it back for the caller.
 */
package com.ralvoza.shuttle_transfer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.models.DataItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DataItemAdapter extends RecyclerView.Adapter<DataItemAdapter.ViewHolder> {

    private List<DataItem> mItems;
    private Context mContext;
    /**
     * The selected checkbox and position belong to this adapter's list alone.
     */
    private ImageView lastChecked;
    /**
     * -1 means no row is picked yet; only a tap changes it, so getSelectedPos returns -1 until
     * then.
     */
    private int lastCheckedPos = -1;

    public int getSelectedPos() {
        return lastCheckedPos;
    }

    public DataItemAdapter(Context context, List<DataItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final DataItem item = mItems.get(position);
        // A recycled view shows this row's own selection.
        viewHolder.checkbox.setImageResource(position == lastCheckedPos ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_empty);
        if (position == lastCheckedPos) {
            lastChecked = viewHolder.checkbox;
        }
        // A failure setting text or loading the image is only logged, and the recycled view's old
        // image is cleared, so the row still gets its click listener.
        try {
            viewHolder.itemName.setText(item.getItemName());
            viewHolder.description.setText(item.getDescription());
            String imageUrl = item.getImage();
            Picasso.with(mContext).load(imageUrl).into(viewHolder.imageView);
        } catch (Exception ex) {
            Picasso.with(mContext).cancelRequest(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
            ex.printStackTrace();
        }
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: with row 2 selected, a tap on row 5 empties row 2's checkbox, fills row
                // 5's and sets lastCheckedPos to 5, while a second tap on row 5 returns here with
                // no change. With nothing selected yet, lastChecked is null, so the first tap only
                // selects.
                if (lastChecked != null) {
                    if (position != lastCheckedPos) {
                        lastChecked.setImageResource(R.drawable.ic_checkbox_empty);
                    } else return;
                }
                viewHolder.checkbox.setImageResource(R.drawable.ic_checkbox_selected);
                // Holds the view, not the item; binding the selected row points it at that row's
                // current view.
                lastChecked = viewHolder.checkbox;
                lastCheckedPos = position;
            }
        });
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Caches the row's child views so each bind reads fields instead of searching the view tree.
     */
    public static class ViewHolder
            extends RecyclerView.ViewHolder {
        public ImageView imageView, checkbox;
        public View mView;
        public TextView itemName;
        public TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.itemName);
            description = itemView.findViewById(R.id.itemDescription);
            imageView = itemView.findViewById(R.id.imageView);
            checkbox = itemView.findViewById(R.id.checkbox);
            mView = itemView;
        }
    }
}
