/*
 * Builds the navigation action to the episode screen with four string arguments: channel id,
 * episode id, category and app scheme. The static actionGlobalEpisodeFragment and the Kotlin
 * default-argument bridge both end in Companion.actionEpisodeFragment, which packs the values into
 * an immutable NavDirections object. That object exposes a fixed action id, a Bundle with one
 * entry per argument, and value equality over all four fields.
 */
package com.sylavel.handset.podcast;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeFragmentDirections {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /** The global action to the episode screen, with no app scheme. */
    public static NavDirections actionGlobalEpisodeFragment(String channelId, String episodeId, String category) {
        // Passes null for appScheme, so the Bundle still carries an app_scheme key with a null
        // value.
        return Companion.actionEpisodeFragment(channelId, episodeId, category, null);
    }

    public static final class Companion {
        public final NavDirections actionEpisodeFragment(String channelId, String episodeId, String category, String appScheme) {
            return (NavDirections) (new ActionGlobalEpisodeFragment(channelId, episodeId, category, appScheme));
        }

        // Applies Kotlin default arguments: bits 2, 4 and 8 of the mask null out the optional parameters.
        public static NavDirections actionEpisodeFragment$default(Companion companion, String channelId, String episodeId, String category, String appScheme, int mask, Object defaultMarker) {
            // Example: mask 6 (2|4) nulls episodeId and category but keeps appScheme; no bit
            // touches channelId, so it is always passed through as given.
            if ((mask & 2) != 0) {
                episodeId = (String) null;
            }

            if ((mask & 4) != 0) {
                category = (String) null;
            }

            if ((mask & 8) != 0) {
                appScheme = (String) null;
            }

            return companion.actionEpisodeFragment(channelId, episodeId, category, appScheme);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    private static final class ActionGlobalEpisodeFragment implements NavDirections {
        private final String channelId;
        private final String episodeId;
        private final String category;
        private final String appScheme;

        @Override
        public int getActionId() {
            return R.id.action_global_episodeFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle arguments = new Bundle();
            arguments.putString("channelId", this.channelId);
            arguments.putString("episodeId", this.episodeId);
            arguments.putString("category", this.category);
            // Every key is put even when its value is null; this key is snake_case, unlike the
            // other three camelCase keys.
            arguments.putString("app_scheme", this.appScheme);
            return arguments;
        }

        @Override
        public String toString() {
            return "ActionGlobalEpisodeFragment(channelId=" + this.channelId + ", episodeId=" + this.episodeId + ", category=" + this.category + ", appScheme=" + this.appScheme + ")";
        }

        @Override
        public int hashCode() {
            String channelId = this.channelId;
            // Combines fields as ((c*31 + e)*31 + k)*31 + a with null counted as 0; for example,
            // only channelId set with hash 1 gives 29791, and all null gives 0. Int overflow
            // simply wraps.
            int result = (channelId != null ? channelId.hashCode() : 0) * 31;
            String field = this.episodeId;
            int hash = ((field != null ? field.hashCode() : 0) + result) * 31;
            field = this.category;
            result = (field != null ? field.hashCode() : 0) + hash;
            int scaled = result * 31;
            field = this.appScheme;
            return scaled + (field != null ? field.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ActionGlobalEpisodeFragment) {
                    ActionGlobalEpisodeFragment that = (ActionGlobalEpisodeFragment) other;
                    // All four fields must match by null-safe equality; any difference, or another
                    // class, yields false.
                    if (Intrinsics.areEqual((Object) this.channelId, (Object) that.channelId) && Intrinsics.areEqual((Object) this.episodeId, (Object) that.episodeId) && Intrinsics.areEqual((Object) this.category, (Object) that.category) && Intrinsics.areEqual((Object) this.appScheme, (Object) that.appScheme)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public ActionGlobalEpisodeFragment(String channelId, String episodeId, String category, String appScheme) {
            super();
            this.channelId = channelId;
            this.episodeId = episodeId;
            this.category = category;
            this.appScheme = appScheme;
        }
    }
}
