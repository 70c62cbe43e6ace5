/*
 * Adapts a list of NavItem sections into an expandable list in which each section header and each
 * of its items are flattened into one run of group rows, header first. Each group's own items
 * become its child rows. getGroupCount, getGroup and isHeaderPosition walk the sections in the
 * same order, so all three must agree on that layout, and getGroupType uses it to pick the header
 * or topic binding. A shared list of selected topic slugs drives the add or remove icon on child
 * rows and the selected flag on topic groups, and the add, remove, move and set methods edit that
 * list.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.databinding.TopicGroupBinding;
import com.sylavel.handset.databinding.TopicHeaderBinding;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.view.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ExpandableListAdapter for use with a ListView which shows the
 * sections and topics which the user has selected for their MyNews feed
 */
public class AddTopicsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Section headers in display order; a null items list on a section counts as no items.
     */
    private List<NavItem> sections;
    /**
     * Slugs of selected topics in order; stays null until addTopic or setSelectedTopics creates
     * it, so readers other than selectTopic check for null.
     */
    private List<String> selectedTopics;
    private LayoutInflater inflater;

    public AddTopicsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Group type 1 marks a section header and gets the header binding; any other type gets the
     * topic group binding.
     */
    private ViewDataBinding inflateGroupBinding(int groupPosition, ViewGroup parent) {
        if (getGroupType(groupPosition) == 1) {
            return TopicHeaderBinding.inflate(inflater, parent, false);
        } else {
            return TopicGroupBinding.inflate(inflater, parent, false);
        }
    }

    /**
     * View holder caching the views of a child row.
     */
    public static class ChildViewHolder {
        TextView label;
        ImageView icon;
        public boolean selected;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Appends without a duplicate check, so the same slug can appear twice, then refreshes the
     * list.
     */
    public void addTopic(String topic) {
        if (selectedTopics == null) {
            selectedTopics = new ArrayList<>();
        }
        selectedTopics.add(topic);
        notifyDataSetChanged();
    }

    public void removeTopic(int position) {
        // convert the list position to a position in the underlying data set
        int dataPos = ReorderAdapter.toDataPosition(position);
        // Positions that map outside the list are ignored instead of throwing.
        if (selectedTopics != null && dataPos >= 0 && dataPos < selectedTopics.size()) {
            selectedTopics.remove(dataPos);
            notifyDataSetChanged();
        }
    }

    public void moveTopic(int from, int to) {
        if (this.selectedTopics != null) {
            from = ReorderAdapter.toDataPosition(from);
            to = ReorderAdapter.toDataPosition(to);
            // Collections.swap exchanges only the two entries, so items between them keep their
            // places; out-of-range positions throw IndexOutOfBoundsException, and no data-change
            // notification is sent here.
            Collections.swap(this.selectedTopics, from, to);
        }
    }

    public void setSections(List<NavItem> sections) {
        // Only stores the reference; no data-change notification is sent here.
        this.sections = sections;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group may be a header or a topic; either way its own items list supplies the
        // children, and a missing group, a missing list or a position past the end yields null.
        NavItem group = (NavItem) getGroup(groupPosition);
        if (group != null && group.items != null && group.items.size() > childPosition) {
            return group.items.get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        NavItem group = (NavItem) getGroup(groupPosition);
        return group != null && group.items != null ? group.items.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // we treat the list as a "dumb" adapter, but with the addition of
        // section headers
        if (sections != null) {
            // Example with sections A (2 items) and B (3 items): position 4 passes A's header (3),
            // skips A's 2 items (1), passes B's header (0) and returns B's first item; position 3
            // reaches 0 at B and returns B itself.
            for (NavItem section : sections) {
                if (groupPosition == 0) {
                    return section;
                }
                groupPosition--; // decrement to account for the header
                if (section.items != null) {
                    int size = section.items.size();
                    if (groupPosition < size) {
                        return section.items.get(groupPosition);
                    }
                    // decrement pos by size because the position should now
                    // be in the next section (if there is one)
                    groupPosition -= size;
                }
            }
        }

        // Positions at or beyond getGroupCount fall through to null.
        return null;
    }

    @Override
    public int getGroupCount() {
        if (sections != null) {
            // The same example gives 2 headers plus 5 items, so 7 groups.
            int length = sections.size(); // count the section headers
            for (NavItem section : sections) {
                if (section.items != null) {
                    length += section.items.size();
                }
            }
            return length;
        }

        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // return 1 if group position is a header pos, or 2 otherwise
        return isHeaderPosition(groupPosition) ? 1 : 2;
    }

    private boolean isTopicSelected(NavItem item) {
        // Matches by slug, so any NavItem sharing a selected slug shows as selected.
        return selectedTopics != null && selectedTopics.contains(item.slug);
    }

    private void selectTopic(NavItem item) {
        // Assumes selectedTopics already exists; setSelectedTopics creates it before calling this.
        selectedTopics.add(item.slug);
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        boolean selected = false;
        int image = 0;

        if (convertView == null) {
            // Inflated without a parent; the holder is stored as the tag so recycled rows skip the
            // view lookups and font setup.
            convertView = inflater.inflate(R.layout.mynews_addtopics_list_item_child, null);
            holder = new ChildViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.textview_subsection);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageview_add_remove);
            ViewUtils.setFont(holder.label, convertView.getResources().getString(R.string.font_roboto_regular));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        NavItem item = (NavItem) getChild(groupPosition, childPosition);
        if (item != null) {
            selected = isTopicSelected(item);
            holder.label.setText(item.title);
            // Locked items get resource id 0, which leaves the icon with no image; otherwise a
            // selected topic shows the remove icon and an unselected one the add icon.
            if (item.locked) {
                image = 0;
            } else if (selected) {
                image = R.drawable.ic_mynews_remove;
            } else {
                image = R.drawable.ic_mynews_add;
            }
            holder.icon.setImageResource(image);
        } else {
            // A missing item blanks the label but leaves the icon from the row's previous use.
            holder.label.setText("");
        }

        // Stored on the reused holder so code holding the row view can read the state; false
        // whenever the item is missing.
        holder.selected = selected;

        return convertView;
    }

    private boolean isHeaderPosition(int groupPosition) {
        // Uses the same subtraction as getGroup but only asks whether the position lands exactly
        // on a header; once the count goes negative it fell inside the previous section's items.
        // With A (2 items) and B (3 items), 3 becomes 2, then 0 at B, so it is a header; 2 becomes
        // 1, then -1 at B, so it is not.
        int index = 0;
        if (sections != null) {
            while (index < sections.size()) {
                if (groupPosition == 0) {
                    return true;
                }
                if (groupPosition < 0) {
                    return false;
                }
                groupPosition--; // decrement to account for the header
                NavItem section = sections.get(index);
                if (section.items != null) {
                    int size = section.items.size();
                    // decrement pos by size because the position should now
                    // be in the next section (if there is one)
                    groupPosition -= size;
                }
                index++;
            }
        }

        // Positions past the last section also count as non-headers.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewDataBinding binding;
        // A recycled view that is an AnimatedGroupView is not reused; a fresh binding is inflated
        // for it instead of reading its tag.
        if (convertView == null || convertView instanceof AnimatedExpandableListView.AnimatedGroupView) {
            binding = inflateGroupBinding(groupPosition, parent);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ViewDataBinding) convertView.getTag();
        }

        NavItem item = (NavItem) getGroup(groupPosition);
        // 10 is the binding variable id of the bound item
        binding.setVariable(10, item);
        // Only topic group bindings carry the selected and expanded flags; header bindings get
        // just the item.
        if (binding instanceof TopicGroupBinding) {
            TopicGroupBinding topicBinding = (TopicGroupBinding) binding;
            topicBinding.setSelected(isTopicSelected(item));
            topicBinding.setExpanded(isExpanded);
        }

        // Applies the bindings now so the recycled view shows this position's data before it is
        // returned.
        binding.executePendingBindings();

        return convertView;
    }

    /**
     * Returns a 1-based index: a slug at list index 1 gives 2, an absent slug gives 0, and a
     * missing list gives -1.
     */
    public int indexOfTopic(String slug) {
        if (selectedTopics == null) {
            return -1;
        }

        return selectedTopics.indexOf(slug) + 1;
    }

    public void setSelectedTopics(List<NavItem> navItems) {
        // Replaces the selection with a new list built from each item's slug; a null argument
        // leaves an empty selection rather than null.
        this.selectedTopics = new ArrayList<>();
        if (navItems != null) {
            com.annimon.stream.Stream.of(navItems).forEach(this::selectTopic);
        }
        notifyDataSetChanged();
    }
}
