/*
 * Feeds a fixed 37-row RecyclerView list for one match: five headers, a block of eleven
 * team-against-team stat rows, a hidden spacer, and four blocks of five player leader rows. The
 * constructor sorts each team's players from the second match object once into eight descending
 * lists, one per team for goals, disposals, tackles and marks. Only the player rows read these
 * lists. getItemViewType picks each position's row kind, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills headers from the fixture, stat rows from the match, and
 * player rows through bindPlayerRow. The position ranges in those three methods must change
 * together.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.views.CustomFontTextView;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.model.Player;
import com.sylavel.api.sports.model.Stats;
import com.sylavel.api.sports.model.Team;
import com.sylavel.api.sports.model.TeamStats;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.TeamLogoLoader;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

/**
 * Fixture and match live here and are returned through the overridden accessors, and the grouped
 * flag lives in the enabled field.
 */
public final class MatchCenterAdapter extends MatchCenterAdapter4 {
    /**
     * Gives the sport and both teams for the header logos. It is read through getFixture, so it
     * must be non-null whenever a header row is bound.
     */
    private Fixture fixture2;
    /**
     * Source of the team-total stat rows. While it is null, stat rows skip all binding, including
     * the spacer's visibility toggle.
     */
    private Match match2;
    /**
     * Backs isGrouped and setGrouped; nothing else in this class reads it.
     */
    private boolean enabled;

    /**
     * Source of the player leader lists. Its teams are read in the constructor, so it must be
     * non-null when the adapter is built. No setter here replaces it.
     */
    private Match psMatch;
    /**
     * Eight leader lists, one per team and stat, each a new sorted list built in the constructor.
     * bindPlayerRow reads at most the first five entries of each.
     */
    private List<? extends Player> teamAGoalPlayers;
    private List<? extends Player> teamBGoalPlayers;
    private List<? extends Player> teamADisposalPlayers;
    private List<? extends Player> teamBDisposalPlayers;
    private List<? extends Player> teamATacklePlayers;
    private List<? extends Player> teamBTacklePlayers;
    private List<? extends Player> teamAMarkPlayers;
    private List<? extends Player> teamBMarkPlayers;

