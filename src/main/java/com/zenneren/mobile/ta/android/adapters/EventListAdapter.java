/*
 * Binds a list of AllEvents items to text-only rows in a RecyclerView, one row per item in list
 * order, each with a title and a description. The list is kept by reference, so changes made to it
 * elsewhere show only after a notify call.
 */
package com.zenneren.mobile.ta.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.json.AllEvents;

import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {
    Context context;
    List<AllEvents> events;

    public EventListAdapter(Context context, List<AllEvents> events) {
        this.context = context;
        this.events = events;
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new EventViewHolder(LayoutInflater.from(context).inflate(R.layout.item_event_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        AllEvents event = events.get(position);
        // The roadway name is preferred as the title, and only a null one falls back to the name.
        // An item with roadway "I-80" shows "I-80", while one with no roadway shows its own name.
        holder.tvTitle.setText(event.getRoadwayName() != null ? event.getRoadwayName() : event.getName());
        holder.tvDescription.setText(event.getDescription());
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescription;

        public EventViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
        }
    }
}
