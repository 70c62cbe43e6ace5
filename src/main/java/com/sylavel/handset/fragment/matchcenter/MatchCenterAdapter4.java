/*
 * Feeds a RecyclerView with one match's scoring summary and team statistics, optionally preceded
 * by a story row. The constructor stores a fixture, a match and two maps of per-team event lists
 * keyed by team code, one for tries and one for conversions, and fixes how many rows each scoring
 * section gets. getItemCount and getItemViewType derive every row's kind from those two counts,
 * and onBindViewHolder recomputes the same offsets to decide what each row shows. In grouped mode
 * each scoring section is one row with all of a team's events appended; otherwise each row pairs
 * the nth event of each team. Stat rows draw two proportional progress bars through bindStat.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import com.sylavel.handset.DeepLinkedArticleActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.TeamLogoLoader;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Row positions are shifted by one whenever hasStoryAd is true, and every position calculation
 * below first undoes that shift before comparing against the section offsets.
 */
public class MatchCenterAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Gives other code getter access to the view type ids held in the static fields below.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The view type ids are assigned 1 to 6 in the static block at the end of the class;
     * onCreateViewHolder compares against them and getItemViewType returns them.
     */
    private static int VIEW_TYPE_HEADER;
    private static int VIEW_TYPE_SUMMARY;
    private static int VIEW_TYPE_STATS;
    private static int VIEW_TYPE_AD;
    private static int VIEW_TYPE_FOOTER;
    private static int VIEW_TYPE_PLAYER;
    public Fixture mFixture;
    public Match mMatch;
    private boolean grouped;
    /**
     * Keyed by team code; when grouped is false both fixture teams must have an entry, because
     * their list sizes are read directly.
     */
    public Map<String, ? extends List<? extends Event>> convEvents;
    public Map<String, ? extends List<? extends Event>> triesEvents;
    /**
     * Number of conversion rows: 1 when grouped, otherwise the larger team's conversion count. It
     * is set only in the constructor, so replacing convEvents later does not change the number of
     * rows.
     */
    private int convCount;
    /**
     * Number of tries rows, derived the same way as convCount from triesEvents and likewise fixed
     * at construction.
     */
    private int triesCount;
    private NewsStory story;
    private boolean showStory;
    /**
     * Built whenever a story is passed, even if showStory is false; it creates and binds the story
     * row's holder.
     */
    private ThumbnailSection storyAd;

    public MatchCenterAdapter4() {
    }

    /**
     * The fixture and grouped flag are stored before the counts because maxEventCount reads the
     * fixture's team codes and grouped decides whether it is called at all, so in grouped mode the
     * maps need no entries for the counts.
     */
    public MatchCenterAdapter4(Context context, Fixture pFixture, Map<String, ? extends List<? extends Event>> pConvEvents, Map<String, ? extends List<? extends Event>> pTriesEvents, Match pMatch, boolean grouped, boolean showStory, NewsStory story) {
        this();
        this.setFixture(pFixture);
        this.convEvents = pConvEvents;
        this.triesEvents = pTriesEvents;
        this.setMatch(pMatch);
        this.setGrouped(grouped);
        this.convCount = this.isGrouped() ? 1 : this.maxEventCount(this.convEvents);
        this.triesCount = this.isGrouped() ? 1 : this.maxEventCount(this.triesEvents);
        this.story = story;
        this.showStory = showStory;
        if (this.story != null) {
            this.storyAd = new ThumbnailSection(context, this.story, Row.RowType.SECTION_THUMBNAIL, R.layout.soo_news_item, null);
        }

    }

    // Default-argument overload: bit 0x40 defaults showStory to false, bit 0x80 defaults story to null.
    public MatchCenterAdapter4(Context context, Fixture fixture, Map pConvEvents, Map pTriesEvents, Match match, boolean grouped, boolean showStory, NewsStory story, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, fixture, pConvEvents, pTriesEvents, match, grouped,
                (defaultsMask & 64) != 0 ? false : showStory,
                (defaultsMask & 128) != 0 ? null : story);
    }

    /**
     * The story row appears only when showStory is set and a story exists; getItemCount,
     * getItemViewType and onBindViewHolder all consult this, so the three stay consistent.
     */
    private final boolean hasStoryAd() {
        return this.showStory && this.story != null;
    }

    /**
     * Summary holders receive the grouped flag so their layout constraints can be changed once at
     * creation rather than on every bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_SUMMARY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_summary_item, parent, false);
            viewHolder = new SummaryViewHolder(view, this.isGrouped());
        } else if (viewType == VIEW_TYPE_STATS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_stats_item, parent, false);
            viewHolder = new StatsViewHolder(view);
        } else if (viewType == VIEW_TYPE_AD) {
            // An ad row needs storyAd, which exists only when a story was given to the
            // constructor; without it this throws NullPointerException.
            viewHolder = this.storyAd != null ? this.storyAd.onCreateViewHolder(parent) : null;
            if (viewHolder == null) {
                throw new NullPointerException();
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_summary_item, parent, false);
            viewHolder = new HeaderViewHolder(view);
        }

        return viewHolder;
    }

    // Rows: score header, tries header, tries rows, conversion header, conversion rows, team stats header, stat rows.
    @Override
    public int getItemViewType(int pos) {
        // With a story row, position 0 is the story and every other row is read as the position
        // before it.
        if (this.hasStoryAd()) {
            --pos;
            if (pos == -1) {
                return VIEW_TYPE_AD;
            }
        }

        // With triesCount 3 and convCount 2 and no story: 0 score header, 1 tries header, 2 to 4
        // tries rows, 5 conversion header, 6 and 7 conversion rows, 8 team stats header, 9 to 22
        // stat rows. Grouped mode sets both counts to 1, giving headers at 0, 1, 3 and 5, summary
        // rows at 2 and 4, and stats from 6.
        return pos != 0 && pos != 1 && pos != this.triesCount + 2 && pos != this.convCount + 3 + this.triesCount
                ? (2 <= pos && this.triesCount + 1 >= pos
                        ? VIEW_TYPE_SUMMARY
                        : (3 + this.triesCount <= pos && this.triesCount + this.convCount + 2 >= pos
                                ? VIEW_TYPE_SUMMARY
                                : (4 + this.convCount + this.triesCount <= pos && this.getItemCount() >= pos
                                        ? VIEW_TYPE_STATS
                                        : VIEW_TYPE_SUMMARY)))
                : VIEW_TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Undo the story row's shift so the offsets below match the ones getItemViewType used.
        if (this.hasStoryAd()) {
            --position;
        }

        if (holder instanceof HeaderViewHolder) {
            // Positions 0 and triesCount+convCount+3 are the main headers and 1 and triesCount+2
            // the section headers; a header holder at any other position is left as it is.
            if (position != 0 && position != this.triesCount + this.convCount + 3) {
                if (position != 1 && position != this.triesCount + 2) {
                    return;
                }

                // Section headers get dark text on the divider colour, the reverse of the main
                // headers bound below.
                CustomFontTextView headerText = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
                if (position == 1) {
                    headerText.setText(holder.itemView.getContext().getString(R.string.tries));
                } else {
                    headerText.setText(holder.itemView.getContext().getString(R.string.conversion));
                }

                headerText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.h20_black));
                int dividerColor = holder.itemView.getContext().getResources().getColor(R.color.match_center_divider_color);
                holder.itemView.setBackground(new ColorDrawable(dividerColor));
                SimpleDraweeView teamAFlag = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamAFlag);
                // Flags are hidden here and shown again for main headers because
                // one holder can be reused for both header kinds.
                if (teamAFlag != null) {
                    teamAFlag.setVisibility(View.GONE);
                }

                SimpleDraweeView teamBFlag = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamBFlag);
                if (teamBFlag != null) {
                    teamBFlag.setVisibility(View.GONE);
                }
                return;
            }

            CustomFontTextView headerText = (CustomFontTextView) holder.itemView.findViewById(R.id.headerText);
            if (position == 0) {
                headerText.setText(holder.itemView.getContext().getString(R.string.score_summary));
            } else {
                headerText.setText(holder.itemView.getContext().getString(R.string.team_stats));
            }

            headerText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            SimpleDraweeView teamAFlag = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamAFlag);
            if (teamAFlag != null) {
                // This restores flags that a section header may have hidden on
                // this reused holder.
                teamAFlag.setVisibility(View.VISIBLE);
            }

            SimpleDraweeView teamBFlag = (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamBFlag);
            if (teamBFlag != null) {
                teamBFlag.setVisibility(View.VISIBLE);
            }

            // Both logos come from the fixture's sport and teams, so mFixture must be set before
            // any header is bound.
            TeamLogoLoader.INSTANCE.loadTeamLogo(holder.itemView.getContext(),
                    (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamAFlag),
                    this.getFixture().getSport(), this.getFixture().getTeamA());
            TeamLogoLoader.INSTANCE.loadTeamLogo(holder.itemView.getContext(),
                    (SimpleDraweeView) holder.itemView.findViewById(R.id.imageviewTeamBFlag),
                    this.getFixture().getSport(), this.getFixture().getTeamB());
            int backgroundColor = holder.itemView.getContext().getResources().getColor(R.color.h20_black);
            holder.itemView.setBackground(new ColorDrawable(backgroundColor));
        } else if (holder instanceof SummaryViewHolder) {
            // Index of this row within the tries section; for example position 3 gives index 1,
            // the second try of each team.
            int triesIndex = position - 2;
            // appendEvent adds to the text already shown, so grouped rows start from empty text;
            // otherwise a reused holder would keep the events of an earlier bind.
            if (this.isGrouped()) {
                ((CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem)).setText("");
                ((CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem)).setText("");
            }
            if (triesIndex < this.triesCount) {
                if (this.isGrouped()) {
                    List<? extends Event> teamATries = this.triesEvents.get(this.getFixture().getTeamA().getCode());
                    if (teamATries != null) {
                        for (Event event : teamATries) {
                            this.appendEvent((CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem), event);
                        }
                    }

                    List<? extends Event> teamBTries = this.triesEvents.get(this.getFixture().getTeamB().getCode());
                    if (teamBTries != null) {
                        for (Event event : teamBTries) {
                            this.appendEvent((CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem), event);
                        }
                    }
                } else {
                    // Each team's cell shows its triesIndex-th try or is blanked when that team
                    // has fewer tries; with 3 tries for team A and 1 for team B, the rows at index
                    // 1 and 2 leave team B's cell empty.
                    if (this.triesEvents.get(this.getFixture().getTeamA().getCode()).size() > triesIndex) {
                        List<? extends Event> teamATries = this.triesEvents.get(this.getFixture().getTeamA().getCode());
                        Event teamAEvent = teamATries != null ? teamATries.get(triesIndex) : null;
                        if (teamAEvent != null) {
                            CustomFontTextView teamAItem = (CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem);
                            Player player = teamAEvent.getPlayer();
                            teamAItem.setText(player.getShortName() + " (" + teamAEvent.getDisplayTime() + ")");
                        }
                    } else {
                        CustomFontTextView teamAItem = (CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem);
                        teamAItem.setText("");
                    }

                    if (this.triesEvents.get(this.getFixture().getTeamB().getCode()).size() > triesIndex) {
                        List<? extends Event> teamBTries = this.triesEvents.get(this.getFixture().getTeamB().getCode());
                        Event teamBEvent = teamBTries != null ? teamBTries.get(triesIndex) : null;
                        if (teamBEvent != null) {
                            CustomFontTextView teamBItem = (CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem);
                            Player player = teamBEvent.getPlayer();
                            teamBItem.setText(player.getShortName() + " (" + teamBEvent.getDisplayTime() + ")");
                        }
                    } else {
                        CustomFontTextView teamBItem = (CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem);
                        teamBItem.setText("");
                    }
                }
            }

            // In grouped mode the conversion row gets all of each team's conversions appended.
            if (this.isGrouped() && triesIndex >= this.triesCount) {
                // Grouped mode has triesCount 1, so this branch is reached by the conversion row
                // at position 4, which gets every conversion of each team.
                List<? extends Event> teamAConversions = this.convEvents.get(this.getFixture().getTeamA().getCode());
                if (teamAConversions != null) {
                    for (Event event : teamAConversions) {
                        this.appendEvent((CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem), event);
                    }
                }

                List<? extends Event> teamBConversions = this.convEvents.get(this.getFixture().getTeamB().getCode());
                if (teamBConversions != null) {
                    for (Event event : teamBConversions) {
                        this.appendEvent((CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem), event);
                    }
                }
            } else if (position >= this.triesCount + 3 && position - 3 < this.triesCount + this.convCount) {
                if (this.convEvents.get(this.getFixture().getTeamA().getCode()).size() > position - (this.triesCount + 3)) {
                    List<? extends Event> teamAConversions = this.convEvents.get(this.getFixture().getTeamA().getCode());
                    Event teamAEvent = teamAConversions != null ? teamAConversions.get(position - (this.triesCount + 3)) : null;
                    if (teamAEvent != null) {
                        CustomFontTextView teamAItem = (CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem);
                        Player player = teamAEvent.getPlayer();
                        teamAItem.setText(player.getShortName() + " (" + teamAEvent.getDisplayTime() + ")");
                    }
                } else {
                    CustomFontTextView teamAItem = (CustomFontTextView) holder.itemView.findViewById(R.id.teamAItem);
                    teamAItem.setText("");
                }

                if (this.convEvents.get(this.getFixture().getTeamB().getCode()).size() > position - (this.triesCount + 3)) {
                    List<? extends Event> teamBConversions = this.convEvents.get(this.getFixture().getTeamB().getCode());
                    Event teamBEvent = teamBConversions != null ? teamBConversions.get(position - (this.triesCount + 3)) : null;
                    if (teamBEvent != null) {
                        CustomFontTextView teamBItem = (CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem);
                        Player player = teamBEvent.getPlayer();
                        teamBItem.setText(player.getShortName() + " (" + teamBEvent.getDisplayTime() + ")");
                    }
                } else {
                    CustomFontTextView teamBItem = (CustomFontTextView) holder.itemView.findViewById(R.id.teamBItem);
                    teamBItem.setText("");
                }
            }

            // The divider's layout height is set to the row's height from its last measure pass.
            View divider = holder.itemView.findViewById(R.id.divider);
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            layoutParams.height = holder.itemView.getMeasuredHeight();
        } else if (holder instanceof StatsViewHolder) {
            // Stat rows are numbered from triesCount+convCount+4, and the 14 cases match the 14
            // stat rows counted in getItemCount; without a match the holder keeps whatever it
            // showed before.
            if (this.getMatch() != null) {
                switch (position - (this.triesCount + this.convCount + 4)) {
                    case 0:
                        this.bindStat(holder, "Tries", this.getMatch().getTeamA().getStats().getTries(),
                                this.getMatch().getTeamB().getStats().getTries());
                        break;
                    case 1:
                        this.bindStat(holder, "Kicks", this.getMatch().getTeamA().getStats().getKicks(),
                                this.getMatch().getTeamB().getStats().getKicks());
                        break;
                    case 2:
                        this.bindStat(holder, "Runs", this.getMatch().getTeamA().getStats().getRuns(),
                                this.getMatch().getTeamB().getStats().getRuns());
                        break;
                    case 3:
                        this.bindStat(holder, "Pos%", this.getMatch().getTeamA().getStats().getPossessionPercentage(),
                                this.getMatch().getTeamB().getStats().getPossessionPercentage());
                        break;
                    case 4:
                        // Territory is read as a float and cast to int, which truncates toward
                        // zero, so 54.9 is shown as 54.
                        this.bindStat(holder, "T%", (int) this.getMatch().getTeamA().getStats().getTerritory().floatValue(),
                                (int) this.getMatch().getTeamB().getStats().getTerritory().floatValue());
                        break;
                    case 5:
                        this.bindStat(holder, "PL10", this.getMatch().getTeamA().getStats().getPossessionLast10(),
                                this.getMatch().getTeamB().getStats().getPossessionLast10());
                        break;
                    case 6:
                        this.bindStat(holder, "RM", this.getMatch().getTeamA().getStats().getRunMetres(),
                                this.getMatch().getTeamB().getStats().getRunMetres());
                        break;
                    case 7:
                        this.bindStat(holder, "Offloads", this.getMatch().getTeamA().getStats().getOffLoads(),
                                this.getMatch().getTeamB().getStats().getOffLoads());
                        break;
                    case 8:
                        this.bindStat(holder, "LB", this.getMatch().getTeamA().getStats().getLineBreaks(),
                                this.getMatch().getTeamB().getStats().getLineBreaks());
                        break;
                    case 9:
                        this.bindStat(holder, "Tackles", this.getMatch().getTeamA().getStats().getTackles(),
                                this.getMatch().getTeamB().getStats().getTackles());
                        break;
                    case 10:
                        this.bindStat(holder, "Errors", this.getMatch().getTeamA().getStats().getErrors(),
                                this.getMatch().getTeamB().getStats().getErrors());
                        break;
                    case 11:
                        this.bindStat(holder, "MT", this.getMatch().getTeamA().getStats().getMissedTackles(),
                                this.getMatch().getTeamB().getStats().getMissedTackles());
                        break;
                    case 12:
                        this.bindStat(holder, "Penalties", this.getMatch().getTeamA().getStats().getPenaltiesAwarded(),
                                this.getMatch().getTeamB().getStats().getPenaltiesAwarded());
                        break;
                    case 13:
                        this.bindStat(holder, "KM", this.getMatch().getTeamA().getStats().getKickMetres(),
                                this.getMatch().getTeamB().getStats().getKickMetres());
                        break;
                    default:
                        break;
                }
            }
        } else if (holder instanceof ThumbnailSection.ThumbnailViewHolder) {
            // Each bind sets a new listener, replacing the previous one; the click opens
            // DeepLinkedArticleActivity with a URI made of the fixed article prefix followed by
            // the story's id value.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Context context = holder.itemView.getContext();
                    Intent intent = new Intent(context, DeepLinkedArticleActivity.class);
                    StringBuilder builder = new StringBuilder().append("dt-h2o://article/");
                    NewsStory clickedStory = MatchCenterAdapter4.this.story;
                    AbstractContent.Id storyId;
                    String value;
                    if (clickedStory != null && (storyId = clickedStory.getId()) != null) {
                        value = storyId.getValue();
                    } else {
                        value = null;
                    }

                    intent.setData(Uri.parse(builder.append(value).toString()));
                    holder.itemView.getContext().startActivity(intent);
                }
            });
            // The story's content is bound by the same ThumbnailSection that created this holder.
            ThumbnailSection storyAd = this.storyAd;
            if (storyAd != null) {
                storyAd.onBindViewHolder(holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Four headers and 14 stat rows make 18; grouped mode adds one tries row and one
        // conversion row for 20, and ungrouped with triesCount 3 and convCount 2 gives 23.
        int count;
        if (this.isGrouped()) {
            count = 20;
        } else {
            count = this.convCount + this.triesCount + 18;
        }

        // One extra row is counted for the story when the story row is shown.
        return this.hasStoryAd() ? count + 1 : count;
    }

    /**
     * Returns the larger of the two teams' list sizes, taking team B's size on a tie, which is the
     * same number. Both team codes must be keys of the map, since size is called on each lookup
     * result directly.
     */
    private final int maxEventCount(Map<String, ? extends List<? extends Event>> events) {
        int teamACount = events.get(this.getFixture().getTeamA().getCode()).size();
        int maxCount;
        if (teamACount > events.get(this.getFixture().getTeamB().getCode()).size()) {
            maxCount = events.get(this.getFixture().getTeamA().getCode()).size();
        } else {
            maxCount = events.get(this.getFixture().getTeamB().getCode()).size();
        }

        return maxCount;
    }

    /**
     * Adds "name (time)" to the text already in the view, separated from earlier entries by three
     * spaces, so all of a team's events build up on one line in list order; an empty view gets no
     * leading separator.
     */
    private final void appendEvent(CustomFontTextView view, Event event) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(view != null ? view.getText() : null)) {
            buffer.append(String.valueOf(view != null ? view.getText() : null));
            buffer.append("   ");
        }

        Player player = event.getPlayer();
        buffer.append(player.getShortName()).append(" (").append(event.getDisplayTime()).append(")");
        if (view != null) {
            view.setText(buffer.toString());
        }

    }

    /**
     * Null stats count as 0. The larger value sets the maximum for both bars and fills its own bar
     * in black; the smaller is drawn against that maximum in the progress bar colour, and both
     * numbers are shown as text.
     */
    public final void bindStat(RecyclerView.ViewHolder holder, String statName, Integer teamAStat, Integer teamBStat) {
        int teamAValue;
        if (teamAStat != null) {
            teamAValue = teamAStat;
        } else {
            teamAValue = 0;
        }

        int teamBValue = 0;
        if (teamBStat != null) {
            teamBValue = teamBStat;
        }

        ProgressBar teamAProgress = (ProgressBar) holder.itemView.findViewById(R.id.teamAProgress);
        ProgressBar teamBProgress = (ProgressBar) holder.itemView.findViewById(R.id.teamBProgress);
        Context context = holder.itemView.getContext();
        // Equal non-zero values give both bars full length in black, because max and progress are
        // the same number.
        if (teamAValue == teamBValue) {
            teamAProgress.setMax(teamAValue);
            teamBProgress.setMax(teamAValue);
            // A zero value still shows a short bar
            if (teamAValue == 0) {
                teamAProgress.setMax(100);
                teamAProgress.setProgress(25);
            } else {
                teamAProgress.setProgress(teamAValue);
            }

            if (teamBValue == 0) {
                teamBProgress.setMax(100);
                teamBProgress.setProgress(25);
            } else {
                teamBProgress.setProgress(teamBValue);
            }

            teamBProgress.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.h20_black), PorterDuff.Mode.SRC_ATOP);
            teamAProgress.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.h20_black), PorterDuff.Mode.SRC_ATOP);
        } else if (teamAValue > teamBValue) {
            // Team A leads here. For example A 10 and B 2 gives 20 percent, so B is drawn as 25 of
            // 100; A 10 and B 4 gives 40 percent, so B is drawn as 4 of 10.
            teamAProgress.setMax(teamAValue);
            teamBProgress.setMax(teamAValue);
            // Values under a quarter of the leader are drawn at a fixed 25%
            if ((float) teamBValue / teamAValue * 100 < 25) {
                teamBProgress.setMax(100);
                teamBProgress.setProgress(25);
            } else {
                teamBProgress.setProgress(teamBValue);
            }

            teamAProgress.setProgress(teamAValue);
            teamBProgress.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.match_center_progressbar_color), PorterDuff.Mode.SRC_ATOP);
            teamAProgress.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.h20_black), PorterDuff.Mode.SRC_ATOP);
        } else {
            // Mirror of the previous branch with team B leading: B's value sets both maximums and
            // team A gets the 25 percent floor.
            teamAProgress.setMax(teamBValue);
            teamBProgress.setMax(teamBValue);
            if ((float) teamAValue / teamBValue * 100 < 25) {
                teamAProgress.setMax(100);
                teamAProgress.setProgress(25);
            } else {
                teamAProgress.setProgress(teamAValue);
            }

            teamBProgress.setProgress(teamBValue);
            teamBProgress.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.h20_black), PorterDuff.Mode.SRC_ATOP);
            teamAProgress.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.match_center_progressbar_color), PorterDuff.Mode.SRC_ATOP);
        }

        // The text labels show the real values even when a bar is drawn at the fixed 25 percent.
        CustomFontTextView statNameView = (CustomFontTextView) holder.itemView.findViewById(R.id.statName);
        statNameView.setText(statName);
        CustomFontTextView teamAStatView = (CustomFontTextView) holder.itemView.findViewById(R.id.teamAstat);
        teamAStatView.setText(String.valueOf(teamAValue));
        CustomFontTextView teamBStatView = (CustomFontTextView) holder.itemView.findViewById(R.id.teamBstat);
        teamBStatView.setText(String.valueOf(teamBValue));
    }

    public void setFixture(Fixture fixture) {
        this.mFixture = fixture;
    }

    public void setMatch(Match match) {
        this.mMatch = match;
    }

    /**
     * Replaces the map only; convCount keeps the value computed in the constructor, so the number
     * of conversion rows is unchanged.
     */
    public final void setConvEvents(Map<String, ? extends List<? extends Event>> convEvents) {
        this.convEvents = convEvents;
    }

    /**
     * Replaces the map only; triesCount keeps its constructor value.
     */
    public final void setTriesEvents(Map<String, ? extends List<? extends Event>> triesEvents) {
        this.triesEvents = triesEvents;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public Fixture getFixture() {
        return this.mFixture;
    }

    public Match getMatch() {
        return this.mMatch;
    }

    public boolean isGrouped() {
        return this.grouped;
    }

    static {
        // Distinct ids compared by onCreateViewHolder and returned by getItemViewType.
        VIEW_TYPE_HEADER = 1;
        VIEW_TYPE_SUMMARY = 2;
        VIEW_TYPE_STATS = 3;
        VIEW_TYPE_AD = 4;
        VIEW_TYPE_FOOTER = 5;
        VIEW_TYPE_PLAYER = 6;
    }

    /**
     * The marker constructor only delegates to the private one, so the single instance is the
     * static Companion field.
     */
    public static final class Companion {
        public final int getHeaderViewType() {
            return MatchCenterAdapter4.VIEW_TYPE_HEADER;
        }

        public final int getSummaryViewType() {
            return MatchCenterAdapter4.VIEW_TYPE_SUMMARY;
        }

        public final int getStatsViewType() {
            return MatchCenterAdapter4.VIEW_TYPE_STATS;
        }

        public final int getAdViewType() {
            return MatchCenterAdapter4.VIEW_TYPE_AD;
        }

        public final int getFooterViewType() {
            return MatchCenterAdapter4.VIEW_TYPE_FOOTER;
        }

        public final int getPlayerViewType() {
            return MatchCenterAdapter4.VIEW_TYPE_PLAYER;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Header and stats holders keep no state; binding looks up their views by id on each call.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class StatsViewHolder extends RecyclerView.ViewHolder {
        public StatsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Remembers the grouped flag passed in at creation, which decides the layout change below.
     */
    public static final class SummaryViewHolder extends RecyclerView.ViewHolder {
        private final boolean grouped;

        public SummaryViewHolder(View itemView, boolean pGrouped) {
            super(itemView);
            this.grouped = pGrouped;
            // Ungrouped rows get their team item constraints adjusted
            if (!this.grouped) {
                // The item view must be a ConstraintLayout. The constraints are copied from it,
                // teamAItem loses its RIGHT side (2) and teamBItem its LEFT side (1), and applyTo
                // writes the result back to the view.
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout view = (ConstraintLayout) itemView;
                constraintSet.clone(view);
                constraintSet.clear(com.dorvinor.newspaper.ncmercury.R.id.teamAItem, 2);
                constraintSet.clear(com.dorvinor.newspaper.ncmercury.R.id.teamBItem, 1);
                constraintSet.applyTo(view);
            }

        }
    }
}
