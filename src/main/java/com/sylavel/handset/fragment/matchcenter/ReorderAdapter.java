/*
 * Backs a RecyclerView list of NavItem rows that can be dragged into a new order and removed, with
 * a fixed header row at adapter position 0 ahead of the data. Every method that reads or changes
 * the list subtracts one from the adapter position to get the list index. Touching a row's handle
 * asks the DragStartListener to start a drag, and moveItem then swaps entries unless the target is
 * the header or a locked item. A remove click passes an adapter position to the RemoveListener,
 * which may then call removeItem. The list is held by reference and changed in place.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.R;
import com.sylavel.handset.databinding.MyNewsItemBinding;
import com.sylavel.handset.fragment.TopicListeners;
import com.sylavel.handset.messagebar.SwipeToDeleteCallback;
import com.sylavel.handset.model.NavItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NavItem> items;
    private TopicListeners.RemoveListener changeListener;
    private DragStartListener dragListener;
    private LayoutInflater inflater;

    public ReorderAdapter(Context context, List<NavItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 a data row, and onCreateViewHolder picks the holder
        // class by this value.
        return (isHeaderPosition(position) ? 0 : 1);
    }

    // One extra row for the header at adapter position 0.
    @Override
    public int getItemCount() {
        // A null list shows no rows at all, not even the header.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mynews_header_item, parent, false);
            return new HeaderViewHolder(itemView);
        }

        return new ItemViewHolder(MyNewsItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The position counts the header, so position 3 binds items.get(2).
            holder.binding.setItem(getItemAt(position));

            // The listeners are set again on each bind, so they act on the holder's current item.
            holder.removeButton
                    .setOnClickListener(view -> onRemoveClick(holder, view));

            holder.moveHandle
                    .setOnTouchListener((View view, MotionEvent event) -> onHandleTouch(viewHolder, view, event));
        }
    }

    private boolean onHandleTouch(RecyclerView.ViewHolder viewHolder, View view, MotionEvent event) {
        // Only ACTION_DOWN starts a drag, and returning false leaves the event unconsumed.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            if (dragListener != null) {
                dragListener.startDrag(viewHolder);
            }
        }
        return false;
    }

    private void onRemoveClick(ItemViewHolder holder, View view) {
        // The index comes from the list, not from the bound position, because moves swap entries
        // after binding, and the +1 turns it back into an adapter position. The change listener
        // must be set before any click.
        changeListener.onRemove(items.indexOf(holder.binding.getItem()) + 1);
    }

    public void addItem(NavItem item) {
        if (items == null) {
            items = new ArrayList<>();
            // An empty list shows the header row, which a null one did not.
            notifyItemInserted(0);
        }

        items.add(item);
        // After the add, the last adapter position equals the list size, so with 3 items the new
        // row is at position 3.
        notifyItemInserted(getItemCount()-1);
    }

    // Converts an adapter position to an index in the item list, skipping the header.
    public static int toDataPosition(int adapterPosition) {
        return adapterPosition - 1;
    }

    private boolean isHeaderPosition(int adapterPosition) {
        return adapterPosition == 0;
    }

    private NavItem getItemAt(int position) {
        // Position 0 would give index -1, so callers must rule out the header before calling this.
        return items == null ? null : items.get(toDataPosition(position));
    }

    private boolean isItemLocked(int position) {
        NavItem item = getItemAt(position);
        return item != null && item.locked;
    }

    public void setDragListener(DragStartListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setChangeListener(TopicListeners.RemoveListener changeListener) {
        this.changeListener = changeListener;
    }

    public void removeItem(int adapterPosition) {
        int dataPosition = toDataPosition(adapterPosition);
        // Out-of-range positions are ignored, including the header, whose index is -1.
        if (dataPosition < 0 || dataPosition >= items.size())
            return;

        items.remove(dataPosition);
        notifyItemRemoved(adapterPosition);
    }

    public boolean moveItem(int fromPosition, int toPosition) {
        // The header check runs first, so isItemLocked never reads index -1.
        if (isHeaderPosition(toPosition) || isItemLocked(toPosition)) {
            return false;
        }

        // Moving from position 2 to position 3 swaps list entries 1 and 2. The source position is
        // not checked.
        Collections.swap(items, toDataPosition(fromPosition), toDataPosition(toPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public interface DragStartListener {
        void startDrag(RecyclerView.ViewHolder viewHolder);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements SwipeToDeleteCallback.SwipeViewHolder {

        MyNewsItemBinding binding;
        View removeButton;
        View moveHandle;

        public ItemViewHolder(MyNewsItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            removeButton = itemView.findViewById(R.id.imageview_button_remove);
            moveHandle = itemView.findViewById(R.id.imageview_move_handle);
        }

        @Override
        public void onViewSelected() {
        }

        @Override
        public void onViewCleared() {
        }

        @Override
        public boolean isSwipeDisabled() {
            // A locked item cannot be swiped away.
            NavItem item = binding != null ? binding.getItem() : null;
            return item != null && item.locked;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements SwipeToDeleteCallback.SwipeViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void onViewSelected() {
        }

        @Override
        public void onViewCleared() {
        }

        @Override
        public boolean isSwipeDisabled() {
            // The header can never be swiped.
            return true;
        }
    }
}
