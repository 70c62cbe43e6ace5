/*
 * Feeds a RecyclerView with one match's score summary and both team sheets, using a fixed row
 * layout whose offsets depend on two counts computed once in the constructor, triesCount and
 * convCount. getItemViewType maps each position to a row kind. onCreateViewHolder inflates a
 * layout and wraps it in a holder class for that kind. onBindViewHolder then branches on the
 * holder's class and recomputes the same offsets to decide what each row shows. When a story is
 * present and enabled, an article row sits at position 0 and every other row moves down one, so
 * both getItemViewType and onBindViewHolder subtract one first; the event, player and in/out maps
 * are read by the fixture's team A and team B codes.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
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
import com.sylavel.api.sports.model.SportDetails;
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.DeepLinkedArticleActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.TeamLogoLoader;

import java.util.List;
import java.util.Map;

/**
 * Row layout, with T = triesCount, C = convCount and the story row removed: 0 title header, 1
 * tries header, 2..T+1 tries, T+2 conversions header, T+3..T+C+2 conversions, T+C+3 team A header,
 * then team A's 8 player, 2 interchange, 3 in/out and 5 info rows, T+C+22 team B header, then team
 * B's 8 player, 2 interchange and 3 in/out rows.
 */
public class MatchCenterAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Single shared instance of the nested Companion class, which has no members.
     */
    public static final Companion Companion = new Companion();
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; the seven
     * values must stay distinct or two row kinds would share one holder class.
     */
    private static int TYPE_HEADER = 1;
    private static int TYPE_SUMMARY = 2;
    private static int TYPE_PLAYER = 3;
    private static int TYPE_NEWS_ITEM = 4;
    private static int TYPE_DETAILS = 5;
    private static int TYPE_IN_OUT = 6;
    private static int TYPE_INFO = 7;
    public Fixture mFixture;
    /**
     * Conversion events keyed by team code. Outside summary mode both fixture team codes must map
     * to a list, because minEventCount calls size() on each.
     */
    public Map<String, ? extends List<? extends Event>> convEvents;
    /**
     * Try events keyed by team code, with the same requirement as convEvents.
     */
    public Map<String, ? extends List<? extends Event>> triesEvents;
    public Match mMatch;
    /**
     * Players moved in or out, keyed by team code; each player's getInOrOut value is matched
     * against the localized in and out strings.
     */
    public Map<String, ? extends List<? extends Player>> playerIOMap;
    /**
     * Supplies the referee, weather, surface and crowd texts for the team A info rows.
     */
    public SportDetails sportDetails;
    /**
     * Built only when a story is given; it creates and binds the article row's view holder.
     */
    private ThumbnailSection newsItem;
    private boolean summaryMode;
    /**
     * Number of rows given to conversions; 1 in summary mode, otherwise the longer team list.
     */
    private int convCount;
    /**
     * Number of rows given to tries; 1 in summary mode, otherwise the longer team list.
     */
    private int triesCount;
    private NewsStory story;
    /**
     * Together with a non-null story, this decides through hasStory whether the article row is
     * shown.
     */
    private boolean storyEnabled;

    /**
     * Leaves every field at its default. triesCount and convCount stay 0 because only the other
     * constructor assigns them, and the public fields must be filled before any bind.
     */
    public MatchCenterAdapter3() {

    }

    public MatchCenterAdapter3(Context context, Fixture pFixture, Map<String, ? extends List<? extends Event>> pConvEvents,
                               Map<String, ? extends List<? extends Event>> pTriesEvents, Match pMatch,
                               Map<String, ? extends List<? extends Player>> pPlayerIOMap, SportDetails pSportDetails, boolean summaryMode,
                               boolean  storyEnabled, NewsStory story) {
        this();
        setFixture(pFixture);
        convEvents = pConvEvents;
        triesEvents = pTriesEvents;
        setMatch(pMatch);
        playerIOMap = pPlayerIOMap;
        sportDetails = pSportDetails;
        setSummaryMode(summaryMode);

        // setFixture and setSummaryMode have to run first, because minEventCount reads
        // getFixture() and summary mode fixes each section at one row that joins all events.
        // Example: team A with 3 tries and team B with 1 gives triesCount 3 outside summary mode.
        convCount = isSummaryMode() ? 1 : minEventCount(convEvents);
        triesCount = isSummaryMode() ? 1 : minEventCount(triesEvents);
        this.story = story;
        this.storyEnabled = storyEnabled;


        // newsItem is built whenever story is non-null, even if storyEnabled is false; in that
        // case hasStory is false and the row is never shown.
        if (this.story != null) {
            newsItem = new ThumbnailSection(context, story, Row.RowType.SECTION_THUMBNAIL, R.layout.soo_news_item, null);
        }
    }

    /**
     * Returns the larger of the two teams' list sizes, so each section has one row per index of
     * the longer list and the shorter team's cells come out blank. Example: sizes 2 and 4 give 4.
     * A team code with no entry makes get return null, and size() then throws
     * NullPointerException.
     */
    private int minEventCount(Map<String, ? extends List<? extends Event>> eventsByTeam) {
        return eventsByTeam.get(getFixture().getTeamA().getCode()).size() > eventsByTeam.get(getFixture().getTeamB().getCode()).size() ?
                eventsByTeam.get(getFixture().getTeamA().getCode()).size() : eventsByTeam.get(getFixture().getTeamB().getCode()).size();
    }

    /**
     * Appends "shortName (displayTime)" to the view's current text with three spaces between
     * entries. Callers therefore clear the view first, or text from a recycled bind would remain.
     * Example: "A (10)" followed by player B at 30 gives "A (10)   B (30)". With a null view the
     * string is built but nothing is set.
     */
    private void appendEvent(CustomFontTextView textView, Event event) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(textView != null ? textView.getText() : null)) {
            sb.append((textView != null ? textView.getText() : null)).append("   ");
        }
        sb.append(event.getPlayer().getShortName())
                .append(" (")
                .append(event.getDisplayTime())
                .append(")");
        if (textView != null) {
            textView.setText(sb.toString());
        }
    }

    /**
     * Works like appendEvent but puts the player's jumper number in the parentheses; the
     * interchange rows use it.
     */
    private void appendPlayerNumber(CustomFontTextView textView, Player player) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(textView != null ? textView.getText() : null)) {
            sb.append((textView != null ? textView.getText() : null)).append("   ");
        }
        sb.append(player.getShortName())
                .append(" (")
                .append(player.getJumperNumber())
                .append(")");
        if (textView != null) {
            textView.setText(sb.toString());
        }
    }

    /**
     * Works like appendEvent but appends only the short name; the in/out rows use it.
     */
    private void appendPlayerName(CustomFontTextView textView, Player player) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(textView != null ? textView.getText() : null)) {
            sb.append((textView != null ? textView.getText() : null)).append("   ");
        }
        sb.append(player.getShortName());
        if (textView != null) {
            textView.setText(sb.toString());
        }
    }

    /**
     * The article row exists only when both conditions hold. getItemCount, getItemViewType and
     * onBindViewHolder all call this to apply the same one-row shift.
     */
    private boolean hasStory() {
        return (storyEnabled && story != null);
    }

    @Override
    public int getItemCount() {
        // Both branches equal 35 + triesCount + convCount, since summary mode fixes both counts at
        // 1 (35 + 1 + 1 = 37). That covers positions 0 to 34 + triesCount + convCount, ending on
        // team B's second in/out row.
        int count = isSummaryMode() ? 37 : 30 + triesCount + convCount + 5;
        // Adds one row when the story row is shown.
        return hasStory() ? count + 1 : count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // DETAILS, IN_OUT and INFO inflate the same layout but get different holder classes,
        // because onBindViewHolder chooses its branch by holder class and not by view type.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_SUMMARY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_summary_item, parent, false);
            return new SummaryViewHolder(view, isSummaryMode());
        } else if (viewType == TYPE_PLAYER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.final_team_player_item, parent, false);
            return new PlayerViewHolder(view);
        } else if (viewType == TYPE_DETAILS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.final_team_details_item, parent, false);
            return new InterchangeViewHolder(view);
        } else if (viewType == TYPE_IN_OUT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.final_team_details_item, parent, false);
            return new InOutViewHolder(view);
        } else if (viewType == TYPE_INFO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.final_team_details_item, parent, false);
            return new InfoViewHolder(view);
        } else if (viewType == TYPE_NEWS_ITEM) {
            // This returns null only when newsItem is null. TYPE_NEWS_ITEM is produced only when
            // hasStory holds, which requires a non-null story, and the constructor has then built
            // newsItem.
            return newsItem != null? newsItem.onCreateViewHolder(parent):null;
        } else {
            // Any view type not listed above gets a header holder around the summary item layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_summary_item, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // recalPos is -1 for the article row and is otherwise the position in the layout without
        // it, matching the shift in getItemViewType.
        int recalPos=hasStory()?position-1:position;
        // Header rows are recycled among one another, so each styled header sets logo visibility,
        // text colour and background explicitly instead of relying on the inflated state.
        if (holder instanceof HeaderViewHolder) {

            // Title row: shows both logos and loads team A's and team B's. It then passes the
            // checks below, where recalPos != 0 is false, and reaches the shared black background
            // and white text at the end.
            if (recalPos == 0) {
                CustomFontTextView headerView = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                headerView.setText(holder.itemView.getContext().getString(R.string.score_summary));
                headerView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                if (holder.itemView != null) {
                    SimpleDraweeView teamAIcon = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamAFlag);
                    if (teamAIcon != null) {
                        teamAIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (holder.itemView != null) {
                    SimpleDraweeView finalTeamBIcon = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamBFlag);
                    if (finalTeamBIcon != null) {
                        finalTeamBIcon.setVisibility(View.VISIBLE);
                    }

                }
                TeamLogoLoader loader = TeamLogoLoader.INSTANCE;
                loader.loadTeamLogo(holder.itemView.getContext(), holder.itemView.findViewById(R.id.imageviewTeamAFlag), getFixture().getSport(), getFixture().getTeamA());
                loader.loadTeamLogo(holder.itemView.getContext(), holder.itemView.findViewById(R.id.imageviewTeamBFlag), getFixture().getSport(), getFixture().getTeamB());
            }

            // Tries and conversions section headers. Example: triesCount 3 puts the conversions
            // header at recalPos 5. The early return keeps the divider-colour background instead
            // of the black one applied at the end.
            if (recalPos == 1 || recalPos == triesCount + 2) {
                CustomFontTextView headerView = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                if (recalPos == 1) {
                    headerView.setText(holder.itemView.getContext().getString(R.string.tries));
                } else {
                    headerView.setText(holder.itemView.getContext().getString(R.string.conversion));
                }
                headerView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.h20_black));
                holder.itemView.setBackground(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.match_center_divider_color)));

                if (holder.itemView != null) {
                    SimpleDraweeView teamAIcon = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamAFlag);
                    if (teamAIcon != null) {
                        teamAIcon.setVisibility(View.GONE);
                    }
                }
                if (holder.itemView != null) {
                    SimpleDraweeView finalTeamBIcon = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamBFlag);
                    if (finalTeamBIcon != null) {
                        finalTeamBIcon.setVisibility(View.GONE);
                    }

                }
                return;
            }

            // Team A's lineup header shows only the left logo and loads team A's logo into it.
            if (recalPos == triesCount + convCount + 3) {
                CustomFontTextView headerView = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                headerView.setText(holder.itemView.getContext().getString(R.string.score_summary_final_team));
                if (holder.itemView != null) {
                    SimpleDraweeView teamAIcon = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamAFlag);
                    if (teamAIcon != null) {
                        teamAIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (holder.itemView != null) {
                    SimpleDraweeView finalTeamBIcon = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamBFlag);
                    if (finalTeamBIcon != null) {
                        finalTeamBIcon.setVisibility(View.GONE);
                    }

                }
                TeamLogoLoader.INSTANCE.loadTeamLogo(holder.itemView.getContext(), holder.itemView.findViewById(R.id.imageviewTeamAFlag), getFixture().getSport(), getFixture().getTeamA());
            } else if (recalPos == 22 + triesCount + convCount) {
                CustomFontTextView headerView = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                headerView.setText(holder.itemView.getContext().getString(R.string.score_summary_final_team));

                if (holder.itemView != null) {
                    SimpleDraweeView teamAIcon = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamAFlag);
                    if (teamAIcon != null) {
                        teamAIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (holder.itemView != null) {
                    SimpleDraweeView finalTeamBIcon = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamBFlag);
                    if (finalTeamBIcon != null) {
                        finalTeamBIcon.setVisibility(View.GONE);
                    }

                }
                TeamLogoLoader loader = TeamLogoLoader.INSTANCE;
                loader.loadTeamLogo(holder.itemView.getContext(), holder.itemView.findViewById(R.id.imageviewTeamAFlag), getFixture().getSport(), getFixture().getTeamB());
            } else if (recalPos != 0) {
                // No other header rows are styled
                return;
            }
            // Reached only by the title row and the two lineup headers.
            holder.itemView.setBackground(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.h20_black)));
            CustomFontTextView headerView = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
            headerView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));

        } else if (holder instanceof SummaryViewHolder) {


            // Tries rows use recalPos - 2 as the list index. Conversions rows also satisfy this
            // test when recalPos - 2 < triesCount, and their cells are then overwritten by the
            // conversions block below.
            if (recalPos - 2 < triesCount) {
                // Tries
                if (isSummaryMode()) {


                    ((CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem)).setText("");
                    ((CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem)).setText("");
                    // The cells were cleared just above because appendEvent adds to existing text;
                    // in summary mode this single row lists every try for each team.
                    if (triesEvents.get(getFixture().getTeamA()
                            .getCode()) != null) {
                        for (Event teamAEvent : triesEvents.get(getFixture().getTeamA()
                                .getCode())) {


                            appendEvent(holder.itemView.findViewById(R.id.teamAItem), teamAEvent);
                        }
                    }
                    if (triesEvents.get(getFixture().getTeamB()
                            .getCode()) != null) {
                        for (Event teamBEvent : triesEvents.get(getFixture().getTeamB()
                                .getCode())) {


                            appendEvent(holder.itemView.findViewById(R.id.teamBItem), teamBEvent);
                        }
                    }
                } else {
                    // One try per team per row. Example: triesCount 3 with team A on 3 tries and
                    // team B on 1; recalPos 3 gives index 1, so team A's second try shows and team
                    // B's cell is blank.
                    if (triesEvents.get(getFixture().getTeamA()
                            .getCode()).size()
                            > recalPos - 2) {
                        Event teamAEvent = triesEvents.get(getFixture().getTeamA()
                                .getCode()) != null ? triesEvents.get(getFixture().getTeamA()
                                .getCode()).get(recalPos - 2) : null;
                        if (teamAEvent != null) {
                            CustomFontTextView teamA = (CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem);
                            teamA.setText(teamAEvent.getPlayer()
                                    .getShortName() + " (" + teamAEvent.getDisplayTime() + ")");
                        }
                    } else {
                        CustomFontTextView teamA = (CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem);
                        teamA.setText("");
                    }
                    if (triesEvents.get(getFixture().getTeamB()
                            .getCode()).size()
                            > recalPos - 2) {
                        Event teamBEvent = triesEvents.get(getFixture().getTeamB()
                                .getCode()) != null ? triesEvents.get(getFixture().getTeamB()
                                .getCode()).get(recalPos - 2) : null;
                        if (teamBEvent != null) {
                            CustomFontTextView teamB = (CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem);
                            teamB.setText(teamBEvent.getPlayer()
                                    .getShortName() + " (" + teamBEvent.getDisplayTime() + ")");
                        }
                    } else {
                        CustomFontTextView teamB = (CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem);
                        teamB.setText("");
                    }
                }

            }

            // Conversions
            if (isSummaryMode() && recalPos >= triesCount + 3) {
                ((CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem)).setText("");
                ((CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem)).setText("");
                // In summary mode only the conversions row reaches this block, at recalPos 4 when
                // triesCount is 1. The tries row at 2 fails recalPos >= triesCount + 3 and keeps
                // its text. Every conversion per team is then joined into one line.
                if (convEvents.get(getFixture().getTeamA()
                        .getCode()) != null) {
                    for (Event teamAEvent : convEvents.get(getFixture().getTeamA()
                            .getCode())) {
                        appendEvent(holder.itemView.findViewById(R.id.teamAItem), teamAEvent);
                    }
                }
                if (convEvents.get(getFixture().getTeamB()
                        .getCode()) != null) {
                    for (Event teamBEvent : convEvents.get(getFixture().getTeamB()
                            .getCode())) {
                        appendEvent(holder.itemView.findViewById(R.id.teamBItem), teamBEvent);
                    }
                }
            } else {
                // Conversion rows run from triesCount + 3 to triesCount + convCount + 2, indexed
                // by recalPos - (triesCount + 3). Example: triesCount 3 and convCount 2 give rows
                // 6 and 7, reading indices 0 and 1.
                if ((recalPos >= triesCount + 3) && (recalPos - 3 < (triesCount + convCount))) {
                    if (convEvents.get(getFixture().getTeamA()
                            .getCode()).size()
                            > recalPos - (triesCount + 3)) {
                        Event teamAEvent = convEvents.get(getFixture().getTeamA()
                                .getCode()) != null ? convEvents.get(getFixture().getTeamA()
                                .getCode()).get(recalPos - (triesCount + 3)) : null;

                        if (teamAEvent != null) {
                            CustomFontTextView teamA = (CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem);
                            teamA.setText(teamAEvent.getPlayer()
                                    .getShortName() + " (" + teamAEvent.getDisplayTime() + ")");
                        }
                    } else {
                        CustomFontTextView teamA = (CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem);
                        teamA.setText("");
                    }
                    if (convEvents.get(getFixture().getTeamB()
                            .getCode()).size()
                            > recalPos - (triesCount + 3)) {
                        Event teamBEvent = convEvents.get(getFixture().getTeamB()
                                .getCode()) != null ? convEvents.get(getFixture().getTeamB()
                                .getCode()).get(recalPos - (triesCount + 3)) : null;
                        if (teamBEvent != null) {
                            CustomFontTextView teamB = (CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem);
                            teamB.setText(teamBEvent.getPlayer()
                                    .getShortName() + " (" + teamBEvent.getDisplayTime() + ")");
                        }
                    } else {
                        CustomFontTextView teamB = (CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem);
                        teamB.setText("");
                    }

                }
            }
            // Copies into the divider's layout params the height measured for this row in the
            // view's most recent measure pass.
            holder.itemView.findViewById(R.id.divider).getLayoutParams().height = holder.itemView.getMeasuredHeight();
        } else if (holder instanceof PlayerViewHolder) {
            ((TextView) holder.itemView.findViewById(R.id.playerNo2)).setText("");
            ((CustomFontTextView) holder.itemView.findViewById(R.id.player2)).setText("");
            // The right column was just cleared because rows 6 and 7 of each team never write it,
            // and a recycled row may still hold old text. Positions before 23 + triesCount +
            // convCount belong to team A.
            if (recalPos < 23 + convCount + triesCount) {
                // playerRow counts 0 to 7 within team A's block. Example: triesCount 2 and
                // convCount 1 put team A at rows 7..14; recalPos 9 gives playerRow 2, slot numbers
                // 5 and 6, and players at indices 4 and 5. The slot number comes from the row, and
                // the jumper number is shown in parentheses.
                int playerRow = recalPos - 4 - convCount - triesCount;
                TextView playerNo1 = (TextView) holder.itemView.findViewById(R.id.playerNo1);
                playerNo1.setText(String.valueOf(playerRow * 2 + 1));
                // The left name is written only when the list holds more than playerRow * 2 + 1
                // players, that is, when both players of the pair exist.
                if (getMatch().getTeamA()
                        .getPlayers()
                        .size()
                        > playerRow * 2 + 1) {
                    CustomFontTextView player1 = (CustomFontTextView) holder.itemView.findViewById(R.id.player1);
                    player1.setText(getMatch().getTeamA()
                            .getPlayers()
                            .get(playerRow * 2)
                            .getShortName()
                            + "("
                            + getMatch().getTeamA()
                            .getPlayers()
                            .get(playerRow * 2)
                            .getJumperNumber()
                            + ")");
                    // Only rows 0 to 5 fill the right column, giving slot numbers 2 to 12; rows 6
                    // and 7 use the left column alone.
                    if (playerRow < 6) {
                        TextView playerNo2 = (TextView) holder.itemView.findViewById(R.id.playerNo2);
                        playerNo2.setText(String.valueOf(playerRow * 2 + 2));
                        CustomFontTextView player2 = (CustomFontTextView) holder.itemView.findViewById(R.id.player2);
                        player2.setText(getMatch().getTeamA()
                                .getPlayers()
                                .get(playerRow * 2 + 1)
                                .getShortName()
                                + "("
                                + getMatch().getTeamA()
                                .getPlayers()
                                .get(playerRow * 2 + 1)
                                .getJumperNumber()
                                + ")");
                    }
                }
            } else {
                // Team B players
                int playerRow = recalPos - 23 - convCount - triesCount;
                // Team B's playerRow counts from 23 + triesCount + convCount, the row after its
                // header, and follows the same pairing rules as team A.
                TextView playerNo1 = (TextView) holder.itemView.findViewById(R.id.playerNo1);
                playerNo1.setText(String.valueOf(playerRow * 2 + 1));
                if (getMatch().getTeamB()
                        .getPlayers()
                        .size()
                        > playerRow * 2 + 1) {
                    CustomFontTextView player1 = (CustomFontTextView) holder.itemView.findViewById(R.id.player1);
                    player1.setText(getMatch().getTeamB()
                            .getPlayers()
                            .get(playerRow * 2)
                            .getShortName()
                            + "("
                            + getMatch().getTeamB()
                            .getPlayers()
                            .get(playerRow * 2)
                            .getJumperNumber()
                            + ")");
                    if (playerRow < 6) {
                        TextView playerNo2 = (TextView) holder.itemView.findViewById(R.id.playerNo2);
                        playerNo2.setText(String.valueOf(playerRow * 2 + 2));
                        CustomFontTextView player2 = (CustomFontTextView) holder.itemView.findViewById(R.id.player2);
                        player2.setText(getMatch().getTeamB()
                                .getPlayers()
                                .get(playerRow * 2 + 1)
                                .getShortName()
                                + "("
                                + getMatch().getTeamB()
                                .getPlayers()
                                .get(playerRow * 2 + 1)
                                .getJumperNumber()
                                + ")");
                    }
                }
            }

            // The last player row of each team (playerRow 7) also clears its left column. With the
            // right column already cleared, the row shows nothing.
            if (recalPos == convCount + 11 + triesCount || recalPos == convCount + 30 + triesCount) {
                TextView playerNo1 = (TextView) holder.itemView.findViewById(R.id.playerNo1);
                playerNo1.setText("");

                CustomFontTextView player1 = (CustomFontTextView) holder.itemView.findViewById(R.id.player1);
                player1.setText("");
            }
            else if (recalPos == 30 + convCount + triesCount) {
                TextView playerNo2 = (TextView) holder.itemView.findViewById(R.id.playerNo2);
                playerNo2.setText("");

                CustomFontTextView player2 = (CustomFontTextView) holder.itemView.findViewById(R.id.player2);
                player2.setText("");
            }
        } else if (holder instanceof InterchangeViewHolder) {

            // The first details row of each team, 12 or 31 plus triesCount + convCount, gets the
            // interchange title. The second row falls to the final else and is blanked.
            if (recalPos == convCount + 12 + triesCount || recalPos == convCount + 31 + triesCount) {
                TextView title = (TextView) holder.itemView.findViewById(R.id.detailsTitle);
                title.setText(holder.itemView.getContext().getString(R.string.score_summary_interchage));
            }

            if (recalPos == convCount + 12 + triesCount) {
                CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                // Cleared first because appendPlayerNumber appends; it then lists every
                // interchange player of team A as "name (jumper)".
                content.setText("");
                for (Player player : getMatch().getTeamA()
                        .getPlayers()) {
                    if (player.isInterchange()) {
                        appendPlayerNumber(holder.itemView.findViewById(R.id.detailsContent), player);
                    }
                }
            }
            else if (recalPos == convCount + 31 + triesCount) {
                CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                content.setText("");
                for (Player player : getMatch().getTeamB()
                        .getPlayers()) {
                    if (player.isInterchange()) {
                        appendPlayerNumber(holder.itemView.findViewById(R.id.detailsContent), player);
                    }
                }
            }
            else {
                // The remaining details rows are blanked so recycled text does not carry over.
                TextView title = (TextView) holder.itemView.findViewById(R.id.detailsTitle);
                title.setText("");

                CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                content.setText("");
            }
        } else if (holder instanceof InOutViewHolder) {

            // The first two in/out rows of each team get titles, "in" at offset 14 or 33 and "out"
            // at offset 15 or 34, each with its own fixed hex text colour.
            if (recalPos == convCount + 14 + triesCount || recalPos == convCount + 33 + triesCount || recalPos == convCount + 15 + triesCount || recalPos == convCount + 34 + triesCount) {
                TextView title = (TextView) holder.itemView.findViewById(R.id.detailsTitle);
                if (recalPos == convCount + 14 + triesCount || recalPos == convCount + 33 + triesCount) {
                    title.setText(holder.itemView.getContext().getString(R.string.score_summary_in));
                    title.setTextColor(Color.parseColor("#709863"));
                } else {
                    title.setText(holder.itemView.getContext().getString(R.string.score_summary_out));
                    title.setTextColor(Color.parseColor("#A54D6B"));
                }

            }

            if (recalPos == convCount + 14 + triesCount) {
                CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                content.setText("");
                // Keeps players whose getInOrOut equals the localized "in" string, so a row fills
                // only when the data carries the same text as the device's string resource.
                if (playerIOMap.get(getFixture().getTeamA()
                        .getCode()) != null) {
                    for (Player player : playerIOMap.get(getFixture().getTeamA()
                            .getCode())) {
                        if (player.getInOrOut()
                                .equals(holder.itemView.getContext().getString(R.string.score_summary_in))) {
                            appendPlayerName(holder.itemView.findViewById(R.id.detailsContent), player);
                        }
                    }
                }
            }
            else if (recalPos == convCount + 15 + triesCount) {
                CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                content.setText("");
                // Same filter as the row above, but for team A players marked with the localized
                // "out" string.
                if (playerIOMap.get(getFixture().getTeamA()
                        .getCode()) != null) {
                    for (Player player : playerIOMap.get(getFixture().getTeamA()
                            .getCode())) {
                        if (player.getInOrOut()
                                .equals(holder.itemView.getContext().getString(R.string.score_summary_out))) {
                            appendPlayerName(holder.itemView.findViewById(R.id.detailsContent), player);
                        }
                    }
                }
            }
            else if (recalPos == convCount + 33 + triesCount) {
                CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                content.setText("");
                // Same filter for team B players marked with the localized "in" string.
                if (playerIOMap.get(getFixture().getTeamB()
                        .getCode()) != null) {
                    for (Player player : playerIOMap.get(getFixture().getTeamB()
                            .getCode())) {
                        if (player.getInOrOut()
                                .equals(holder.itemView.getContext().getString(R.string.score_summary_in))) {
                            appendPlayerName(holder.itemView.findViewById(R.id.detailsContent), player);
                        }
                    }
                }
            }
            else {
                if (recalPos == convCount + 34 + triesCount) {
                    CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                    content.setText("");
                    // Same filter for team B players marked with the localized "out" string.
                    if (playerIOMap.get(getFixture().getTeamB()
                            .getCode()) != null) {
                        for (Player player : playerIOMap.get(getFixture().getTeamB()
                                .getCode())) {
                            if (player.getInOrOut()
                                    .equals(holder.itemView.getContext().getString(R.string.score_summary_out))) {
                                appendPlayerName(holder.itemView.findViewById(R.id.detailsContent), player);
                            }
                        }
                    }
                }
                else {
                    // The third in/out row of each team, offset 16 or 35, is blanked; its title
                    // colour is not reset.
                    TextView title = (TextView) holder.itemView.findViewById(R.id.detailsTitle);
                    title.setText("");

                    CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                    content.setText("");
                }
            }

        } else if (holder instanceof InfoViewHolder) {

            // Info rows sit at fixed offsets 17 to 20 after triesCount + convCount. Example:
            // triesCount 2 and convCount 1 put referees at recalPos 20. Offset 21 falls to the
            // blank branch.
            if (recalPos == convCount + 17 + triesCount) {
                TextView title = (TextView) holder.itemView.findViewById(R.id.detailsTitle);
                title.setText(holder.itemView.getContext().getString(R.string.score_summary_referees));
                CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                content.setText(sportDetails.getReferees());
            }
            else if (recalPos == convCount + 18 + triesCount) {
                TextView title = (TextView) holder.itemView.findViewById(R.id.detailsTitle);
                title.setText(holder.itemView.getContext().getString(R.string.score_summary_weather));
                CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                content.setText(sportDetails.getWeather());
            }
            else if (recalPos == convCount + 19 + triesCount) {
                TextView title = (TextView) holder.itemView.findViewById(R.id.detailsTitle);
                title.setText(holder.itemView.getContext().getString(R.string.score_summary_surface));
                CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                content.setText(sportDetails.getSurface());
            }
            else {
                if (recalPos == convCount + 20 + triesCount) {
                    TextView title = (TextView) holder.itemView.findViewById(R.id.detailsTitle);
                    title.setText(holder.itemView.getContext().getString(R.string.score_summary_crowd));
                    CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                    content.setText(sportDetails.getCrowd());
                }
                else {
                    TextView title = (TextView) holder.itemView.findViewById(R.id.detailsTitle);
                    title.setText("");

                    CustomFontTextView content = (CustomFontTextView) holder.itemView.findViewById(R.id.detailsContent);
                    content.setText("");
                }
            }
        } else if (holder instanceof ThumbnailSection.ThumbnailViewHolder) {
            // Article row: a click opens DeepLinkedArticleActivity with a custom-scheme article
            // URI built from the story id. A null id is concatenated as the text "null".
            ThumbnailSection.ThumbnailViewHolder viewHolder = (ThumbnailSection.ThumbnailViewHolder) holder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = holder.itemView.getContext();
                    Intent intent = new Intent(context, DeepLinkedArticleActivity.class);
                    AbstractContent.Id storyId = story != null ? story.getId() : null;
                    intent.setData(Uri.parse("dt-h2o://article/" + (storyId != null ? storyId.getValue() : null)));
                    context.startActivity(intent);
                }

            });
            if (newsItem != null) {
                // Content binding for the article row is delegated to ThumbnailSection after the
                // click listener is attached.
                newsItem.onBindViewHolder(holder);
            }
        }
    }

    /**
     * Uses the same offsets as onBindViewHolder: the article row takes position 0 when present,
     * and every other position is shifted down by one before the checks.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasStory()) {
            position--;
            if(position==-1) {
                return TYPE_NEWS_ITEM;
            }
        }

        // Five header rows. Example: triesCount 2 and convCount 1 put them at 0, 1, 4, 6 and 25.
        if (position == 0 || position == 1 || position == 2 + triesCount
                || position == 3 + triesCount + convCount
                || position == 22 + triesCount + convCount) {
            return TYPE_HEADER;
        } else if (position >= 2 && position <= triesCount + 1) {
            return TYPE_SUMMARY;
        } else if (position >= 3 + triesCount && position <= 2 + triesCount + convCount) {
            return TYPE_SUMMARY;
        } else if (position >= 4 + triesCount + convCount
                && position <= 11 + triesCount + convCount) {
            return TYPE_PLAYER;
        }
        else if (position >= 12 + triesCount + convCount
                && position <= 13 + triesCount + convCount) {
            // Two interchange rows per team; onBindViewHolder gives content only to the first.
            return TYPE_DETAILS;
        }
        else if (position >= 14 + triesCount + convCount
                && position <= 16 + triesCount + convCount) {
            return TYPE_IN_OUT;
        }
        else if (position >= 17 + triesCount + convCount
                && position <= 21 + triesCount + convCount) {
            // Five info rows, shown only in team A's section.
            return TYPE_INFO;
        }
        else if (position >= 23 + triesCount + convCount
                && position <= 30 + triesCount + convCount) {
            return TYPE_PLAYER;
        }
        else if (position >= 31 + triesCount + convCount
                && position <= 32 + triesCount + convCount) {
            return TYPE_DETAILS;
        }
        else if (position >= 33 + triesCount + convCount
                && position <= 35 + triesCount + convCount) {
            return TYPE_IN_OUT;
        }
        // Positions beyond the last range fall back to a summary row; getItemCount keeps positions
        // below 35 + triesCount + convCount, so this is not reached in normal use.
        return TYPE_SUMMARY;
    }

    public Fixture getFixture() {
        return mFixture;
    }

    /**
     * The fixture must be set before minEventCount or any bind runs, since both read team A, team
     * B and the sport from it.
     */
    public void setFixture(Fixture fixture) {
        this.mFixture = fixture;
    }

    public boolean isSummaryMode() {
        return summaryMode;
    }

    /**
     * triesCount and convCount are computed once in the constructor, so changing this later
     * switches the bind branches without resizing the layout.
     */
    public void setSummaryMode(boolean summaryMode) {
        this.summaryMode = summaryMode;
    }

    public Match getMatch() {
        return mMatch;
    }

    public void setMatch(Match match) {
        this.mMatch = match;
    }

    /**
     * Holder for tries and conversion rows. The compact flag is fixed at creation from the
     * adapter's summary mode.
     */
    public static final class SummaryViewHolder extends RecyclerView.ViewHolder {

        private final boolean compact;

        public SummaryViewHolder(View itemView, boolean compact) {
            super(itemView);
            this.compact = compact;

            // Non-compact holders change their constraints once at creation. A recycled summary
            // holder keeps that layout, since the adapter's mode does not change per row.
            if (!this.compact) {
                // If it's not compact mode we need to change layout for the  team items
                ConstraintSet set = new ConstraintSet();
                // The inflated root must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                ConstraintLayout layout = (ConstraintLayout) itemView;
                set.clone(layout);
                // In ConstraintSet, anchor 2 is RIGHT and 1 is LEFT. This removes team A item's
                // right constraint and team B item's left constraint, using ids from another
                // package's R class.
                set.clear(com.dorvinor.newspaper.ncmercury.R.id.teamAItem, 2);
                set.clear(com.dorvinor.newspaper.ncmercury.R.id.teamBItem, 1);
                set.applyTo(layout);
            }
        }
    }

    /**
     * Header, player, interchange, in/out and info holders add nothing to ViewHolder. Their
     * classes exist so onBindViewHolder can pick a branch with instanceof.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class PlayerViewHolder extends RecyclerView.ViewHolder {

        public PlayerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class InterchangeViewHolder extends RecyclerView.ViewHolder {

        public InterchangeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shares the details layout with the interchange and info holders; only its class sets it
     * apart.
     */
    public static final class InOutViewHolder extends RecyclerView.ViewHolder {

        public InOutViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class InfoViewHolder extends RecyclerView.ViewHolder {

        public InfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Has only a private constructor, so the static Companion field is its sole instance.
     */
    public static final class Companion {

        private Companion() {
        }
    }
}
