/*
 * Shows a short message bar with an optional action at the bottom of a screen; it is built with
 * make or makeWithResource and configured through chained setters before show. make walks up from
 * a view to pick a container and inflates the bar's binding for it. show first slides out and
 * removes any bar already in that container before adding this one. Slides use the view's Y
 * translation, either animated or applied at once when animation is disabled, and the bar can
 * dismiss itself after a set duration.
 */
package com.sylavel.handset.messagebar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.sylavel.handset.databinding.MessageBarBinding;
import com.sylavel.handset.view.MessageBarLayout;

public class MessageBar {

  private ViewGroup container;

  private long autoHideDuration;
  private long startDelay;

  private MessageBarBinding binding;

  private boolean actionClicked;
  private boolean animationDisabled;

  private MessageBar(@NonNull ViewGroup parent) {
    this.container = parent;
    this.binding = MessageBarBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
  }

  /**
   * Walks parent by parent toward the root: a CoordinatorLayout or the content FrameLayout ends
   * the search at once, while any other FrameLayout becomes the fallback, so the last one passed,
   * the one nearest the root, wins. With none found it returns null, and the constructor then
   * fails reading the container's context.
   */
  private static ViewGroup findSuitableParent(View view) {
    ViewGroup fallback = null;
    do {
      if (view instanceof CoordinatorLayout) {
        return (ViewGroup) view;
      } else if (view instanceof FrameLayout) {
        if (view.getId() == android.R.id.content) {
          return (ViewGroup) view;
        } else {
          fallback = (ViewGroup) view;
        }
      }

      if (view != null) {
        final ViewParent parent = view.getParent();
        view = parent instanceof View ? (View) parent : null;
      }
    } while (view != null);

    return fallback;
  }

  public static MessageBar makeWithResource(@NonNull View view, @StringRes int stringRef, long delay) {
    String text = view.getResources().getString(stringRef);
    return make(view, text, delay);
  }

  public static MessageBar make(View view, String message, long delay) {
    MessageBar messageBar = new MessageBar(findSuitableParent(view));
    messageBar.setMessage(message);
    messageBar.setDuration(delay);

    return messageBar;
  }

  private void performAction(View.OnClickListener listener, View view) {
    listener.onClick(view);
    dismiss();
    // The flag is set after dismiss begins, so it records that the action ran; resetActionClicked
    // clears it.
    actionClicked = true;
  }

  private void translateTo(View view, float to, ViewPropertyAnimatorListener listener) {
    if (animationDisabled) {
      view.setTranslationY(to);
      if (listener != null) {
        listener.onAnimationEnd(view);
      }
    } else {
      animateTranslation(view, to, listener);
    }
  }

  private void animateTranslation(View view, float target, ViewPropertyAnimatorListener listener) {
    // No animation is started, and so no listener is called, when the view already sits at the
    // target.
    if (view.getTranslationY() != target) {
      ViewCompat.animate(view)
          .translationY(target)
          .setDuration(400)
          .setStartDelay(startDelay)
          .setListener(listener)
          .start();
    }
  }

  private boolean dismissExisting() {
    for (int i = 0; i < container.getChildCount(); i++) {
      View child = container.getChildAt(i);
      if (child instanceof MessageBarLayout) {
        // Slides the old bar down by its own height; once that ends and the bar is removed, the
        // search repeats, and only when no bar is left is this one animated in.
        translateTo(child, child.getHeight(),
            new ViewPropertyAnimatorListener() {
              @Override public void onAnimationStart(View view) {}
              @Override public void onAnimationEnd(View view) {
                if (container != null) {
                  container.removeView(view);
                  if (!dismissExisting()) {
                    long initialDelay = startDelay;
                    // Zeroing the delay for this call makes the new bar appear right after the old
                    // one leaves, and the configured delay is put back afterwards.
                    startDelay = 0;
                    animateIn();
                    startDelay = initialDelay;
                  }
                }
              }

              @Override public void onAnimationCancel(View view) {}
            });
        return true;
      }
    }
    return false;
  }

  private void animateIn() {
    View root = binding.getRoot();

    container.addView(root);
    translateTo(root, 0, null);

    // a duration of -1 keeps the bar until it is dismissed
    if (autoHideDuration != -1L) {
      // Posted on the root, the delayed dismiss has no effect if the bar has already left its
      // parent.
      binding.getRoot().postDelayed(this::dismiss, autoHideDuration);
    }
  }

  public MessageBar enableAnimation() {
    animationDisabled = false;
    return this;
  }

  public MessageBar setActionResource(@StringRes int stringRef, View.OnClickListener listener) {
    return setAction(container.getResources().getString(stringRef), listener);
  }

  public MessageBar setDuration(long duration) {
    autoHideDuration = duration;
    return this;
  }

  public MessageBar setMessage(String message) {
    binding.message.setText(message);
    return this;
  }

  public MessageBar setAction(String actionLabel, View.OnClickListener listener) {
    if (listener != null) {
      binding.setActionListener(view -> this.performAction(listener, view));
      binding.action.setText(actionLabel);
    } else {
      binding.setActionListener(null);
    }

    return this;
  }

  public MessageBar setAnimationEnabled(boolean enabled) {
    // The flag defaults to false, so bars animate unless disabled here.
    this.animationDisabled = !enabled;
    return this;
  }

  public boolean isShown() {
    return binding.getRoot()
        .getParent() != null;
  }

  public boolean isActionClicked() {
    return actionClicked;
  }

  public void resetActionClicked() {
    actionClicked = false;
  }

  public void show() {
    if (!dismissExisting()) {
      animateIn();
    }
  }

  public void dismiss() {
    View root = binding.getRoot();

    if (root.getParent() != null) {
      translateTo(root, root.getHeight(), new ViewPropertyAnimatorListener() {

        @Override public void onAnimationStart(View view) {}

        @Override public void onAnimationEnd(View view) {
          if (container != null) {
            container.removeView(view);
          }
        }

        @Override public void onAnimationCancel(View view) {}
      });
    }
  }
}
