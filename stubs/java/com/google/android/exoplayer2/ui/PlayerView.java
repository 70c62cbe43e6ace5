// Stand-in for ExoPlayer 2.9 (not served by any registry): PlayerView, reduced to its controller:
// play and pause buttons (ids exo_play, exo_pause) and the position (exo_position), bound to the
// player it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.w;

import java.util.Locale;

/**
 * No video surface, artwork or shutter is drawn here, and the controller never hides on touch or
 * timeout, unlike ExoPlayer's PlayerView; the controller settings below are only stored and read
 * back.
 */
public class PlayerView extends FrameLayout {
    private final LinearLayout controller;
    private final ImageButton play;
    private final ImageButton pause;
    private final TextView position;
    private final w.a listener = new w.a() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateControls();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateControls();
        }
    };
    private final Runnable tick = this::updateControls;
    private Player player;
    private boolean useController = true;
    private boolean controllerAutoShow = true;
    private boolean controllerHideOnTouch = true;
    private int controllerShowTimeoutMs = 5000;
    private boolean useArtwork = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new LinearLayout(context);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        play = button(context, "exo_play", android.R.drawable.ic_media_play, "Play");
        pause = button(context, "exo_pause", android.R.drawable.ic_media_pause, "Pause");
        position = new TextView(context);
        position.setId(id(context, "exo_position"));
        controller.addView(play);
        controller.addView(pause);
        controller.addView(position);
        addView(controller);
        play.setOnClickListener(v -> {
            if (player != null) {
                if (player.o() == Player.STATE_ENDED) {
                    player.a(player.w(), 0);
                }
                player.a(true);
            }
        });
        pause.setOnClickListener(v -> {
            if (player != null) {
                player.a(false);
            }
        });
        updateControls();
    }

    private ImageButton button(Context context, String idName, int image, String description) {
        ImageButton button = new ImageButton(context);
        button.setId(id(context, idName));
        button.setImageResource(image);
        button.setContentDescription(description);
        return button;
    }

    private static int id(Context context, String name) {
        // These ids resolve only when the app's package defines them, and otherwise the views get
        // NO_ID, whereas ExoPlayer ships its own exo_ ids.
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.b(listener);
        }
        this.player = player;
        if (player != null) {
            player.a(listener);
        }
        updateControls();
    }

    private void updateControls() {
        removeCallbacks(tick);
        boolean playing = player != null && player.q() && player.o() != Player.STATE_ENDED;
        play.setVisibility(playing ? GONE : VISIBLE);
        pause.setVisibility(playing ? VISIBLE : GONE);
        long ms = player == null ? 0 : player.E();
        // Minutes are never folded into hours here, so 3,725,000 ms shows as 62:05, where
        // ExoPlayer's controller shows 1:02:05.
        position.setText(String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60));
        if (playing) {
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    /** showController */
    public void a() {
        controller.setVisibility(useController ? VISIBLE : GONE);
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        controller.setVisibility(useController ? VISIBLE : GONE);
    }

    public boolean getControllerAutoShow() {
        return controllerAutoShow;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    public boolean getControllerHideOnTouch() {
        return controllerHideOnTouch;
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        this.controllerHideOnTouch = controllerHideOnTouch;
    }

    public int getControllerShowTimeoutMs() {
        return controllerShowTimeoutMs;
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    public boolean getUseArtwork() {
        return useArtwork;
    }

    public void setUseArtwork(boolean useArtwork) {
        this.useArtwork = useArtwork;
    }
}
