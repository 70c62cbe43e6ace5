/*
 * Base fragment for the newsstand screen. It selects the active publication, binds to
 * NewsMagService and feeds two RefreshCallback listeners. onAttach reads the stored credentials
 * and, from the static paperId, writes the publication's base URL and folder into AppConfig and
 * AppPrefs, so it must run before requests are built. onActivityCreated binds the service and
 * creates ActionReceiver instances that turn broadcasts into listener calls. onDestroy releases
 * the binding.
 */
package com.dorvinor.library.newsstand;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrinex.makunatlib.BaseFragment;
import com.lanrinex.makunatlib.BroadcastKeys;
import com.lanrinex.makunatlib.PreferenceHelper;
import com.lanrinex.makunatlib.util.PermissionHelper;
import com.melviza.zhao.prefs.AppPrefs;
import com.melviza.zhao.util.NetworkUtils;
import com.dorvinor.library.AppConfig;
import com.dorvinor.library.R;
import com.dorvinor.library.service.BaseDownloadService;
import com.dorvinor.library.service.NewsMagService;

import java.util.Calendar;

public abstract class MagazineFragment extends BaseFragment {

    /**
     * This field is static, so getCurrentService can reach the last bound service without a
     * fragment instance. It is set on connect and not cleared on disconnect.
     */
    protected static BaseDownloadService currentService;
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    protected BaseDownloadService boundService;
    /**
     * Holds the value bindService returned, and decides whether onDestroy unbinds.
     */
    private boolean serviceBound;
    private RefreshCallback refreshListener;
    private RefreshCallback downloadListener;
    Activity activity;
    Context hostContext;
    public static String paperTitle = "";
    /**
     * Static selector read by onAttach and onRequestPermissionsResult. Values 1001 through 1011
     * pick a publication, and any other value leaves AppConfig.baseUrl and mainFolder unchanged.
     */
    public static int paperId = 1001;


    public static BaseDownloadService getCurrentService() {
        return currentService;
    }

