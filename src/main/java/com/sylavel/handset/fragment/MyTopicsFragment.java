/*
 * Shows the user's chosen topics in a RecyclerView with drag reordering and swipe dismissal.
 * setupRecycler wires a ReorderAdapter over the topic list, with this fragment as its drag
 * listener and the remove listener as its change listener. It also attaches an ItemTouchHelper
 * whose callback receives this fragment as its ItemTouchListener. Moves the adapter accepts are
 * forwarded to the move listener. Dismissals are only forwarded as positions to the remove
 * listener, and a row leaves the adapter when onRemove is called.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.ItemTouchListener;
import com.sylavel.handset.fragment.matchcenter.ReorderAdapter;
import com.sylavel.handset.messagebar.SwipeToDeleteCallback;
import com.sylavel.handset.model.NavItem;

import java.util.List;

public class MyTopicsFragment extends Fragment implements ItemTouchListener, ReorderAdapter.DragStartListener, TopicListeners.TopicSelectListener, TopicListeners.RemoveListener {

    private TopicListeners.RemoveListener removeListener;
    private TopicListeners.ItemMoveListener moveListener;

    private List<NavItem> topics;
    private ReorderAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    public static MyTopicsFragment newInstance(final List<NavItem> topics) {
        final MyTopicsFragment fragment = new MyTopicsFragment();
        fragment.setTopics(topics);
        return fragment;
    }

    private void setupRecycler(final View rootView) {
        // Skipped when the fragment is not attached, leaving the adapter and touch helper null;
        // the callbacks below check for that.
        if (!isAdded()) return;

        adapter = new ReorderAdapter(getContext(), topics);
        adapter.setDragListener(this);
        // A remove listener set before the view existed is applied here; setRemoveListener covers
        // later changes.
        adapter.setChangeListener(removeListener);

        final RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.recyclerview_my_topics);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);

        // for drag and drop capability
        final ItemTouchHelper.Callback callback = new SwipeToDeleteCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(listView);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        return inflater.inflate(R.layout.fragment_mynews_my_topics, container, false);
    }

    public List<NavItem> getTopics() {
        return topics;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecycler(view);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag through the touch helper; does nothing before setupRecycler has created
        // it.
        if (itemTouchHelper != null) itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onTopicSelected(NavItem topic) {
        if (adapter != null) adapter.addItem(topic);
    }

    public void setMoveListener(TopicListeners.ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setRemoveListener(final TopicListeners.RemoveListener removeListener) {
        this.removeListener = removeListener;

        if (adapter != null) adapter.setChangeListener(removeListener);
    }

    @Override
    public boolean onItemMove(int from, int to) {
        // Only a move the adapter reports as done is passed on to the move listener and returns
        // true; otherwise false is returned and no listener is notified.
        if (adapter != null && adapter.moveItem(from, to)) {
            if (moveListener != null) {
                moveListener.onItemMoved(from, to);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void setTopics(List<NavItem> topics) {
        this.topics = topics;
    }

    @Override
    public void onItemDismiss(int position) {
        if (removeListener != null) {
            removeListener.onRemove(position);
        }
    }

    @Override
    public void onRemove(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }
}
