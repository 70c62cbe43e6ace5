/*
 * Keeps a title, a selected string pair and an initial category across configuration changes.
 * These are plain fields without LiveData, so changes are not pushed to observers and readers must
 * call the getters.
 */
package com.sylavel.handset.podcast.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.Pair;

public final class PlaybackViewModel extends ViewModel {
    private String initialCategory;
    private Pair<String, String> selectedItem;
    private String title;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSelectedItem(Pair<String, String> selectedItem) {
        this.selectedItem = selectedItem;
    }

    public final Pair<String, String> getSelectedItem() {
        return this.selectedItem;
    }

    // Only the first category set is kept
    public final void setInitialCategory(String category) {
        // A null category leaves the slot open, so the next call can still fill it.
        if (this.initialCategory == null) {
            this.initialCategory = category;
        }
    }

    public final String getInitialCategory() {
        return this.initialCategory;
    }
}
