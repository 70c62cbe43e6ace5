/*
 * Animates a panel in or out over an anchor view by translation, over 500 ms each way. The panel's
 * current visibility picks the direction. Showing offsets the panel by the anchor's size, slides
 * it to zero, then hides the anchor. Hiding shows the anchor first, slides the panel away by its
 * own size, then sets the panel to GONE. Each call sets a new listener on the panel's animator,
 * replacing any listener an earlier call left there.
 */
package com.dorvinor.smediapdf.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

public class ViewAnimator {
    private Context context;
    public ViewAnimator(Context context){
        this.context=context;
    }

    // Slides a hidden panel in over the anchor (then hides the anchor), or slides a shown panel out.
    public void slideVertically(View anchor, View panel) {
        // An invisible or gone panel is treated as hidden, so the next call reverses the previous
        // one.
        if (panel.getVisibility() == View.INVISIBLE || panel.getVisibility() == View.GONE) {
            // Positive translation moves the panel down, so it starts one anchor height below its
            // laid-out spot and slides up to zero.
            panel.setTranslationY(anchor.getHeight());
            panel.setVisibility(View.VISIBLE);
            panel.animate().translationY(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    panel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The anchor is removed only after the panel is fully in place, so no gap
                    // shows during the slide.
                    anchor.setVisibility(View.GONE);
                }

            });
        } else {
            // The anchor is made visible at the start so it is already behind the panel as the
            // panel moves down by its own height.
            panel.animate().translationY(panel.getHeight()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    anchor.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Setting the panel to GONE at the end lets the next call take the show
                    // branch.
                    panel.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Same as slideVertically along the x axis: the panel enters from the right by the anchor's
     * width and leaves to the right by its own width.
     */
    public void slideHorizontally(View anchor, View panel) {
        if (panel.getVisibility() == View.INVISIBLE || panel.getVisibility() == View.GONE) {
            panel.setTranslationX(anchor.getWidth());
            panel.setVisibility(View.VISIBLE);
            panel.animate().translationX(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    panel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    anchor.setVisibility(View.GONE);
                }
            });
        } else {
            panel.animate().translationX(panel.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    anchor.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    panel.setVisibility(View.GONE);
                }
            });
        }
    }
}