    /**
     * fixture and match can be swapped later through the setters, but the leader lists are built
     * only here. A different mPSMatch therefore needs a new adapter.
     */
    public MatchCenterAdapter(Fixture mFixture, Match mMatch, boolean enabled, Match mPSMatch) {
        this.fixture2 = mFixture;
        this.match2 = mMatch;
        this.enabled = enabled;
        this.psMatch = mPSMatch;
        // Each field starts as an empty list, and every one is replaced by a sorted list before
        // the constructor returns.
        this.teamAGoalPlayers = CollectionsKt.emptyList();
        this.teamBGoalPlayers = CollectionsKt.emptyList();
        this.teamADisposalPlayers = CollectionsKt.emptyList();
        this.teamBDisposalPlayers = CollectionsKt.emptyList();
        this.teamATacklePlayers = CollectionsKt.emptyList();
        this.teamBTacklePlayers = CollectionsKt.emptyList();
        this.teamAMarkPlayers = CollectionsKt.emptyList();
        this.teamBMarkPlayers = CollectionsKt.emptyList();

        // Each list is sorted by its stat, highest first.
        Team teamA = mPSMatch.getTeamA();
        // The list from getPlayers is only read. sortedWith returns a new list and leaves this one
        // in its order.
        List<Player> teamAPlayers = teamA.getPlayers();
        // The comparator passes second before first to compareValues, which turns natural order
        // into descending. For example, goals of 1, 4, 2 sort to 4, 2, 1. The sort is stable, so
        // players with equal goals keep their order from getPlayers.
        this.teamAGoalPlayers = CollectionsKt.sortedWith(
                teamAPlayers,
                new Comparator<Player>() {
                    @Override
                    public int compare(Player first, Player second) {
                        Stats secondStats = second.getStats();
                        Integer secondValue = Integer.valueOf(secondStats.getGoals());
                        Stats firstStats = first.getStats();
                        return ComparisonsKt.compareValues(secondValue, Integer.valueOf(firstStats.getGoals()));
                    }
                });

        // Team B is sorted on its own, so row n of a block pairs the n-th best player of each
        // side, not two players from one contest.
        Team teamB = mPSMatch.getTeamB();
        List<Player> teamBPlayers = teamB.getPlayers();
        this.teamBGoalPlayers = CollectionsKt.sortedWith(teamBPlayers, new Comparator<Player>() {
            @Override
            public int compare(Player first, Player second) {
                Stats secondStats = second.getStats();
                Integer secondValue = Integer.valueOf(secondStats.getGoals());
                Stats firstStats = first.getStats();
                return ComparisonsKt.compareValues(secondValue, Integer.valueOf(firstStats.getGoals()));
            }
        });

        // The disposal, tackle and mark lists repeat this pattern with another stat. A new stat
        // block would need its own pair here, a header position, and ranges in getItemViewType and
        // bindPlayerRow.
        Team disposalTeamA = mPSMatch.getTeamA();
        List<Player> disposalPlayersA = disposalTeamA.getPlayers();
        this.teamADisposalPlayers = CollectionsKt.sortedWith(disposalPlayersA, new Comparator<Player>() {
            @Override
            public int compare(Player first, Player second) {
                Stats secondStats = second.getStats();
                Integer secondValue = Integer.valueOf(secondStats.getDisposals());
                Stats firstStats = first.getStats();
                return ComparisonsKt.compareValues(secondValue, Integer.valueOf(firstStats.getDisposals()));
            }
        });

        Team disposalTeamB = mPSMatch.getTeamB();
        List<Player> disposalPlayersB = disposalTeamB.getPlayers();
        this.teamBDisposalPlayers = CollectionsKt.sortedWith(disposalPlayersB, new Comparator<Player>() {
            @Override
            public int compare(Player first, Player second) {
                Stats secondStats = second.getStats();
                Integer secondValue = Integer.valueOf(secondStats.getDisposals());
                Stats firstStats = first.getStats();
                return ComparisonsKt.compareValues(secondValue, Integer.valueOf(firstStats.getDisposals()));
            }
        });

        Team tackleTeamA = mPSMatch.getTeamA();
        List<Player> tacklePlayersA = tackleTeamA.getPlayers();
        // getTackles is compared as an Integer without unboxing. compareValues ranks null below
        // any number, so with the flipped arguments, players with no tackle count sort after all
        // counted ones. For example, 3, null, 5 becomes 5, 3, null.
        this.teamATacklePlayers = CollectionsKt.sortedWith(tacklePlayersA, new Comparator<Player>() {
            @Override
            public int compare(Player first, Player second) {
                Stats secondStats = second.getStats();
                Integer secondValue = secondStats.getTackles();
                Stats firstStats = first.getStats();
                return ComparisonsKt.compareValues(secondValue, firstStats.getTackles());
            }
        });

        Team tackleTeamB = mPSMatch.getTeamB();
        List<Player> tacklePlayersB = tackleTeamB.getPlayers();
        // Team B tackles use the same ordering, with nulls last.
        this.teamBTacklePlayers = CollectionsKt.sortedWith(tacklePlayersB, new Comparator<Player>() {
            @Override
            public int compare(Player first, Player second) {
                Stats secondStats = second.getStats();
                Integer secondValue = secondStats.getTackles();
                Stats firstStats = first.getStats();
                return ComparisonsKt.compareValues(secondValue, firstStats.getTackles());
            }
        });

        Team markTeamA = mPSMatch.getTeamA();
        List<Player> markPlayersA = markTeamA.getPlayers();
        this.teamAMarkPlayers = CollectionsKt.sortedWith(markPlayersA, new Comparator<Player>() {
            @Override
            public int compare(Player first, Player second) {
                Stats secondStats = second.getStats();
                Integer secondValue = Integer.valueOf(secondStats.getMarks());
                Stats firstStats = first.getStats();
                return ComparisonsKt.compareValues(secondValue, Integer.valueOf(firstStats.getMarks()));
            }
        });

        Team markTeamB = mPSMatch.getTeamB();
        List<Player> markPlayersB = markTeamB.getPlayers();
        this.teamBMarkPlayers = CollectionsKt.sortedWith(markPlayersB, new Comparator<Player>() {
            @Override
            public int compare(Player first, Player second) {
                Stats secondStats = second.getStats();
                Integer secondValue = Integer.valueOf(secondStats.getMarks());
                Stats firstStats = first.getStats();
                return ComparisonsKt.compareValues(secondValue, Integer.valueOf(firstStats.getMarks()));
            }
        });
    }

