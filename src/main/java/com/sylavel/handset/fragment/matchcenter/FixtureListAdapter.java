/*
 * Binds a list of fixtures into RecyclerView rows that show team labels, scores, flags, match
 * status and date with venue. A tap records an analytics event and then opens MatchCenterActivity
 * with the fixture id and sport. Each holder gets the adapter's own fixture list, so a click reads
 * its fixture by adapter position. bindFixture works out one flag for the whole fixture: whether
 * any second innings has started. bindTeamScore uses that flag to choose each team's score text,
 * and isTeamLeading decides whether that score is bold. selectedPosition persists across binds and
 * marks the first future fixture bound as the row that shows the section label.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.sports.flags.FlagLookup;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Inning;
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.MatchCenterActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FixtureListAdapter extends RecyclerView.Adapter<FixtureListAdapter.FixtureViewHolder> {

    /**
     * The same list reference is handed to every holder; the holders index into it on click.
     */
    private List<Fixture> fixtures;
    /**
     * Parses each fixture's start date string, including its zone designator; GMT is the zone used
     * when formatting with this instance.
     */
    private SimpleDateFormat dateFormat;
    /**
     * -1 means no row has been chosen yet. Once a future fixture sets it, no shown code resets it.
     */
    private int selectedPosition = -1;

    public class FixtureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View rootView;
        public final TextView teamAView;
        public final TextView teamBView;
        public final ImageView teamAFlag;
        public final ImageView teamBFlag;
        public final View sectionLabel;
        public final TextView teamAScore;
        public final TextView teamBScore;
        public final TextView matchStatus;
        public final TextView dateVenue;
        private List<Fixture> fixtures;

        public FixtureViewHolder(View view, List<Fixture> fixtures) {
            super(view);
            rootView = view;
            this.fixtures = fixtures;
            view.setOnClickListener(this);
            teamAView = (TextView)view.findViewById(R.id.teamA);
            teamBView = (TextView)view.findViewById(R.id.teamB);
            teamAFlag = (ImageView)view.findViewById(R.id.flag_teamA);
            teamBFlag = (ImageView)view.findViewById(R.id.flag_teamB);
            sectionLabel = view.findViewById(R.id.sectionLabel);
            teamAScore = (TextView)view.findViewById(R.id.teamAScore);
            teamBScore = (TextView)view.findViewById(R.id.teamBScore);
            matchStatus = (TextView)view.findViewById(com.dorvinor.newspaper.ncmercury.R.id.match_status);
            dateVenue = (TextView)view.findViewById(R.id.date_venue);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + teamBView.getText() + "'";
        }

        @Override
        public void onClick(View view) {
            Fixture fixture = fixtures.get(getAdapterPosition());
            // Only "afl" and "league" fixtures get an event name. For any other sport, such as
            // cricket, eventName stays null and trackPageAction is still called with it.
            String eventName = null;
            // Track which match was tapped
            if (fixture.getSport().equals("afl")) {
                eventName = AnalyticsHelper.AnalyticsEvent.TAPPED_LIVESCORE_AFL_MATCH.getValue();
            } else if (fixture.getSport().equals("league")) {
                eventName = AnalyticsHelper.AnalyticsEvent.TAPPED_LIVESCORE_NRL_MATCH.getValue();
            }
            AnalyticsTracker.getInstance().trackPageAction(view.getContext(),
                view.getContext().getString(R.string.analytics_brand_name),
                view.getContext().getString(R.string.analytics_site_name),
                eventName, null, null, null);


            Intent intent = new Intent(view.getContext(), MatchCenterActivity.class);
            // The id is passed as a String, whatever numeric type getId returns.
            intent.putExtra("extra_fixture_id", String.valueOf(fixture.getId()));
            intent.putExtra("extra_sport", fixture.getSport());
            view.getContext().startActivity(intent);
        }
    }

    public FixtureListAdapter(List<Fixture> fixtures) {
        this.fixtures = fixtures;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Runs only show once overs are above zero; otherwise the label is cleared. Example: 7 wickets
     * for 245 gives "7/245", declared gives "7/245d", all out gives "245".
     */
    private static void bindInningScore(Inning inning, TextView teamScoreLabel) {
        String score = "";
        if (inning.getOvers() > 0) {
            score = String.valueOf(inning.getRuns());
        }
        if (score.length() > 0) {
            if (!inning.isAllOut()) {
                String declared = inning.isDeclared() ? "d" : "";
                score = inning.getWickets() + "/" + score + declared;
            }
        }
        teamScoreLabel.setText(score);
    }

    /**
     * Branches are checked in order. (1) For a game already played, a second innings with overs
     * above zero wins. (2) For a future game the label is "--"; a played game with no first
     * innings shows the team's total score. (3) When isTest is false, the first innings is shown.
     * (4) Otherwise the label is "--". The score is bold only when the team leads and the game is
     * not in the future.
     */
    public static void bindTeamScore(Team team, TextView teamScoreLabel, boolean isFutureGame, boolean isTest, boolean isTeamLeading) {
        if (!isFutureGame && team.getSecondInning() != null && team.getSecondInning().getOvers() > 0) {
            bindInningScore(team.getSecondInning(), teamScoreLabel);
        } else if (isFutureGame || team.getFirstInning() == null) {
            String score = "--";
            if (!isFutureGame) {
                score = String.valueOf(team.getScore());
            }
            teamScoreLabel.setText(score);
        } else if (!isTest) {

            bindInningScore(team.getFirstInning(), teamScoreLabel);
        } else {
            teamScoreLabel.setText("--");
        }
        // Picks the font resource for the score: condensed bold for a leading team in a game that
        // has started, regular otherwise.
        int fontTypeface = (isTeamLeading && !isFutureGame) ? R.string.font_roboto_condensed_bold : R.string.font_roboto_regular;
        teamScoreLabel.setTypeface(TypefaceCache.getTypefaceForResource(teamScoreLabel.getContext(), fontTypeface));
    }

    /**
     * Returns false when the team or its code is missing. Cricket has no single comparable score
     * here, so a team counts as leading when the fixture's short summary text mentions its code or
     * name; both teams can match. In other sports the team's score is compared with the other
     * team's score.
     */
    private boolean isTeamLeading(Fixture fixture, Team team) {
        if (team == null || team.getCode() == null){
            return false;
        }
        boolean isTeamLeading = false;
        if (fixture.getSport() != null && fixture.getSport().equals("cricket")) {
            if (fixture.shortScoreSummary != null) {
                isTeamLeading = fixture.shortScoreSummary.contains(team.getCode()) || fixture.shortScoreSummary.contains(team.getName());
            }
        } else {
            // The opponent is the fixture's other team; without one, neither leads.
            Team opponent = team == fixture.getTeamA() ? fixture.getTeamB() : fixture.getTeamA();
            // Equal scores give false for both teams, so neither is bold on a draw.
            isTeamLeading = opponent != null && team.getScore() > opponent.getScore();
        }
        return isTeamLeading;
    }

    @Override
    public int getItemCount() {
        return fixtures.size();
    }

    @Override
    public FixtureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFixtureViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FixtureViewHolder holder, final int position) {
        bindFixture(holder, position);
    }

    /**
     * Does nothing when the list is null. A fixture missing a team leaves that side's views with
     * whatever they held before.
     */
    public void bindFixture(FixtureViewHolder holder, int position) {
        if(fixtures == null){
            return;
        }

        final Fixture fixture = fixtures.get(position);
        boolean hasSecondInning;
        // True when either team has a second innings with overs above zero. It is passed as
        // bindTeamScore's isTest, so once one team has batted twice, a team with only a first
        // innings shows "--" instead of its first-innings score.
        if ((fixture.getTeamA() != null && fixture.getTeamA().getSecondInning() != null && fixture.getTeamA().getSecondInning().getOvers() > 0) || (fixture.getTeamB() != null && fixture.getTeamB().getSecondInning() != null && fixture.getTeamB().getSecondInning().getOvers() > 0)) {
            hasSecondInning = true;
        } else {
            hasSecondInning = false;
        }

        if (fixture.getTeamA() != null) {
            // The team code is preferred for the label, with the full name as the fallback. The
            // flag lookup below also uses this label text.
            String teamCode = fixture.getTeamA().getCode() != null ? fixture.getTeamA().getCode() : fixture.getTeamA().getName();
            holder.teamAView.setText(teamCode);
            bindTeamScore(fixture.getTeamA(), holder.teamAScore, fixture.isFutureGame(), hasSecondInning, isTeamLeading(fixture, fixture.getTeamA()));
        }

        if (fixture.getTeamB() != null) {
            String teamCode = fixture.getTeamB().getCode() != null ? fixture.getTeamB().getCode() : fixture.getTeamB().getName();
            holder.teamBView.setText(teamCode);
            bindTeamScore(fixture.getTeamB(), holder.teamBScore, fixture.isFutureGame(), hasSecondInning, isTeamLeading(fixture, fixture.getTeamB()));
        }

        // The first future fixture that reaches this line becomes the selected row. Only that row
        // shows sectionLabel; every other row hides it with GONE.
        if (selectedPosition == -1 && fixture.isFutureGame()) {
            selectedPosition = position;
        }
        if(position == selectedPosition) {
            holder.sectionLabel.setVisibility(View.VISIBLE);

        } else {
            holder.sectionLabel.setVisibility(View.GONE);
        }

        Date date = null;
        // A start date that fails to parse is logged and leaves date null. The status then comes
        // from getMatchStatus, and dateVenue is not set.
        try {
            date = dateFormat.parse(fixture.getMatchStartDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(fixture.isFutureGame() && date!=null){
            // This formatter has no zone set, so the kick-off time is shown in the device's
            // default zone rather than GMT.
            SimpleDateFormat df2 = new SimpleDateFormat("h:mm aa");
            String formatedDate = df2.format(date);
            holder.matchStatus.setText(formatedDate);
        }else {
            // Underscores in the status become spaces, so a value like "FULL_TIME" is shown as
            // "FULL TIME".
            holder.matchStatus.setText(fixture.getMatchStatus().replaceAll("_", " "));
        }
        if (date != null) {
            SimpleDateFormat df1 = new SimpleDateFormat("EEE dd MMM yyyy");
            String formatedDate = df1.format(date);
            // Shows the day and date, then " | ", then the venue name.
            holder.dateVenue.setText(formatedDate+" | "+fixture.getVenue().getName());
        }

        // The flag is looked up by sport and by the label text set above, so a team shown by name
        // is looked up by its name.
        holder.teamAFlag.setImageResource(FlagLookup.getFlagId(fixture.getSport(), (String) holder.teamAView.getText()));
        holder.teamBFlag.setImageResource(FlagLookup.getFlagId(fixture.getSport(), (String) holder.teamBView.getText()));
    }

    public FixtureViewHolder createFixtureViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_sports_item, parent, false);
        // Inflates one row and gives the new holder the current fixture list for click handling.
        FixtureViewHolder viewHolder = new FixtureViewHolder(view, fixtures);
        return viewHolder;
    }
}
