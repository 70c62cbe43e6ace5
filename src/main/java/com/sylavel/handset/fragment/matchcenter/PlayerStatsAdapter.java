/*
 * Builds the rows of a player statistics table for one fixture, one row per player, in a
 * RecyclerView. The constructor reads the fixture's sport once into three flags. The view holder
 * uses those flags at creation to reveal extra stat columns, and onBindViewHolder uses them to
 * pick which stat getters fill columns 1 to 15. Each bound row's sticky horizontal scroll view
 * gets the same listener instance passed to the constructor.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.views.CustomFontTextView;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Player;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.TeamLogoLoader;
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView;

import java.util.List;

public final class PlayerStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null. Every read of the sport checks for that first.
     */
    private Fixture fixture;
    /**
     * Kept as the caller's list reference, since the cast copies nothing. Null is allowed and
     * changes both the row count and binding.
     */
    private final List<Player> players;
    /**
     * The three sport flags are fixed for the adapter's lifetime. At most one can be true, because
     * the sport can equal only one of the three strings.
     */
    private boolean isAfl;
    private boolean isLeague;
    private boolean isRugby;
    /**
     * One listener shared by every row.
     */
    private StickyHeaderHorizontalScrollView.OnScrollListener scrollListener;

    public PlayerStatsAdapter(Fixture fixture, List<? extends Player> players, StickyHeaderHorizontalScrollView.OnScrollListener scrollListener) {
        this.fixture = fixture;
        // Unchecked cast from a wildcard list, which the adapter only reads from.
        this.players = (List<Player>) players;
        this.scrollListener = scrollListener;

        // Kotlin's equals with ignoreCase false is case-sensitive, so "AFL" matches none of the
        // flags. A null fixture or sport leaves all three false, which sends binding to the final
        // else branch.
        isAfl = kotlin.text.StringsKt.equals(this.fixture != null ? this.fixture.getSport() : null, "afl", false);
        isLeague = kotlin.text.StringsKt.equals(this.fixture != null ? this.fixture.getSport() : null, "league", false);
        isRugby = kotlin.text.StringsKt.equals(this.fixture != null ? this.fixture.getSport() : null, "rugby", false);
    }

    @Override
    public int getItemCount() {
        // A null list still yields one row, which onBindViewHolder leaves unfilled, so it shows
        // only the layout's defaults. A list of 22 players gives 22 rows.
        return (players != null) ? players.size() : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_stats_item, parent, false);

        // Only isAfl and isRugby affect creation. League rows keep the layout's column visibility.
        return new PlayerStatsViewHolder(view, isAfl, isRugby);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Local copy, so the null check and the reads below use the same reference.
        List<Player> localPlayers = players;
        if (localPlayers != null) {
            // Background and scroll listener are reapplied on every bind because holders are
            // recycled. Positions 0, 2 and 4 get the stats colour; 1, 3 and 5 get white.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.color.match_center_player_stats_bg);
            } else {
                holder.itemView.setBackgroundResource(R.color.white);
            }

            ((StickyHeaderHorizontalScrollView) holder.itemView.findViewById(R.id.sticky_scroll_view)).setOnScrollListener(scrollListener);


            // position is below players.size() because getItemCount returned that size whenever
            // the list is non-null.
            Player player = localPlayers.get(position);

            CustomFontTextView scoreView = (CustomFontTextView) holder.itemView.findViewById(R.id.playerScore);
            // The view with id playerScore is given the player's jumper number.
            scoreView.setText(String.valueOf(player.getJumperNumber()));

            // The logo is resolved from the sport (null when there is no fixture) plus the
            // player's team code and team id.
            TeamLogoLoader.INSTANCE.loadLogo(holder.itemView.getContext(),
                    (SimpleDraweeView) holder.itemView.findViewById(R.id.flag),
                    fixture != null ? fixture.getSport() : null, player.getTeamCode(), player.getTeamId());

            CustomFontTextView nameView = (CustomFontTextView) holder.itemView.findViewById(R.id.playerName);
            nameView.setText(player.getShortName());

            // League is checked before AFL and fills only columns 1 to 7.
            if (isLeague) {

                CustomFontTextView playerStat1 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat1);
                // A missing stat sets null text, which a TextView shows as empty. This also clears
                // any value left from the row's previous player.
                playerStat1.setText(player.getStats().getMinsPlayed() != null ? String.valueOf(player.getStats().getMinsPlayed()) : null);


                CustomFontTextView playerStat2 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat2);
                playerStat2.setText(player.getStats().getTackles() != null ? String.valueOf(player.getStats().getTackles()) : null);


                CustomFontTextView playerStat3 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat3);
                playerStat3.setText(player.getStats().getRunMetres() != null ? String.valueOf(player.getStats().getRunMetres()) : null);


                CustomFontTextView playerStat4 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat4);
                playerStat4.setText(player.getStats().getOffLoads() != null ? String.valueOf(player.getStats().getOffLoads()) : null);

                CustomFontTextView playerStat5 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat5);
                playerStat5.setText(player.getStats().getTackleBusts() != null ? String.valueOf(player.getStats().getTackleBusts()) : null);


                CustomFontTextView playerStat6 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat6);
                playerStat6.setText(player.getStats().getLineBreaks() != null ? String.valueOf(player.getStats().getLineBreaks()) : null);


                CustomFontTextView playerStat7 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat7);
                playerStat7.setText(player.getStats().getTryAssists() != null ? String.valueOf(player.getStats().getTryAssists()) : null);


            } else if (isAfl) {
                CustomFontTextView playerStat1 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat1);
                // No null check here: String.valueOf formats whatever each getter returns.
                playerStat1.setText(String.valueOf(player.getStats().getGoals()));

                CustomFontTextView playerStat2 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat2);
                playerStat2.setText(String.valueOf(player.getStats().getDisposals()));

                CustomFontTextView playerStat3 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat3);
                playerStat3.setText(String.valueOf(player.getStats().getKicks()));

                CustomFontTextView playerStat4 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat4);
                playerStat4.setText(String.valueOf(player.getStats().getHandballs()));

                CustomFontTextView playerStat5 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat5);
                playerStat5.setText(String.valueOf(player.getStats().getMarks()));

                CustomFontTextView playerStat6 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat6);
                // getTackles is null-checked in the league branch, so it returns an object.
                // intValue throws NullPointerException if it is null and prints only the
                // whole-number part.
                playerStat6.setText(String.valueOf(player.getStats().getTackles().intValue()));

                CustomFontTextView playerStat7 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat7);
                playerStat7.setText(String.valueOf(player.getStats().getContestedPossessions()));

                CustomFontTextView playerStat8 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat8);
                // Column 8 onward only exists for AFL holders, which were revealed in the
                // constructor.
                playerStat8.setText(String.valueOf(player.getStats().getContestedMarks()));

                CustomFontTextView playerStat9 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat9);
                playerStat9.setText(String.valueOf(player.getStats().getClearances()));

                CustomFontTextView playerStat10 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat10);
                playerStat10.setText(String.valueOf(player.getStats().getScoreInvolvements()));

                CustomFontTextView playerStat11 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat11);
                playerStat11.setText(String.valueOf(player.getStats().getFreesFor()));

                CustomFontTextView playerStat12 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat12);
                playerStat12.setText(String.valueOf(player.getStats().getFreesAgainst()));

                CustomFontTextView playerStat13 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat13);
                playerStat13.setText(String.valueOf(player.getStats().getInsideFifty()));

                CustomFontTextView playerStat14 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat14);
                playerStat14.setText(String.valueOf(player.getStats().getHitouts()));

                CustomFontTextView playerStat15 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat15);
                playerStat15.setText(String.valueOf(player.getStats().getBehinds()));

            } else {
                CustomFontTextView playerStat1 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat1);
                // fantasyPoints is read as a field, not through a getter.
                playerStat1.setText(player.getStats().fantasyPoints != null ? String.valueOf(player.getStats().fantasyPoints) : null);

                CustomFontTextView playerStat2 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat2);
                playerStat2.setText(player.getStats().getRuns() != null ? String.valueOf(player.getStats().getRuns()) : null);

                CustomFontTextView playerStat3 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat3);
                playerStat3.setText(player.getStats().getRunMetres() != null ? String.valueOf(player.getStats().getRunMetres()) : null);

                CustomFontTextView playerStat4 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat4);
                playerStat4.setText(player.getStats().getOffLoads() != null ? String.valueOf(player.getStats().getOffLoads()) : null);

                CustomFontTextView playerStat5 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat5);
                playerStat5.setText(player.getStats().getTackleBusts() != null ? String.valueOf(player.getStats().getTackleBusts()) : null);

                CustomFontTextView playerStat6 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat6);
                playerStat6.setText(player.getStats().getLineBreaks() != null ? String.valueOf(player.getStats().getLineBreaks()) : null);

                CustomFontTextView playerStat7 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat7);
                // Column 7 here shows line-break creates, where league shows try assists.
                playerStat7.setText(player.getStats().getLineBreakCreates() != null ? String.valueOf(player.getStats().getLineBreakCreates()) : null);

                CustomFontTextView playerStat8 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat8);
                // intValue requires try creates to be present. A null value throws, unlike the
                // null-checked columns above.
                playerStat8.setText(String.valueOf(player.getStats().getTryCreates().intValue()));

                CustomFontTextView playerStat9 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat9);
                // Tackles and missed tackles are unboxed the same way, so both must be non-null.
                playerStat9.setText(String.valueOf(player.getStats().getTackles().intValue()));

                CustomFontTextView playerStat10 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat10);
                playerStat10.setText(String.valueOf(player.getStats().getMissedTackles().intValue()));

                CustomFontTextView playerStat11 = (CustomFontTextView) holder.itemView.findViewById(R.id.playerStat11);
                // Uses getMinutesPlayed without a null check, while the league branch uses the
                // separate getMinsPlayed with one.
                playerStat11.setText(String.valueOf(player.getStats().getMinutesPlayed()));

            }
        }
    }

    /**
     * Holds no view references; binding looks each view up by id every time.
     */
    public static final class PlayerStatsViewHolder extends RecyclerView.ViewHolder {

        // AFL and rugby rows show extra stat columns
        public PlayerStatsViewHolder(View view, boolean isAfl, boolean isRugby) {
            // Visibility is set once here, not at bind. Recycled holders stay correct because the
            // sport flags never change within an adapter.
            super(view);

            // AFL is checked first. Columns are only ever set to VISIBLE and never hidden again,
            // so the layout's own visibility holds for every other case.
            if (isAfl) {

                CustomFontTextView playerStat8 = (CustomFontTextView) itemView.findViewById(R.id.playerStat8);
                playerStat8.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat9 = (CustomFontTextView) itemView.findViewById(R.id.playerStat9);
                playerStat9.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat10 = (CustomFontTextView) itemView.findViewById(R.id.playerStat10);
                playerStat10.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat11 = (CustomFontTextView) itemView.findViewById(R.id.playerStat11);
                playerStat11.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat12 = (CustomFontTextView) itemView.findViewById(R.id.playerStat12);
                playerStat12.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat13 = (CustomFontTextView) itemView.findViewById(R.id.playerStat13);
                playerStat13.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat14 = (CustomFontTextView) itemView.findViewById(R.id.playerStat14);
                playerStat14.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat15 = (CustomFontTextView) itemView.findViewById(R.id.playerStat15);
                playerStat15.setVisibility(View.VISIBLE);
            } else if (isRugby) {

                CustomFontTextView playerStat8 = (CustomFontTextView) itemView.findViewById(R.id.playerStat8);
                playerStat8.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat9 = (CustomFontTextView) itemView.findViewById(R.id.playerStat9);
                playerStat9.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat10 = (CustomFontTextView) itemView.findViewById(R.id.playerStat10);
                playerStat10.setVisibility(View.VISIBLE);

                CustomFontTextView playerStat11 = (CustomFontTextView) itemView.findViewById(R.id.playerStat11);
                playerStat11.setVisibility(View.VISIBLE);
            }
        }
    }

}
