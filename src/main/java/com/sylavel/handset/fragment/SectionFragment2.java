/*
 * Abstract base fragment that shows one content section. In onCreate it resolves a NavItem from a
 * slug argument through the subclass's createSection; once the view exists it requests that
 * section from TcogService. The request callback drives a progress bar, the swipe-refresh spinner
 * and a lazily inflated error panel, with onLoadSucceeded and onLoadFailed as protected hooks a
 * subclass may override. When offline, the error panel registers a connectivity receiver on the
 * activity that reloads on reconnection; it is unregistered when the error hides or the fragment
 * is destroyed. The static needsRefresh flag, RegistrationTagStore and a stored background
 * timestamp let onStop mark a section and onResume reload it after ten or more minutes away.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.access.ContentAccess;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.R;
import com.sylavel.handset.RegistrationTagStore;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.databinding.SectionErrorBinding;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.ArticleHelper;
import com.sylavel.handset.utils.NielsenTracker;
import com.sylavel.handset.utils.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SectionFragment2 extends Fragment {

    /**
     * Static, so shared by every instance of every subclass; onStop and onResume act only while it
     * is true, and onResume clears it once RegistrationTagStore's removed set is empty.
     */
    public static boolean needsRefresh = false;

    protected ProgressBar loadingBar;
    protected RecyclerView recyclerView;
    protected SectionErrorBinding errorBinding;
    /**
     * Null until onCreate resolves it from the arguments or setSection assigns it; the methods
     * that load, refresh or track check it for null first.
     */
    NavItem section;
    SwipeRefreshLayout swipeRefresh;

    private BroadcastReceiver connectivityReceiver;
    /**
     * Keeps the receiver from being registered twice and from being unregistered when it was never
     * registered.
     */
    private boolean receiverRegistered;
    /**
     * Set when the page becomes visible before the section or context exists; onViewCreated then
     * sends the delayed tracking once and clears it.
     */
    private boolean trackPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        // The section == null check keeps a section already given through setSection from being
        // replaced by the slug lookup.
        if (arguments != null && section == null) {
            if (arguments.containsKey("bundle_key_slug")) {
                AppConfig config = (AppConfig) RemoteConfig.getInstance(getContext()).getConfig(AppConfig.class);
                // A null config leaves section null, which onViewCreated turns into the error
                // panel.
                if (config != null) {
                    section = createSection(config, arguments.getString("bundle_key_slug"));
                }
            }
        }
    }

    /**
     * Maps a slug to its NavItem in the given config; a null result is handled by onViewCreated as
     * a failed load.
     */
    protected abstract NavItem createSection(final AppConfig config, final String slug);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_section_default, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        loadingBar = (ProgressBar) v.findViewById(R.id.section_loading);
        recyclerView = (RecyclerView) v.findViewById(R.id.section_recycler);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.section_swipeToRefresh);
        swipeRefresh.setOnRefreshListener(() -> refreshContent());

        // The bar is hidden by onLoadFailed; the base onLoadSucceeded only stops the spinner and
        // hides the error.
        setLoading(true);
        // Without a section (the slug is looked up in the config, which may not be held yet) there
        // is nothing to load, and the error is shown instead.
        if (section == null) {
            onLoadFailed(null);
            return;
        }
        // The cache flag is true until a successful load has recorded the slug through
        // RegistrationTagStore.addAdded, and false on later view creations; fetchData may still
        // override it per subclass.
        fetchData(section.slug, ContentAccess.hasAccess(getContext()), !RegistrationTagStore.containsAdded(section.slug));

        if (trackPending) {
            AnalyticsTracker.getInstance().trackIndexPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    getContext().getString(R.string.analytics_page_name_prefix),
                    AnalyticsHelper.pageEvent(section), null);
            NielsenTracker.getInstance(getActivity().getApplicationContext()).sendMetadata(section.slug, getString(R.string.app_name), section.title);
            trackPending = false;
        }
    }

    /**
     * Setting the section before onCreate keeps the slug lookup from running, because onCreate
     * only looks up while section is null.
     */
    protected void setSection(NavItem section) {
        this.section = section;
    }

    private void onRetryClick(View view) {
        reload();
    }

    protected void showError() {
        if (getContext() == null) {
            return;
        }

        if (errorBinding == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated once per view and attached to its root; later calls only show it again.
            errorBinding = DataBindingUtil.inflate(inflater, R.layout.section_error, (ViewGroup) getView(), true);
            errorBinding.setRetryListener(this::onRetryClick);
        } else {
            errorBinding.getRoot().setVisibility(View.VISIBLE);
        }

        int errorTitle;
        int errorMsg;
        // With a network the general message is shown; without one, the no-network message is
        // shown and a receiver is registered so reconnection triggers reload.
        if (ArticleHelper.isNetworkAvailable(getContext())) {
            errorTitle = R.string.section_error_title_general;
            errorMsg = R.string.section_error_msg_general;
        } else {
            errorTitle = R.string.section_error_title_no_network;
            errorMsg = R.string.section_error_msg_no_network;
            registerConnectivityReceiver();
        }

        errorBinding.errorTitle.setText(errorTitle);
        errorBinding.errorMessage.setText(errorMsg);
    }

    protected void hideError() {
        if (errorBinding != null) {
            errorBinding.getRoot().setVisibility(View.GONE);
        }
        // Unregistering here means a successful load or a reload also stops listening for
        // connectivity changes.
        unregisterConnectivityReceiver();
    }

    protected void setLoading(boolean loading) {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            // bringToFront keeps the bar above the recycler and above an error panel attached to
            // the root after it.
            loadingBar.bringToFront();
        }
    }

    protected void onLoadSucceeded(Response<TcogResponse> response) {
        swipeRefresh.setRefreshing(false);
        hideError();
    }

    protected void onLoadFailed(Throwable t) {
        swipeRefresh.setRefreshing(false);
        // Called with null from onViewCreated when no section exists, so overrides must accept a
        // null throwable.
        setLoading(false);
        showError();
    }

    /**
     * Requests the section content from {@link TcogService}.
     *
     * @param section slug of the section to load
     * @param online  whether content access is available
     * @param cache   cache flag handed to the service, adjusted for SectionFragment and ContentGridFragment
     */
    protected void fetchData(String section,
                             final boolean online,
                             boolean cache) {
        // Taken before the call so both callbacks log the elapsed time; the log methods divide by
        // 1000, so 2500 ms is stored as 2.
        final long requestStart = System.currentTimeMillis();
        Callback<TcogResponse> callback = new Callback<TcogResponse>() {

            @Override
            public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                log4TcogRequestSuccess(System.currentTimeMillis() - requestStart);
                if (response.isSuccessful()) {
                    onLoadSucceeded(response);
                    // Recording the slug makes later onViewCreated calls pass cache false for this
                    // section.
                    RegistrationTagStore.addAdded(section);
                } else {
                    // A non-2xx response is treated like a transport failure, so the error panel
                    // shows for both.
                    RuntimeException ex = new RuntimeException(response.errorBody().toString());
                    onLoadFailed(ex);
                }
            }

            @Override
            public void onFailure(Call<TcogResponse> call, Throwable t) {
                log4TcogRequestFailure(System.currentTimeMillis() - requestStart);
                onLoadFailed(t);
            }
        };

        // Offline, SectionFragment forces cache false and ContentGridFragment forces cache true;
        // online, the caller's value is kept. For example, reload() offline in a SectionFragment
        // sends cache false.
        if (this instanceof SectionFragment) {
            if (!online) {
                cache = false;
            }
        } else if (this instanceof ContentGridFragment && !online) {
            cache = true;
        }

        // The fourth argument is the inverse of online, so a lack of content access is passed to
        // the service as an offline request.
        TcogService.loadSection(
                getContext(),
                section,
                getString(R.string.key_t_product),
                !online,
                cache,
                callback);
    }

    private void refreshContent() {
        final boolean fromCache = !ContentAccess.hasAccess(getContext());
        // Without content access or a section a pull only stops the spinner and nothing is fetched.
        if (fromCache || section == null) {
            swipeRefresh.setRefreshing(false);
        } else {
            // A pull always passes online true, since the no-access case has already been filtered
            // out above.
            fetchData(section.slug, true, true);
        }

    }

    private void log4TcogRequestSuccess(long time) {
        // Stored in whole seconds, truncated by integer division.
        FirebaseCrashlytics.getInstance().setCustomKey("TCOG Request Success - Time", time / 1000);
    }

    private void log4TcogRequestFailure(long time) {
        FirebaseCrashlytics.getInstance().setCustomKey("TCOG Request Failure - Time", time / 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a section that onStop marked while needsRefresh was true is considered, and its
        // mark is removed so it reloads at most once per stop.
        if (needsRefresh && section != null && RegistrationTagStore.containsRemoved(section.slug)) {
            RegistrationTagStore.removeRemoved(section.slug);

            if (RegistrationTagStore.isRemovedEmpty()) {
                needsRefresh = false;
            }

            // 1000 * 60 * 10 is 600000 ms, ten minutes since the timestamp written in onStop;
            // shorter absences keep the shown content, while longer ones empty the list before
            // reloading.
            boolean expired = System.currentTimeMillis() - PreferenceHelper.getBackgroundTimestamp(getContext()) >= (1000 * 60 * 10);
            if (expired) {
                recyclerView.setAdapter(null);
                setLoading(true);
                fetchData(section.slug, ContentAccess.hasAccess(getContext()), true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (needsRefresh && section != null) {
            // The mark and timestamp are read back by onResume to decide whether this section
            // reloads.
            RegistrationTagStore.addRemoved(section.slug);

            PreferenceHelper.setBackgroundTimestamp(getContext(), System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding makes showError inflate a new panel into the next view instead of
        // reusing one attached to the old view.
        errorBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The receiver is registered on the activity, so it is released here even if the error is
        // still showing.
        unregisterConnectivityReceiver();
        connectivityReceiver = null;
        super.onDestroy();
    }

    private void ensureReceiver() {
        if (connectivityReceiver == null) {
            // Created once and reused for every later registration.
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing or false EXTRA_NO_CONNECTIVITY means a connection exists: pulling
                    // is enabled and reload runs, which also hides the error and unregisters this
                    // receiver. Otherwise pulling is disabled while offline.
                    if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {

                        // enable swipeToRefresh
                        if (swipeRefresh != null) {
                            swipeRefresh.setEnabled(true);
                        }

                        reload();
                    } else {
                        // disable swipeToRefresh
                        if (swipeRefresh != null) {
                            swipeRefresh.setEnabled(false);
                        }
                    }
                }
            };
        }
    }

    protected void reload() {
        // Without a section there is nothing to load, and the error stays.
        if (section == null) {
            return;
        }
        // Hiding the error first also unregisters the receiver; a new failure shows the panel and
        // registers it again.
        hideError();
        setLoading(true);
        fetchData(section.slug, ContentAccess.hasAccess(getContext()), true);
    }

    private void registerConnectivityReceiver() {
        Activity ctx = getActivity();
        // Does nothing when the fragment is detached or the receiver is already registered.
        if (ctx != null && !receiverRegistered) {
            ensureReceiver();
            ctx.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    private void unregisterConnectivityReceiver() {
        Activity ctx = getActivity();
        // The flag is cleared only when a receiver exists; an IllegalArgumentException from an
        // unregistered receiver is ignored and the flag is still cleared.
        if (ctx != null && receiverRegistered) {
            if (connectivityReceiver != null) {
                try {
                    ctx.unregisterReceiver(connectivityReceiver);
                } catch (IllegalArgumentException ex) {
                    // receiver not registered. IGNORE
                }
                receiverRegistered = false;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Tracks right away when the section and context exist; otherwise the tracking is
            // deferred to onViewCreated through trackPending.
            if (section != null && getContext() != null) {
                AnalyticsTracker.getInstance().trackIndexPage(getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        getContext().getString(R.string.analytics_page_name_prefix),
                        AnalyticsHelper.pageEvent(section), null);

                NielsenTracker.getInstance(getActivity().getApplicationContext()).sendMetadata(section.slug, getString(R.string.app_name), section.title);
            } else {
                trackPending = true;
            }
        }
    }
}
