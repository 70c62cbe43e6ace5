/*
 * Feeds an animated expandable drawer list from a list of NavItem groups, each drawn as a title,
 * app or section row, with a group's items drawn as subsection children. Group rows come from
 * data-binding layouts picked by getGroupType, and the binding is kept as the view's tag so a
 * recycled view is rebound, not reinflated. Child rows keep a SubsectionHolder tag in the same
 * way. The group and child pair set through setSelection decides which subsection is bold and
 * underlined and which section row is bold.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.databinding.DrawerListItemAppBinding;
import com.sylavel.handset.databinding.DrawerListItemSectionBinding;
import com.sylavel.handset.databinding.TitleItemBinding;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.view.AnimatedExpandableListView;

import java.util.List;

public class DrawerExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private LayoutInflater inflater;
    private List<NavItem> groups;
    // Position of the currently selected group and child, -1 when none.
    private int selectedGroup = -1;
    private int selectedChild = -1;

    private String regularFontName;
    private String boldFontName;

    /**
     * The font names are read once from string resources and reused on every child bind. setGroups
     * is called directly here, so no redraw is requested while the adapter is being built.
     */
    public DrawerExpandableAdapter(Context context, List<NavItem> groups) {
        inflater = LayoutInflater.from(context);
        setGroups(groups);
        regularFontName = context.getString(R.string.font_roboto_regular);
        boldFontName = context.getString(R.string.font_roboto_bold);
    }

    /**
     * Picks the layout from the group's type, so a view made here matches the type the list uses
     * to recycle it. Any type other than TITLE or APP falls back to the section layout.
     */
    private ViewDataBinding createGroupBinding(int groupPosition, ViewGroup parent) {
        ViewDataBinding binding;
        int groupType = getGroupType(groupPosition);
        if (groupType == GroupType.TITLE.getValue()) {
            binding = TitleItemBinding.inflate(inflater, parent, false);
        } else if (groupType == GroupType.APP.getValue()) {
            binding = DrawerListItemAppBinding.inflate(inflater, parent, false);
        } else {
            binding = DrawerListItemSectionBinding.inflate(inflater, parent, false);
        }
        return binding;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SubsectionHolder holder;
        // A null convertView means there is nothing to reuse: the subsection layout is inflated
        // and its two views are looked up once and kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawer_list_item_subsection, null);
            holder = new SubsectionHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.textview_subsection);
            holder.underlineView = convertView.findViewById(R.id.view_selection_underline);
            convertView.setTag(holder);
        } else {
            holder = (SubsectionHolder) convertView.getTag();
        }
        NavItem group = groups.get(groupPosition);
        // Set subsection title.
        if (group == null || group.items == null) {
            holder.titleView.setText("");
        } else {
            holder.titleView.setText(group.items.get(childPosition).title);
        }

        String fontName = regularFontName;
        // Set selection variables if item is currently selected.
        int colorId = R.color.drawer_divider;
        // Only the exact pair matches. With selectedGroup 2 and selectedChild 1, child 1 of group
        // 2 gets the bold font and the subsection text color. Child 1 of any other group keeps the
        // regular font and the divider color.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            fontName = boldFontName;
            colorId = R.color.drawer_subsection_text;
        }
        ViewUtils.setFont(holder.titleView, fontName);
        holder.underlineView.setBackgroundResource(colorId);
        return convertView;
    }

    /**
     * Redraws so that both the old and the new selection rebind. Passing -1 for either index
     * clears the highlight, because no position is -1.
     */
    public void setSelection(int selectedGroup, int selectedChild) {
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
        notifyDataSetChanged();
    }

    public void setGroups(List<NavItem> groups) {
        this.groups = groups;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // A null list, a position past the end, a null group or a null item list all count as zero
        // children.
        if (groups == null || groups.size() <= groupPosition) return 0;
        NavItem group = groups.get(groupPosition);
        if (group == null || group.items == null) return 0;
        else return group.items.size();
    }

    public void updateGroups(List<NavItem> groups) {
        setGroups(groups);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing for a null list, a null group or item list, or a
        // position past the end of either list.
        if (groups == null || groups.size() <= groupPosition) return null;
        NavItem group = groups.get(groupPosition);
        if (group == null || group.items == null || group.items.size() <= childPosition) return null;
        else return group.items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups == null || groups.size() <= groupPosition ? null : groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Unlike the other lookups, this one has no range or null check, so groups must be non-null
     * and the position valid. Title is tested before app, so an item that reports both is treated
     * as a title.
     */
    @Override
    public int getGroupType(int groupPosition) {
        NavItem group = groups.get(groupPosition);
        if (group.isTitle()) return GroupType.TITLE.getValue();
        if (group.isApp()) return GroupType.APP.getValue();
        return GroupType.SECTION.getValue();
    }

    /**
     * Counts all four enum values, which covers every value getGroupType can return.
     */
    @Override
    public int getGroupTypeCount() {
        return GroupType.values().length;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewDataBinding binding;
        if (convertView == null) {
            binding = createGroupBinding(groupPosition, parent);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ViewDataBinding) convertView.getTag();
        }

        // A section row is bold whenever its group is the selected group, whether or not a child
        // is also selected.
        NavItem item = groups.get(groupPosition);
        if (binding instanceof DrawerListItemSectionBinding) {
            ((DrawerListItemSectionBinding) binding).setItem(item);
            ((DrawerListItemSectionBinding) binding).setBold(selectedGroup == groupPosition);
        } else if (binding instanceof TitleItemBinding) {
            ((TitleItemBinding) binding).setItem(item);
        } else if (binding instanceof DrawerListItemAppBinding) {
            ((DrawerListItemAppBinding) binding).setItem(item);
        }

        // Below API level 21 the bindings are applied at once, so the returned view already shows
        // the new item. On later versions they are left to the binding's own scheduled pass.
        if (Build.VERSION.SDK_INT < 21) {
            binding.executePendingBindings();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class SubsectionHolder {
        TextView titleView;
        View underlineView;
    }

    private enum GroupType {
        SECTION(0),
        WEBVIEW(1),
        TITLE(2),
        APP(3);

        private int value;

        GroupType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
