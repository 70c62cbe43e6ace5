/*
 * Holds the two required arguments of the podcast index screen, directory and link slug, with
 * defaults "dt" and "sport". The static parser behind fromBundle reads the keys "directory" and
 * "link_slug" and uses the default when a key is absent. It throws IllegalArgumentException when a
 * key is present with a null value, and the constructor also rejects nulls, so neither getter
 * returns null. Instances compare and hash on both fields.
 */
package com.sylavel.handset.podcast.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PodcastIndexFragmentArgs implements NavArgs {

    /**
     * Initialized when the class loads, and used by fromBundle for every parse.
     */
    public static final PodcastIndexFragmentArgumentsParser factory = new PodcastIndexFragmentArgumentsParser(null);

    private final String directory;
    private final String linkSlug;

    public final String getDirectory() {
        return this.directory;
    }

    public final String getLinkSlug() {
        return this.linkSlug;
    }

    public PodcastIndexFragmentArgs(String directory, String linkSlug) {
        // Both arguments are required. A null for either throws before any field is set, so the
        // defaults are reached only through the masked constructor or the parser.
        Intrinsics.checkParameterIsNotNull(directory, "directory");
        Intrinsics.checkParameterIsNotNull(linkSlug, "linkSlug");
        this.directory = directory;
        this.linkSlug = linkSlug;
    }

    // Substitutes the default value for each argument whose bit is set in mask.
    public PodcastIndexFragmentArgs(String directory, String linkSlug, int mask, DefaultConstructorMarker marker) {
        // Bit 1 substitutes "dt" and bit 2 substitutes "sport". For example, mask 2 with directory
        // "x" gives directory "x" and linkSlug "sport".
        this((mask & 1) != 0 ? "dt" : directory,
                (mask & 2) != 0 ? "sport" : linkSlug);
    }

    public PodcastIndexFragmentArgs() {
        // Mask 3 sets both bits, so this constructor gives directory "dt" and linkSlug "sport".
        this((String) null, (String) null, 3, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PodcastIndexFragmentArgs) {
                PodcastIndexFragmentArgs that = (PodcastIndexFragmentArgs) other;
                if (Intrinsics.areEqual(this.directory, that.directory) && Intrinsics.areEqual(this.linkSlug, that.linkSlug)) {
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
        String value = this.directory;
        // Computes h1*31 + h2 with 0 for a null field. Both fields are non-null after
        // construction, so the null branches do not change the result.
        int directoryHash = ((value != null) ? value.hashCode() : 0) * 31;
        value = this.linkSlug;
        return directoryHash + ((value != null) ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PodcastIndexFragmentArgs(directory=" + this.directory + ", linkSlug=" + this.linkSlug + ")";
    }

    public static final PodcastIndexFragmentArgs fromBundle(Bundle bundle) {
        return factory.parse(bundle);
    }

    public static final class PodcastIndexFragmentArgumentsParser {
        private PodcastIndexFragmentArgumentsParser() {
        }

        public final PodcastIndexFragmentArgs parse(Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            bundle.setClassLoader(PodcastIndexFragmentArgs.class.getClassLoader());
            String directory;
            if (bundle.containsKey("directory")) {
                directory = bundle.getString("directory");
                if (directory == null) {
                    throw new IllegalArgumentException("Argument \"directory\" is marked as non-null but was passed a null value.");
                }
            } else {
                directory = "dt";
            }

            String linkSlug;
            // The bundle key is "link_slug", not the field name linkSlug. A bundle that stores the
            // value under "linkSlug" gets the "sport" default.
            if (bundle.containsKey("link_slug")) {
                linkSlug = bundle.getString("link_slug");
                if (linkSlug == null) {
                    throw new IllegalArgumentException("Argument \"link_slug\" is marked as non-null but was passed a null value.");
                }
            } else {
                linkSlug = "sport";
            }

            return new PodcastIndexFragmentArgs(directory, linkSlug);
        }

        public PodcastIndexFragmentArgumentsParser(DefaultConstructorMarker marker) {
            this();
        }
    }

}
