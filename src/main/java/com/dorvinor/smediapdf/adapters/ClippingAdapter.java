/*
 * Lists saved clippings, each row showing an image loaded from the file path in the item's text,
 * with its trimmed note as title and trimmed label as body. In normal mode a tap clears any
 * pending delete and reports the row's position to the item click listener. A long press reveals a
 * delete area on that one row, which removes the clipping from the repository and from the
 * adapter. In selection mode rows show a tick box, and taps add or remove the item from a shared
 * selection list and notify the selection listener.
 */
package com.dorvinor.smediapdf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinor.smediapdf.R;
import com.dorvinor.smediapdf.database.ClippingRepository;
import com.dorvinor.smediapdf.model.PageState;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ClippingAdapter extends ArrayAdapter<PageState> {

    /**
     * While true, the row at deletePosition shows its delete area; deletePosition matters only
     * while this flag is set, so at most one row offers deletion at a time.
     */
    private boolean deleteMode = false;
    private int deletePosition = 0;

    public ClippingAdapter(Context context, List<PageState> objects) {
        super(context, R.layout.smedia_64bit_list_item_clipping_2, objects);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    /**
     * Sets the flag and the row together before one redraw, so the delete area appears on the row
     * just long-pressed and not on one from an earlier long press.
     */
    private void enterDeleteMode(boolean deleteMode, int position) {
        this.deleteMode = deleteMode;
        this.deletePosition = position;
        notifyDataSetChanged();
    }

    private ClippingAdapter.OnItemClickListener itemClickListener;

    private boolean selectionMode;

    /**
     * Membership is tested with contains, so it goes by PageState equality; getSelectedItems hands
     * out this same list, so callers see later toggles, and clearSelection empties it for them
     * too.
     */
    private List<PageState> selectedItems = new ArrayList<>();

    public List<PageState> getSelectedItems() {
        return selectedItems;
    }

    public void setItemClickListener(ClippingAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private OnSelectionChangedListener selectionChangedListener;

    public void setSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionChangedListener = listener;
    }

    public boolean hasSelection() {
        return !selectedItems.isEmpty();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Switching mode in either direction drops the delete state and the current selection, and the
     * redraw in clearSelection rebinds every row for the new mode.
     */
    public void toggleSelectionMode() {
        selectionMode = !selectionMode;
        deleteMode = false;
        clearSelection();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.smedia_64bit_list_item_clipping_2, parent, false);
        }

        ImageView thumbnail = convertView.findViewById(R.id.clipping_thumb);
        TextView title = convertView.findViewById(R.id.clipping_title);
        TextView contentText = convertView.findViewById(R.id.clipping_content);
        LinearLayout deleteArea = convertView.findViewById(R.id.delete_area);
        ImageView selectedClipping = convertView.findViewById(R.id.selected_clipping);
        selectedClipping.setTag(position);

        final PageState item = getItem(position);

        if (item != null) {
            final String fileName = item.getText();
            Picasso.with(getContext()).load(new File(fileName)).into(thumbnail);
            title.setText(item.getNote().trim());
            contentText.setText(item.getLabel().trim());
        }

        // Listeners are set again on every bind because a recycled row keeps the handlers of
        // whatever row and mode it last showed.
        if (selectionMode) {
            deleteArea.setVisibility(View.GONE);
            // Drops a long-press handler the recycled row may still hold from normal mode, so a
            // long press cannot open a delete area while selecting.
            convertView.setOnLongClickListener(null);
            selectedClipping.setVisibility(View.VISIBLE);
            if (selectedItems.contains(item)) {
                selectedClipping.setImageResource(R.drawable.blue_tick_box_2);
            } else {
                selectedClipping.setImageResource(R.drawable.tick_box_2);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected item is removed and an unselected one added; the redraw then
                    // swaps the tick images, and the listener can read the new state through
                    // hasSelection or getSelectedItems.
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    } else {
                        selectedItems.add(item);
                    }
                    notifyDataSetChanged();
                    if (selectionChangedListener != null) {
                        selectionChangedListener.onSelectionChanged();
                    }
                }
            });

        } else {

            selectedClipping.setVisibility(View.GONE);

            // click item
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on a row ends delete mode first, so a delete area opened by a long
                    // press closes once another row is used.
                    setDeleteMode(false);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // long click item
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    enterDeleteMode(true, position);
                    return true;
                }
            });

            // Only the row matching the long-pressed position shows the delete area; for example,
            // after a long press on row 2 the redraw hides it on rows 0, 1 and 3.
            if (deleteMode && deletePosition == position) {
                deleteArea.setVisibility(View.VISIBLE);
                deleteArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The repository delete comes before remove(item), which drops the item
                        // from the adapter's list; setDeleteMode then clears the flag so the row
                        // that moves into this position does not show a delete area.
                        ClippingRepository.getInstance(getContext()).deleteClipping(item);
                        remove(item);
                        setDeleteMode(false);
                    }
                });
            } else {
                deleteArea.setVisibility(View.GONE);
            }
            selectedClipping.setVisibility(View.GONE);
        }

        return convertView;
    }
}
