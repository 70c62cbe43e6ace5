/*
 * Shows eight team groups, A to H, as one flat RecyclerView list in which a header row stands
 * before each group's ladder rows. The constructor joins the groups into allItems with a shared
 * EmptyLadderRow marker before each one. getItemViewType tells headers from rows by that marker,
 * and onBindViewHolder works out the group letter and the row number from the position alone. That
 * arithmetic relies on every group having as many rows as group A.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.sports.flags.FlagLookup;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.Ladder2.EmptyLadderRow;
import com.sylavel.handset.fragment.Ladder2.LadderGroups;
import com.sylavel.handset.fragment.Ladder2.LadderRow;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GroupedMedalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {

        public RowHolder(View itemView) {
            super(itemView);
        }
    }

    private final LadderGroups response;
    /**
     * A one-item list holding a single EmptyLadderRow. The same instance is spliced in before
     * every group and serves only as the header marker.
     */
    private final List<EmptyLadderRow> leadingItems = CollectionsKt.listOf(new EmptyLadderRow());
    private final List<LadderRow> allItems;
    /**
     * The row and header view types are the two layout ids set in the constructor.
     * onCreateViewHolder inflates the layouts passed in, not these ids.
     */
    private final int rowType;
    private final int headerType;
    private final int groupSize;
    private int groupLayoutRes;
    private int rowLayoutRes;

    @Override
    public int getItemCount() {
        return this.allItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == this.headerType) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.groupLayoutRes, viewGroup, false);
            return new HeaderHolder(inflate);
        }
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(this.rowLayoutRes, viewGroup, false);
        return new RowHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof HeaderHolder) {
            View view = ((HeaderHolder) holder).itemView;
            TextView textView = (TextView) view.findViewById(R.id.group);
            StringBuilder sb = new StringBuilder();
            sb.append("GROUP ");
            // Each group takes groupSize rows plus its header.
            sb.append((char) ((i / (this.groupSize + 1)) + 65));
            textView.setText(sb.toString());
            return;
        }
        // The flag is looked up in the olympic set by the team's short name, which is also the
        // text shown as the country.
        int flagId = FlagLookup.getFlagId("olympic", this.allItems.get(i).getTeamShort());
        View rowView = ((RowHolder) holder).itemView;
        TextView noView = (TextView) rowView.findViewById(R.id.no);
        // The row number is the position within its block. With groupSize 4, position 7 gives 7 %
        // 5 = 2, the second team of group B.
        noView.setText(String.valueOf(i % (this.groupSize + 1)));
        ((ImageView) rowView.findViewById(R.id.flag)).setImageResource(flagId);
        TextView countryView = (TextView) rowView.findViewById(R.id.country);
        countryView.setText(this.allItems.get(i).getTeamShort());
        TextView playedView = (TextView) rowView.findViewById(R.id.p);
        playedView.setText(String.valueOf(this.allItems.get(i).getMatches()));
        TextView wonView = (TextView) rowView.findViewById(R.id.w);
        wonView.setText(String.valueOf(this.allItems.get(i).getMatchesWon()));
        TextView drawnView = (TextView) rowView.findViewById(R.id.d);
        drawnView.setText(String.valueOf(this.allItems.get(i).getMatchesDrawn()));
        TextView lostView = (TextView) rowView.findViewById(R.id.l);
        lostView.setText(String.valueOf(this.allItems.get(i).getMatchesLost()));
        TextView goalsForView = (TextView) rowView.findViewById(R.id.gf);
        goalsForView.setText(String.valueOf(this.allItems.get(i).getGoalsFor()));
        TextView pointsView = (TextView) rowView.findViewById(R.id.pts);
        pointsView.setText(String.valueOf(this.allItems.get(i).getPoints()));
    }

    @Override
    public int getItemViewType(int position) {
        // Only the EmptyLadderRow marker counts as a header; every real ladder row takes the row
        // type.
        return this.allItems.get(position) instanceof EmptyLadderRow ? this.headerType : this.rowType;
    }

    /**
     * Each CollectionsKt.plus call builds a new list, so the groups in the response are left
     * unchanged and allItems is fixed from here on.
     */
    public GroupedMedalAdapter(LadderGroups response, int groupLayoutRes, int rowLayoutRes) {
        this.response = response;
        this.groupLayoutRes = groupLayoutRes;
        this.rowLayoutRes = rowLayoutRes;
        LadderGroups groups = this.response;
        // Groups A to H, each preceded by a header item.
        List<LadderRow> items = CollectionsKt.plus(this.leadingItems, groups.getGroupA());
        items = CollectionsKt.plus(items, this.leadingItems);
        items = CollectionsKt.plus(items, groups.getGroupB());
        items = CollectionsKt.plus(items, this.leadingItems);
        items = CollectionsKt.plus(items, groups.getGroupC());
        items = CollectionsKt.plus(items, this.leadingItems);
        items = CollectionsKt.plus(items, groups.getGroupD());
        items = CollectionsKt.plus(items, this.leadingItems);
        items = CollectionsKt.plus(items, groups.getGroupE());
        items = CollectionsKt.plus(items, this.leadingItems);
        items = CollectionsKt.plus(items, groups.getGroupF());
        items = CollectionsKt.plus(items, this.leadingItems);
        items = CollectionsKt.plus(items, groups.getGroupG());
        items = CollectionsKt.plus(items, this.leadingItems);
        items = CollectionsKt.plus(items, groups.getGroupH());
        this.allItems = items;
        this.rowType = R.layout.row_medal_tally;
        this.headerType = R.layout.row_medal_header;
        // groupSize is taken from group A alone. With 4 teams per group, the list holds 8 headers
        // and 32 rows, 40 items in all.
        this.groupSize = this.response.getGroupA().size();
    }


}
