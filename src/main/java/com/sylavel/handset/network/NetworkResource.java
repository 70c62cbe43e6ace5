/*
 * Immutable pair of a load status and optional data, compared, hashed and printed by value. The
 * four-argument constructor serves callers that leave the data out, choosing null through a bit
 * mask.
 */
package com.sylavel.handset.network;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkResource<T> {

    private final ResourceStatus status;

    private final T data;

    public final ResourceStatus getStatus() {
        return this.status;
    }

    public final T getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NetworkResource) {
                NetworkResource<?> resource = (NetworkResource<?>) other;
                if (Intrinsics.areEqual(this.status, resource.status) && Intrinsics.areEqual(this.data, resource.data)) {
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
        ResourceStatus status = this.status;
        // Example: a status hash h with null data gives h * 31.
        int result = (status != null ? status.hashCode() : 0) * 31;
        T data = this.data;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "NetworkResource(status=" + this.status + ", data=" + this.data + ")";
    }

    public NetworkResource(ResourceStatus status, T data) {
        this.status = status;
        this.data = data;
    }

    // Default-argument constructor: data becomes null when bit 2 of the mask is set
    public NetworkResource(ResourceStatus status, Object data, int mask, DefaultConstructorMarker marker) {
        // Example: a mask of 2 or 3 gives null data, while 0 or 1 keeps the passed data. The
        // marker argument is not read.
        this(status, (T) ((mask & 2) != 0 ? null : data));
    }

    /**
     * FORBIDDEN is a separate value from ERROR, so callers can tell the two outcomes apart.
     */
    public enum ResourceStatus {
        SUCCESS,
        ERROR,
        FORBIDDEN,
        IN_PROGRESS
    }
}
