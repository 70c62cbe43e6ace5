/*
 * Single callback reporting a visibility change as a true or false flag.
 */
package com.sylavel.api.article.fragment;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);
}
