/*
 * Builds one image card per games entry in the remote AppConfig and reports card taps to the
 * hosting activity. onCreateView fills the games container from the config. createCard resolves
 * each card's image by name and attaches a click handler. onAttach requires the activity to
 * implement PuzzleSelectedListener, so that taps reach it.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.R;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;

public class PuzzlesFragment extends Fragment {

    private PuzzleSelectedListener listener;

    public static PuzzlesFragment newInstance() {
        return new PuzzlesFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_puzzles_and_crosswords, container, false);

        // inject the puzzles from the app config
        final AppConfig config = (AppConfig) RemoteConfig.getInstance(getActivity()).getConfig(AppConfig.class);

        // With no config or no games list, the layout is returned with an empty games container.
        if (config != null && config.getGames() != null) {
            final ViewGroup gamesContainer = (ViewGroup) rootView.findViewById(R.id.layout_games_container);

            for (final NavItem puzzle : config.getGames()) {
                gamesContainer.addView(createCard(inflater, gamesContainer, puzzle));
            }
        }

        return rootView;
    }

    private View createCard(final LayoutInflater inflater, final ViewGroup container, final NavItem puzzle) {
        final ImageView card = (ImageView) inflater.inflate(R.layout.view_games_card, container, false);
        // With a null type argument the icon string must carry its resource type, as in type/name;
        // getIdentifier returns 0 when nothing matches.
        final int resourceId = card.getResources().getIdentifier(puzzle.icon, null, "com.dorvinor.newspaper.ncmercury");
        card.setImageResource(resourceId);

        card.setOnClickListener((v2) -> {
            onCardClicked(puzzle, v2);
        });

        return card;
    }

    @SuppressWarnings("unused")
    private void onCardClicked(final NavItem puzzle, final View view) {
        if (listener != null) {
            listener.onPuzzleSelected(puzzle);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the interface fails at attach time, with a message
            // naming the activity.
            listener = (PuzzleSelectedListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PuzzleSelectedListener");
        }
    }

    public interface PuzzleSelectedListener {
        void onPuzzleSelected(NavItem puzzle);
    }
}
