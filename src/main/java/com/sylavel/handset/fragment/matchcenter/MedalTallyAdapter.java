/*
 * Backs a RecyclerView medal table from a list of Stats. getItemViewType and getItemCount add one
 * header slot ahead of the data. onCreateViewHolder inflates the header or row layout passed to
 * the constructor for the matching type. onBindViewHolder shifts each row position back by the
 * header count to reach its Stats entry. Row holders find their seven views once when created, so
 * binding only sets text and the flag image.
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
import com.sylavel.handset.fragment.OlympicModels.Stats;

import java.util.List;

/**
 * This is a medal table: one header at position 0, then one row per Stats entry in list order.
 */
public final class MedalTallyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion();
    /**
     * The view types reuse layout ids and only have to differ from each other. The layouts
     * actually inflated are the ones given to the constructor.
     */
    private static int rowViewType = R.layout.row_medal_tally;
    private static int headerViewType = R.layout.row_medal_header;
    /**
     * The number of leading slots that hold no data. getItemCount adds it and row binding
     * subtracts it, so both must use this same value.
     */
    private static int headerCount = 1;
    private final List<Stats> medals;
    private int headerLayoutRes;
    private int rowLayoutRes;

    public static final class Companion {
        private Companion() {
        }
    }

    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view) {
            super(view);
        }
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        private final TextView rankView;
        private final ImageView flagView;
        private final TextView countryView;
        private final TextView goldView;
        private final TextView silverView;
        private final TextView bronzeView;
        private final TextView totalView;

        public final TextView getRankView() {
            return this.rankView;
        }

        public final ImageView getFlagView() {
            return this.flagView;
        }

        public final TextView getCountryView() {
            return this.countryView;
        }

        public final TextView getGoldView() {
            return this.goldView;
        }

        public final TextView getSilverView() {
            return this.silverView;
        }

        public final TextView getBronzeView() {
            return this.bronzeView;
        }

        public final TextView getTotalView() {
            return this.totalView;
        }

        /**
         * Each view is looked up once here, so later binds skip findViewById. The row layout must
         * contain all seven ids.
         */
        public RowHolder(View view) {
            super(view);
            TextView noView = view.findViewById(R.id.no);
            this.rankView = noView;
            ImageView flag = view.findViewById(R.id.flag);
            this.flagView = flag;
            TextView country = view.findViewById(R.id.country);
            this.countryView = country;
            TextView gold = view.findViewById(R.id.gold);
            this.goldView = gold;
            TextView silver = view.findViewById(R.id.silver);
            this.silverView = silver;
            TextView bronze = view.findViewById(R.id.bronze);
            this.bronzeView = bronze;
            TextView total = view.findViewById(R.id.total);
            this.totalView = total;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields 1, so the header shows even when there are no medals.
        return this.medals.size() + headerCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == headerViewType) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.headerLayoutRes, viewGroup, false);
            return new HeaderHolder(inflate);
        }
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(this.rowLayoutRes, viewGroup, false);
        return new RowHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Header rows carry no data and are left as inflated.
        if (!(holder instanceof HeaderHolder)) {
            ((RowHolder) holder).getRankView().setText(String.valueOf(this.medals.get(i - headerCount).getRank()));
            // The country code both picks the flag from the olympic set and is shown as the
            // country text.
            int flagId = FlagLookup.getFlagId("olympic", this.medals.get(i - headerCount).getCountryCode());
            ((RowHolder) holder).getFlagView().setImageResource(flagId);
            ((RowHolder) holder).getCountryView().setText(this.medals.get(i - headerCount).getCountryCode());
            ((RowHolder) holder).getGoldView().setText(String.valueOf(this.medals.get(i - headerCount).getGold()));
            ((RowHolder) holder).getSilverView().setText(String.valueOf(this.medals.get(i - headerCount).getSilver()));
            ((RowHolder) holder).getBronzeView().setText(String.valueOf(this.medals.get(i - headerCount).getBronze()));
            ((RowHolder) holder).getTotalView().setText(String.valueOf(this.medals.get(i - headerCount).getTotal()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, which matches a headerCount of 1.
        return position == 0 ? headerViewType : rowViewType;
    }

    /**
     * Keeps a reference to the list as given. This adapter announces no later change made to that
     * list.
     */
    public MedalTallyAdapter(List<Stats> list, int headerLayoutRes, int rowLayoutRes) {
        this.medals = list;
        this.headerLayoutRes = headerLayoutRes;
        this.rowLayoutRes = rowLayoutRes;
    }


}
