/*
 * Swaps two views with 500 ms slide animations. When the second view is hidden, it slides in from
 * an offset and the first view is hidden at the end; otherwise the second view slides back out and
 * the first is shown again. Each toggle reads the second view's current visibility to pick a
 * direction, so repeated calls alternate. The vertical and horizontal variants differ only in axis
 * and in which size they use.
 */
package com.lanrinex.makunatlib.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

public class ViewSlideAnimator {

    private Context context;

    public ViewSlideAnimator(Context context) {
        this.context = context;
    }

    public void toggleVertical(final View top, final View bottom) {

        // INVISIBLE and GONE both count as hidden; only VISIBLE takes the slide-out branch.
        if (bottom.getVisibility() == View.INVISIBLE || bottom.getVisibility() == View.GONE) {
            // The start offset is the top view's height, so a 300 px tall top view puts the bottom
            // view 300 px below its rest position before it animates to 0.
            bottom.setTranslationY(top.getHeight());
            // The view is made visible before animating so that the slide is seen.
            bottom.setVisibility(View.VISIBLE);

            // setListener replaces the listener on this view's property animator, so the slide-out
            // listener from an earlier toggle does not fire for this animation.
            bottom.animate().translationY(0).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            bottom.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The top view is hidden only at the end, so it stays on screen behind
                            // the incoming view during the slide.
                            top.setVisibility(View.GONE);
                        }
                    })
            ;

        } else {
            // Slides out by the bottom view's own height rather than the top's, so the exit
            // distance can differ from the entry distance.
            bottom.animate().translationY(bottom.getHeight()).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                            // The top view is shown at the start so it is visible while the bottom
                            // view moves away.
                            top.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bottom.setVisibility(View.GONE);
                        }
                    });

        }

    }

    public void toggleHorizontal(final View left, final View right) {

        if (right.getVisibility() == View.INVISIBLE || right.getVisibility() == View.GONE) {
            // Mirrors the vertical case on the X axis, offsetting by the left view's width.
            right.setTranslationX(left.getWidth());
            right.setVisibility(View.VISIBLE);

            right.animate().translationX(0).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            right.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            left.setVisibility(View.GONE);
                        }
                    })
            ;

        } else {
            right.animate().translationX(right.getWidth()).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                            left.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            right.setVisibility(View.GONE);
                        }
                    });

        }

    }

}