    /**
     * Each branch checks the action and then the refresh flag, which counts as true when the extra
     * is absent. A download broadcast with the flag false shows the JSON extra as a "File not
     * found." alert and then refreshes, while with the flag true it only notifies the download
     * listener. Any broadcast matching no branch, including a refresh or notification with the
     * flag false, shows one of two connection alerts chosen by
     * NetworkUtils.isMobileDownloadAllowed.
     */
    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().compareTo(getString(R.string.smedia_broadcast_refresh)) == 0
                    && intent.getBooleanExtra(BroadcastKeys.refreshKey, true)) {
                refreshMagazines();
            } else if (intent.getAction().compareTo(getString(R.string.smedia_broadcast_download)) == 0
                    && !intent.getBooleanExtra(BroadcastKeys.refreshKey, true)) {
                showAlert("File not found.", intent.getStringExtra(BroadcastKeys.jsonKey));
                refreshMagazines();
            } else if (intent.getAction().compareTo(getString(R.string.smedia_broadcast_download)) == 0
                    && intent.getBooleanExtra(BroadcastKeys.refreshKey, true)) {
                notifyDownload();
            } else if (intent.getAction().compareTo(getString(R.string.smedia_broadcast_notification)) == 0
                    && intent.getBooleanExtra(BroadcastKeys.refreshKey, true)) {
                if (refreshListener != null) {
                    refreshListener.setNotified(false);
                }
            } else if (intent.getAction().compareTo("ALARM_FROM_AUTO_UPDATE") == 0) {
                // The alarm action is matched without reading the refresh flag. The service is
                // reset before the subclass's onAutoUpdate runs.
                boundService.reset();
                onAutoUpdate();
            } else {
                if (NetworkUtils.isMobileDownloadAllowed(context)) {
                    showAlert(
                            "Download Using Your Mobile Data",
                            "\nCurrently, you're not connected to Wi-Fi. If you want to proceed with the download" +
                                    " using your internet connection without Wi-Fi," +
                                    " please go to Settings > Downloads and turn off \"Allow download on Wi-Fi only\"");
                } else {
                    showAlert(
                            "Not Available",
                            "Unable to connect to the Android edition server. " +
                                    "Please check your internet connection");
                }

            }
        }
    }

    /**
     * Both the instance and static references are set before the feed is checked. A service that
     * already holds items refreshes the listeners at once, while an empty or null feed waits for a
     * later refresh.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BaseDownloadService.LocalBinder binder = (BaseDownloadService.LocalBinder) service;
            boundService = binder.getService();
            currentService = binder.getService();
            if (boundService.getFeed() != null && boundService.getFeed().size() > 0) {
                refreshMagazines();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // serviceBound stays set, so onDestroy still calls unbindService.
            boundService = null;
        }
    };

    /**
     * Each use method sets only baseUrl and mainFolder. onAttach copies both into AppPrefs right
     * after its switch.
     */
    private void useTropicStar() {
        AppConfig.baseUrl = "https://tropicstar.editions.example/tropicstar/ipad/4.0/";
        AppConfig.mainFolder = "TropicStar";
    }

    private void useReefObserver() {
        AppConfig.baseUrl = "https://reefobserver.editions.example/reefobserver/ipad/4.0/";
        AppConfig.mainFolder = "ReefObserver";
    }

    private void useFarmLedger() {
        AppConfig.baseUrl = "https://farmledger.editions.example/farmledger/ipad/4.0/";
        AppConfig.mainFolder = "FarmLedger";
    }

    /**
     * Binds to NewsMagService
     */
    private void bindNewsService() {
        Intent intent = new Intent(activity, NewsMagService.class);
        // bindService returns false when the service cannot be bound. serviceBound then stays
        // false and onDestroy skips unbinding.
        serviceBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The listeners fire only when the bound service's feed is non-empty. A null feed throws
     * inside the try and is printed. The refresh listener is called and then has its notified
     * state cleared, and the download listener is refreshed after it.
     */
    private void refreshMagazines() {
        if (boundService == null)
            return;
        try {
            if (boundService.getFeed().size() > 0) {
                if (refreshListener != null) {
                    refreshListener.onRefresh2();
                    refreshListener.setNotified(false);
                }


                if (downloadListener != null) {
                    Log.d("FragmentHandler", "yolo");
                    downloadListener.onRefresh2();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void useHarbourJournal() {
        AppConfig.baseUrl = "https://harbourjournal.editions.example/harbourjournal/ipad/2.0/";
        AppConfig.mainFolder = "HarbourJournal";
    }

    private void useValleyRecord() {
        AppConfig.baseUrl = "https://valleyrecord.editions.example/valleyrecord/ipad/2.0/";
        AppConfig.mainFolder = "ValleyRecord";
    }

    private void useLakesideReview() {
        AppConfig.baseUrl = "https://lakesidereview.editions.example/lakesidereview/ipad/4.0/";
        AppConfig.mainFolder = "LakesideReview";
    }

    private void useRiverTribune() {
        AppConfig.baseUrl = "https://rivertribune.editions.example/rivertribune/ipad/4.0/";
        AppConfig.mainFolder = "RiverTribune";
    }

    private void useIslandExaminer() {
        AppConfig.baseUrl = "https://islandexaminer.editions.example/islandexaminer/ipad/4.0/";
        AppConfig.mainFolder = "IslandExaminer";
    }

    private void useOutbackPress() {
        AppConfig.baseUrl = "https://outbackpress.editions.example/outbackpress/ipad/4.0/";
        AppConfig.mainFolder = "OutbackPress";
    }

    private void useMorningGazette() {
        AppConfig.baseUrl = "https://morninggazette.editions.example/morninggazette/ipad/2.0/";
        AppConfig.mainFolder = "MorningGazette";
    }

    private void useEveningChronicle() {
        AppConfig.baseUrl = "https://eveningchronicle.editions.example/eveningchronicle/ipad/2.0/";
        AppConfig.mainFolder = "EveningChronicle";
    }

    protected abstract void onAutoUpdate();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The refresh runs before the superclass resume. It does nothing until the service is
        // bound, because refreshMagazines returns early on a null boundService.
        refreshMagazines();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStop2() {
        super.onStop2();
    }

    /**
     * On create view
     *
     * @param inflater - Layout inflater
     * @return The view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Only request code 1 is inspected. Any other code, or an empty grantResults array, leaves
     * permissionsGranted true, so no alert appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionsGranted = true;
        if (requestCode == 1)
            for (int i : grantResults)
                if (i != PackageManager.PERMISSION_GRANTED)
                    permissionsGranted = false;
        if (!permissionsGranted) {
            String paperName;
            // Only 1001 through 1005 have a display name here. Ids 1006 to 1011 and unknown ids
            // get the generic wording.
            switch (paperId) {
                case 1001:
                    paperName = "Morning Gazette";
                    break;
                case 1002:
                    paperName = "Evening Chronicle";
                    break;
                case 1003:
                    paperName = "Harbour Journal";
                    break;
                case 1004:
                    paperName = "Valley Record";
                    break;
                case 1005:
                    paperName = "Lakeside Review";
                    break;
                default:
                    paperName = "this app";
            }
            showAlert("Storage Permission Denied", "To view Today's Paper this app requires permission to download files to your device.\n" +
                    "Allow " + paperName + " to access photos, media and files on your device.");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
        // The cast requires the host context to be an Activity. bindNewsService and onDestroy use
        // this field.
        activity = (Activity) context;

        helper = PermissionHelper.getInstance(getActivity().getApplicationContext());
        if (!helper.hasStoragePermissions()) //Checking  and requesting for storage permissions
            helper.requestStoragePermissions(this);
        PreferenceHelper pref = new PreferenceHelper(context);
        if (pref.getString("email").equals(""))
            AppConfig.email = "demo@reader.example";
        else
            AppConfig.email = pref.getString("email");
        if (pref.getString("password").equals(""))
            AppConfig.password = "PASSWORD_PLACEHOLDER";
        else
            AppConfig.password = pref.getString("password");

        // The switch has no default, so an unknown paperId keeps whatever AppConfig already held,
        // and that value is still saved to AppPrefs below.
        switch (paperId) {
            case 1001:
                useMorningGazette();
                break;
            case 1002:
                useEveningChronicle();
                break;
            case 1003:
                useHarbourJournal();
                break;
            case 1004:
                useValleyRecord();
                break;
            case 1005:
                useLakesideReview();
                break;
            case 1006:
                useRiverTribune();
                break;
            case 1007:
                useOutbackPress();
                break;
            case 1008:
                useTropicStar();
                break;
            case 1009:
                useIslandExaminer();
                break;
            case 1010:
                useReefObserver();
                break;
            case 1011:
                useFarmLedger();
                break;
        }

        AppPrefs.getInstance(getActivity()).setBaseUrl(AppConfig.baseUrl);
        AppPrefs.getInstance(getActivity()).setMainFolder(AppConfig.mainFolder);

        AppConfig.defaultUser = "demo@reader.example";
        AppConfig.copyrightText = String.format(getContext().getString(R.string.smedia_text_copyright) + " " + Calendar.getInstance().get(Calendar.YEAR)) + " " + getContext().getString(R.string.copy_right_text);
    }

    public void setRefreshListener(RefreshCallback refreshCallback) {
        this.refreshListener = refreshCallback;
    }

    /**
     * Only the download listener is told here. refreshMagazines is the path that also notifies the
     * refresh listener.
     */
    public void notifyDownload() {
        if (downloadListener != null) {
            downloadListener.onRefresh2();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding uses the activity saved in onAttach. The four receivers share the same
        // ActionReceiver logic and exist as separate instances.
        bindNewsService();
        this.refreshReceiver = new ActionReceiver();
        this.downloadReceiver = new ActionReceiver();
        this.errorReceiver = new ActionReceiver();
        this.notificationReceiver = new ActionReceiver();
        this.prefs = new PreferenceHelper(getActivity());
    }

    public void setDownloadListener(RefreshCallback callback) {
        this.downloadListener = callback;
    }


    @Override
    public void onDestroy() {
        // Unbinds whenever bindService succeeded, even if the connection callback never arrived
        // or the service died. Clearing serviceBound prevents a second unbind.
        if (serviceBound) {
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    /**
     * onRefresh2 is called on refresh and download events. setNotified(false) is called after a
     * refresh and on a notification broadcast.
     */
    public interface RefreshCallback {
        void onRefresh2();

        void setNotified(boolean notified);
    }

}
