/*
 * Holds the single optional channel id argument for a channel screen and rebuilds it from a
 * navigation Bundle. fromBundle hands the bundle to the shared static reader, which reads the
 * "channelId" key and leaves the id null when the key is absent. A missing key and a key mapped to
 * null therefore produce equal instances, since equals and hashCode compare only the id and treat
 * two nulls as equal.
 */
package com.sylavel.handset.podcast.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelFragmentArgs implements NavArgs {

    private final String channelId;

    public final String getChannelId() {
        return this.channelId;
    }

    public ChannelFragmentArgs(String channelId) {
        this.channelId = channelId;
    }

    // Substitutes the default value for each argument whose bit is set in mask.
    public ChannelFragmentArgs(String channelId, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects the default for channelId, which is null, so mask 1 yields a null id
        // whatever value is passed.
        this((mask & 1) != 0 ? (String) null : channelId);
    }

    public ChannelFragmentArgs() {
        // Mask 1 defaults the only argument, so this constructor gives the same value as new
        // ChannelFragmentArgs(null).
        this((String) null, 1, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ChannelFragmentArgs) {
                ChannelFragmentArgs that = (ChannelFragmentArgs) other;
                if (Intrinsics.areEqual(this.channelId, that.channelId)) {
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
        // A null id hashes to 0, which keeps hashCode consistent with equals for null ids.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ChannelFragmentArgs(channelId=" + this.channelId + ")";
    }

    public static final ChannelFragmentArgs fromBundle(Bundle bundle) {
        return factory.parse(bundle);
    }

    public static final class ChannelArgumentsReader {
        private ChannelArgumentsReader() {
        }

        public final ChannelFragmentArgs parse(Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            // Sets the bundle's class loader to this app's loader before any key is read, so
            // parcelled values are unmarshalled with it.
            bundle.setClassLoader(ChannelFragmentArgs.class.getClassLoader());
            String channelId;
            // Bundle.getString already returns null for a missing key, so this check only states
            // the null default explicitly.
            if (bundle.containsKey("channelId")) channelId = bundle.getString("channelId");
            else channelId = null;
            return new ChannelFragmentArgs(channelId);
        }

        public ChannelArgumentsReader(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * One stateless reader is created when the class is initialized, and fromBundle uses it for
     * every parse.
     */
    public static final ChannelFragmentArgs.ChannelArgumentsReader factory = new ChannelFragmentArgs.ChannelArgumentsReader((DefaultConstructorMarker) null);
}
