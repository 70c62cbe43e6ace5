/*
 * Carries four optional string arguments for an episode screen (channel, episode, category and app
 * scheme) and restores them from a navigation Bundle. fromBundle hands the bundle to the static
 * parser, which reads each key on its own and uses null for any missing key. The app scheme is
 * read from the "app_scheme" key, while the other keys match their field names. Instances are
 * immutable: equals, hashCode and toString cover all four fields, but the app scheme has no getter
 * here.
 */
package com.sylavel.handset.podcast.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeFragmentArgs implements NavArgs {

    private final String channelId;
    private final String episodeId;
    private final String category;
    private final String appScheme;

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getEpisodeId() {
        return this.episodeId;
    }

    public final String getCategory() {
        return this.category;
    }

    public EpisodeFragmentArgs(String channelId, String episodeId, String category, String appScheme) {
        this.channelId = channelId;
        this.episodeId = episodeId;
        this.category = category;
        this.appScheme = appScheme;
    }

    // Substitutes the default value for each argument whose bit is set in mask.
    public EpisodeFragmentArgs(String channelId, String episodeId, String category, String appScheme, int mask, DefaultConstructorMarker marker) {
        // Each mask bit maps to one parameter in declaration order: 1 channelId, 2 episodeId, 4
        // category, 8 appScheme. A set bit replaces that argument with its null default, so mask 6
        // keeps channelId and appScheme and nulls episodeId and category.
        this((mask & 1) != 0 ? (String)null : channelId,
                (mask & 2) != 0 ? (String)null : episodeId,
                (mask & 4) != 0 ? (String)null : category,
                (mask & 8) != 0 ? (String)null : appScheme);
    }

    public EpisodeFragmentArgs() {
        // Mask 15 is 1|2|4|8, so all four arguments take their null default.
        this((String)null, (String)null, (String)null, (String)null, 15, (DefaultConstructorMarker)null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EpisodeFragmentArgs) {
                EpisodeFragmentArgs that = (EpisodeFragmentArgs)other;
                // Intrinsics.areEqual is null-safe, so instances that hold nulls in the same
                // fields and equal strings elsewhere compare equal.
                if (Intrinsics.areEqual(this.channelId, that.channelId) && Intrinsics.areEqual(this.episodeId, that.episodeId) && Intrinsics.areEqual(this.category, that.category) && Intrinsics.areEqual(this.appScheme, that.appScheme)) {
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
        String value = this.channelId;
        // Folds the fields in order with multiplier 31, and a null field counts as 0. The steps
        // expand to ((h1*31 + h2)*31 + h3)*31 + h4, so an all-null instance hashes to 0. Int
        // overflow wraps silently, which does not matter for a hash.
        int channelHash = (value != null ? value.hashCode() : 0) * 31;
        value = this.episodeId;
        int episodeHash = ((value != null ? value.hashCode() : 0) + channelHash) * 31;
        value = this.category;
        int categoryHash = ((value != null ? value.hashCode() : 0) + episodeHash) * 31;
        value = this.appScheme;
        return categoryHash + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EpisodeFragmentArgs(channelId=" + this.channelId + ", episodeId=" + this.episodeId + ", category=" + this.category + ", appScheme=" + this.appScheme + ")";
    }

    public static final EpisodeFragmentArgs fromBundle(Bundle bundle) {
        return factory.parse(bundle);
    }

    public static final class EpisodeArgumentsParser {
        private EpisodeArgumentsParser() {
        }

        public final EpisodeFragmentArgs parse(Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            bundle.setClassLoader(EpisodeFragmentArgs.class.getClassLoader());
            String channelId;
            if (bundle.containsKey("channelId")) {
                channelId = bundle.getString("channelId");
            } else {
                channelId = null;
            }

            String episodeId;
            if (bundle.containsKey("episodeId")) {
                episodeId = bundle.getString("episodeId");
            } else {
                episodeId = null;
            }

            String category;
            if (bundle.containsKey("category")) {
                category = bundle.getString("category");
            } else {
                category = null;
            }

            String appScheme;
            // The bundle key is "app_scheme", not the field name. A bundle that stores the value
            // under "appScheme" leaves it null here.
            if (bundle.containsKey("app_scheme")) {
                appScheme = bundle.getString("app_scheme");
            } else {
                appScheme = null;
            }

            // No combination of present or missing keys is rejected; every argument may be null.
            return new EpisodeFragmentArgs(channelId, episodeId, category, appScheme);
        }

        public EpisodeArgumentsParser(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A single shared parser is created at class initialization and used by fromBundle.
     */
    public static final EpisodeFragmentArgs.EpisodeArgumentsParser factory = new EpisodeFragmentArgs.EpisodeArgumentsParser((DefaultConstructorMarker)null);

}
