// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: the outcome of an init, under the names the app calls.
package com.salesforce.marketingcloud;

public final class InitializationStatus {
    public enum Status {
        SUCCESS,
        COMPLETED_WITH_DEGRADED_FUNCTIONALITY,
        FAILED
    }

    private final Status status;

    InitializationStatus(Status status) {
        this.status = status;
    }

    /** Whether the SDK can be used. */
    public boolean n() {
        return status != Status.FAILED;
    }

    public Status c() {
        return status;
    }

    /** Whether location services failed; this stand-in has none to fail. */
    public boolean e() {
        return false;
    }

    /** The Play services status code (0, success). */
    public int f() {
        return 0;
    }
}
