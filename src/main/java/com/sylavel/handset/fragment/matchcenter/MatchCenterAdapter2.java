/*
 * Drives a RecyclerView match-centre screen with a fixed row layout: an optional story row at the
 * top, a header, fourteen team-stat rows comparing both teams, then three header-led sections
 * listing each team's top five players for tackles, run metres and tackle breaks. The constructor
 * stores the fixture, events and first Match through the parent's setters, and presorts six player
 * lists from the second Match. getItemViewType maps each position to a row type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Both shift
 * positions by one when the story row is shown, so every other row keeps fixed indices.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.component.ThumbnailSection;
import com.sylavel.api.article.views.CustomFontTextView;
import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.sports.model.Event;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.model.Player;
import com.sylavel.handset.DeepLinkedArticleActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.TeamLogoLoader;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MatchCenterAdapter2 extends MatchCenterAdapter4 {

    /**
     * Row wrapper that creates and binds the story view; it is built only when the constructor
     * receives a non-null story, and stays null otherwise.
     */
    private ThumbnailSection storyItem;
    /**
     * Lets the anonymous click listener in onBindViewHolder read story2 at the moment of the
     * click.
     */
    public static final NewsStory getStory(MatchCenterAdapter2 adapter) {
        return adapter.story2;
    }
    private NewsStory story2;
    /**
     * Decides, together with a non-null story2, whether the story row is shown; see hasStoryAd.
     */
    private boolean showStory2;
    /**
     * Each list starts empty and is replaced in the full constructor by one team's players sorted
     * highest first by one stat; bindPlayerRow reads at most the first five.
     */
    private List<? extends Player> teamATacklePlayers = CollectionsKt.emptyList();
    private List<? extends Player> teamBTacklePlayers = CollectionsKt.emptyList();
    private List<? extends Player> teamARunMetresPlayers = CollectionsKt.emptyList();
    private List<? extends Player> teamBRunMetresPlayers = CollectionsKt.emptyList();
    private List<? extends Player> teamATackleBustsPlayers = CollectionsKt.emptyList();
    /**
     * Second Match given to the constructor; the player lists and the player-row guard use it,
     * while the team-stat rows read getMatch() instead.
     */
    private Match sportsMatch;
    private List<? extends Player> teamBTackleBustsPlayers = CollectionsKt.emptyList();
    /**
     * Both counts fix the row total in getItemCount, and summaryRowCount also sets the section
     * offsets used elsewhere, e.g. 14 + 2 = 16 for the tackles header.
     */
    private final int statsRowCount = 18;
    private final int summaryRowCount = 14;

    public MatchCenterAdapter2() {
    }

    /**
     * Constructor accepting the fixture, the events and both Match instances. Also accepts a boolean
     * indicating whether the grouped UI should be used.
     */
    public MatchCenterAdapter2(Context context, Fixture pFixture,
            Map<String, ? extends List<? extends Event>> pConvEvents,
            Map<String, ? extends List<? extends Event>> pTriesEvents, Match pMatch, Match pSMatch,
            boolean grouped, boolean showStory, NewsStory story) {
        this();
        setFixture(pFixture);
        setConvEvents(pConvEvents);
        setTriesEvents(pTriesEvents);
        setMatch(pMatch);
        // Stored directly rather than through a parent setter, and dereferenced right below, so a
        // null pSMatch fails during construction.
        sportsMatch = pSMatch;
        setGrouped(grouped);
        story2 = story;
        showStory2 = showStory;
        NewsStory currentStory = story2;
        // The ThumbnailSection is created whenever a story is given, even if showStory is false;
        // the row only appears when hasStoryAd also sees the flag set.
        if (currentStory != null) {
            storyItem = new ThumbnailSection(context, currentStory, Row.RowType.SECTION_THUMBNAIL,
                    R.layout.soo_news_item, null);
        }

        // Each comparator sorts descending with null stats last, so index 0 is the team's leader;
        // e.g. tackle counts 12, null, 30 sort to 30, 12, null. sortedWith returns a new list,
        // leaving the Match's own player order as it was.
        teamATacklePlayers = CollectionsKt.sortedWith(pSMatch.getTeamA().getPlayers(), new TeamATacklesComparator<Player>());
        teamBTacklePlayers = CollectionsKt.sortedWith(pSMatch.getTeamB().getPlayers(), new TeamBTacklesComparator<Player>());

        teamARunMetresPlayers = CollectionsKt.sortedWith(pSMatch.getTeamA().getPlayers(), new TeamARunMetresComparator<Player>());
        teamBRunMetresPlayers = CollectionsKt.sortedWith(pSMatch.getTeamB().getPlayers(), new TeamBRunMetresComparator<Player>());

        teamATackleBustsPlayers = CollectionsKt.sortedWith(pSMatch.getTeamA().getPlayers(), new TeamATackleBustsComparator<Player>());
        teamBTackleBustsPlayers = CollectionsKt.sortedWith(pSMatch.getTeamB().getPlayers(), new TeamBTackleBustsComparator<Player>());
    }

    @Override
    public int getItemCount() {
        // With no story this is 14 + 1 + 18 + 1 = 34 rows, and the story row adds one more.
        return summaryRowCount + 1 + statsRowCount + 1 + (hasStoryAd() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == MatchCenterAdapter4.Companion.getHeaderViewType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == MatchCenterAdapter4.Companion.getSummaryViewType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_summary_item, parent,
                    false);
            holder = new SummaryViewHolder(view, isGrouped());
        } else if (viewType == MatchCenterAdapter4.Companion.getStatsViewType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_stats_item, parent, false);
            holder = new StatsViewHolder(view);
        } else if (viewType == MatchCenterAdapter4.Companion.getPlayerViewType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_player, parent, false);
            holder = new PlayerViewHolder(view);
        } else if (viewType == MatchCenterAdapter4.Companion.getAdViewType()) {
            // The ad type comes from getItemViewType only when story2 is non-null, and storyItem
            // is built from that same story, so a holder is expected here; if none exists,
            // Intrinsics.throwNpe raises a NullPointerException instead of returning null.
            holder = storyItem != null ? storyItem.onCreateViewHolder(parent) : null;
            if (holder == null) {
                Intrinsics.throwNpe();
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_summary_item, parent,
                    false);
            holder = new HeaderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Takes the story row out of the count so the positions below match the layout without a
        // story; the story row itself becomes -1 and is bound by the ThumbnailViewHolder branch.
        if (hasStoryAd()) {
            position--;
        }
        if (holder instanceof HeaderViewHolder) {
            View view;
            // Only the four section headers get a title here: 0 team stats, 16 tackles, 22 run
            // metres, 28 tackle breaks.
            switch (position) {
                case 0:
                    view = holder.itemView;
                    CustomFontTextView headerText1 = (CustomFontTextView) view.findViewById(R.id.headerText);
                    view = holder.itemView;
                    headerText1.setText(view.getContext().getString(R.string.team_stats));
                    break;
                case 16:
                    view = holder.itemView;
                    CustomFontTextView headerText2 = (CustomFontTextView) view.findViewById(R.id.headerText);
                    view = holder.itemView;
                    headerText2.setText(view.getContext().getString(R.string.team_stats_afl_nrl_tackles));
                    break;
                case 22:
                    view = holder.itemView;
                    CustomFontTextView headerText3 = (CustomFontTextView) view.findViewById(R.id.headerText);
                    view = holder.itemView;
                    headerText3.setText(view.getContext().getString(R.string.team_stats_nrl_run_metres));
                    break;
                case 28:
                    view = holder.itemView;
                    CustomFontTextView headerText4 = (CustomFontTextView) view.findViewById(R.id.headerText);
                    view = holder.itemView;
                    headerText4.setText(view.getContext().getString(R.string.team_stats_nrl_tackle_breaks));
                    break;
            }
            // Every header, whatever its position, gets white text, visible flag images, both
            // teams' logos and a dark background, so a recycled header always looks the same.
            view = holder.itemView;
            CustomFontTextView headerText5 = (CustomFontTextView) view.findViewById(R.id.headerText);
            view = holder.itemView;
            Context context = view.getContext();
            headerText5.setTextColor(context.getResources().getColor(R.color.white));
            if (view != null) {
                SimpleDraweeView imageViewTeamAFlag = (SimpleDraweeView) view.findViewById(R.id.imageviewTeamAFlag);
                if (imageViewTeamAFlag != null) {
                    imageViewTeamAFlag.setVisibility(View.VISIBLE);
                }
            }
            if (view != null) {
                SimpleDraweeView imageViewTeamBFlag = (SimpleDraweeView) view.findViewById(R.id.imageviewTeamBFlag);
                if (imageViewTeamBFlag != null) {
                    imageViewTeamBFlag.setVisibility(View.VISIBLE);
                }
            }
            // Logos are looked up by the fixture's sport and teams, so getFixture() must already
            // be set before any header binds.
            TeamLogoLoader.INSTANCE.loadTeamLogo(holder.itemView.getContext(), (SimpleDraweeView) holder.itemView
                    .findViewById(R.id.imageviewTeamAFlag), getFixture().getSport(), getFixture().getTeamA());
            TeamLogoLoader.INSTANCE.loadTeamLogo(holder.itemView.getContext(), (SimpleDraweeView) holder.itemView
                    .findViewById(R.id.imageviewTeamBFlag), getFixture().getSport(), getFixture().getTeamB());

            View itemView = holder.itemView;
            itemView = holder.itemView;
            Context context2 = itemView.getContext();
            int color = context2.getResources().getColor(R.color.h20_black);
            itemView.setBackground(new ColorDrawable(color));
        } else if (holder instanceof StatsViewHolder) {
            // Team-stat rows read the first Match via getMatch(); when it is null the row is left
            // unbound.
            if (getMatch() != null) {
                // The pre-decrement makes rows zero-based: adapter position 1 becomes case 0
                // (Tries) and 14 becomes case 13 (KM); position 15 becomes 14 and matches no case,
                // so nothing is bound.
                switch (--position) {
                    case 0:
                        bindStat(holder, "Tries", getMatch().getTeamA().getStats().getTries(), getMatch().getTeamB
                                ().getStats().getTries());
                        break;
                    case 1:
                        bindStat(holder, "Kicks", getMatch().getTeamA().getStats().getKicks(), getMatch().getTeamB
                                ().getStats().getKicks());
                        break;
                    case 2:
                        bindStat(holder, "Runs", getMatch().getTeamA().getStats().getRuns(), getMatch().getTeamB()
                                .getStats().getRuns());
                        break;
                    case 3:
                        bindStat(holder, "Pos%", getMatch().getTeamA().getStats().getPossessionPercentage(), getMatch
                                ().getTeamB().getStats().getPossessionPercentage());
                        break;
                    case 4:
                        // Territory is read as a float and truncated to an int, so 54.7 shows as
                        // 54.
                        bindStat(holder, "T%", (int) getMatch().getTeamA().getStats().getTerritory().floatValue(),
                                (int) getMatch().getTeamB().getStats().getTerritory().floatValue());
                        break;
                    case 5:
                        bindStat(holder, "PL10", getMatch().getTeamA().getStats().getPossessionLast10(), getMatch()
                                .getTeamB().getStats().getPossessionLast10());
                        break;
                    case 6:
                        bindStat(holder, "RM", getMatch().getTeamA().getStats().getRunMetres(), getMatch().getTeamB()
                                .getStats().getRunMetres());
                        break;
                    case 7:
                        bindStat(holder, "Offloads", getMatch().getTeamA().getStats().getOffLoads(), getMatch()
                                .getTeamB().getStats().getOffLoads());
                        break;
                    case 8:
                        bindStat(holder, "LB", getMatch().getTeamA().getStats().getLineBreaks(), getMatch().getTeamB
                                ().getStats().getLineBreaks());
                        break;
                    case 9:
                        bindStat(holder, "Tackles", getMatch().getTeamA().getStats().getTackles(), getMatch()
                                .getTeamB().getStats().getTackles());
                        break;
                    case 10:
                        bindStat(holder, "Errors", getMatch().getTeamA().getStats().getErrors(), getMatch().getTeamB
                                ().getStats().getErrors());
                        break;
                    case 11:
                        bindStat(holder, "MT", getMatch().getTeamA().getStats().getMissedTackles(), getMatch()
                                .getTeamB().getStats().getMissedTackles());
                        break;
                    case 12:
                        bindStat(holder, "Penalties", getMatch().getTeamA().getStats().getPenaltiesAwarded
                                (), getMatch().getTeamB().getStats().getPenaltiesAwarded());
                        break;
                    case 13:
                        bindStat(holder, "KM", getMatch().getTeamA().getStats().getKickMetres(), getMatch()
                                .getTeamB().getStats().getKickMetres());
                        break;
                }
            }
        } else if (holder instanceof PlayerViewHolder) {
            // A null sportsMatch throws an UninitializedPropertyAccessException here, so player
            // rows are never bound without the second Match.
            if (sportsMatch == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPSMatch");
            }
            if (sportsMatch != null) {
                // Player rows follow the 14 stat rows plus two more rows, so subtracting 16 gives
                // bindPlayerRow's row number: 17 gives 1, 23 gives 7 and 29 gives 13.
                bindPlayerRow(holder, position - (summaryRowCount + 2));
            }
        } else if (holder instanceof ThumbnailSection.ThumbnailViewHolder) {
            // The listener is set on every bind, replacing any earlier one on a recycled view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    View itemView = holder.itemView;
                    Context context = itemView.getContext();
                    Intent intent = new Intent(context, DeepLinkedArticleActivity.class);
                    NewsStory story = getStory(MatchCenterAdapter2.this);
                    AbstractContent.Id storyId = story != null ? story.getId() : null;
                    // The story's id value is appended to a fixed article deep-link prefix and
                    // passed to DeepLinkedArticleActivity as the intent data.
                    intent.setData(Uri.parse("dt-h2o://article/" + (storyId != null ? storyId.getValue() :
                            null)));
                    holder.itemView.getContext().startActivity(intent);
                }
            });
            // Content binding is left to the ThumbnailSection; only the click handling above
            // belongs to this adapter.
            if (storyItem != null) {
                storyItem.onBindViewHolder(holder);
            }
        }
    }

    @Override
    public int getItemViewType(int pPosition) {
        int position = pPosition;
        // With a story shown, position 0 becomes -1 and is the story row; every other position
        // shifts down by one and is classified as if there were no story.
        if (hasStoryAd() && --position == -1) return MatchCenterAdapter4.Companion.getAdViewType();
        // Headers sit at 0, 16, 22 and 28; between them, 1 to 14 are team-stat rows, and 17-21,
        // 23-27 and 29 onward are player rows.
        if (position == 0 ||
                position == summaryRowCount + 2 ||
                position == summaryRowCount + 3 + 5 ||
                position == summaryRowCount + 4 + 10
        ) {
            return MatchCenterAdapter4.Companion.getHeaderViewType();
        } else if (1 <= position && summaryRowCount >= position) {
            return MatchCenterAdapter4.Companion.getStatsViewType();
        } else if (summaryRowCount + 2 + 1 <= position && summaryRowCount + 2 + 5 >= position) {
            return MatchCenterAdapter4.Companion.getPlayerViewType();
        } else if (summaryRowCount + 3 + 6 <= position && summaryRowCount + 3 + 10 >= position) {
            return MatchCenterAdapter4.Companion.getPlayerViewType();
        } else if (summaryRowCount + 4 + 11 <= position && getItemCount() >= position) {
            return MatchCenterAdapter4.Companion.getPlayerViewType();
        }
        // Any position not matched above, such as 15, is typed as a stats row.
        return MatchCenterAdapter4.Companion.getStatsViewType();
    }

    /**
     * Holds no view references; bindPlayerRow looks up the name and score views on each bind.
     */
    public static final class PlayerViewHolder extends RecyclerView.ViewHolder {
        public PlayerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The story row exists only when the flag is set and a story was given; getItemCount,
     * getItemViewType and onBindViewHolder all use this to add or shift by one row.
     */
    private boolean hasStoryAd() {
        return showStory2 && story2 != null;
    }

    // Rows 1-5 show tackles, 7-11 run metres and 13-17 tackle breaks, team A left and team B right.
    private void bindPlayerRow(RecyclerView.ViewHolder holder, int position) {
        Player player;

        // Subtracting 1 turns row 1 into index 0, the team's top tackler, and row 5 into index 4.
        if (1 <= position && position <= 5) {
            // Each team's list is size-checked before it is read at the same index.
            if (teamATacklePlayers.size() > position - 1) {
                player = teamATacklePlayers.get(position - 1);
                ((CustomFontTextView) holder.itemView.findViewById(R.id.playerA)).setText(player.getShortName());
                // A null stat is passed through as null text rather than as a number.
                Integer tackles = player.getStats().getTackles();
                ((TextView) holder.itemView.findViewById(R.id.scoreA)).setText(tackles != null ? tackles.toString() : null);
                // Team B is read only inside team A's branch, so a team A list shorter than the
                // row leaves both sides unset.
                if (teamBTacklePlayers.size() > position - 1) {
                    player = teamBTacklePlayers.get(position - 1);
                    ((CustomFontTextView) holder.itemView.findViewById(R.id.playerB)).setText(player.getShortName());
                    Integer tacklesB = player.getStats().getTackles();
                    ((TextView) holder.itemView.findViewById(R.id.scoreB)).setText(tacklesB != null ? tacklesB.toString() : null);
                }
            }
        } else if (7 <= position && position <= 11) {
            // Run-metre rows 7 to 11 map to indices 0 to 4; e.g. row 9 shows each team's
            // third-highest run metres.
            if (teamARunMetresPlayers.size() > position - 7) {
                player = teamARunMetresPlayers.get(position - 7);
                ((CustomFontTextView) holder.itemView.findViewById(R.id.playerA)).setText(player.getShortName());
                Integer runMetres = player.getStats().getRunMetres();
                ((TextView) holder.itemView.findViewById(R.id.scoreA)).setText(runMetres != null ? runMetres.toString() : null);
                if (teamBRunMetresPlayers.size() > position - 7) {
                    player = teamBRunMetresPlayers.get(position - 7);
                    ((CustomFontTextView) holder.itemView.findViewById(R.id.playerB)).setText(player.getShortName());
                    Integer runMetresB = player.getStats().getRunMetres();
                    ((TextView) holder.itemView.findViewById(R.id.scoreB)).setText(runMetresB != null ? runMetresB.toString() : null);
                }
            }
        } else if (13 <= position && position <= 17) {
            // Tackle-break rows 13 to 17 map to indices 0 to 4 of the tackle-busts lists, again
            // reading team A before team B.
            if (teamATackleBustsPlayers.size() > position - 13) {
                player = teamATackleBustsPlayers.get(position - 13);
                ((CustomFontTextView) holder.itemView.findViewById(R.id.playerA)).setText(player.getShortName());
                Integer tackleBusts = player.getStats().getTackleBusts();
                ((TextView) holder.itemView.findViewById(R.id.scoreA)).setText(tackleBusts != null ? tackleBusts.toString() : null);
                // A shorter team B list leaves that side of the row unset.
                if (teamBTackleBustsPlayers.size() > position - 13) {
                    player = teamBTackleBustsPlayers.get(position - 13);
                    ((CustomFontTextView) holder.itemView.findViewById(R.id.playerB)).setText(player.getShortName());
                    Integer tackleBustsB = player.getStats().getTackleBusts();
                    ((TextView) holder.itemView.findViewById(R.id.scoreB)).setText(tackleBustsB != null ? tackleBustsB.toString() : null);
                }
            }
        }
    }
}
