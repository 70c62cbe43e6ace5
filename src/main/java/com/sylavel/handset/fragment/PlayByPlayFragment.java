/*
 * Shows a match's ball-by-ball commentary in an expandable list grouped by over, with an inning
 * spinner and a moment spinner that set the adapter's primary and secondary filters. A Handler
 * polls the ball-stats service: message 1 fetches and then reschedules itself every 60 seconds
 * while the fixture is live and every 300 seconds otherwise. The live and post-match flags come
 * from an activity-scoped view model. Fetched balls replace the balls field and are drawn only
 * while the list is near the top; otherwise a scroll listener draws them once the user scrolls
 * back up. The first display builds the spinners and the adapter, and later ones refresh the
 * adapter in place. Views are looked up through a per-view cache that onDestroyView clears.
 */
package com.sylavel.handset.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.callbacks.SportsCallback;
import com.sylavel.api.sports.flags.FlagLookup;
import com.sylavel.api.sports.model.BallStats;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Team;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.R;
import com.sylavel.handset.ViewExtensionsKt;
import com.sylavel.handset.cricket.FixtureViewModel2;
import com.sylavel.handset.fragment.matchcenter.PlayByPlayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

public final class PlayByPlayFragment extends Fragment {

    /**
     * Static, so every instance shares the sport from the most recent onCreate; TeamSpinnerAdapter
     * reads it through companion.getSport() to look up flags.
     */
    private static String sport = null;
    /**
     * Per instance: each fragment configures and fetches through its own criteria object.
     */
    private final FixtureCriteria sportsApi = new FixtureCriteria();
    /**
     * Number of balls last drawn; isNearTop compares it with balls.size() to detect newly fetched
     * balls.
     */
    private int ballCount;
    private String matchId;
    private Handler handler;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Starts empty, so isNearTop and the polling check treat the fragment as having nothing loaded
     * yet.
     */
    private List<? extends BallStats> balls = CollectionsKt.emptyList();
    public PlayByPlayAdapter playByPlayAdapter;
    /**
     * Set by the fixture observer in onCreate; true selects the 60-second polling delay instead of
     * 300 seconds.
     */
    private boolean isLive = false;
    /**
     * Once the match is post-match, polling stops fetching as soon as any balls are loaded.
     */
    private boolean isPostMatch = false;


    public static final Companion companion = new Companion();

    // Message 1 polls the ball stats, message 2 only reschedules itself; both repeat faster while the match is live
    private final Function1<Message, Boolean> messageHandler = new Function1<Message, Boolean>() {
        @Override
        public Boolean invoke(Message message) {
            boolean consumed = true;
            Integer msgWhat = (message != null) ? message.what : null;

            if (msgWhat != null && msgWhat.intValue() == 1) {
                // Fetches unless the match is over and balls are already loaded, so an empty
                // post-match result keeps being retried.
                if (!PlayByPlayFragment.this.isPostMatch || PlayByPlayFragment.this.balls.isEmpty()) {
                    PlayByPlayFragment.this.loadBalls();
                }

                // Rescheduling happens whether or not a fetch ran, so the chain continues until
                // onStop removes message 1.
                PlayByPlayFragment.this.handler.sendMessageDelayed(PlayByPlayFragment.this.handler
                        .obtainMessage(1), !PlayByPlayFragment.this.isLive ? 300000L : 60000L);
            } else if (msgWhat != null && msgWhat.intValue() == 2) {
                PlayByPlayFragment.this.handler.sendMessageDelayed(PlayByPlayFragment.this.handler
                        .obtainMessage(2), !PlayByPlayFragment.this.isLive ? 300000L : 60000L);
            } else {
                // Any other message is reported as not handled.
                consumed = false;
            }

            return consumed;
        }
    };

