package com.sylavel.handset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.ConfigCallback;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.model.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;
import testsupport.Wait;

/** What the splash and main screens have set up by the time an article screen opens. */
public final class AppStart {
    /** Held here: RemoteConfig keeps its listener weakly. */
    private static Loaded loaded;

    private AppStart() {}

    public static void articleScreens(Application app) {
        StandInServer.start();
        AuthAPI.getOrCreateInstance().setBrandId(0);
        RemoteConfig config = RemoteConfig.getInstance(app);
        config.setBaseUrl(StandInServer.BASE_URL + "appconfig/");
        config.initDefaultProject(app, false, "4.0.0");
        loaded = new Loaded();
        config.fetchConfig(AppConfig.class, loaded);
        Wait.until(() -> loaded.done);
        // MainActivity points the content API at the environment's host.
        TcogService.setBaseUrl(app.getResources().getStringArray(R.array.tcog_urls)[0]);
        articleHosts();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The story check's, tweets' and YouTube's fixed hosts, pointed at the stand-in server. */
    public static void articleHosts() {
        System.setProperty("coral.check.url", StandInServer.BASE_URL);
        System.setProperty("twitter.api.url", StandInServer.BASE_URL);
        System.setProperty("youtube.data.url", StandInServer.BASE_URL + "youtube/v3/videos");
        System.setProperty("youtube.thumbnail.url", StandInServer.BASE_URL + "vi/%s/0.jpg");
    }

    /** Logs in through the app's login screen as the sign-in service's user. */
    public static void signIn(String user) {
        System.setProperty("auth0.user", user);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Wait.until(login.get()::isFinishing);
        login.pause().resume();
        System.clearProperty("auth0.user");
    }

    private static class Loaded implements ConfigCallback<AppConfig> {
        boolean done;

        @Override
        public void onSuccess(AppConfig config) {
            done = true;
        }

        @Override
        public void onError(Exception e) {
            throw new AssertionError(e);
        }
    }
}
