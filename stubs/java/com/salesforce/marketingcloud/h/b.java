// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: how the app wants its push notifications built.
package com.salesforce.marketingcloud.h;

public final class b {
    public final c.a_2 builder;

    private b(c.a_2 builder) {
        this.builder = builder;
    }

    /** Notifications built by the app's own builder. */
    public static b a(c.a_2 builder) {
        return new b(builder);
    }
}
