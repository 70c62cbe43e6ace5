// Stand-in for Firebase (com.google.firebase), which no registry serves: FirebaseApp, under the
// name the app calls. There is no Firebase project here: initialising gives the one default app.
package com.google.firebase;

import android.content.Context;

public class b_2 {
    private static b_2 defaultApp;

    /** initializeApp. */
    public static synchronized b_2 a(Context context) {
        if (defaultApp == null) {
            defaultApp = new b_2();
        }
        return defaultApp;
    }
}
