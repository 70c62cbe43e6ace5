// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: the registration under the short names some callers use.
package com.salesforce.marketingcloud.j;

import java.util.Set;

public interface c {
    /** Opens an editor of the registration. */
    a_2 e();

    /** Changes to the registration, applied together by a(). */
    interface a_2 {
        /** Sets the contact key. */
        a_2 a(String contactKey);

        /** Adds tags. */
        a_2 a(String[] tags);

        /** Adds tags. */
        a_2 a(Set<String> tags);

        /** Removes tags. */
        a_2 b(String... tags);

        /** Commits the changes. */
        boolean a();
    }
}
