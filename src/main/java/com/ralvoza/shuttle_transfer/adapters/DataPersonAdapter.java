/*
 * Lists PickupShuttleDto entries in a RecyclerView through data binding: each row inflates a
 * ListPersonBinding, and ViewHolder.bind gives it its DTO and the PersonCardClicked listener
 * passed to the constructor. updatePersons swaps in a new list and redraws every row. Each bind
 * also registers a preferences listener that logs the key of any changed setting.
 */
package com.ralvoza.shuttle_transfer.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.shuttle_transfer.databinding.ListPersonBinding;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;

import java.util.List;

public class DataPersonAdapter extends RecyclerView.Adapter<DataPersonAdapter.ViewHolder> {

    private List<PickupShuttleDto> mPersons;
    private PersonCardClicked personCardClickedListener;
    private Context mContext;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public DataPersonAdapter(Context context, List<PickupShuttleDto> items, PersonCardClicked listener) {
        mContext = context;
        mPersons = items;
        personCardClickedListener = listener;
    }

    /**
     * Returns the list the adapter draws from, so a caller that edits it must notify the adapter
     * before the change shows.
     */
    public List<PickupShuttleDto> getmPersons() {
        return mPersons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListPersonBinding listItemBinding = ListPersonBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(listItemBinding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                Log.i("preferences", "onSharedPreferenceChanged: " + key);
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        holder.bind(mPersons.get(position), personCardClickedListener);
    }

    /**
     * Takes the new list by reference; null is allowed and shows no rows, because getItemCount
     * treats it as empty.
     */
    public void updatePersons(List<PickupShuttleDto> persons) {
        mPersons = persons;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPersons != null ? mPersons.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ListPersonBinding itemBinding;

        ViewHolder(ListPersonBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
        }

        public void bind(PickupShuttleDto shuttleDto, PersonCardClicked listener) {
            itemBinding.setShuttleDto(shuttleDto);
            // With a null listener, the binding keeps whatever listener it already had.
            if (listener != null)
                itemBinding.setListener(listener);
            // Applies the new values now rather than on the next frame, so the row is measured and
            // drawn with this entry's data.
            itemBinding.executePendingBindings();
        }
    }


    /**
     * Callbacks for a tap on a person's card and on its dial icon; each receives that row's DTO.
     */
    public interface PersonCardClicked {
        void onPersonCardClicked(PickupShuttleDto shuttleDto);

        void onDialIconClick(PickupShuttleDto shuttleDto);
    }
}
