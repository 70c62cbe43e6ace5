/*
 * Groups the callbacks the topic fragments exchange: a move from one index to another, removal by
 * position, and topic selection.
 */
package com.sylavel.handset.fragment;

import com.sylavel.handset.model.NavItem;

public interface TopicListeners {

    public interface ItemMoveListener {
        void onItemMoved(int from, int to);
    }

    public interface RemoveListener {
        void onRemove(int position);
    }

    public interface TopicSelectListener {
        void onTopicSelected(NavItem topic);
    }
}
