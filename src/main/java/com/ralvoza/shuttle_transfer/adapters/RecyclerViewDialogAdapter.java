/*
 * Shows a list of answer strings and reports the one tapped. The owner calls setOptions to load
 * the answers together with a delete flag and the pickup they concern. A tap sends the answer,
 * that flag and that pickup back through AnswerSelectedListener.
 */
package com.ralvoza.shuttle_transfer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;

import java.util.List;

public class RecyclerViewDialogAdapter extends RecyclerView.Adapter<RecyclerViewDialogAdapter
        .MyViewHolder> {

    private List<String> answers;
    private AnswerSelectedListener listener;
    private boolean deleteAction;
    /**
     * Null until setOptions is called, so answers picked from the constructor's list arrive with a
     * null pickup.
     */
    private PickupShuttleDto pickupShuttleDto;

    public RecyclerViewDialogAdapter(List<String> answers, AnswerSelectedListener listener, boolean deleteAction) {
        this.answers = answers;
        this.listener = listener;
        this.deleteAction = deleteAction;
    }

    public interface AnswerSelectedListener {
        void onAnswerSelected(String answer, boolean deleteAction, PickupShuttleDto pickupShuttleDto);
    }

    /**
     * isDeleteAction must not be null, because it is unboxed into the boolean field.
     * notifyDataSetChanged rebinds every row with the new list.
     */
    public void setOptions(List<String> answers, Boolean isDeleteAction, PickupShuttleDto pickupShuttleDto) {
        this.answers = answers;
        this.deleteAction = isDeleteAction;
        this.pickupShuttleDto = pickupShuttleDto;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewDialogAdapter.MyViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_dialog_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewDialogAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return answers != null ? answers.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView answerTextView;
        private LinearLayout layout;

        MyViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.recyclerView_dialog_item_ll);
            answerTextView = view.findViewById(R.id.recyclerView_dialog_item_textView);
            // The listener is set once per view, and onClick looks the answer up at tap time, so a
            // recycled view needs no new listener.
            view.setOnClickListener(this);
        }

        void bind(int pos) {
            // Trace: answers "Yes", "No", "Later" give rows 0 and 2 a gray background and leave
            // row 1 with none.
            String answer = answers.get(pos);
            answerTextView.setText(answer);
            // Even rows are gray; odd rows have no background, whatever a recycled view last had.
            if (pos % 2 == 0)
                layout.setBackgroundColor(H.getColor(R.color.LightBackgroundGray));
            else
                layout.setBackground(null);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION (-1) during a layout change; such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Reads the position at tap time rather than at bind time, so the answer matches what
            // the row shows after the list changes.
            String answer = answers.get(getAdapterPosition());
            if (listener != null)
                listener.onAnswerSelected(answer, deleteAction, pickupShuttleDto);
        }
    }
}