    /**
     * View id to View, filled lazily by findCachedView and cleared in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Fetches every ball for the match set up in onCreate; each UI change is posted to handler
     * rather than made directly in the callback.
     */
    private final void loadBalls() {
        // The progress bar appears only while nothing is loaded, so later polls refresh without
        // hiding the list.
        this.handler.post(new Runnable() {
            public final void run() {
                PlayByPlayFragment.this.setLoading(PlayByPlayFragment.this.balls.isEmpty());
            }
        });
        SportsApiService.Companion.getInstance().fetchBallStats(sportsApi, new SportsCallback<List<BallStats>>() {
            @Override
            public void onSuccess(Response<List<BallStats>> ballStats) {
                // A successful response replaces balls even when the view is gone, so
                // onViewCreated can draw them later.
                if(ballStats != null && ballStats.isSuccessful() && ballStats.body() != null) {
                    PlayByPlayFragment.this.balls = ballStats.body();
                    // Drawn only when attached with a view and near the top; otherwise the scroll
                    // listener, a later poll or onViewCreated draws them.
                    if(PlayByPlayFragment.this.isAdded() && PlayByPlayFragment.this.getView() != null) {
                        if(PlayByPlayFragment.this.isNearTop()) {
                            PlayByPlayFragment.this.handler
                                    .post(
                                            (Runnable) (new Runnable() {
                                                public final void run() {
                                                    PlayByPlayFragment.this.showBalls(PlayByPlayFragment.this.balls);
                                                }
                                            })
                                    );
                        }
                    }
                } else {
                    // On an unsuccessful or bodiless response, balls stay as they were and only
                    // the progress bar is hidden.
                    PlayByPlayFragment.this.handler
                            .post(
                                    (Runnable) (new Runnable() {
                                        public final void run() {
                                            ProgressBar progressBar = (ProgressBar) PlayByPlayFragment.this
                                                    .findCachedView(R.id.progressBar);
                                            if (progressBar != null) {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        }
                                    })
                            );
                }

            }

            @Override
            public void onError(SportsError error, String message) {
                PlayByPlayFragment.this.handler
                        .post((Runnable) (new Runnable() {
                            public final void run() {
                                ProgressBar progressBar = (ProgressBar) PlayByPlayFragment.this
                                        .findCachedView(R.id.progressBar);
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        }));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters the scroll listener added in buildPlayByPlay so it cannot call showBalls
        // after the views are gone.
        if (this.scrollListener != null && this.getActivity() != null) {
            this.getActivity().getWindow().getDecorView().getViewTreeObserver()
                    .removeOnScrollChangedListener(this.scrollListener);
        }
        this.scrollListener = null;
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing makes findCachedView look them
        // up again in the next view.
        clearViewCache();
    }

    // True while there is nothing loaded yet, or new balls arrived and the list is scrolled near the top
    private final boolean isNearTop() {
        // Example: ballCount 120, 126 balls fetched and first visible row 1 gives true; first
        // visible row 5 gives false until the user scrolls up.
        return this.balls.isEmpty() ||
                (((ExpandableListView)this.findCachedView(R.id.expandableListView)).getFirstVisiblePosition() < 3 &&
                ballCount < this.balls.size());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts polling after onStop removed the messages; if the messages from onViewCreated
        // or their rescheduled copies are still queued, nothing is added, so only one chain of
        // each runs.
        if(!handler.hasMessages(1)) {
            // Same delay the handler uses when rescheduling: 60 seconds when live, 300 seconds
            // otherwise.
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1), this.isLive ? 60000L : 300000L);
        }

        if(!handler.hasMessages(2)) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(2), !this.isLive ? 300000L : 60000L);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing both messages ends the self-rescheduling chains while the fragment is stopped.
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
    }

    private final void showBalls(List<? extends BallStats> balls) {
        ExpandableListView localList = (ExpandableListView)this.findCachedView(R.id.expandableListView);

        // The list adapter is attached only in buildPlayByPlay's first-time path, so without it
        // the spinners and adapter still need setting up.
        if(localList.getExpandableListAdapter() == null) {
            this.setupSpinners(balls);
        } else {
            this.buildPlayByPlay(balls, true);
        }

        // Recording the count keeps isNearTop false until more balls arrive.
        this.ballCount = this.balls.size();
    }

    /**
     * With refreshAdaptor false it creates the adapter and registers the scroll listener, the path
     * setupSpinners takes on first display; with true it replaces the data of the existing
     * adapter. Either way the inning spinner's adapter is rebuilt and both spinner selections are
     * restored.
     */
    private final void buildPlayByPlay(List<? extends BallStats> balls, boolean refreshAdaptor) {
        // Balls grouped by over, in arrival order
        Map finalOverBalls = new LinkedHashMap();
        for (BallStats ball : balls) {
            Integer over = ball.over;
            Object overGroup = finalOverBalls.get(over);
            if (overGroup == null) {
                overGroup = new ArrayList();
                finalOverBalls.put(over, overGroup);
            }
            ((List) overGroup).add(ball);
        }

        // This grouping exists only to derive one team per innings, in order of first appearance.
        Map inningsGrouping = new LinkedHashMap();
        for (BallStats ball : balls) {
            Integer inning = ball.innings;
            Object inningGroup = inningsGrouping.get(inning);
            if (inningGroup == null) {
                inningGroup = new ArrayList();
                inningsGrouping.put(inning, inningGroup);
            }
            ((List) inningGroup).add(ball);
        }

        // The batting team of each innings, taken from its first ball
        Collection teams = (Collection)(new ArrayList(inningsGrouping.size()));
        for (Map.Entry entry : (Set<Map.Entry>) inningsGrouping.entrySet()) {
            // A group is created only when a ball is added to it, so get(0) always exists.
            Team team = ((BallStats)(((List)entry.getValue()).get(0))).team;
            teams.add(team);
        }

        int validTeamIndex;
        final List mFinalTeamList = (List)teams;
        // With nothing selected yet, the last innings is preselected: three innings give index 2.
        if(((Spinner)this.findCachedView(R.id.spinner_inning)).getSelectedItemPosition() == -1) {
            validTeamIndex = mFinalTeamList.size() - 1;
        } else {
            validTeamIndex = ((Spinner)this.findCachedView(R.id.spinner_inning)).getSelectedItemPosition();
        }

        final int selectedInning = validTeamIndex;
        // Both positions are captured before the inning spinner's adapter is replaced below, so
        // the user's choices can be restored afterwards.
        final int selectedMoment = ((Spinner)this.findCachedView(R.id.spinner_moment)).getSelectedItemPosition();
        if (refreshAdaptor) {
            // Clearing and then putting all keeps the same adapter instance attached to the list.
            this.playByPlayAdapter.getPlayByPlayData().clear();
            this.playByPlayAdapter.getPlayByPlayData().putAll(finalOverBalls);
            this.playByPlayAdapter.notifyDataSetChanged();
        } else {
            Context context = this.getContext();
            if (context == null) {
                // getContext() is null when the fragment is detached; throwNpe aborts setup in
                // that case.
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            this.playByPlayAdapter = new PlayByPlayAdapter(context, finalOverBalls);
            ((ExpandableListView)this.findCachedView(R.id.expandableListView))
                    .setAdapter((ExpandableListAdapter) this.playByPlayAdapter);
            ((ExpandableListView)this.findCachedView(R.id.expandableListView))
                    .getViewTreeObserver()
                    .addOnScrollChangedListener(this.scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                        public final void onScrollChanged() {
                            if(PlayByPlayFragment.this.isNearTop()) {
                                PlayByPlayFragment.this.showBalls(PlayByPlayFragment.this.balls);
                            }
                        }
                    });
        }

        this.setLoading(false);
        ((Spinner)findCachedView(R.id.spinner_moment)).post(new Runnable() {
            public final void run() {
                Spinner inningSpinner = (Spinner)PlayByPlayFragment.this.findCachedView(R.id.spinner_inning);
                Intrinsics.checkExpressionValueIsNotNull(inningSpinner, "spinner_inning");
                SpinnerAdapter inningAdapter = inningSpinner.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(inningAdapter, "spinner_inning.adapter");
                if(selectedMoment < inningAdapter.getCount()) {
                    ((Spinner)findCachedView(R.id.spinner_moment)).setSelection(selectedMoment);
                }
            }
        });
        // A new adapter each time keeps the team labels in step with the innings now present.
        TeamSpinnerAdapter spinnerAdapter = new TeamSpinnerAdapter((Context)this.getActivity(),mFinalTeamList);
        ((Spinner)findCachedView(R.id.spinner_inning))
                .setAdapter((SpinnerAdapter)spinnerAdapter);
        ((Spinner)findCachedView(R.id.spinner_inning)).post(new Runnable() {
            public final void run() {
                Spinner inningSpinner = (Spinner)PlayByPlayFragment.this.findCachedView(R.id.spinner_inning);
                Intrinsics.checkExpressionValueIsNotNull(inningSpinner, "spinner_inning");
                SpinnerAdapter inningAdapter = inningSpinner.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(inningAdapter, "spinner_inning.adapter");
                if(selectedInning < inningAdapter.getCount()) {
                    ((Spinner)findCachedView(R.id.spinner_inning)).setSelection(selectedInning);
                }
            }
        });
    }

    private final void filterMoment(int pos) {
        // Positions follow the cricket_play_by_play_moments array shown in the moment spinner; any
        // other position leaves the current filter in place.
        switch(pos) {
            case 0:
                this.playByPlayAdapter.setSecondaryFilter((Function1)AllBallsFilter.INSTANCE);
                break;
            case 1:
                this.playByPlayAdapter.setSecondaryFilter((Function1)FourFilter.INSTANCE);
                break;
            case 2:
                this.playByPlayAdapter.setSecondaryFilter((Function1)SixFilter.INSTANCE);
                break;
            case 3:
                this.playByPlayAdapter.setSecondaryFilter((Function1)WicketFilter.INSTANCE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        this.setHasOptionsMenu(true);
        // Inflated without a parent and not attached, leaving the fragment manager to attach the
        // returned view.
        return inflater.inflate(R.layout.fragment_play_by_play, (ViewGroup)null, false);
    }

    private final void setupSpinners(final List<? extends BallStats> playByPlayData) {
        // With no balls it shows the no-play-by-play message, hides the header row and leaves the
        // list adapter unset, so the next showBalls comes through here again.
        if (playByPlayData.isEmpty()) {
            TextView noPbpMessage = (TextView)findCachedView(R.id.no_pbp_msg);
            Intrinsics.checkExpressionValueIsNotNull(noPbpMessage, "no_pbp_msg");
            ViewExtensionsKt.setVisible((View) noPbpMessage, true);
            this.setLoading(false);
            View rowHeader = this.findCachedView(R.id.rowHeader);
            Intrinsics.checkExpressionValueIsNotNull(rowHeader, "rowHeader");
            ViewExtensionsKt.setVisible(rowHeader, false);
        } else {
            int childDividerColor = android.R.color.black;
            Drawable childDivider = ResourcesCompat.getDrawable(this.getResources(), childDividerColor, null);
            ((ExpandableListView)this.findCachedView(R.id.expandableListView)).setChildDivider(childDivider);
            Spinner inningSpinner = (Spinner)findCachedView(R.id.spinner_inning);
            Intrinsics.checkExpressionValueIsNotNull(inningSpinner, "spinner_inning");
            // Listeners are set before buildPlayByPlay, which creates the playByPlayAdapter that
            // both filter methods use.
            inningSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener)(( new AdapterView.OnItemSelectedListener() {
                public void onItemSelected( AdapterView<?> parent, View view, int position, long id) {
                    PlayByPlayFragment.this.filterInnings(position );
                }

                public void onNothingSelected( AdapterView<?> parent) {
                }
            })));
            Spinner momentSpinner = (Spinner)findCachedView(R.id.spinner_moment);
            Intrinsics.checkExpressionValueIsNotNull(momentSpinner, "spinner_moment");
            ArrayAdapter adapter = null;
            Context context = this.getContext();
            // Without a context the moment spinner gets a null adapter.
            if(context != null) {
                Resources resources = this.getResources();
                int resource = R.layout.dropdown_menu_play_by_play;
                String[] objects = resources.getStringArray(R.array.cricket_play_by_play_moments);
                adapter = new ArrayAdapter<String>(context, resource, objects);
                adapter.setDropDownViewResource(R.layout.dropdown_item_play_by_play);
            }

            momentSpinner.setAdapter((SpinnerAdapter)adapter);
            momentSpinner = (Spinner)findCachedView(R.id.spinner_moment);
            Intrinsics.checkExpressionValueIsNotNull(momentSpinner, "spinner_moment");
            momentSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener)(( new AdapterView.OnItemSelectedListener() {
                public void onItemSelected( AdapterView<?> parent, View view, int position, long id) {
                    PlayByPlayFragment.this.filterMoment(position );
                }

                public void onNothingSelected( AdapterView<?> parent) {
                }
            })));
            this.buildPlayByPlay(playByPlayData, false);
        }
    }

