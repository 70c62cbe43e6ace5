/*
 * Shows a competition's fixtures in a list row as a swipeable pager with a page indicator, a round
 * selector and an error view with a retry button. Fixtures arrive through setFixtures, which for
 * "widget_scorecard_bbl" first drops stale or incomplete ones. onBindViewHolder sets up the pager,
 * layout rules, round spinner and empty state on every bind. Picking a round or tapping retry
 * calls loadFixtures, which asks the FixtureListener for the selected round, so
 * setRoundChangeListener must be called before either can happen.
 */
package com.sylavel.handset.scorecard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.util.CollectionUtils;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.views.ScorecardViewPager;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.FixturePagerAdapter;
import com.sylavel.handset.utils.SportsRoundNames;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import kotlin.jvm.functions.Function2;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ScorecardWidget extends ScorecardWidget2 {
    /**
     * Source of the round list and the starting round; when null the spinner is not filled and
     * round picks keep the current round.
     */
    protected Series series;
    /**
     * Must be set before loadFixtures runs, since it is called without a null check.
     */
    FixtureListener fixtureListener;
    /**
     * One-based round number sent to the listener; the spinner shows it at position selectedRound
     * - 1.
     */
    int selectedRound;
    /**
     * One listener serves both touch and selection, so a touch can mark the next selection as the
     * user's.
     */
    RoundSelectionListener roundSelectionListener = new RoundSelectionListener();

    public ScorecardWidget(Context context,
                           FragmentManager fragmentManager,
                           Row.RowType rowType,
                           String parentLayoutType,
                           String title,
                           String layoutType,
                           String competition,
                           List<Fixture> fixtures,
                           Series series,
                           com.annimon.stream.function.Consumer<com.annimon.stream.function.Consumer<List<Fixture>>> collectionLoader,
                           Function2<String, String, Integer> pickTeamRank) {

        // Passes null fixtures to the other constructor and applies them only after setWidgetType,
        // so the setFixtures override runs once the widget type is set; null fixtures are not
        // applied.
        this(context, fragmentManager, rowType, parentLayoutType, title, layoutType, null, series, collectionLoader, pickTeamRank);
        setWidgetType(competition);
        if (fixtures != null)
            setFixtures(fixtures);
    }

    public ScorecardWidget(Context context,
                           FragmentManager fragmentManager,
                           Row.RowType rowType,
                           String namespace,
                           String title,
                           String layoutType,
                           List<Fixture> fixtures,
                           Series series,
                           com.annimon.stream.function.Consumer<com.annimon.stream.function.Consumer<List<Fixture>>> collectionLoader,
                           Function2<String, String, Integer> pickTeamRank) {
        // Uses the sports widget layout; setSeries then takes the starting round from the series.
        super(context, fragmentManager, rowType, R.layout.section_item_sports_widget, namespace, title, layoutType, fixtures, collectionLoader, pickTeamRank);
        setSeries(series);
    }

    private void onRetryClick(View v) {
        loadFixtures();
    }

    /**
     * Drops fixtures that ended more than 10 hours ago or lack a team code.
     * Falls back to the last fixture when nothing is left.
     */
    private List<Fixture> filterFixtures(List<Fixture> fixtures) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // 36,000,000 ms is 10 h × 3,600 s × 1,000 ms, counted back from now.
        long dateFor10Hours = System.currentTimeMillis() - 36000000; // 10HRS
        // At most the first five visible fixtures are kept, in input order.
        List<Fixture> filteredFixtures = com.annimon.stream.Stream.of(fixtures).filter(fixture -> isFixtureVisible(dateFor10Hours, sdf, fixture)).limit(5L).toList();
        // If every fixture was filtered out, the last one of the input is shown on its own; an
        // empty input stays empty.
        if (filteredFixtures.isEmpty() && fixtures.size() > 0)
            filteredFixtures.add(fixtures.get(fixtures.size() - 1));
        return filteredFixtures;
    }

    /**
     * A finished fixture is hidden once its end date is before the cutoff;
     * otherwise it is shown only when both teams have a code.
     */
    private static boolean isFixtureVisible(long dateFor10Hours, SimpleDateFormat dateFormat, Fixture fixture) {

        // Only finished matches go through the time check; others go straight to the team-code
        // check.
        if (fixture.isPostMatch()) {
            try {
                long matchEndTime = dateFormat.parse(fixture.matchEndDate).getTime();
                if (dateFor10Hours > matchEndTime) {
                    return false;
                }
            } catch (ParseException ex) {
                // An end date that does not parse hides the fixture.
                return false;
            }
        }

        return fixture.getTeamA().getCode() != null && fixture.getTeamB().getCode() != null;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v) {
        return new ScorecardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ScorecardViewHolder holder = (ScorecardViewHolder) viewHolder;
        // The pager gets an id one above its adapter position so the layout rules below can anchor to it.
        // RelativeLayout treats an anchor id of 0 as no rule.
        int vp = viewHolder.getAdapterPosition() + 1;
        holder.pager.setId(vp);
        // The indicator sits below the pager, the error view aligns to the pager's top to cover
        // the same area, and the divider sits below the indicator.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.indicatorContainer.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, vp);
        params = (RelativeLayout.LayoutParams) holder.errorLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_TOP, vp);
        params = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, holder.indicatorContainer.getId());
        if (pagerAdapter == null || holder.pager.getAdapter() == null) {
            // Create a new adapter if there is none yet or this holder's ViewPager has none
            pagerAdapter = new FixturePagerAdapter(fragmentManager, fixtures);
        }
        // Page titles are set again on every bind, even when the shared adapter is reused.
        pagerAdapter.setPageTitles(scoreFormatter);
        holder.pager.setAdapter(pagerAdapter);
        holder.pagerIndicator.attachToPager(holder.pager);
        // The last bound pager is kept so resetPagerPosition can move it later.
        viewPager = holder.pager;
        ((ScorecardViewPager) viewPager).setOnItemClickListener(this::onItemSelected2);
        // Height comes from the testmatchcard_height dimension, cut to whole pixels by the int
        // cast.
        viewPager.getLayoutParams().height = (int) holder.itemView.getResources().getDimension(R.dimen.testmatchcard_height);
        viewPager.setCurrentItem(findCurrentIndex(fixtures));
        // This competition has no round selector.
        if ("widget_scorecard_bbl".equals(competition)) {
            holder.spinner.setVisibility(View.GONE);
        } else {
            if (series != null) {
                List<String> rounds = SportsRoundNames.getRoundNames(series.getCurrentSeason().getRounds());
                ArrayAdapter<String> roundsAdapter = new ArrayAdapter<String>(context, R.layout.dropdown_menu, rounds);
                roundsAdapter.setDropDownViewResource(R.layout.item_dropdown);
                spinner = holder.itemView.findViewById(R.id.spinner);
                spinner.setAdapter(roundsAdapter);
                spinner.setSelected(false);
                // Spinner positions are zero-based and rounds one-based, so round 3 selects
                // position 2; a round past the list length leaves the selection unchanged. Passing
                // false skips the animation.
                if (selectedRound <= roundsAdapter.getCount())
                    spinner.setSelection(selectedRound - 1, false);
                // Selections made here, before any touch, reach onItemSelected with userTouched
                // false and so do not reload fixtures.
                spinner.setOnTouchListener(roundSelectionListener);
                spinner.setOnItemSelectedListener(roundSelectionListener);
                holder.spinner.setVisibility(View.VISIBLE);
            }
        }
        holder.refreshButton.setOnClickListener(this::onRetryClick);
        holder.titleView.setText(title);
        // With no fixtures the pager and indicator go INVISIBLE rather than GONE, so they keep
        // their space and the error view aligned to the pager's top shows in their place.
        if (isEmpty() || CollectionUtils.isEmpty(fixtures)) {
            holder.pager.setVisibility(View.INVISIBLE);
            holder.pagerIndicator.setVisibility(View.INVISIBLE);
            holder.errorLayout.setVisibility(View.VISIBLE);
            setEmpty(true);
        } else {
            holder.pager.setVisibility(View.VISIBLE);
            holder.pagerIndicator.setVisibility(View.VISIBLE);
            holder.errorLayout.setVisibility(View.GONE);
            setEmpty(false);
        }
        if (!holder.pager.equals(viewPager)) {
            viewPager = holder.pager;
            pagerAdapter = ((FixturePagerAdapter) viewPager.getAdapter());
            if (pagerAdapter != null) {
                pagerAdapter.setFixtures(fixtures);
                pagerAdapter.notifyDataSetChanged();
                if (selectedIndex == -1) {
                    selectCurrentFixture();
                } else if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(selectedIndex);
                }
            }
        }
    }

    /**
     * The starting round is the current season's current round number; a null series keeps the
     * previous selectedRound.
     */
    public void setSeries(Series series) {
        this.series = series;
        if (this.series != null)
            this.selectedRound = this.series.getCurrentSeason().getCurrentRound().getNumber();
    }

    public void setRoundChangeListener(FixtureListener fixtureListener) {
        this.fixtureListener = fixtureListener;
    }

    @Override
    public void setFixtures(List<Fixture> fixturesArr) {
        // Other competitions pass the list through unchanged.
        if ("widget_scorecard_bbl".equals(competition))
            fixturesArr = filterFixtures(fixturesArr);
        super.setFixtures(fixturesArr);
    }

    @Override
    protected void loadFixtures() {
        // Retry and round changes both end here; only the round number goes to the listener.
        fixtureListener.getFixture(selectedRound);
    }

    public interface FixtureListener {
        void getFixture(int round);
    }

    /**
     * Tells user picks from programmatic ones: onTouch raises a flag, and the next onItemSelected
     * clears it and loads that round.
     */
    class RoundSelectionListener implements View.OnTouchListener, AdapterView.OnItemSelectedListener {
        boolean userTouched = false;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userTouched) {
                userTouched = false;
                selectRound(position);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userTouched = true;
            // Returning false leaves the touch unconsumed, so the spinner still opens its
            // drop-down.
            return false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Needs a prior bind, since viewPager is only assigned in onBindViewHolder.
     */
    public void resetPagerPosition() {
        viewPager.setCurrentItem(this.findCurrentIndex(fixtures));
    }

    /**
     * The spinner position indexes the current season's rounds list to get the round number; an
     * out-of-range position keeps the previous round, and fixtures are reloaded either way.
     */
    private void selectRound(int position) {
        if (series != null) {
            List<Round> rounds = series.getCurrentSeason().getRounds();
            if (rounds != null && rounds.size() > position) {
                this.selectedRound = rounds.get(position).getNumber();
            }
        }
        loadFixtures();
    }

    /**
     * Looks up each child view once when created and gives the title the bold Roboto typeface.
     */
    public static class ScorecardViewHolder extends RecyclerView.ViewHolder {
        ViewPager pager;
        ScrollingPagerIndicator pagerIndicator;
        ViewGroup indicatorContainer;
        LinearLayout errorLayout;
        TextView titleView;
        TextView refreshButton;
        Spinner spinner;
        View divider;

        public ScorecardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textview_title);
            Context context = itemView.getContext();
            titleView.setTypeface(TypefaceCache.getTypefaceForResource(context, R.string.font_roboto_bold));
            this.pager = itemView.findViewById(R.id.viewpager_scorecard_container);
            this.pagerIndicator = itemView.findViewById(R.id.pageIndicator_scorecard);
            this.indicatorContainer = itemView.findViewById(R.id.pageIndicator_scorecard_container);
            this.errorLayout = itemView.findViewById(com.dorvinor.newspaper.ncmercury.R.id.layout_error_msg);
            this.refreshButton = itemView.findViewById(com.dorvinor.newspaper.ncmercury.R.id.textview_button_refresh);
            this.spinner = itemView.findViewById(R.id.spinner);
            this.divider = itemView.findViewById(R.id.section_level_widget_divider);
        }
    }
}
