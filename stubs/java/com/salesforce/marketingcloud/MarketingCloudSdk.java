// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: a push service. init checks the credentials and makes the SDK ready, on the main thread;
// the registration (tags, contact key) is kept on the device per app id; a push message handed to
// getPushMessageManager() goes to the app's notification builder.
package com.salesforce.marketingcloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.salesforce.marketingcloud.messages.RegionMessageManager;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.ArrayList;
import java.util.List;

public class MarketingCloudSdk extends d_2 {
    public interface InitializationListener {
        void a(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<WhenReadyListener> WAITING = new ArrayList<>();
    private static MarketingCloudSdk instance;

    private final RegistrationManager registrationManager;
    private final PushMessageManager pushMessageManager;
    private final RegionMessageManager regionMessageManager = new RegionMessageManager();

    private MarketingCloudSdk(Context context, MarketingCloudConfig config) {
        registrationManager = new RegistrationManager(context, config.appId);
        pushMessageManager = new PushMessageManager(context, config.notificationOptions);
    }

    /**
     * A config without app id, access token or sender id fails; otherwise this SDK replaces the one
     * made before, and the listeners waiting for it are called.
     */
    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        Context app = context.getApplicationContext();
        MAIN.post(() -> {
            boolean usable = !config.appId.isEmpty() && !config.accessToken.isEmpty() && !config.senderId.isEmpty();
            if (usable) {
                instance = new MarketingCloudSdk(app, config);
                List<WhenReadyListener> waiting = new ArrayList<>(WAITING);
                WAITING.clear();
                for (WhenReadyListener waiter : waiting) {
                    waiter.ready(instance);
                }
            }
            listener.a(new InitializationStatus(usable ? InitializationStatus.Status.SUCCESS : InitializationStatus.Status.FAILED));
        });
    }

    /** Calls listener at once if the SDK is ready, else on the main thread once it is. */
    public static void requestSdk(WhenReadyListener listener) {
        if (instance != null) {
            listener.ready(instance);
        } else {
            WAITING.add(listener);
        }
    }

    public static MarketingCloudSdk getInstance() {
        return instance;
    }

    /** Whether the SDK is ready. */
    public static boolean d() {
        return instance != null;
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    /** getRegistrationManager under the short name. */
    public com.salesforce.marketingcloud.j.c h() {
        return registrationManager;
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    @Override
    public RegionMessageManager f() {
        return regionMessageManager;
    }
}