    /**
     * Branches on the holder's class, not on the position. The holder that onCreateViewHolder
     * builds for each getItemViewType value therefore decides which branch runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MatchCenterAdapter4.HeaderViewHolder) {
            CustomFontTextView headerText;
            // Only the five header positions set a title. Any other position keeps the text the
            // layout already has.
            switch (position) {
                case 0:
                    headerText = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                    headerText.setText((CharSequence) holder.itemView.getContext().getString(R.string.team_stats));
                    break;
                case 13:
                    headerText = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                    headerText.setText((CharSequence) holder.itemView.getContext().getString(R.string.team_stats_afl_goals));
                    break;
                case 19:
                    headerText = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                    headerText.setText((CharSequence) holder.itemView.getContext().getString(R.string.team_stats_afl_disposals));
                    break;
                case 25:
                    headerText = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                    headerText.setText((CharSequence) holder.itemView.getContext().getString(R.string.team_stats_afl_nrl_tackles));
                    break;
                case 31:
                    headerText = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                    headerText.setText((CharSequence) holder.itemView.getContext().getString(R.string.team_stats_afl_marks));
                    break;
                default:
                    break;
            }

            // Everything from here on runs for every header, whichever title was set: white text,
            // both flags made visible, both team logos loaded, and the dark background.
            CustomFontTextView headerView = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
            Context context = holder.itemView.getContext();
            int color = context.getResources().getColor(R.color.white);
            headerView.setTextColor(color);
            if (holder.itemView != null) {
                SimpleDraweeView flag = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamAFlag);
                if (flag != null) {
                    flag.setVisibility(View.VISIBLE);
                }
            }

            if (holder.itemView != null) {
                SimpleDraweeView flag = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamBFlag);
                if (flag != null) {
                    flag.setVisibility(View.VISIBLE);
                }
            }

            // The loader gets the sport and both teams of the current fixture, so a replaced
            // fixture shows its logos on the next header bind. If a flag view is absent from the
            // layout, null is passed as the target.
            TeamLogoLoader logoLoader = TeamLogoLoader.INSTANCE;
            Context logoContext = holder.itemView.getContext();
            SimpleDraweeView teamFlag = null;
            if (holder.itemView != null) {
                teamFlag = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamAFlag);
            }

            String sport = this.getFixture().getSport();
            Team team = this.getFixture().getTeamA();
            logoLoader.loadTeamLogo(logoContext, teamFlag, sport, team);
            logoLoader = TeamLogoLoader.INSTANCE;
            logoContext = holder.itemView.getContext();
            if (holder.itemView != null) {
                teamFlag = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamBFlag);
            } else {
                teamFlag = null;
            }

            sport = this.getFixture().getSport();
            team = this.getFixture().getTeamB();
            logoLoader.loadTeamLogo(logoContext, teamFlag, sport, team);
            View itemView = holder.itemView;
            // The background color is applied on each bind, not once in onCreateViewHolder, so
            // every header bind sets it again.
            Context backgroundContext = holder.itemView.getContext();
            color = backgroundContext.getResources().getColor(R.color.h20_black);
            ColorDrawable background = new ColorDrawable(color);
            itemView.setBackground((Drawable) background);
        } else if (holder instanceof MatchCenterAdapter4.StatsViewHolder) {
            // With no match loaded, stat rows get no values and keep whatever text and visibility
            // a recycled holder had from an earlier bind.
            if (this.getMatch() != null) {
                Team team;
                TeamStats teamStats;
                Integer teamAValue;
                // Adapter positions 1 to 11 map to cases 0 to 10. Position 12 is also typed as a
                // stats row, but it maps to 11 here, so no value is bound to it: it is the gap
                // before the goals header and is hidden, so that a recycled holder does not show
                // the stat it was bound to before.
                holder.itemView.setVisibility(position == 12 ? View.INVISIBLE : View.VISIBLE);
                // Each case reads one stat from team A and team B and hands a short label with
                // both values to bindStat. Case order sets the on-screen row order, with disposals
                // at adapter position 1.
                switch (position - 1) {
                    case 0:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getDisposals();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "D", teamAValue, teamStats.getDisposals());
                        break;
                    case 1:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getKicks();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "K", teamAValue, teamStats.getKicks());
                        break;
                    case 2:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getHandballs();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "H", teamAValue, teamStats.getHandballs());
                        break;
                    case 3:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getClearances();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "CL", teamAValue, teamStats.getClearances());
                        break;
                    case 4:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getTackles();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "T", teamAValue, teamStats.getTackles());
                        break;
                    case 5:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getMarks();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "M", teamAValue, teamStats.getMarks());
                        break;
                    case 6:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getInsideFifty();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "i50", teamAValue, teamStats.getInsideFifty());
                        break;
                    case 7:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        // The effective-disposal percentage is cut to a whole number by the int
                        // cast before boxing. For example, 72.9 becomes 72, not 73.
                        teamAValue = (int) teamStats.getDisposalsEffectivePercentage();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "DE%", teamAValue, Integer.valueOf((int) teamStats.getDisposalsEffectivePercentage()));
                        break;
                    case 8:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getContestedPossessions();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "CP", teamAValue, teamStats.getContestedPossessions());
                        break;
                    case 9:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getFreesFor();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "FF", teamAValue, teamStats.getFreesFor());
                        break;
                    case 10:
                        team = this.getMatch().getTeamA();
                        teamStats = team.getStats();
                        teamAValue = teamStats.getHitouts();
                        team = this.getMatch().getTeamB();
                        teamStats = team.getStats();
                        this.bindStat(holder, "HO", teamAValue, teamStats.getHitouts());
                        break;
                    default:
                        break;
                }
            }
        } else if (holder instanceof PlayerViewHolder && this.psMatch != null) {
            View itemView = holder.itemView;
            // Maps the adapter position onto the player sections, whose headers sit at 0, 6, 12 and 18
            this.bindPlayerRow(holder, position - 11 - 2);
        }
    }

    /**
     * Each view type gets its own layout. An unknown type falls back to the stats row layout and
     * holder, so it takes the stats branch in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // The view type values come from the base class companion and must match the values
        // getItemViewType returns for each position.
        if (viewType == MatchCenterAdapter4.Companion.getHeaderViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_header, parent, false);
            viewHolder = new MatchCenterAdapter4.HeaderViewHolder(view);
        } else if (viewType == MatchCenterAdapter4.Companion.getStatsViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_stats_item, parent, false);
            viewHolder = new MatchCenterAdapter4.StatsViewHolder(view);
        } else if (viewType == MatchCenterAdapter4.Companion.getPlayerViewType()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_player, parent, false);
            viewHolder = new PlayerViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_stats_item, parent, false);
            viewHolder = new MatchCenterAdapter4.StatsViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Position is the shifted index from onBindViewHolder. Each block of five maps onto list
     * indices 0–4, so only the top five players per stat are shown. A row is filled only when both
     * teams have a player at that index. If the guard fails, the recycled row keeps whatever it showed
     * before.
     */
    private final void bindPlayerRow(RecyclerView.ViewHolder holder, int position) {
        // Goal rows: adapter positions 14 to 18 arrive as 1 to 5 and read list index position - 1.
        // For example, adapter position 16 becomes 3 here and reads index 2, the third-highest
        // goal scorer of each team.
        if (1 <= position && 5 >= position) {
            // The index checked is position - 1, so if one team has only two players, just the
            // first two goal rows are filled.
            if (teamAGoalPlayers.size() > position - 1 && teamBGoalPlayers.size() > position - 1) {
                CustomFontTextView playerName = (CustomFontTextView) holder.itemView.findViewById(R.id.playerA);
                playerName.setText((CharSequence) teamAGoalPlayers.get(position - 1).getShortName());

                // The score is shown as the plain number from getGoals, with no padding or label.
                TextView score = (TextView) holder.itemView.findViewById(R.id.scoreA);
                Stats stats = teamAGoalPlayers.get(position - 1).getStats();
                score.setText((CharSequence) String.valueOf(stats.getGoals()));

                playerName = (CustomFontTextView) holder.itemView.findViewById(R.id.playerB);
                playerName.setText((CharSequence) teamBGoalPlayers.get(position - 1).getShortName());

                score = (TextView) holder.itemView.findViewById(R.id.scoreB);
                stats = teamBGoalPlayers.get(position - 1).getStats();
                score.setText((CharSequence) String.valueOf(stats.getGoals()));
            }
        } else if (7 <= position && 11 >= position) {
            if (teamADisposalPlayers.size() > position - 7 && teamBDisposalPlayers.size() > position - 7) {
                CustomFontTextView playerName = (CustomFontTextView) holder.itemView.findViewById(R.id.playerA);
                playerName.setText((CharSequence) teamADisposalPlayers.get(position - 7).getShortName());

                TextView score = (TextView) holder.itemView.findViewById(R.id.scoreA);
                Stats stats = teamADisposalPlayers.get(position - 7).getStats();
                score.setText((CharSequence) String.valueOf(stats.getDisposals()));

                playerName = (CustomFontTextView) holder.itemView.findViewById(R.id.playerB);
                playerName.setText((CharSequence) teamBDisposalPlayers.get(position - 7).getShortName());

                score = (TextView) holder.itemView.findViewById(R.id.scoreB);
                stats = teamBDisposalPlayers.get(position - 7).getStats();
                score.setText((CharSequence) String.valueOf(stats.getDisposals()));
            }
        } else if (13 <= position && 17 >= position) {
            if (teamATacklePlayers.size() > position - 13 && teamBTacklePlayers.size() > position - 13) {
                CustomFontTextView playerName = (CustomFontTextView) holder.itemView.findViewById(R.id.playerA);
                playerName.setText((CharSequence) teamATacklePlayers.get(position - 13).getShortName());

                TextView score = (TextView) holder.itemView.findViewById(R.id.scoreA);
                Stats stats = teamATacklePlayers.get(position - 13).getStats();
                Integer tackles = stats.getTackles();
                // A null tackle count sets null text, which TextView shows as empty, so players
                // without a count get a blank score and not "0".
                score.setText((CharSequence) (tackles != null ? String.valueOf(tackles.intValue()) : null));

                playerName = (CustomFontTextView) holder.itemView.findViewById(R.id.playerB);
                playerName.setText((CharSequence) teamBTacklePlayers.get(position - 13).getShortName());

                score = (TextView) holder.itemView.findViewById(R.id.scoreB);
                stats = teamBTacklePlayers.get(position - 13).getStats();
                tackles = stats.getTackles();
                score.setText((CharSequence) (tackles != null ? String.valueOf(tackles.intValue()) : null));
            }
        } else if (19 <= position && 23 >= position && teamAMarkPlayers.size() > position - 19
                && teamBMarkPlayers.size() > position - 19) {
            CustomFontTextView playerName = (CustomFontTextView) holder.itemView.findViewById(R.id.playerA);
            playerName.setText((CharSequence) teamAMarkPlayers.get(position - 19).getShortName());

            TextView score = (TextView) holder.itemView.findViewById(R.id.scoreA);
            Stats stats = teamAMarkPlayers.get(position - 19).getStats();
            score.setText((CharSequence) String.valueOf(stats.getMarks()));

            playerName = (CustomFontTextView) holder.itemView.findViewById(R.id.playerB);
            playerName.setText((CharSequence) teamBMarkPlayers.get(position - 19).getShortName());

            score = (TextView) holder.itemView.findViewById(R.id.scoreB);
            stats = teamBMarkPlayers.get(position - 19).getStats();
            score.setText((CharSequence) String.valueOf(stats.getMarks()));
        }

    }

