package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.R;
import com.sylavel.handset.databinding.DrawerHeaderBinding;
import com.sylavel.handset.fragment.matchcenter.DrawerExpandableAdapter;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.view.AnimatedExpandableListView;

import java.util.List;

/**
 * The off-canvas menu: a header with the signed-in user (or a login prompt) over the expandable
 * list of the config's sections and links. Groups with items open and close; every other tap is
 * handed to the listener with the item's id resource (its NavItem id, by name).
 */
public class NavigationDrawerFragment extends Fragment
        implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    public interface NavigationItemListener {
        /**
         * Returns false when the item's page replaced the content, which keeps it marked in the
         * menu.
         */
        boolean onNavigationItemSelected(int id, String title, int groupPosition, int childPosition,
                                         NavItem navItem, boolean multipleFragments);
    }

    private DrawerLayout drawerLayout;
    private AnimatedExpandableListView listView;
    private DrawerExpandableAdapter adapter;
    private DrawerHeaderBinding headerBinding;
    private NavigationItemListener listener;
    private List<NavItem> sections;
    private int groupPosition = -1;
    private int childPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (AnimatedExpandableListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        headerBinding = DrawerHeaderBinding.inflate(inflater);
        headerBinding.setFragment(this);
        headerBinding.setUser(AuthAPI.getInstance(inflater.getContext()).getSession());
        listView.addHeaderView(headerBinding.getRoot());
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        return listView;
    }

    public void setupDrawer(DrawerLayout drawer, Toolbar toolbar, List<NavItem> sections) {
        drawerLayout = drawer;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        this.sections = sections;
        adapter = new DrawerExpandableAdapter(getContext(), sections);
        listView.setAdapter(adapter);
    }

    public void setNavigationItemListener(NavigationItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        NavItem group = sections.get(groupPosition);
        if (group.items != null && !group.items.isEmpty()) {
            if (listView.isGroupExpanded(groupPosition)) {
                listView.collapseGroupAnimated(groupPosition);
            } else {
                listView.expandGroupAnimated(groupPosition);
            }
        } else if (!group.isTitle()) {
            onItemClick(group, groupPosition, -1);
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        onItemClick(sections.get(groupPosition).items.get(childPosition), groupPosition, childPosition);
        return true;
    }

    private void onItemClick(NavItem item, int groupPosition, int childPosition) {
        // An item without an id is a section; an id with no resource of that name is ignored by
        // the listener.
        int id = item.id != null ? getResources().getIdentifier(item.id, "id",
                "com.dorvinor.newspaper.ncmercury") : R.id.nav_item_section;
        if (listener != null
                && !listener.onNavigationItemSelected(id, item.title, groupPosition, childPosition, item, true)) {
            selectItem(groupPosition, childPosition);
        }
        closeDrawer();
    }

    /**
     * Marks the item as the one showing; -1 clears the mark.
     */
    public void selectItem(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (adapter != null) {
            adapter.setSelection(groupPosition, childPosition);
        }
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    /**
     * The header is tappable while nobody is signed in (see the header binding).
     */
    public void onHeaderClick(View view) {
        if (listener != null) {
            listener.onNavigationItemSelected(R.id.nav_item_header, null, -1, -1, null, false);
        }
        closeDrawer();
    }

    /**
     * Shows the current user in the header after a sign-in or sign-out.
     */
    public void refresh() {
        if (headerBinding != null) {
            headerBinding.setUser(AuthAPI.getInstance(getContext()).getSession());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isDrawerClosed() {
        return drawerLayout == null || !drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Back closes an open drawer and goes no further.
     */
    public boolean consumeBackPress() {
        if (isDrawerClosed()) {
            return false;
        }
        closeDrawer();
        return true;
    }
}
