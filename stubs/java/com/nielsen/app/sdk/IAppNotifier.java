// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk), which no registry serves: the listener
// the SDK reports its events to.
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
