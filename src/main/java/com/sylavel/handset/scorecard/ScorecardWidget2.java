/*
 * Renders a pager of sports fixtures as one row of a list, with a title, a retry layout for when
 * no fixtures show, and polling while a match is live. Fresh data goes from fixtureLoader into
 * updateFixtures and then setFixtures, which picks the page to show, pushes the list into the
 * FixturePagerAdapter and reschedules a refresh. onBindViewHolder applies the row's state to
 * whichever recycled holder it is given. onResume and onPause set the attached flag that gates
 * polling, and refreshTask on the Handler loops back into loadFixtures each cycle.
 */
package com.sylavel.handset.scorecard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.util.f;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.component.RowStyle;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.views.ScorecardViewPager;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.FixturePagerAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function2;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ScorecardWidget2 extends Row {
    protected FragmentManager fragmentManager;

    /**
     * The pager last bound to this row. onBindViewHolder compares it with the holder's pager to
     * notice recycling, and selectCurrentFixture moves it.
     */
    protected ViewPager viewPager;
    protected String sportType;
    protected String competition;
    protected String sourceId;
    protected String title;
    protected List<Fixture> fixtures;
    /**
     * -1 means no page has been chosen yet. Once set, selectCurrentFixture keeps it, so later data
     * does not move the selection.
     */
    protected int selectedIndex = -1;

    /**
     * Decides whether the error layout replaces the pager. It is written back on every bind and
     * changed by updateFixtures.
     */
    protected boolean empty;
    /**
     * True between onResume and onPause; polling runs only while it is set.
     */
    protected boolean attached;

    protected Spinner spinner;

    /**
     * Receives a callback and is expected to pass the fetched list to it; the callback given is
     * updateFixtures.
     */
    protected com.annimon.stream.function.Consumer<com.annimon.stream.function.Consumer<List<Fixture>>> fixtureLoader;
    protected Function2<String, String, Integer> scoreFormatter;
    FixturePagerAdapter pagerAdapter;
    protected com.annimon.stream.function.BiConsumer<Fixture, String> clickListener;
    /**
     * The time of the last data update; hasLiveMatch measures the refresh delay from it.
     */
    protected long lastUpdateMillis;
    /**
     * Built with no arguments, so it posts to the looper of the thread that constructs the row.
     */
    protected Handler handler = new Handler();
    /**
     * Written only by hasLiveMatch, which runs right before every post.
     */
    protected long refreshDelay;

    /**
     * A single shared Runnable, so removeCallbacks can find and cancel the pending refresh.
     */
    protected Runnable refreshTask = this::loadFixtures;

    public ScorecardWidget2(Context context,
                            FragmentManager fragmentManager,
                            RowStyle rowStyle,
                            String sportType,
                            String sourceId,
                            String title,
                            List<Fixture> fixtures,
                            com.annimon.stream.function.Consumer<com.annimon.stream.function.Consumer<List<Fixture>>> fixtureLoader,
                            Function2<String, String, Integer> scoreFormatter) {
        // Uses the scorecard row type and layout. attached is still false here, so setFixtures
        // schedules no refresh during construction.
        super(context, RowType.SECTION_SCORECARD, R.layout.section_item_sports_widget, rowStyle);
        this.fragmentManager = fragmentManager;
        this.sportType = sportType;
        this.sourceId = sourceId;
        this.title = title;
        this.fixtureLoader = fixtureLoader;
        this.scoreFormatter = scoreFormatter;
        this.lastUpdateMillis = System.currentTimeMillis();

        if (fixtures != null) {
            setFixtures(fixtures);
        }
    }

    public ScorecardWidget2(Context context,
                            FragmentManager fragmentManager,
                            RowType rowType,
                            int layoutRes,
                            String sportType,
                            String sourceId,
                            String title,
                            List<Fixture> fixtures,
                            com.annimon.stream.function.Consumer<com.annimon.stream.function.Consumer<List<Fixture>>> fixtureLoader,
                            Function2<String, String, Integer> scoreFormatter) {
        // Lets the caller choose the row type and layout, and passes no row style.
        super(context, rowType, layoutRes, null);
        this.fragmentManager = fragmentManager;
        this.sportType = sportType;
        this.sourceId = sourceId;
        this.fixtureLoader = fixtureLoader;
        this.scoreFormatter = scoreFormatter;
        this.lastUpdateMillis = System.currentTimeMillis();
        this.title = title;

        if (fixtures != null) {
            setFixtures(fixtures);
        }
    }

    /**
     * True when the start lies between now and the given number of days ahead. For example, with
     * days = 2, a start 36 h ahead gives 129,600,000 ≤ 172,800,000 ms and so true, while a start 1
     * h ago gives a negative difference and so false.
     */
    protected static boolean isWithinDays(long currentTime, long startTime, int days) {
        long diff = startTime - currentTime;
        return diff >= 0 && diff <= TimeUnit.DAYS.toMillis(days);
    }


    /**
     * Only asks the loader again; the result arrives through updateFixtures.
     */
    private void onRetryClick(View v) {
        loadFixtures();
    }

    /**
     * An empty hook; the refresh timer is handled by onDetach and onPause.
     */
    public void onDetached() {
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Each pager needs a unique id so the surrounding views can be positioned relative to it
        final int pagerId = holder.getAdapterPosition() + 1;
        // Adding 1 keeps the first row's id from being 0, which RelativeLayout rules treat as no
        // anchor.
        viewHolder.pager.setId(pagerId);
        ((RelativeLayout.LayoutParams)viewHolder.pageIndicatorContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, pagerId);
        ((RelativeLayout.LayoutParams)viewHolder.errorLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, pagerId);
        ((RelativeLayout.LayoutParams)viewHolder.divider.getLayoutParams()).addRule(RelativeLayout.BELOW, viewHolder.pageIndicatorContainer.getId());

        // The adapter is rebuilt only when fixtures exist and either no adapter exists, the pager
        // holds none or another row's, or its page count differs from the fixture count.
        if (fixtures != null &&
                (pagerAdapter == null ||
                viewHolder.pager.getAdapter() != pagerAdapter ||
                viewHolder.pager.getAdapter().getCount() != fixtures.size())) {
            // The new adapter gets the page title formatter before it is attached to the pager.
            pagerAdapter = new FixturePagerAdapter(fragmentManager,
                    fixtures);
            pagerAdapter.setPageTitles(scoreFormatter);
            viewHolder.pager.setAdapter(pagerAdapter);

            viewHolder.pageIndicator.a(viewHolder.pager);
            // Kept so the recycling check below skips this pager and selectCurrentFixture can move
            // it.
            viewPager = viewHolder.pager;
            ((ScorecardViewPager)viewPager).setOnItemClickListener(this::onItemSelected2);

            // Restores a page chosen earlier on the new adapter.
            if (selectedIndex != -1) {
                viewPager.setCurrentItem(selectedIndex);
            }

        }

        viewHolder.refreshButton.setOnClickListener(view -> {
            onRetryClick(view);
        });

        viewHolder.titleView.setText(this.title);

        // Shows the error layout instead of the pager when the row is flagged empty or f.a holds
        // for the fixtures, then writes the outcome back into the empty flag.
        if (isEmpty() || f.a(fixtures)) {
            viewHolder.pager.setVisibility(View.INVISIBLE);
            viewHolder.pageIndicator.setVisibility(View.INVISIBLE);
            viewHolder.errorLayout.setVisibility(View.VISIBLE);
            setEmpty(true);
        } else {
            viewHolder.pager.setVisibility(View.VISIBLE);
            viewHolder.pageIndicator.setVisibility(View.VISIBLE);
            viewHolder.errorLayout.setVisibility(View.GONE);
            setEmpty(false);

        }
        

        // A recycled holder brings its own pager; take over its adapter
        if (!viewHolder.pager.equals(this.viewPager)) {
            // Reached only when no new adapter was set above and this holder's pager is not the
            // one the row last used.
            this.viewPager = viewHolder.pager;
            ((ScorecardViewPager)this.viewPager).setOnItemClickListener(this::onItemSelected2);

            // Takes the adapter already on the pager and loads this row's fixtures into it.
            pagerAdapter = (FixturePagerAdapter) this.viewPager.getAdapter();
            if (pagerAdapter != null) {
                pagerAdapter.setFixtures(fixtures);
                pagerAdapter.notifyDataSetChanged();

                // A saved index is applied only while the pager sits on the first page, so a page
                // the user moved to stays.
                if (selectedIndex == -1) {
                    selectCurrentFixture();
                } else if (this.viewPager.getCurrentItem() == 0) {
                    this.viewPager.setCurrentItem(selectedIndex);
                }
            }
        }
    }

    /**
     * The listener receives the clicked fixture together with the competition set by
     * setWidgetType.
     */
    public void setFixtureClickListener(com.annimon.stream.function.BiConsumer<Fixture, String> clickListener) {
        this.clickListener = clickListener;
    }

    public void setWidgetType(String competition) {
        this.competition = competition;
    }

    /**
     * Stores the list, picks the first page to show if none is chosen yet, and updates an existing
     * adapter. It then stamps the update time and, while attached, reschedules polling. The stamp
     * comes before scheduleRefresh, so the next delay works out to about the full 30 seconds.
     */
    public void setFixtures(List<Fixture> fixtures) {
        this.fixtures = fixtures;

        selectCurrentFixture();

        if (pagerAdapter != null) {
            pagerAdapter.setFixtures(fixtures);
            pagerAdapter.notifyDataSetChanged();
        }

        lastUpdateMillis = System.currentTimeMillis();

        if (attached) {
            scheduleRefresh();
        }
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * The loader's callback. A usable list replaces the stored one, while otherwise the stored
     * fixtures are kept and only the empty state and polling are updated.
     */
    public void updateFixtures(List<Fixture> fixtures) {
        if (f.a(fixtures)) {
            // The row turns empty only when f.a also holds for the stored fixtures and the row was
            // not already empty, so it is redrawn only when the state changes.
            if (!isEmpty() && f.a(this.fixtures)) {
                setEmpty(true);
                notifyRowChanged();
            }

            // Polling continues after a fruitless update as long as the stored fixtures still
            // include a live match.
            lastUpdateMillis = System.currentTimeMillis();
            if (attached) {
                scheduleRefresh();
            }
        } else {
            setFixtures(fixtures);

            // Clears the flag and redraws only if it was set, since setFixtures has already
            // refreshed the adapter.
            if (isEmpty()) {
                setEmpty(false);

                notifyRowChanged();
            }
        }
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * Stops at the first pre-match fixture that does not start within 2 days and keeps the index
     * reached so far. Otherwise it takes the first fixture that is not post-match, or else the
     * last one. For example, [post, post, pre in 1 day] gives 2, and [post, pre in 5 days] gives
     * 0.
     */
    protected int findCurrentIndex(List<Fixture> fixtures) {
        final long currentTime = System.currentTimeMillis();
        int currentIndex = 0;
        for (int i = 0; fixtures != null && i < fixtures.size(); i++) {
            Fixture fixture = fixtures.get(i);

            if (fixture.isPreMatch() && !isWithinDays(currentTime, fixture.getMatchStartDateMillis(), 2)) {
                break;
            }

            if (!fixture.isPostMatch()) {
                currentIndex = i;
                break;
            }

            currentIndex = i;
        }
        return currentIndex;
    }


    /**
     * Ignores positions outside the fixture list and does nothing without a listener.
     */
    protected void onItemSelected2(int position) {
        if (clickListener != null &&
                fixtures != null &&
                position >= 0 && position < fixtures.size()) {

            clickListener.accept(fixtures.get(position), competition);
        }
    }

    /**
     * Restarts polling only while resumed, so a row brought back on screen after onPause stays
     * idle.
     */
    @Override
    public void onAttach() {
        if (attached) {
            scheduleRefresh();
        }
    }

    /**
     * Stops the pending refresh when the row leaves the screen while resumed.
     */
    @Override
    public void onDetach() {
        if (attached) {
            cancelRefresh();
        }
    }

    @Override
    public boolean hasOverflow() {
        return true;
    }

    /**
     * Marks the row attached before scheduling, since polling depends on that flag later on.
     */
    @Override
    public void onResume() {
        attached = true;
        scheduleRefresh();
    }

    /**
     * Clears the flag so callbacks arriving later do not restart polling.
     */
    @Override
    public void onPause() {
        attached = false;
        cancelRefresh();
    }

    /**
     * Does nothing without a loader. With one, the callback chain leads back to scheduleRefresh
     * through setFixtures or updateFixtures.
     */
    protected void loadFixtures() {
        if (fixtureLoader != null) {
            fixtureLoader.accept(this::updateFixtures);
        }
    }

    /**
     * Replaces any pending refresh, so at most one is queued. Nothing is posted unless a match is
     * live, which ends polling once every started match has finished.
     */
    protected void scheduleRefresh() {
        if (this.handler != null && hasLiveMatch()) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, refreshDelay);
        }
    }

    protected void cancelRefresh() {
        if (this.handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * A match counts as live when its start time has passed and it is not post-match. Only the
     * first such fixture sets refreshDelay.
     */
    protected boolean hasLiveMatch() {
        boolean live = false;
        if (fixtures != null) {
            final long currentTime = System.currentTimeMillis();
            for (Fixture fixture : fixtures) {
                if (fixture.getMatchStartDateMillis() < currentTime && !fixture.isPostMatch()) {

                    // Refresh 30 seconds after the last update, or right away if that has passed
                    long delta = currentTime - lastUpdateMillis;
                    // For example, an update 12 s ago gives 30000 − 12000 = 18000 ms, and one 45 s
                    // ago gives 0.
                    refreshDelay = delta > 30 * 1000 ?
                                    0 :
                                    30 * 1000 - delta;

                    live = true;
                    break;
                }
            }
        }

        return live;
    }

    /**
     * Runs only until an index is chosen, and stops at the first pre-match fixture. For example,
     * [post, live, pre] selects 1, [post, post, pre] selects 1 through lastIndex, and [pre, …] or
     * an empty list selects 0.
     */
    protected void selectCurrentFixture() {
        if (selectedIndex == -1 && fixtures != null) {
            int lastIndex = 0;

            for (int i = 0; i < fixtures.size(); i++) {
                Fixture fixture = fixtures.get(i);

                if (fixture.isPreMatch()) {
                    break;
                }

                if (!fixture.isPostMatch()) {
                    selectedIndex = i;
                    break;
                }

                lastIndex = i;
            }

            if (selectedIndex == -1) {
                selectedIndex = lastIndex;
            }

            // The pager is moved only away from the first page and only to a later one.
            if (viewPager != null && viewPager.getCurrentItem() == 0 && selectedIndex > 0) {
                viewPager.setCurrentItem(selectedIndex);
            }

        }
    }

    public boolean isEmpty() {
        return empty;
    }

    /** Redraws the row, e.g. after its fixtures were replaced or filtered. */
    public void refresh() {
        notifyRowChanged();
    }

    /**
     * Looks up the row's views once per holder and sets the bold title typeface.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ViewPager pager;
        ScrollingPagerIndicator pageIndicator;
        ViewGroup pageIndicatorContainer;

        LinearLayout errorLayout;
        TextView refreshButton;
        Spinner spinner;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textview_title);
            titleView.setTypeface(TypefaceCache.getTypefaceForResource(itemView.getContext(), R.string.font_roboto_bold));

            pager = itemView.findViewById(R.id.viewpager_scorecard_container);
            pageIndicatorContainer = itemView.findViewById(R.id.pageIndicator_scorecard_container);
            pageIndicator = itemView.findViewById(R.id.pageIndicator_scorecard);

            errorLayout = itemView.findViewById(com.dorvinor.newspaper.ncmercury.R.id.layout_error_msg);
            refreshButton = itemView.findViewById(com.dorvinor.newspaper.ncmercury.R.id.textview_button_refresh);
            spinner = itemView.findViewById(R.id.spinner);
            divider = itemView.findViewById(R.id.section_level_widget_divider);
        }
    }
}
