package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylavel.handset.databinding.BottomNavItemBinding;
import com.sylavel.handset.model.NavItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of bottom tabs. Each tab has an id, a title, an icon and the sections it shows; its
 * position is the order it was added in. Tapping a tab selects it, and every selection, the
 * current tab's too, is reported to the listener.
 */
public class BottomNavigationBar extends LinearLayout {

    public interface OnBottomNavigationItemSelectListener {
        void onBottomNavigationItemSelected(int id, String title, int position, List<NavItem> sections);
    }

    private final List<BottomNavItemBinding> items = new ArrayList<>();
    private final List<List<NavItem>> itemSections = new ArrayList<>();
    private OnBottomNavigationItemSelectListener listener;
    /**
     * -1 while no tab is selected, as when the drawer opened a page.
     */
    private int selectedPosition = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnBottomNavigationItemSelectListener(OnBottomNavigationItemSelectListener listener) {
        this.listener = listener;
    }

    public void addItem(int id, int titleRes, int iconRes, List<NavItem> sections) {
        final int position = items.size();
        BottomNavItemBinding item = BottomNavItemBinding.inflate(LayoutInflater.from(getContext()));
        item.getRoot().setId(id);
        item.icon.setImageResource(iconRes);
        item.label.setText(titleRes);
        item.getRoot().setOnClickListener(view -> selectItem(position));
        items.add(item);
        itemSections.add(sections);
        addView(item.getRoot(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // The first tab starts selected, which shows its page.
        if (position == 0) {
            selectItem(0);
        }
    }

    public void selectItem(int position) {
        selectedPosition = position;
        refreshSelection();
        if (listener != null) {
            listener.onBottomNavigationItemSelected(getSelectedTabId(),
                    items.get(position).label.getText().toString(), position, getSelectedSections());
        }
    }

    public void clearSelection() {
        selectedPosition = -1;
        refreshSelection();
    }

    /**
     * Shows the selected tab as selected and every other one as not.
     */
    public void refreshSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).getRoot().setSelected(i == selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    /**
     * View.NO_ID while no tab is selected.
     */
    public int getSelectedTabId() {
        return selectedPosition < 0 ? View.NO_ID : items.get(selectedPosition).getRoot().getId();
    }

    public List<NavItem> getSelectedSections() {
        return selectedPosition < 0 ? null : itemSections.get(selectedPosition);
    }

    public void setSelectedSections(List<NavItem> sections) {
        if (selectedPosition >= 0) {
            itemSections.set(selectedPosition, sections);
        }
    }

    public void setItemSections(int position, List<NavItem> sections) {
        itemSections.set(position, sections);
    }

    /**
     * -1 for an id no tab has.
     */
    public int findItemPosition(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRoot().getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
