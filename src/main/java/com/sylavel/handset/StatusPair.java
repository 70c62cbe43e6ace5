package com.sylavel.handset;

/**
 * Mutable holder pairing an enabled flag with a count.
 */
class StatusPair {
    public boolean enabled;
    public int count;

    public StatusPair(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }
}
