/*
 * Lists channel names in a RecyclerView while keeping two lists: the full list given at
 * construction and the shown list, which the filter replaces. Filtering matches a case-insensitive
 * substring of the name over the full list. publishResults swaps in the result and redraws. A row
 * click reports its position in the shown list. getItemId turns that position back into the index
 * in the full list.
 */
package com.ralbenex.colombiatv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenex.colombiatv.R;
import com.ralbenex.colombiatv.panel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of channel names, filtered by name. Item ids are indexes in the full list.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> implements Filterable {

    /**
     * The caller's list is not copied, and filtering only reads it.
     */
    private final List<Channel> channels;
    /**
     * Starts as the same list object as channels, so every channel shows until a filter runs.
     */
    private List<Channel> shownChannels;
    private final Context context;
    private ItemClickListener itemClickListener;

    public ChannelAdapter(List<Channel> channels, Context context) {
        this.channels = channels;
        this.shownChannels = channels;
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(shownChannels.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return shownChannels.size();
    }

    @Override
    public long getItemId(int position) {
        // Example: full [Uno, Dos, Tres], query "dos", shown [Dos]; position 0 gives id 1. indexOf
        // goes by equals, which Channel does not override, so this matches the same object.
        return channels.indexOf(shownChannels.get(position));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query matches every name, which restores the full list.
                String query = constraint.toString().toLowerCase();
                List<Channel> found = new ArrayList<Channel>();
                // Always searches the full list, so a new query can widen the result as well as
                // narrow it.
                for (Channel channel : channels) {
                    if (channel.getName().toLowerCase().contains(query)) {
                        found.add(channel);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the reference changes; channels keeps every entry for the next query.
                shownChannels = (List<Channel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);

        /**
         * The ViewHolder registers only a click listener, so this adapter does not call this
         * method.
         */
        void onItemLongClick(int position, View v);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.channelName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position is in the shown list, not the full list; pass it through getItemId
                // to get the channel's index.
                itemClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }
}
