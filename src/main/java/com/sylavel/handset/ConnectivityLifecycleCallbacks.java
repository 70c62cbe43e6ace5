/*
 * Application-wide lifecycle hooks that do two jobs. Resumed activities implementing
 * BooleanResultListener get one shared connectivity receiver, registered on resume and
 * unregistered on pause, and receiverCount tracks net registrations so the receiver can be dropped
 * on destroy once none remain. Start and stop counts call g.a when the first activity starts and
 * g.b when the last one stops. They also mark SectionFragment2 for refresh once every start has a
 * matching stop.
 */
package com.sylavel.handset;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.sylavel.handset.fragment.SectionFragment2;
import com.nielsen.app.sdk.g;

public class ConnectivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private BroadcastReceiver connectivityReceiver;
    private int receiverCount;
    private int activeActivities = 0;
    int startedActivities;
    int stoppedActivities;

    private void createConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reports true unless the broadcast carries EXTRA_NO_CONNECTIVITY set to true;
                    // a missing extra counts as connected.
                    if (context instanceof BooleanResultListener) {
                        ((BooleanResultListener)context).onResult(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
                    }
                }
            };
            // A fresh receiver starts with no registrations counted.
            receiverCount = 0;
        }
    }

    private void registerConnectivityReceiver(Activity activity) {
        if (activity instanceof BooleanResultListener) {
            createConnectivityReceiver();
            activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverCount++;
        }
    }

    private void unregisterConnectivityReceiver(Activity activity) {
        if ((activity instanceof BooleanResultListener) && (connectivityReceiver != null)) {
            try {
                activity.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException iae) {
                // was not registered
            }
            // Decremented even when unregisterReceiver threw, so the count mirrors calls made
            // rather than registrations that succeeded.
            receiverCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (activeActivities == 0) {
            g.a(activity.getApplicationContext());
            activeActivities++;
        } else if (activeActivities > 0) {
            activeActivities++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        registerConnectivityReceiver(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        unregisterConnectivityReceiver(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedActivities++;
        // Both counters grow for the app's lifetime. For example, after three starts and three
        // stops they match, meaning every started activity has since stopped.
        if (stoppedActivities == startedActivities) {
            SectionFragment2.needsRefresh = true;
        }
        activeActivities--;
        if (activeActivities == 0) {
            g.b(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outBundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // null out the connectivity receiver if no registered consumer is left
        if (0 >= receiverCount) {
            // A later resume then builds a new receiver and resets receiverCount to zero.
            connectivityReceiver = null;
        }
    }
}