    private final void filterInnings(int selection) {
        // A new InningsFilter each time, because it holds the chosen position.
        this.playByPlayAdapter.setPrimaryFilter((Function1)(new InningsFilter(selection)));
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // When the view is recreated with balls already fetched, they are drawn at once instead of
        // waiting for the next poll.
        if (!((Collection)this.balls).isEmpty() && this.isAdded()) {
            this.showBalls((List)this.balls);
        }
        Function1 messageCallback = this.messageHandler;
        // The Handler is created here, before onStart uses it; HandlerCallbackAdapter routes its
        // messages to messageHandler.
        this.handler = new Handler((( messageCallback != null) ? new HandlerCallbackAdapter(messageCallback) : (Handler.Callback)null));
         // Both messages are sent without delay, so the first fetch starts as soon as the view
         // exists.
         this.handler.sendMessage(this.handler.obtainMessage(1));
         this.handler.sendMessage(this.handler.obtainMessage(2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        String argument = arguments != null ? arguments.getString("match_id") : null;
        if (argument == null) {
            Intrinsics.throwNpe();
        }

        this.matchId = argument;
        arguments = this.getArguments();
        argument = arguments != null ? arguments.getString("mSport") : null;
        if (argument == null) {
            Intrinsics.throwNpe();
        }

        sport = argument;
        // These settings go with every fetchBallStats call that loadBalls makes.
        FixtureCriteria criteria = sportsApi;
        String apiKey = this.getString(R.string.scores_apikey);
        criteria.setApiKey(apiKey);
        criteria.setBaseUrl("https://stats.scores.example/3.0/api/");
        criteria.setSport(sport);
        criteria.setMatchId(this.matchId);
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        // Scoped to the activity, so this fragment observes the same FixtureViewModel2 result as
        // anything else in that activity that uses it.
        ViewModelProviders.of(activity).get(FixtureViewModel2.class).getResult()
                .observe((LifecycleOwner) this, new Observer<Pair<? extends Fixture, ? extends SportsError>>() {
                    @Override
                    public final void onChanged(Pair<? extends Fixture, ? extends SportsError> fixtureEvent) {
                        // Results that carry no fixture leave both flags at their previous values.
                        Fixture fixture = fixtureEvent != null?(Fixture)fixtureEvent.getFirst(): null;
                        if (fixture != null) {
                            PlayByPlayFragment.this.isLive = fixture.isLiveMatch();
                            PlayByPlayFragment.this.isPostMatch = fixture.isPostMatch();
                        }

                    }
                });
    }

    /**
     * Returns null when the fragment has no view; a lookup that finds nothing is stored as null
     * and tried again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(Integer.valueOf(viewId));
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            } else {
                cachedView = rootView.findViewById(viewId);
                this.viewCache.put(Integer.valueOf(viewId), cachedView);
                return cachedView;
            }
        } else {
            return cachedView;
        }
    }

    /**
     * Labels each innings entry with its team code and, when there are more than two entries, the
     * innings ordinal, and shows the team's flag for the current sport.
     */
    public static final class TeamSpinnerAdapter extends ArrayAdapter<Team> {
        /**
         * Set once in the constructor from the list size; more than two entries turn on the
         * ordinal suffix.
         */
        private boolean hasMultipleInnings;

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Open dropdown rows and the closed spinner use different layouts but the same
            // binding.
            return this.buildItemView(position, convertView, parent, R.layout.dropdown_item_play_by_play_flag);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");

            return this.buildItemView(position, convertView, parent, R.layout.dropdown_menu_play_by_play_flag);
        }

        private View buildItemView(int position, View convertView, ViewGroup parent, int layoutResourceID) {
            // Reuses convertView when one is given; otherwise inflates the requested layout.
            final View itemView = convertView != null ? convertView : View.inflate(getContext(),layoutResourceID, null);
            if(itemView != null) {
                TextView label = (TextView)itemView.findViewById(R.id.item_dropdown);
                if(label != null) {
                    Team team = getItem(position);
                    if (team == null) {
                        Intrinsics.throwNpe();
                    }
                    // Example: innings 2 with more than two entries gives the code, a space and
                    // 2ND; otherwise the label is the code followed by a space.
                    final StringBuilder localBuilder = (new StringBuilder()).append(team.getCode()).append(' ');
                    String suffix = ("");
                    if (hasMultipleInnings) {
                        suffix = ordinalSuffix(team.innings);
                    }
                    label.setText(localBuilder.append(suffix).toString());
                }
            }
            if (itemView != null) {
                ImageView flag = (ImageView) itemView.findViewById(com.sylavel.coraltalk.R.id.flag);
                if(flag != null) {
                    // The sport comes from the static field set in onCreate; it throws if no
                    // fragment has set it yet.
                    String currentSport = PlayByPlayFragment.companion.getSport();
                    if (currentSport == null) {
                        Intrinsics.throwNpe();
                    }
                    Team team = getItem(position);
                    if (team == null) {
                        Intrinsics.throwNpe();
                    }
                    flag.setImageResource(FlagLookup.getFlagId(currentSport, team.getCode()));
                }
            }
            if (itemView == null) {
                Intrinsics.throwNpe();
            }
            return itemView;

        }

        /**
         * Picks the suffix from the last digit: 1 gives 1ST, 2 gives 2ND, 3 gives 3RD and 4 gives
         * 4TH.
         */
        private String ordinalSuffix(int atIndex) {
            switch (atIndex % 10) {
                case 1:
                    return atIndex + "ST";
                case 2:
                    return atIndex + "ND";
                case 3:
                    return atIndex + "RD";
                default:
                    return atIndex + "TH";
            }
        }

        public TeamSpinnerAdapter(Context context,List<? extends Team> list) {
            // The list becomes the backing data that getItem reads.
            super(context, R.layout.dropdown_item_play_by_play ,(List<Team>) list);
            Intrinsics.checkParameterIsNotNull(list, "list");
            if (context == null) {
                Intrinsics.throwNpe();
            }
            this.hasMultipleInnings = (list.size() > 2);
        }
    }

    /**
     * The progress bar and the list are always shown opposite each other.
     */
    private final void setLoading(boolean isLoading) {
        ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        progressBar.setVisibility(isLoading ? ProgressBar.VISIBLE : ProgressBar.GONE);
        ExpandableListView listView = (ExpandableListView)this.findCachedView(R.id.expandableListView);
        Intrinsics.checkExpressionValueIsNotNull(listView, "expandableListView");
        listView.setVisibility(isLoading ? ProgressBar.GONE : ProgressBar.VISIBLE);
    }


    public static final class Companion {

        private Companion() {
        }

        /**
         * Supplies the match_id and mSport arguments that onCreate requires and throws without.
         */
        public final PlayByPlayFragment newInstance(String sport, String matchId) {
            Intrinsics.checkParameterIsNotNull(sport, "sport");
            Intrinsics.checkParameterIsNotNull(matchId, "matchId");
            PlayByPlayFragment fragment = new PlayByPlayFragment();
            Bundle bundle = new Bundle();
            bundle.putString("match_id", matchId);
            bundle.putString("mSport", sport);
            fragment.setArguments(bundle);
            return fragment;
        }

        public final String getSport() {
            return PlayByPlayFragment.sport;
        }
    }
}
