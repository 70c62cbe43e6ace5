/*
 * Assembles the key/value map sent with each analytics call from three sources: live device state
 * (network, SIM operator, orientation), the current user session and a set of global parameters.
 * The global map and the user session are static, so every instance and caller shares them.
 * setUserState and putGlobalParam change what later buildParams calls return. Company, brand and
 * site enter the global map when an instance is constructed.
 */
package com.sylavel.android_analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sylavel.android_analytics.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsMetadata {

    /**
     * Each constant carries the dotted key string used in the parameter maps; toString returns
     * that same string, so key.value and key.toString() give the same key.
     */
    public enum AnalyticsKey {

        COMPANY("pageinfo.company"),
        BRAND("pageinfo.brand"),
        SITE("pageinfo.site"),
        VIEW("pageinfo.view"),
        ORIENTATION("pageinfo.orientation"),
        SECTION("pageinfo.section"),
        SECTION_LEVEL_2("pageinfo.section2"),
        CONTENT_TYPE("pageinfo.contenttype"),

        LOGIN("id.login"),
        REGISTER_STATUS("register.complete"),
        NDM_CUSTOMER_ID("id.pcsid"),
        USER_STATUS("id.type"),
        USER_LOGGED_IN_STATUS("id.status"),

        DEVICE_TYPE("device.type"),
        DEVICE_ID("id.device"),
        SIM_OPERATOR("sim.connection"),
        CONNECTION_TYPE("sim.connectiontype"),
        CONNECTION_STATUS("sim.connectionstatus"),

        AD_ID("ad.id"),
        AD_IMPRESSION("ad.impression"),
        AD_DWELL_TIME("ad.dwelltime");

        final String value;

        AnalyticsKey(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private static AnalyticsMetadata instance;

    /**
     * Writes into the static global map, so constructing any instance overwrites company, brand
     * and site for all callers.
     */
    public AnalyticsMetadata(String brand, String site){
        AnalyticsMetadata.putGlobalParam(AnalyticsKey.COMPANY, "example media");
        AnalyticsMetadata.putGlobalParam(AnalyticsKey.BRAND, brand);
        AnalyticsMetadata.putGlobalParam(AnalyticsKey.SITE, site);
    }

    /**
     * Only the first call's brand and site take effect; later calls return the existing instance
     * and ignore their arguments.
     */
    public static AnalyticsMetadata getInstance(String brand, String site){

        if (instance == null) {
            instance = new AnalyticsMetadata(brand, site);
        }

        return instance;
    }


    private static Map<String, Object> globalParams = new HashMap<>();
    private static UserInfo userSession = null;

    public static void putGlobalParam(AnalyticsKey key, Object value) {
        // A later put under the same key replaces the earlier value.
        globalParams.put(key.value, value);
    }

    private void addUserParams(Map<String, Object> metaData){

        // Until setUserState has run there is no session, and no user keys are added.
        if(metaData == null || userSession == null)
            return;

        HashMap<String, Object> user = new HashMap<>();
        user.put(AnalyticsKey.USER_STATUS.value, userSession.getAuthenticationState().getUserAuthenticationState());
        // Any state other than ANONYMOUS is reported as logged in.
        user.put(AnalyticsKey.USER_LOGGED_IN_STATUS.value, userSession.getAuthenticationState() == UserInfo.AuthenticationState.ANONYMOUS? "not logged in":"logged in");

        // The customer id is sent only for non-anonymous users.
        if(userSession.getAuthenticationState() != UserInfo.AuthenticationState.ANONYMOUS){
            user.put(AnalyticsKey.NDM_CUSTOMER_ID.value, userSession.getUserId());
        }

        metaData.putAll(user);

    }

    private void addDeviceParams(Map<String, Object> parameters, Context context){
        boolean isNetworkConnected = false;
        String connectionType = "none";
        String simOperator;

        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network ni is null, so the defaults "offline" and "none" are reported.
        if (ni != null) {
            isNetworkConnected = ni.isConnectedOrConnecting();
            switch (ni.getType()) {
                // no network type
                case -1:
                    connectionType = "none";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    connectionType = "mobile";
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    connectionType = "ethernet";
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    connectionType = "wimax";
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    connectionType = "bluetooth";
                    break;
                default:
                    connectionType = "other";
                    break;
            }
        }

        parameters.put(AnalyticsKey.CONNECTION_STATUS.value, isNetworkConnected? "online":"offline");
        parameters.put(AnalyticsKey.CONNECTION_TYPE.value, connectionType);

        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // "no sim" is used only when the telephony service is null; otherwise whatever operator
        // name the service returns is sent.
        simOperator = (m != null)?  m.getSimOperatorName() : "no sim";
        parameters.put(AnalyticsKey.SIM_OPERATOR.value, simOperator);

        int orientation = context.getResources().getConfiguration().orientation;

        // Every orientation other than portrait, including an undefined one, is reported as
        // landscape.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            parameters.put(AnalyticsKey.ORIENTATION.value, "portrait");
        }else {
            parameters.put(AnalyticsKey.ORIENTATION.value, "landscape");
        }

        parameters.put(AnalyticsKey.VIEW.toString(), "custompageview");

    }

    /**
     * The order sets precedence: device params go in first, user params next and global params
     * last, so a global value under the same key (for example orientation) replaces the
     * device-derived one.
     */
    public Map<String, Object> buildParams(Context context) {
        Map<String, Object> parameters = new HashMap<>();
        addDeviceParams(parameters, context);
        addUserParams(parameters);
        parameters.putAll(globalParams);
        return parameters;
    }



    /**
     * Replaces the shared session on each call. Signed-in users become SUBSCRIBER or REGISTERED,
     * and the id is set only when it is non-empty. When isSignIn is false, the subscriber flag and
     * the id are ignored and the UserInfo keeps whatever its constructor sets.
     */
    public void setUserState(boolean isSignIn, boolean isSubscriber, String ndmCustomerId){
        UserInfo info = new UserInfo();

        if(isSignIn){

            if(isSubscriber){
                info.setAuthenticationState(UserInfo.AuthenticationState.SUBSCRIBER);
            }else {
                info.setAuthenticationState(UserInfo.AuthenticationState.REGISTERED);
            }

            if(!TextUtils.isEmpty(ndmCustomerId)){
                info.setUserId(ndmCustomerId);
            }
        }
        userSession = info;
    }
}