    /**
     * The count is fixed: 5 headers, 12 stat-typed rows (eleven stats plus the spacer at 12) and
     * 20 player rows make 37. It does not follow the number of players, so short teams leave rows
     * unfilled.
     */
    @Override
    public int getItemCount() {
        return 37;
    }

    @Override
    public Fixture getFixture() {
        return this.fixture2;
    }

    @Override
    public void setFixture(Fixture fixture) {
        this.fixture2 = fixture;
    }

    @Override
    public Match getMatch() {
        return this.match2;
    }

    @Override
    public void setMatch(Match match) {
        this.match2 = match;
    }

    /**
     * Header positions are tested first. Otherwise, 1 to 11 are stats, and 14 to 18, 20 to 24 and
     * 26 to 30 are players. Leftover positions below 32, which is only 12, are stats. Positions 32
     * to 36 fall through to player. For example, position 33 fails both 32 > 33 and 37 < 33, so it
     * gets the player type.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0 || position == 13 || position == 19 || position == 25 || position == 31) {
            viewType = MatchCenterAdapter4.Companion.getHeaderViewType();
        } else {
            if (1 > position || 11 < position) {
                if ((14 > position || 18 < position)
                        && (20 > position || 24 < position)
                        && (26 > position || 30 < position)) {
                    int itemCount = this.getItemCount();
                    // Only positions below 32 or past getItemCount return stats here. With a count
                    // of 37, positions 32 to 36 reach the player return below.
                    if (32 > position || itemCount < position) {
                        return MatchCenterAdapter4.Companion.getStatsViewType();
                    }
                }
                return MatchCenterAdapter4.Companion.getPlayerViewType();
            }
            viewType = MatchCenterAdapter4.Companion.getStatsViewType();
        }

        return viewType;
    }

    @Override
    public boolean isGrouped() {
        return this.enabled;
    }

    @Override
    public void setGrouped(boolean grouped) {
        this.enabled = grouped;
    }

    /**
     * Holds only the inflated row_player view. bindPlayerRow looks up its name and score views on
     * each bind.
     */
    public static final class PlayerViewHolder extends RecyclerView.ViewHolder {
        public PlayerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
