/*
 * Shows topic sections in an animated expandable list and turns taps into add or remove requests
 * for the user's topic selection. Tapping an unlocked child, or a group with no sub-items, checks
 * the row's current selected flag. A selected topic goes to the remove listener as the adapter
 * index of its slug. Any other topic goes to the select listener, unless the selection already
 * holds 15 or more. The fragment also implements the same listener interfaces, so outside code can
 * push the outcome back into the adapter. Topic lists set before the view exists are kept in
 * fields and applied when setupList runs.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.sylavel.handset.EditMyNewsActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.databinding.TopicGroupBinding;
import com.sylavel.handset.fragment.matchcenter.AddTopicsAdapter;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.view.AnimatedExpandableListView;

import java.util.List;

public class AddTopicsFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener, TopicListeners.TopicSelectListener, TopicListeners.ItemMoveListener, TopicListeners.RemoveListener {

    private List<NavItem> topics;
    private List<NavItem> selectedTopics;

    private TopicListeners.RemoveListener removeListener;
    private AddTopicsAdapter adapter;
    private AnimatedExpandableListView listView;
    private TopicListeners.TopicSelectListener topicSelectListener;

    public static AddTopicsFragment newInstance(final List<NavItem> topics, final List<NavItem> selectedTopics) {
        final AddTopicsFragment fragment = new AddTopicsFragment();
        fragment.setTopics(topics);
        fragment.setSelectedTopics(selectedTopics);
        return fragment;
    }

    /**
     * A null selection list puts no limit on adding; otherwise a size of 14 still allows one more
     * topic and 15 blocks it.
     */
    private boolean canAddTopic() {
        return selectedTopics == null || selectedTopics.size() < 15;
    }

    /**
     * Runs from onViewCreated, so the adapter exists only once a view has been inflated; until
     * then the setters and listener callbacks find it null and skip it.
     */
    private void setupList(final View rootView) {
        adapter = new AddTopicsAdapter(getContext());
        adapter.setSections(topics);
        adapter.setSelectedTopics(selectedTopics);

        listView = (AnimatedExpandableListView) rootView.findViewById(R.id.expandable_listview_add_topics);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnChildClickListener(this);
        listView.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.mynews_header_item, null));
    }

    /**
     * When the cap is reached the select listener is not called; the limit message is shown on the
     * root view, or nothing is shown if the view is gone.
     */
    private void onAddRequested(NavItem topic) {
        if (!canAddTopic()) {
            final View rootView = getView();
            if(rootView != null) EditMyNewsActivity.showMessage(rootView, R.string.mynews_edit_msg_max_num, null);
        } else if (topicSelectListener != null) {
            topicSelectListener.onTopicSelected(topic);
        }
    }

    private void onRemoveRequested(final NavItem topic) {
        if (removeListener != null) {
            // The position sent is the adapter's index for the topic's slug, not the tapped child
            // or group position.
            removeListener.onRemove(adapter.indexOfTopic(topic.slug));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is created, onViewCreated does not run and the adapter stays
        // null, which is why the callbacks below check it.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_mynews_add_topics, container, false);
    }

    @Override
    public void onItemMoved(int from, int to) {
        if (adapter != null) adapter.moveTopic(from, to);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupList(view);
    }

    @Override
    public void onTopicSelected(final NavItem topic) {
        if (adapter != null) adapter.addTopic(topic.slug);
    }

    public void setTopicSelectListener(TopicListeners.TopicSelectListener topicSelectListener) {
        this.topicSelectListener = topicSelectListener;
    }

    public void setRemoveListener(final TopicListeners.RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Can be called before the view exists, in which case setupList applies the stored list; once
     * the adapter exists it also replaces the adapter's sections.
     */
    public void setTopics(List<NavItem> topics) {
        this.topics = topics;

        if (adapter != null) {
            adapter.setSections(topics);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void setSelectedTopics(List<NavItem> selectedTopics) {
        this.selectedTopics = selectedTopics;

        if (adapter != null) {
            adapter.setSelectedTopics(this.selectedTopics);
        }
    }

    @Override
    public void onRemove(int position) {
        if (adapter != null) {
            adapter.removeTopic(position);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only rows tagged with the adapter's child view holder are handled; rows with any other
        // tag, or none, are ignored.
        final Object tag = v.getTag();
        if (tag != null && tag instanceof AddTopicsAdapter.ChildViewHolder) {
            final NavItem topic = (NavItem) adapter.getChild(groupPosition, childPosition);

            // do not notify selection of locked items
            if (!topic.locked) {
                final AddTopicsAdapter.ChildViewHolder holder = (AddTopicsAdapter.ChildViewHolder) tag;
                if (holder.selected) {
                    onRemoveRequested(topic);
                } else {
                    onAddRequested(topic);
                }
            }
        }

        // Returning false leaves the list's default child-click handling in place.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        final Object tag = v.getTag();
        // Group rows are recognised by their data-binding tag, and a topic whose items list is
        // null is treated as a selectable leaf.
        if (tag != null && tag instanceof TopicGroupBinding) {
            final TopicGroupBinding binding = (TopicGroupBinding) tag;
            final NavItem topic = binding.getTopic();

            // only allow the user to select leaf folders (categories)
            // parent folders cannot be selected
            if (topic != null && topic.items == null) {
                // The binding's selected flag, not the adapter, decides whether this tap removes
                // or adds the topic.
                final boolean isSelected = binding.isSelected();
                if (isSelected) {
                    onRemoveRequested(topic);
                } else {
                    onAddRequested(topic);
                }
                // return here because we don't want to collapse or expand this group by accident
                return true;
            }
        }

        // Any other group toggles its expansion through the animated calls; returning true stops
        // the list from also running its own unanimated expand or collapse.
        if (listView.isGroupExpanded(groupPosition)) {
            listView.collapseGroupAnimated(groupPosition);
        } else {
            listView.expandGroupAnimated(groupPosition);
        }

        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
