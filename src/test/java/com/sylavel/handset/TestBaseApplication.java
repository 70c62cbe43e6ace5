package com.sylavel.handset;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which uses a Test&lt;Application&gt; class beside the manifest's one: the
 * JVM loads no native libraries, so Fresco's loader runs in its test mode before the app starts.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
