// Stand-in for the YouTube Android Player API (com.google.android.youtube.player): the player
// fragment for androidx fragment managers.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final PlainPlayer player = new PlainPlayer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the real fragment, this shows no player, only a text view with a play mark and
        // the video id.
        return player.attach(new TextView(inflater.getContext()));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player.initialize(this, developerKey, listener);
    }
}
