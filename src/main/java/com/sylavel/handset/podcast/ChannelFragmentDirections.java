/*
 * Builds the navigation action to the channel screen. Companion.actionChannelFragment wraps a
 * channel id in a NavDirections value whose action id and argument Bundle a NavController can use;
 * equality and hashing depend only on that id, so two directions for the same channel compare
 * equal.
 */
package com.sylavel.handset.podcast;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelFragmentDirections {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public final NavDirections actionChannelFragment(String channelId) {
            return (NavDirections) (new ActionGlobalChannelFragment(channelId));
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Immutable value holding the single argument; channelId may be null.
     */
    private static final class ActionGlobalChannelFragment implements NavDirections {
        private final String channelId;

        @Override
        public int getActionId() {
            return R.id.action_global_channelFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle arguments = new Bundle();
            // The key channelId must match the argument name the destination reads; a null id is
            // stored as a null string.
            arguments.putString("channelId", this.channelId);
            return arguments;
        }

        @Override
        public String toString() {
            return "ActionGlobalChannelFragment(channelId=" + this.channelId + ")";
        }

        @Override
        public int hashCode() {
            String channelId = this.channelId;
            // Null ids hash to 0, consistent with equals treating two null ids as equal.
            return channelId != null ? channelId.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ActionGlobalChannelFragment) {
                    ActionGlobalChannelFragment that = (ActionGlobalChannelFragment) other;
                    if (Intrinsics.areEqual((Object) this.channelId, (Object) that.channelId)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public ActionGlobalChannelFragment(String channelId) {
            super();
            this.channelId = channelId;
        }
    }
}
