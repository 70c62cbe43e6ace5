/*
 * Shows two team lineups side by side. Row 0 is a header with the title, team logos and team
 * codes, and each later row pairs the players at the same index from both teams. setMatch stores
 * the teams and edits the lists returned by getPlayers in place, so that one "Interchange" divider
 * sits before the first interchange player; it then notifies the view. The item count is the
 * longer lineup plus the header. getPlayer maps row n to list index n-1 and returns null past the
 * end of a shorter list. setFixture only supplies the sport used when loading logos.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.TeamLogoLoader;

import java.util.Arrays;
import java.util.List;

public final class LineupsAdapter extends RecyclerView.Adapter<LineupsAdapter.LineupViewHolder> {

    /**
     * Common holder type, so the adapter can be typed on one class while binding header and player
     * rows differently.
     */
    public static class LineupViewHolder extends RecyclerView.ViewHolder {
        public LineupViewHolder(View view) {
            super(view);
        }
    }

    public static final class HeaderViewHolder extends LineupViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }

        /**
         * title is a string resource id. A logo is loaded only for a team that is present, and a
         * null sport is passed as an empty string.
         */
        public final void bindHeader(int title, Team teamA, Team teamB, String sport) {
            View itemView = this.itemView;
            CustomFontTextView headerText = (CustomFontTextView) itemView.findViewById(R.id.headerText);
            headerText.setText(itemView.getContext().getString(title));
            if (teamA != null) {
                TeamLogoLoader logoLoader = TeamLogoLoader.INSTANCE;
                Context context = itemView.getContext();
                View view = this.itemView;
                logoLoader.loadTeamLogo(context, (SimpleDraweeView) view.findViewById(R.id.imageviewTeamAFlag), sport != null ? sport : "", teamA);
            }
            if (teamB != null) {
                TeamLogoLoader logoLoader = TeamLogoLoader.INSTANCE;
                Context context = itemView.getContext();
                View view = this.itemView;
                logoLoader.loadTeamLogo(context, (SimpleDraweeView) view.findViewById(R.id.imageviewTeamBFlag), sport != null ? sport : "", teamB);
            }

            TextView teamAName = (TextView) itemView.findViewById(R.id.teamAName);
            // With no team the name label is set to null, which clears it.
            teamAName.setText((teamA != null ? teamA.getCode() : null));

            TextView teamBName = (TextView) itemView.findViewById(R.id.teamBName);
            teamBName.setText((teamB != null ? teamB.getCode() : null));

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Non-margin params are replaced with null so the cast below gives null instead of
            // throwing. In that case the header keeps its margins unchanged.
            if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                layoutParams = null;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            if (marginLayoutParams != null) {
                Context context = itemView.getContext();
                marginLayoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.match_center_prematch_view_margin);
                if (marginLayoutParams != null) {
                    itemView.setLayoutParams(marginLayoutParams);
                }
            }
        }
    }

    public static final class PlayerViewHolder extends LineupViewHolder {

        public PlayerViewHolder(View view) {
            super(view);
        }

        /**
         * A jumper number of -1 marks the inserted divider row: its number is blank and its name
         * is bold. A null player, meaning the shorter lineup has run out, clears both the number
         * and the name.
         */
        public final void bindPlayers(Player playerA, Player playerB) {
            View itemView = this.itemView;
            TextView numberA = (TextView) itemView.findViewById(R.id.textViewPlayerNumberTeamA);
            Integer jumperA = null;
            if (playerA != null) {
                jumperA = Integer.valueOf(playerA.getJumperNumber());
            }
            if (jumperA != null && jumperA.intValue() == -1) {
                numberA.setText((CharSequence) "");
            } else {
                numberA.setText(jumperA != null ? String.valueOf(jumperA.intValue()) : null);
            }

            TextView nameA = (TextView) itemView.findViewById(R.id.textViewPlayerNameTeamA);
            nameA.setText(playerA != null ? playerA.getShortName() : null);
            TextView textViewA = (TextView) itemView.findViewById(R.id.textViewPlayerNameTeamA);
            // Starts true and is cleared below unless playerB is the divider row.
            boolean boldB = true;
            textViewA.setTypeface(null, (playerA != null && playerA.getJumperNumber() == -1) ? Typeface.BOLD : Typeface.NORMAL);

            TextView numberB = (TextView) itemView.findViewById(R.id.textViewPlayerNumberTeamB);
            Integer jumperB = null;
            if (playerB != null) {
                jumperB = Integer.valueOf(playerB.getJumperNumber());
            }
            if (jumperB != null && jumperB.intValue() == -1) {
                numberB.setText((CharSequence) "");
            } else {
                numberB.setText(jumperB != null ? String.valueOf(jumperB.intValue()) : null);
            }
            TextView nameB = (TextView) itemView.findViewById(R.id.textViewPlayerNameTeamB);
            nameB.setText(playerB != null ? playerB.getShortName() : null);
            TextView textViewB = (TextView) itemView.findViewById(R.id.textViewPlayerNameTeamB);
            if (playerB == null || playerB.getJumperNumber() != -1) {
                boldB = false;
            }
            textViewB.setTypeface(null, boldB ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * The ordinal doubles as the RecyclerView view type: HEADER is 0 and PLAYERS is 1.
     */
    private enum ViewType {
        HEADER,
        PLAYERS
    }

    private Fixture fixture;
    /**
     * Row 1 maps to index 0 because row 0 is the header. Example: with 22 players in team A and 20
     * in team B, row 21 checks 20 < 20, which fails, so team B gets null there.
     */
    private Player getPlayer(Team team, int position) {
        if (team == null) {
            return null;
        }
        List players = team.getPlayers();
        // The shorter lineup has no row for the trailing positions
        return players != null && position - 1 < players.size() ? (Player)players.get(position-1) : null;
    }

    public static final class Companion {

        private Companion() {
        }
    }

    private Team teamA;
    private Team teamB;

    /**
     * The longer lineup decides the count, plus one header row. With 22 and 20 players this gives
     * 23. When both lists are missing or empty it gives 0, and no header is shown either.
     */
    public int getItemCount() {
        int i = 0;
        Team firstTeam = teamA;
        int size = (firstTeam != null ? firstTeam.getPlayers() : null) != null ? teamA.getPlayers().size() : 0;
        Team secondTeam = teamB;
        if ((secondTeam != null ? secondTeam.getPlayers() : null) != null) {
            i = teamB.getPlayers().size();
        }
        i = Math.max(size, i);
        return i > 0 ? i + 1 : i;
    }

    @Override
    public void onBindViewHolder( LineupViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindHeader(R.string.match_center_team_lineups_title, teamA, teamB, fixture !=null ? fixture.getSport() : null);
        }
        else if (holder instanceof PlayerViewHolder) {
            ((PlayerViewHolder) holder).bindPlayers(getPlayer(teamA, position), getPlayer(teamB, position) );
        }
    }

    public void setFixture(Fixture fixture) {
        this.fixture = fixture;
    }

    public final void setMatch(Match match) {
        // A null match clears both teams, so getItemCount drops to 0.
        this.teamA = match != null ? match.getTeamA() : null;
        this.teamB = match != null ? match.getTeamB() : null;
        List<Player> teamAPlayers = teamA != null ? teamA.getPlayers() : null;
        List<Player> teamBPlayers = teamB != null ? teamB.getPlayers() : null;
        // Each team's list is handled the same way; a null list is skipped at every step.
        for (List<Player> playerList : Arrays.asList(teamAPlayers, teamBPlayers)) {
            // Remove a previously inserted "Interchange" divider row
            Integer indexOfInterchange = null;
            // Finds an "Interchange" divider left by an earlier setMatch call on the same lists,
            // so that calling it again does not stack a second divider. Only the first match is
            // removed.
            if (playerList != null) {
                int index = 0;
                for (Player player : playerList) {
                    if ("Interchange".equals(player.getShortName())) {
                        indexOfInterchange = index;
                        break;
                    }
                    index++;
                }
            }
            if (indexOfInterchange != null) {
                int indexOfInterchange2 = indexOfInterchange;
                if (playerList != null) {
                    // indexOfInterchange2 is an int, so this calls remove by index and not
                    // remove(Object).
                    playerList.remove(indexOfInterchange2);
                }
            }
            // Insert the divider row before the first interchange player
            indexOfInterchange = null;
            if (playerList != null) {
                int index = 0;
                for (Player player : playerList) {
                    if (player.isInterchange()) {
                        indexOfInterchange = index;
                        break;
                    }
                    index++;
                }
            }
            if (indexOfInterchange != null) {
                int interchangePosition = indexOfInterchange;
                if (playerList != null) {
                    // Id -1 and jumper number -1 mark the divider; bindPlayers tests the jumper
                    // number to blank the number and bold the name.
                    Player interchange = new Player();
                    interchange.setId(-1);
                    interchange.setShortName("Interchange");
                    interchange.setJumperNumber(-1);
                    // Inserted at the first interchange player's index, which pushes that player
                    // and the rest down one. For example, if interchange players start at index
                    // 18, the divider goes to 18 and they start at 19.
                    playerList.add(interchangePosition, interchange);
                }
            }
        }
        // Called once, after both lists have been edited, so the new row counts take effect.
        notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        // Only row 0 is a header; every other position is a player row.
        return (position == 0 ? ViewType.HEADER : ViewType.PLAYERS).ordinal();
    }

    @Override
    public LineupViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        LineupViewHolder holder;
        if (viewType == ViewType.HEADER.ordinal()) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_center_header, parent, false);
          holder = new HeaderViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_lineups_item_players, parent, false);
           holder = new PlayerViewHolder(inflate);
        }
        return holder;
    }
}
