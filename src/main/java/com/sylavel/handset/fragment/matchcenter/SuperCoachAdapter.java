/*
 * Lists the SuperCoach players of a fixture's two teams side by side below one header row that
 * shows both team flags. setPlayers takes player lists keyed by team name and sets the row count
 * to the longest list plus the header. onBindViewHolder pairs the team A and team B players at the
 * same index, looking them up by the fixture's team names. The fixture must be set before rows are
 * bound, since both the header flags and the player lookups read it.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.views.CustomFontTextView;
import com.sylavel.api.sports.flags.FlagLookup;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.SuperCoachPlayer;
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SuperCoachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Number of rows before the first player row; player positions are shifted down by it.
     */
    private final int headerCount = 1;
    private int itemCount;

    public Fixture fixture;

    /**
     * Player lists keyed by team name; keys must match the fixture's team names for lookups to
     * find them.
     */
    private Map<String, ? extends List<? extends SuperCoachPlayer>> playersByTeam = new HashMap<>();

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout resource id itself, so it is inflated directly and also
        // decides the holder class.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.match_center_header) {
            return new HeaderViewHolder(view);
        } else {
            return new PlayerRowViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            String sport = this.fixture.getSport();
            Team team = this.fixture.getTeamA();
            // Each flag id comes from FlagLookup with the fixture's sport and that team's code.
            int teamAFlag = FlagLookup.getFlagId(sport, team.getCode());
            sport = this.fixture.getSport();
            team = this.fixture.getTeamB();
            ((HeaderViewHolder) holder).setTeamFlags(teamAFlag, FlagLookup.getFlagId(sport, team.getCode()));
        } else if (holder instanceof PlayerRowViewHolder) {
            // Row position 1 becomes player index 0, and so on.
            position -= this.headerCount;
            PlayerRowViewHolder rowHolder = (PlayerRowViewHolder) holder;
            // Slot 0 is team A and slot 1 is team B, matching the order of the holder's view
            // pairs.
            SuperCoachPlayer[] players = new SuperCoachPlayer[2];
            Team team = this.fixture.getTeamA();
            String teamName = team.getName();
            players[0] = this.getPlayer(teamName, position);
            team = this.fixture.getTeamB();
            teamName = team.getName();
            players[1] = this.getPlayer(teamName, position);
            rowHolder.bindPlayers(players);
        }

    }

    public final void setFixture(Fixture fixture) {
        this.fixture = fixture;
    }

    public final void setPlayers(Map<String, ? extends List<? extends SuperCoachPlayer>> p) {
        int counter = 0;

        // Example: lists of 15 and 13 players give 15 + 1 = 16 rows, and the last row shows only a
        // team A player with team B's side blank; an empty map gives just the header.
        for (List<? extends SuperCoachPlayer> value : p.values()) {
            counter = Math.max(counter, value.size());
        }
        this.itemCount = counter + this.headerCount;
        this.playersByTeam = p;
        this.notifyDataSetChanged();
    }

    private SuperCoachPlayer getPlayer(String key, int position) {
        List<? extends SuperCoachPlayer> players = this.playersByTeam.get(key);
        // A missing team list or an index past its end gives null, which bindPlayers shows as
        // blank text.
        return players != null && position < players.size() ? players.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        return position == 0 ? R.layout.match_center_header : R.layout.row_player;
    }

    public static final class PlayerRowViewHolder extends RecyclerView.ViewHolder {
        /**
         * Entry i holds the name and score views for players[i], team A first.
         */
        private final TextView[][] playerViews;

        public PlayerRowViewHolder(View itemView) {
            super(itemView);
            View playerA = itemView.findViewById(R.id.playerA);
            TextView scoreA = itemView.findViewById(R.id.scoreA);
            View playerB = itemView.findViewById(R.id.playerB);
            TextView scoreB = itemView.findViewById(R.id.scoreB);

            this.playerViews = new TextView[][]{{(CustomFontTextView) playerA, scoreA}, {(CustomFontTextView) playerB, scoreB}};
        }

        public final void bindPlayers(SuperCoachPlayer[] players) {
            int count = players.length;

            for (int index = 0; index < count; ++index) {
                SuperCoachPlayer player = players[index];
                TextView nameView = this.playerViews[index][0];
                // The name is the first name's initial, a dot and a space, then the last name; a
                // null player clears both the name and the points.
                nameView.setText(player != null
                        ? player.getFirstName().charAt(0) + ". " + player.getLastName() : null);

                TextView pointsView = this.playerViews[index][1];
                String points = null;
                if (player != null) {
                    points = String.valueOf(player.getPoints());
                }

                pointsView.setText(points);
            }

        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header text is set once here because it does not depend on bound data.
            CustomFontTextView header = itemView.findViewById(R.id.headerText);
            header.setText(itemView.getResources().getString(R.string.supercoach_header));
        }

        public final void setTeamFlags(int teamAFlag, int teamBFlag) {
            // The flag views are looked up on each call rather than cached.
            SimpleDraweeView teamAFlagView = this.itemView.findViewById(R.id.imageviewTeamAFlag);
            teamAFlagView.setImageResource(teamAFlag);
            SimpleDraweeView teamBFlagView = this.itemView.findViewById(R.id.imageviewTeamBFlag);
            teamBFlagView.setImageResource(teamBFlag);
        }
    }
}
