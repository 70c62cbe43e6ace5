// Stand-in for Twitter Kit (com.twitter.sdk.android), which no registry serves: TwitterCore under the
// minified names the app calls. The API host is https://api.twitter.com/ unless the system property
// twitter.api.url names another (tests and the launcher point it at the stand-in server).
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;
    private TwitterApiClient apiClient;

    /** getInstance */
    public static synchronized TwitterCore a() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    /** getApiClient */
    public synchronized TwitterApiClient h() {
        if (apiClient == null) {
            apiClient = new TwitterApiClient(System.getProperty("twitter.api.url", "https://api.twitter.com/"));
        }
        return apiClient;
    }
}
