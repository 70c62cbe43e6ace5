/*
 * Fills a RecyclerView with a fixed set of rows: position 0 is a header that shows the team-stats
 * title and both team logos, and each later position compares one match stat between team A and
 * team B. getItemViewType picks the view type from the position, onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder fills it. Header rows read the fixture (its sport and
 * both teams) and stat rows read the match. Both are set in the constructor and can be replaced
 * through the setters; each later bind reads whatever is current.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.views.CustomFontTextView;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.TeamLogoLoader;

/**
 * Keeps its state in its own fields and returns them through the getters that MatchCenterAdapter4
 * declares, so the binding code always reaches the data through getFixture and getMatch.
 */
public final class TeamStatsAdapter extends MatchCenterAdapter4 {

    /**
     * Header binding calls methods on this without a null check, so it must be non-null by the
     * time row 0 is bound.
     */
    private Fixture fixture3;

    /**
     * Source of every stat row; while it is null, stat rows are created but left unbound.
     */
    private Match match3;

    /**
     * Only stored and returned through setGrouped and isGrouped; no binding step in this adapter
     * reads it.
     */
    private boolean showStats;

    @Override
    public int getItemCount() {
        // One header plus the eleven stat cases (0 to 10) below; position 11 maps to case 10, the
        // last stat.
        return 12;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // The view type comes from getItemViewType, so only position 0 reaches the header branch
        // and every other position gets a stats holder.
        if (viewType == MatchCenterAdapter4.Companion.getHeaderViewType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_stats_item, parent, false);
            holder = new StatsViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            // The title and its colour are applied on every bind, so a recycled header view never
            // keeps different text.
            CustomFontTextView headerText = holder.itemView.findViewById(R.id.headerText);
            headerText.setText(holder.itemView.getContext().getString(R.string.team_stats));

            CustomFontTextView headerText1 = holder.itemView.findViewById(R.id.headerText);
            Context context = holder.itemView.getContext();
            headerText1.setTextColor(context.getResources().getColor(R.color.white));

            // The flag views are looked up by id and made visible only if they exist in the
            // inflated header layout.
            View itemView = holder.itemView;
            if (itemView != null) {
                View imageviewTeamAFlag = itemView.findViewById(R.id.imageviewTeamAFlag);
                if (imageviewTeamAFlag != null) {
                    imageviewTeamAFlag.setVisibility(View.VISIBLE);
                }
            }

            View itemView1 = holder.itemView;
            if (itemView1 != null) {
                View imageviewTeamBFlag = itemView1.findViewById(R.id.imageviewTeamBFlag);
                if (imageviewTeamBFlag != null) {
                    imageviewTeamBFlag.setVisibility(View.VISIBLE);
                }
            }

            // Each team's logo is loaded into its own view, with the fixture's sport passed along
            // with the team.
            TeamLogoLoader flagLoader = TeamLogoLoader.INSTANCE;
            Context flagContext = holder.itemView.getContext();
            SimpleDraweeView teamAFlag = holder.itemView.findViewById(R.id.imageviewTeamAFlag);
            String sport = this.getFixture().getSport();
            Team teamA = this.getFixture().getTeamA();
            flagLoader.loadTeamLogo(flagContext, teamAFlag, sport, teamA);

            TeamLogoLoader flagLoader1 = TeamLogoLoader.INSTANCE;
            Context flagContext1 = holder.itemView.getContext();
            SimpleDraweeView teamBFlag = holder.itemView.findViewById(R.id.imageviewTeamBFlag);
            String sport1 = this.getFixture().getSport();
            Team teamB = this.getFixture().getTeamB();
            flagLoader1.loadTeamLogo(flagContext1, teamBFlag, sport1, teamB);

            View headerView = holder.itemView;
            Context backgroundContext = holder.itemView.getContext();
            // The header background is set to a solid ColorDrawable built from the colour resource
            // on each bind.
            int backgroundColor = backgroundContext.getResources().getColor(R.color.h20_black);
            headerView.setBackground((Drawable) (new ColorDrawable(backgroundColor)));
        } else if (holder instanceof StatsViewHolder && this.getMatch() != null) {
            // Row 0 is the header; each following row shows one stat for both teams.
            switch(position - 1) {
                // Position 1 gives case 0; each case looks up one stat for both teams and passes a
                // short label and the two values to bindStat.
                case 0:
                    String label = "D";
                    Integer teamAValue = this.getMatch().getTeamA().getStats().getDisposals();
                    Integer teamBValue = this.getMatch().getTeamB().getStats().getDisposals();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 1:
                    label = "K";
                    teamAValue = this.getMatch().getTeamA().getStats().getKicks();
                    teamBValue = this.getMatch().getTeamB().getStats().getKicks();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 2:
                    label = "H";
                    teamAValue = this.getMatch().getTeamA().getStats().getHandballs();
                    teamBValue = this.getMatch().getTeamB().getStats().getHandballs();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 3:
                    label = "CL";
                    teamAValue = this.getMatch().getTeamA().getStats().getClearances();
                    teamBValue = this.getMatch().getTeamB().getStats().getClearances();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 4:
                    label = "T";
                    teamAValue = this.getMatch().getTeamA().getStats().getTackles();
                    teamBValue = this.getMatch().getTeamB().getStats().getTackles();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 5:
                    label = "M";
                    teamAValue = this.getMatch().getTeamA().getStats().getMarks();
                    teamBValue = this.getMatch().getTeamB().getStats().getMarks();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 6:
                    label = "i50";
                    teamAValue = this.getMatch().getTeamA().getStats().getInsideFifty();
                    teamBValue = this.getMatch().getTeamB().getStats().getInsideFifty();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 7:
                    label = "DE%";
                    // The percentage is cast to int, so any fractional part is dropped toward
                    // zero: 72.8 is shown as 72.
                    teamAValue = (int) this.getMatch().getTeamA().getStats().getDisposalsEffectivePercentage();
                    teamBValue = (int) this.getMatch().getTeamB().getStats().getDisposalsEffectivePercentage();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 8:
                    label = "CP";
                    teamAValue = this.getMatch().getTeamA().getStats().getContestedPossessions();
                    teamBValue = this.getMatch().getTeamB().getStats().getContestedPossessions();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 9:
                    label = "FF";
                    teamAValue = this.getMatch().getTeamA().getStats().getFreesFor();
                    teamBValue = this.getMatch().getTeamB().getStats().getFreesFor();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
                case 10:
                    label = "HO";
                    teamAValue = this.getMatch().getTeamA().getStats().getHitouts();
                    teamBValue = this.getMatch().getTeamB().getStats().getHitouts();
                    this.bindStat(holder, label, teamAValue, teamBValue);
                    break;
            }
        }

    }


    /**
     * Only stores the value; rows that are already bound keep their old content until they are
     * bound again.
     */
    @Override
    public void setFixture(Fixture f) {

        this.fixture3 = f;
    }

    /**
     * Replacing the match with null leaves stat rows unbound on their next bind rather than
     * cleared.
     */
    @Override
    public void setMatch(Match g) {

        this.match3 = g;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every other position, including any past the item count, gets
        // the stats type.
        return position == 0 ? MatchCenterAdapter4.Companion.getHeaderViewType() : MatchCenterAdapter4.Companion.getStatsViewType();
    }

    /**
     * Stores the flag read back by isGrouped.
     */
    @Override
    public void setGrouped(boolean grouped) {
       this.showStats = grouped;
    }

    @Override
    public Fixture getFixture() {
        return fixture3;
    }

    @Override
    public Match getMatch() {
        return match3;
    }

    @Override
    public boolean isGrouped() {
        return showStats;
    }

    /**
     * Takes the fixture, the match and the flag as given; a null match is allowed, but a null
     * fixture has to be replaced before the header is bound.
     */
    public TeamStatsAdapter(Fixture mFixture, Match mMatch, boolean showStats) {
        super();

        this.fixture3 = mFixture;
        this.match3 = mMatch;
        this.showStats = showStats;
    }
}
