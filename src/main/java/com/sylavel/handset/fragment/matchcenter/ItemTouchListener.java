package com.sylavel.handset.fragment.matchcenter;

/**
 * Callbacks for moving and dismissing list items.
 */
public interface ItemTouchListener {
    /**
     * @param fromPosition initial
     * @param toPosition   final
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called with the position of the dismissed item.
     */
    void onItemDismiss(int position);
}
