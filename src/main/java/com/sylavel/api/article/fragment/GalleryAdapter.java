/*
 * Shows a list of Row objects in a RecyclerView, where each row binds its own holder and records
 * its position at bind time. IMAGE and VIDEO rows share the IMAGE view type, so one sample row
 * kept under IMAGE creates holders for both. The list can be replaced, extended at a position, cut
 * by an inclusive range, or lose its first advertisement row, each followed by the matching notify
 * call.
 */
package com.sylavel.api.article.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.component.AdvertisementRow;
import com.sylavel.api.article.component.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Row> items;
    /**
     * Sample row per view type for onCreateViewHolder; a later row of a type replaces an earlier
     * one.
     */
    private Map<Row.RowType, Row> itemsByType;

    public GalleryAdapter() {
        items = new ArrayList<>();
        itemsByType = new HashMap<>();
    }

    /**
     * Uses the given list itself, so later changes through this adapter change the caller's list
     * too.
     */
    public GalleryAdapter(List<Row> items) {
        this.items = items;
        itemsByType = buildTypeMap();
    }

    private static void onItemClicked(final Row data, View v) {
        data.onRowClick(data, v);
    }

    /**
     * Builds a map of row type to the row itself to make it easier to inflate views
     *
     * @return the type map
     */
    private Map<Row.RowType, Row> buildTypeMap() {
        Map<Row.RowType, Row> map = new HashMap<>();
        for (Row row : items) {
            if (row.getType() == Row.RowType.VIDEO) {
                map.put(Row.RowType.IMAGE, row);
            } else {
                map.put(row.getType(), row);
            }
        }
        return map;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * -1 when no list is set or the row is not in it.
     */
    public int indexOf(Row row) {
        if (items != null) {
            return items.indexOf(row);
        }
        return -1;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Row.RowType type = Row.RowType.values()[viewType];
        return itemsByType.get(type).onCreateViewHolder(parent);
    }

    /**
     * position must lie between 0 and the list size, as List.addAll requires.
     */
    public void insertItems(int position, List<? extends Row> itemsToInsert) {
        if (itemsToInsert.isEmpty()) return;

        items.addAll(position, itemsToInsert);

        for (Row row : itemsToInsert) {
            if (itemsByType != null) {
                // Registers each inserted type so onCreateViewHolder can find a sample row for it.
                // VIDEO rows go under IMAGE, matching getItemViewType.
                if (row.getType() == Row.RowType.VIDEO) {
                    itemsByType.put(Row.RowType.IMAGE, row);
                } else {
                    itemsByType.put(row.getType(), row);
                }
            }
        }

        notifyItemRangeInserted(position, itemsToInsert.size());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Row row = items.get(position);

        if (row.isSelectable()) {
            holder.itemView.setOnClickListener(v -> onItemClicked(row, v));
        } else {
            holder.itemView.setOnClickListener(null);
        }
        row.onBindViewHolder(holder);
        // Recorded after binding, so the row holds the position it was last bound at.
        row.setAdapterPosition(position);
    }

    /**
     * Replaces the list and rebuilds the type map before a full refresh.
     */
    public void setItems(final List<Row> data) {
        this.items = data;
        this.itemsByType = buildTypeMap();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Row row = items.get(position);
        if (row.getType() == Row.RowType.IMAGE || row.getType() == Row.RowType.VIDEO) {
            return Row.RowType.IMAGE.ordinal();
        }
        return items.get(position).getType().ordinal();
    }

    /**
     * Removes only the first advertisement row found, notifying its index.
     */
    public void removeAd() {
        int idx = 0;
        for (Iterator<Row> iterator = items.iterator(); iterator.hasNext(); ) {
            if (iterator.next() instanceof AdvertisementRow) {
                iterator.remove();
                notifyItemRemoved(idx);
                break;
            }
            idx++;
        }
    }

    /**
     * Both ends are inclusive, so 2 and 4 remove three rows; out-of-range or reversed bounds do
     * nothing.
     */
    public void removeRange(int startIndex, int endIndex) {
        if (items == null ||
                startIndex  < 0 || endIndex >= items.size() ||
                startIndex > endIndex) {
            return;
        }
        items.subList(startIndex, endIndex + 1).clear();
        notifyItemRangeRemoved(startIndex, endIndex - startIndex + 1);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Row> getItems() {
        return items;
    }

}
