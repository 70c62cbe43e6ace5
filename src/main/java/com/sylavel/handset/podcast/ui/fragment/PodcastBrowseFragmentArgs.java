/*
 * Holds the arguments for the podcast browse screen: an optional category and slug, and a
 * directory that defaults to "dt" and may not be null. The static parser reached through
 * fromBundle reads all three keys and uses "dt" when the directory key is absent. It throws when
 * that key is present but mapped to null, and the constructor checks directory as well, so every
 * instance has a non-null directory. Only slug has a getter, while equals, hashCode and toString
 * cover all three fields.
 */
package com.sylavel.handset.podcast.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PodcastBrowseFragmentArgs implements NavArgs {

    /**
     * Initialized when the class loads, and used by fromBundle for every parse.
     */
    public static final PodcastIndexArgs factory = new PodcastIndexArgs(null);

    private final String category;
    private final String slug;
    private final String directory;

    public final String getSlug() {
        return this.slug;
    }

    public PodcastBrowseFragmentArgs(String category, String slug, String directory) {
        // Directory is the only argument checked for null; a null value throws here before any
        // field is assigned.
        Intrinsics.checkParameterIsNotNull(directory, "directory");
        this.category = category;
        this.slug = slug;
        this.directory = directory;
    }

    // Substitutes the default value for each argument whose bit is set in mask.
    public PodcastBrowseFragmentArgs(String category, String slug, String directory, int mask, DefaultConstructorMarker marker) {
        // Bits 1 and 2 default category and slug to null. Bit 4 defaults directory to "dt" rather
        // than null, so the non-null check in the main constructor still passes when bit 4 is set.
        this((mask & 1) != 0 ? (String) null : category,
                (mask & 2) != 0 ? (String) null : slug,
                (mask & 4) != 0 ? "dt" : directory);
    }

    public PodcastBrowseFragmentArgs() {
        // Mask 7 sets all three bits, which gives category null, slug null and directory "dt".
        this((String) null, (String) null, (String) null, 7, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PodcastBrowseFragmentArgs) {
                PodcastBrowseFragmentArgs that = (PodcastBrowseFragmentArgs) other;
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
        // The grouping differs from the other argument classes but gives the same fold:
        // slugHash*31 + h3 expands to (h1*31 + h2)*31 + h3, with 0 for null fields.
        int categoryHash = ((value != null) ? value.hashCode() : 0) * 31;
        value = this.slug;
        int slugHash = ((value != null) ? value.hashCode() : 0) + categoryHash;
        value = this.directory;
        return slugHash * 31 + ((value != null) ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PodcastBrowseFragmentArgs(category=" + this.category + ", slug=" + this.slug + ", directory=" + this.directory + ")";
    }

    public static final PodcastBrowseFragmentArgs fromBundle(Bundle bundle) {
        return factory.parse(bundle);
    }

    public static final class PodcastIndexArgs {
        private PodcastIndexArgs() {
        }

        public final PodcastBrowseFragmentArgs parse(Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            bundle.setClassLoader(PodcastBrowseFragmentArgs.class.getClassLoader());
            String category;
            if (bundle.containsKey("category")) category = bundle.getString("category");
            else category = null;
            String slug;
            if (bundle.containsKey("slug")) slug = bundle.getString("slug");
            else slug = null;
            String directory;
            // A directory key that is present but holds null is an error here, while null category
            // and slug values are accepted as they are.
            if (bundle.containsKey("directory")) {
                directory = bundle.getString("directory");
                if (directory == null) {
                    throw new IllegalArgumentException("Argument \"directory\" is marked as non-null but was passed a null value.");
                }
            } else {
                directory = "dt";
            }

            return new PodcastBrowseFragmentArgs(category, slug, directory);
        }

        public PodcastIndexArgs(DefaultConstructorMarker marker) {
            this();
        }
    }

}
