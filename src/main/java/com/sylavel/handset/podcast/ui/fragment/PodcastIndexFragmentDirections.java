/*
 * Builds the navigation action from the podcast index screen to the browse screen. Callers use the
 * static factory, which requires a non-null directory and wraps the three values in a private
 * NavDirections that carries the generated index-to-browse action id. getArguments writes
 * category, slug and directory under the same keys that PodcastBrowseFragmentArgs reads, so the
 * browse screen receives them unchanged. A null category or slug is written as a key with a null
 * value, which the browse parser accepts.
 */
package com.sylavel.handset.podcast.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.sylavel.handset.podcast.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PodcastIndexFragmentDirections {

    public static final class Factory {
        public final NavDirections actionToPodcastBrowseFragment(String category, String slug, String directory) {
            // No default applies on this path: a null directory throws here instead of becoming
            // "dt".
            Intrinsics.checkParameterIsNotNull(directory, "directory");
            return (NavDirections) (new PodcastIndexFragmentDirections.ActionPodcastIndexFragmentToPodcastBrowseFragment(category, slug, directory));
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final class ActionPodcastIndexFragmentToPodcastBrowseFragment implements NavDirections {
        private final String category;
        private final String slug;
        private final String directory;

        @Override
        public int getActionId() {
            return R.id.action_podcastIndexFragment_to_podcastBrowseFragment;
        }

        @Override
        public Bundle getArguments() {
            // Builds a new Bundle on each call, so callers cannot change the action's stored
            // values through it.
            Bundle arguments = new Bundle();
            arguments.putString("category", this.category);
            arguments.putString("slug", this.slug);
            // Directory is non-null after construction, so a bundle built here never trips the
            // browse parser's null check for this key.
            arguments.putString("directory", this.directory);
            return arguments;
        }

        public ActionPodcastIndexFragmentToPodcastBrowseFragment(String category, String slug, String directory) {
            Intrinsics.checkParameterIsNotNull(directory, "directory");
            this.category = category;
            this.slug = slug;
            this.directory = directory;
        }

        // Substitutes the default value for each argument whose bit is set in mask.
        public ActionPodcastIndexFragmentToPodcastBrowseFragment(String category, String slug, String directory, int mask, DefaultConstructorMarker marker) {
            // Same masks as PodcastBrowseFragmentArgs: bits 1 and 2 give null category and slug,
            // and bit 4 gives directory "dt".
            this((mask & 1) != 0 ? (String) null : category,
                    (mask & 2) != 0 ? (String) null : slug,
                    (mask & 4) != 0 ? "dt" : directory);
        }

        public ActionPodcastIndexFragmentToPodcastBrowseFragment() {
            // Mask 7 gives category null, slug null and directory "dt".
            this((String) null, (String) null, (String) null, 7, (DefaultConstructorMarker) null);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PodcastIndexFragmentDirections.ActionPodcastIndexFragmentToPodcastBrowseFragment) {
                    PodcastIndexFragmentDirections.ActionPodcastIndexFragmentToPodcastBrowseFragment that = (PodcastIndexFragmentDirections.ActionPodcastIndexFragmentToPodcastBrowseFragment) other;
                    if (Intrinsics.areEqual(this.category, that.category) && Intrinsics.areEqual(this.slug, that.slug) && Intrinsics.areEqual(this.directory, that.directory)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String value = this.category;
            int categoryHash = ((value != null) ? value.hashCode() : 0) * 31;
            value = this.slug;
            // Folds the fields as (h1*31 + h2)*31 + h3 with 0 for null fields, so equal instances
            // hash alike.
            int slugHash = (categoryHash + ((value != null) ? value.hashCode() : 0)) * 31;
            value = this.directory;
            return slugHash + ((value != null) ? value.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ActionPodcastIndexFragmentToPodcastBrowseFragment(category=" + this.category + ", slug=" + this.slug + ", directory=" + this.directory + ")";
        }
    }

    /**
     * Single entry point for building the action, because the action class itself is private.
     */
    public static final PodcastIndexFragmentDirections.Factory factory = new PodcastIndexFragmentDirections.Factory((DefaultConstructorMarker) null);
}
