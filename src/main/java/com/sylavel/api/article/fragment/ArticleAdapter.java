/*
 * Shows a list of Row objects in a RecyclerView, where each row binds its own holder and one
 * sample row per type creates new holders. When an ad unit id is given, advertisement rows are
 * spliced into the list at set intervals, unless the drawer is open or the screen is portrait, and
 * updateAds, removeAds and removeItem keep them in step later. The list passed in is the one that
 * gets changed, and each change must be followed by an update of itemsByType and a notify call so
 * that view types still resolve. Clicks, long clicks and attach or detach events are passed on to
 * the rows and listeners.
 */
package com.sylavel.api.article.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.component.AdvertisementRow;
import com.sylavel.api.article.component.OnRowClickListener;
import com.sylavel.api.article.component.OnRowLongClickListener;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.component.SectionContainerComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same list object the caller passed in; inserting or removing ads changes it in place.
     */
    private List<Row> items;
    /**
     * One sample row for each type, used by onCreateViewHolder; it is still null while insertAds
     * runs inside the constructor.
     */
    private Map<Row.RowType, Row> itemsByType;
    private Handler handler;

    private OnRowClickListener clickListener;
    private OnRowLongClickListener longClickListener;

    /**
     * Added to every ad position in insertAd, shifting each ad by this many rows.
     */
    private int adOffset;
    private int adFrequency;
    private String adUnitId;
    private Context context;

    public ArticleAdapter(Context context, List<Row> items,
            boolean isDrawerOpen,
            boolean isPortrait,
            String adUnitId,
            int adFrequency,
            int adOffset) {

        this.items = items;
        this.context = context;
        this.adUnitId = adUnitId;
        this.adOffset = adOffset;
        this.adFrequency = adFrequency;

        // Ads go in before the type map is built, so the map already holds the ADVERTISEMENT type.
        if (adUnitId != null) {
            insertAds(isDrawerOpen, isPortrait);
        }

        itemsByType = buildTypeMap();
        this.handler = new Handler();
    }

    /**
     * Only reached from the long-click handler set in onBindViewHolder, which is installed only
     * when longClickListener is non-null.
     */
    private boolean onItemLongClicked(Row row, int position, View v) {
        longClickListener.onRowLongClicked(v, row, position);
        return true;
    }

    /**
     * The row handles the click first, then the optional listener is told the holder's current
     * position.
     */
    private void onItemClicked(Row row, int position, View v) {
        row.onRowClick(row, v);
        if (clickListener != null) {
            clickListener.onRowClicked(v, row, position);
        }
    }

    /**
     * Places ads by index. With adFrequency of zero or less, it takes every tenth index and moves
     * it back by how far that row's recorded adapter position lies past it; at index 10 a row
     * reporting 12 gives 10 - (12 - 10) = 8. Otherwise it walks every row: an existing ad pushes
     * the target one further, a section container pulls it back, and reaching the target inserts
     * an ad and moves the target 11 on.
     */
    private void insertAds(boolean isDrawerOpen, boolean isPortrait) {

        // Landscape with the drawer closed is the only case that gets ads.
        if (isDrawerOpen || isPortrait) {
            return;
        }

        int pos = 10;
        // Insert advertisement rows at pos and then every few rows after
        // Check for existing ads and make sure the new ones are inserted after those
        if (adFrequency <= 0) {
            while (pos < items.size()) {
                int position = pos - (items.get(pos).getAdapterPosition() - pos);
                // Stops once the shifted index passes the end; insertAd also skips any index at or
                // past the end after adding adOffset.
                if (position > items.size()) {
                    return;
                }
                insertAd(position);
                pos += 10;
            }
        } else {
            for (int i = 0; i < items.size(); i++) {

                Row row = items.get(i);

                // Ignore existing ads and add to position count
                if (row instanceof AdvertisementRow) {
                    pos++;
                    continue;
                }
                if (i == pos) {
                    insertAd(i);
                    // 11 leaves ten content rows between ads because the ad just inserted takes
                    // one index; with no offset, ads land at 10, 21 and 32.
                    pos += 11;
                } else {
                    if (row instanceof SectionContainerComponent) {
                        SectionContainerComponent list = (SectionContainerComponent) row;
                        // A container with three sections moves the target two rows earlier, so
                        // its sections count toward the gap as if they were separate rows.
                        pos -= (list.getSectionCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * Builds a map of row type to the row itself to make it easier to inflate views
     *
     * @return the type map
     */
    private Map<Row.RowType, Row> buildTypeMap() {
        // A later row of the same type replaces an earlier one, since any row of that type can
        // create the holder.
        Map<Row.RowType, Row> map = new HashMap<>();
        for (Row row : items) {
            map.put(row.getType(), row);
        }
        return map;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so it maps straight back to the
        // enum constant.
        final Row.RowType type = Row.RowType.values()[viewType];
        return itemsByType.get(type).onCreateViewHolder(parent);
    }

    /**
     * Whether ads exist is read from itemsByType, so the map must be current; with the drawer
     * closed, insertAds still skips portrait.
     */
    public void updateAds(boolean isDrawerOpen, boolean isPortrait) {
        // Drawer open: ensure there are no ads
        if (isDrawerOpen) {
            if (itemsByType.containsKey(Row.RowType.ADVERTISEMENT)) {
                removeAds();
            }
        }
        // Otherwise ensure there are ads
        else {
            if (!itemsByType.containsKey(Row.RowType.ADVERTISEMENT) && adUnitId != null) {
                insertAds(isDrawerOpen, isPortrait);
            }
        }
    }

    public void removeItem(int position) {

        // Positions at or past the end of the list are ignored.
        if (items == null || position >= items.size()) return;

        items.remove(position);
        // Rebuilt so a type with no rows left, such as the last ad, leaves the map and updateAds
        // sees it as gone.
        itemsByType = buildTypeMap();
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Row row = items.get(position);
        if (row.isSelectable()) {
            // The position is read when the click happens, not at bind time, so it stays correct
            // after ads are inserted or removed above the row.
            holder.itemView.setOnClickListener(v -> onItemClicked(row, holder.getAdapterPosition(), v));
        } else if (row instanceof SectionContainerComponent) {
            ((SectionContainerComponent) row).setRowClickListener(clickListener);
        } else {
            // Cleared because a recycled holder may still carry the listener of a selectable row
            // it showed before.
            holder.itemView.setOnClickListener(null);
        }

        // Long clicks are wired only when a listener exists; expandable rows get a handler
        // directly, section containers pass the listener to their inner rows.
        if (longClickListener != null) {
            if (row.isExpandable()) {
                holder.itemView.setLongClickable(true);
                holder.itemView.setOnLongClickListener(v -> {
                    onItemLongClicked(row, holder.getAdapterPosition(), v);
                    return true;
                });
            } else if (row instanceof SectionContainerComponent) {
                ((SectionContainerComponent) row).setRowLongClickListener(longClickListener);
            }
        }
        if (row instanceof AdvertisementRow) {
            // Told before the ad loads, so a failed ad can ask this adapter to take it out.
            ((AdvertisementRow) row).setFragmentListener(this);
        }
        row.onBindViewHolder(holder);
    }

    public void setClickListener(final OnRowClickListener listener) {
        clickListener = listener;
    }

    public void setLongClickListener(final OnRowLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            // Any failure, such as the holder having no adapter position (-1), is swallowed so a
            // missing row does not stop the attach.
            final Row row = items.get(holder.getAdapterPosition());
            row.onResume();
        } catch (Exception e) {

        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            final Row row = items.get(holder.getAdapterPosition());
            // Pause mirrors the resume in onViewAttachedToWindow, with failures swallowed the same
            // way.
            row.onPause();
        } catch (Exception e) {

        }

    }

    /**
     * idx counts only kept rows, so it equals each ad's position after earlier removals; ads at 3
     * and 7 notify 3 and then 6.
     */
    public void removeAds() {
        int idx = 0;

        for (Iterator<Row> iterator = items.iterator(); iterator.hasNext(); ) {
            Row row = iterator.next();
            if (row instanceof AdvertisementRow) {
                iterator.remove();
                notifyItemRemoved(idx);
                continue;
            }

            idx++;
        }
        // Rebuilt so ADVERTISEMENT drops out of the map and updateAds can insert ads again.
        itemsByType = buildTypeMap();
    }

    /**
     * Adds one ad at position plus adOffset, only when that index is below the size, so an ad is
     * never appended as the last row.
     */
    public void insertAd(int position) {
        int adjustedPos = position + adOffset;
        if (items.size() > adjustedPos) {
            AdvertisementRow ad = new AdvertisementRow(context, Row.RowType.ADVERTISEMENT, adUnitId);
            items.add(adjustedPos, ad);
            // The map is null when this runs from the constructor; buildTypeMap then picks up the
            // ad.
            if (itemsByType != null) {
                itemsByType.put(ad.getType(), ad);
            }
            notifyItemInserted(adjustedPos);
        }
    }

}
