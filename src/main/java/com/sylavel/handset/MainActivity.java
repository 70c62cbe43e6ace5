/*
 * Runs the app's main screen: a toolbar with a masthead logo, an off-canvas drawer, a bottom tab
 * bar and one content container. A home fragment, tagged TAG_HOME, is the base layer, and content
 * fragments are hidden-and-added above it on the back stack. Drawer and tab callbacks either swap
 * fragments through showFragmentAndClose or start activities whose request codes bring results
 * back to onActivityResult. fragmentLayer, the active section and the bar selection are shared by
 * these paths and are kept across recreation by onSaveInstanceState and onRestoreInstanceState;
 * onPostCreate reapplies them once the views exist. The class also drives the no-connection bar,
 * bottom ads by session state, analytics and Nielsen metadata, and a location-gated Marketing
 * Cloud step.
 */
package com.sylavel.handset;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.databinding.ActivityMainBinding;
import com.sylavel.handset.fragment.NavigationDrawerFragment;
import com.sylavel.handset.fragment.RoadblockFragment;
import com.sylavel.handset.fragment.RoundPagerFragment;
import com.sylavel.handset.fragment.SavedArticlesFragment;
import com.sylavel.handset.fragment.SectionFragment;
import com.sylavel.handset.fragment.SectionHolderFragment;
import com.sylavel.handset.messagebar.MessageBar;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.ArticleHelper;
import com.sylavel.handset.utils.NielsenTracker;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.handset.utils.SectionConfigs;
import com.sylavel.handset.utils.SettingsNavigation;
import com.sylavel.handset.view.BottomNavigationBar;
import com.sylavel.module.comics.activity.ComicsChooserActivity;
import com.sylavel.module.comics.events.ComicsEventBus;
import com.dorvinor.library.newsstand.MagazineFragment;
import com.dorvinor.library.newsstand.NewsstandFragment;
import com.lanrinex.makunatlib.BaseActivity;

import com.salesforce.marketingcloud.d_2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity
        implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback,
        NavigationDrawerFragment.NavigationItemListener,
        SectionHolderFragment.SectionSelectedListener, BooleanResultListener,
        BottomNavigationBar.OnBottomNavigationItemSelectListener {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on these values, so each
     * must stay distinct from the others and from the literal 5 it also handles.
     */
    private static final int RC_LOGIN = 1;
    private static final int RC_SETTINGS = 2;
    private static final int RC_EDIT_MY_NEWS = 3;
    private static final int RC_GAMES = 4;
    private static final int RC_LOGIN_REDIRECT = 6;
    private static final int RC_EDIT_MY_NEWS_INTRO = 7;
    private static final int RC_ROADBLOCK = 8;
    private static final int RC_RETURN_HOME = 9;

    /**
     * addFragmentWithTag gives the home fragment this tag. findHomeFragment looks the home up by
     * it, and replaceFragmentWithAnimations hides that fragment when no other fragment is named.
     */
    private static final String TAG_HOME = "tag_home";

    /**
     * Read from RemoteConfig in onCreate. setupToolbarAndDrawer, which onPostCreate calls, and the
     * deep-link lookup in onResume both use it, so both depend on onCreate having run first.
     */
    private AppConfig appConfig;

    private Toolbar toolbar;
    private AppBarLayout appBar;
    private BottomNavigationBar bottomNavBar;
    private NavigationDrawerFragment navigationDrawer;
    private MessageBar snackbar;

    /**
     * Holds only values restored from saved state. A null title means the saved screen was the
     * home layer, because onSaveInstanceState skips the title there; setupToolbarAndDrawer then
     * shows the edit button instead.
     */
    private String toolbarTitle;
    private int toolbarButtonId;
    private boolean appbarShadow;
    private String appbarActiveSlug;
    private String appbarActiveTitle;

    private ActivityMainBinding binding;
    /**
     * Activity held back behind the premium roadblock. An RC_ROADBLOCK result with RESULT_OK
     * launches it, and any RC_ROADBLOCK result clears it.
     */
    private Intent pendingIntent;
    /**
     * Last section reported through onSectionSelected, or the first My News section as a fallback.
     * onSaveInstanceState stores its slug and title for Nielsen metadata after recreation.
     */
    private NavItem activeSection;
    /**
     * Drawer section most recently opened as a content fragment. It takes priority over
     * activeSection when onActivityResult sends metadata. Reselecting My News clears it.
     */
    private NavItem pendingSection;

    private int fragmentLayer = -1; // -1=home not shown yet, 0=home, 1=content on top of home
    /**
     * 1000 means no restored tab position is waiting. -1 is a real saved value meaning no tab was
     * selected. For example, onRestoreInstanceState reads 2, restorePendingNavigation selects tab
     * 2, and the field then returns to 1000, which disables the refresh path in
     * refreshBottomNavFragment.
     */
    private int pendingBottomNavPosition = 1000;
    /**
     * Only copied into and out of saved state in this class.
     */
    private int homeTabPosition = 0;
    /**
     * Drawer group and child restored when no tab was selected. A child of -1, the default when
     * the bundle lacks it, means there is no drawer item to reselect.
     */
    private int navGroupPosition = 0;
    private int navChildPosition = -1;
    /**
     * Set by readExternalIntent and consumed once by onResume, which then clears fromExternal so
     * the same link is not opened again.
     */
    private boolean fromExternal;
    private String externalPath;
    /**
     * True after onCreate and after every onPause. onResult shows or dismisses the bar without
     * animation while it is true, then clears it, so only the first connectivity report after a
     * pause skips animation.
     */
    private boolean needsRefresh;
    /**
     * Day-of-week value from Calendar. onCreate seeds it, and updateMastheadForWeekday compares
     * against it.
     */
    private int currentWeekday;

    /**
     * Cancel listener, reached by the back key because outside touches are disabled. It clears the
     * preference so the dialog is not offered again.
     */
    private void onNotificationDialogDismissed(DialogInterface dialog) {
        PreferenceHelper.setNotificationMigrationDialogNeeded(this, false);
    }

    /**
     * Negative button. It clears the same preference as the other exits, then dismisses the
     * dialog.
     */
    private void onNotificationDialogSkipped(DialogInterface dialog, int which) {
        PreferenceHelper.setNotificationMigrationDialogNeeded(this, false);
        dialog.dismiss();
    }

    /**
     * Acts only on recreation with a pending position. When the value is -1 the bar is cleared and
     * the drawer item is reselected; otherwise the saved tab is reselected. Either way the
     * sentinel is reset to 1000.
     */
    private void restorePendingNavigation(Bundle savedInstanceState) {
        if (savedInstanceState != null && pendingBottomNavPosition != 1000) {
            // Restore the selection from the bottom navigation bar or from the off canvas navigation menu.
            if(pendingBottomNavPosition == -1) {
                bottomNavBar.clearSelection();
                // Both positions must be present. Because navChildPosition defaults to -1, a
                // bundle saved while a tab was selected never reaches selectItem here.
                if (navigationDrawer != null && navGroupPosition != -1 && navChildPosition != -1) {
                    navigationDrawer.selectItem(navGroupPosition, navChildPosition);
                }
            } else {
                bottomNavBar.selectItem(pendingBottomNavPosition);
            }
            pendingBottomNavPosition = 1000;
        }
    }

    /**
     * Action handler for the bar's close button. Here it only turns the bar's animation back on.
     */
    private void dismissSnackbar(View view) {
        snackbar.enableAnimation();
    }

    private void replaceFragment(Fragment remove, Fragment add) {
        // Zero animation resources mean the transaction uses no custom transition.
        replaceFragmentWithAnimations(remove, add, 0, 0, 0, 0);
    }

    private void replaceFragmentWithAnimations(Fragment remove, Fragment add, int enter,
                                               int exit, int popEnter, int popExit) {
        // With no fragment named, the tagged home is the one hidden beneath the new content.
        if (remove == null) {
            remove = findHomeFragment();
        }
        if (add != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction t = manager.beginTransaction();
            t.setCustomAnimations(enter, exit, popEnter, popExit);
            // The lower fragment is hidden rather than replaced, so it keeps its state. Adding to
            // the back stack lets a back press pop this transaction and show it again.
            t.hide(remove);
            t.add(R.id.layout_main_container, add);
            t.addToBackStack((String) null);
            t.commit();
        }
    }

    /**
     * Uses replace without the back stack, so the tagged fragment becomes the base layer and back
     * presses cannot pop it.
     */
    private void addFragmentWithTag(Fragment fragment, String tag) {
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction t = manager.beginTransaction();
            t.replace(R.id.layout_main_container, fragment, tag);
            t.commit();
        }
    }

    /**
     * Logs an analytics action keyed on whether the item is an edition app or a recommended app,
     * then tries to launch that app's package.
     */
    private void openDeepLinkApp(NavItem item) {
        Map<String, Object> payload = new HashMap<>();
        AnalyticsHelper.AnalyticsEvent eventAction;

        if (item.editionAppDeepLink) {
            eventAction = AnalyticsHelper.AnalyticsEvent.USER_CLICKED_EDITION_APP_DEEP_LINK;
            payload.put(
                    AnalyticsHelper.AnalyticsEvent.EDITION_APP_NAME.getValue(),
                    item.title.toLowerCase());
        } else {
            eventAction= AnalyticsHelper.AnalyticsEvent.USER_CLICKED_RECOMMENDED_APP_DEEP_LINK;
            payload.put(
                    AnalyticsHelper.AnalyticsEvent.RECOMMENDED_APP_NAME.getValue(),
                    item.title.toLowerCase());
        }
        AnalyticsTracker.getInstance().trackPageAction(
                getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                eventAction.getValue(),
                null,
                null,
                payload);
        try {
            // getLaunchIntentForPackage returns null for a package that is not installed.
            // addCategory then throws, and the catch below opens the store details page instead.
            Intent intent = getPackageManager().getLaunchIntentForPackage(item.packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } catch (Exception e) {
            // The fallback needs a package name to build the details URI. With none, nothing is
            // opened.
            if (item.packageName != null) {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + item.packageName));
                startActivity(intent);
            }
        }
    }

    /**
     * Every tracked drawer item logs an OPENED_NAVIGATION_ITEM action. Items that open inside the
     * multi-fragment content area also log an index page view.
     */
    private void trackNavigationItem(NavItem item, boolean multipleFragments) {
        Map<String, Object> payload = new HashMap<>();
        payload.put(
                AnalyticsHelper.AnalyticsEvent.NAME.getValue(),
                item.title.toLowerCase());

        AnalyticsTracker.getInstance().trackPageAction(
                getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                AnalyticsHelper.AnalyticsEvent.OPENED_NAVIGATION_ITEM.getValue(),
                AnalyticsHelper.pageEvent(item),
                null,
                payload);

        if (multipleFragments) {
            AnalyticsTracker.getInstance().trackIndexPage(
                    getApplicationContext(),
                    getApplicationContext().getString(R.string.analytics_brand_name),
                    getApplicationContext().getString(R.string.analytics_site_name),
                    getApplicationContext().getString(R.string.analytics_page_name_prefix),
                    AnalyticsHelper.pageEvent(item),
                    null);
        }
    }

    /**
     * Called once location access is granted.
     *
     * @param sdk the Marketing Cloud service.
     */
    private static void syncMarketingCloudContact(d_2 sdk) {
        // Reached from requestLocationThenSync when the permission is already held, and from
        // onRequestPermissionsResult after a grant.
        sdk.f().c();
    }


    /**
     * Logs a custom state with the brand and site names from resources and the given screen name.
     */
    private void trackScreen(String screen_name) {
        AnalyticsTracker.getInstance().trackCustomState(
                getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                screen_name,
                null);
    }

    /**
     * Wraps one permission in the array form that ActivityCompat requires. The result comes back
     * to onRequestPermissionsResult with the same code.
     */
    private void requestPermission(String permission, int code) {
        ActivityCompat.requestPermissions(this, new String[] { permission }, code);
    }

    /**
     * Matches the dialog click listener shape, so the rationale's OK button can re-issue the same
     * permission request.
     */
    private void retryPermissionRequest(String permission, int code,
                                        DialogInterface dialog, int which) {
        requestPermission(permission, code);
    }

    /**
     * Does nothing before onCreate sets binding. The toolbar layout reads its title, button and
     * shadow through these bound values.
     */
    private void configureToolbar(String title, int buttonId, boolean shadow) {
        if (binding != null) {
            binding.setToolbarTitle(title);
            binding.setToolbarButtonId(buttonId);
            binding.setToolbarShadowVisible(shadow);
        }
    }

    private void showPermissionRationale(
            String title, String content, String permission, int code) {
        // The only button is OK, which requests the permission again with the same code.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> retryPermissionRequest(permission, code, dialog, which));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Installs a new SectionHolderFragment as the tagged base layer with the default pager
     * factory. It then marks the home layer as showing, so a later My News tap does not rebuild
     * it.
     */
    private void showMyNewsHome(List<NavItem> sections) {
        addFragmentWithTag(
                SectionHolderFragment.newInstance(sections, new SectionHolderFragment.DefaultPagerAdapterFactory()),
                TAG_HOME);
        fragmentLayer = 0;
    }

    /**
     * Runs only while a restored tab position is pending. It reuses the existing
     * SectionHolderFragment instead of building a new one. A true result makes
     * onBottomNavigationItemSelected return early.
     */
    private boolean refreshBottomNavFragment(int id, List<NavItem> sections) {
        if (pendingBottomNavPosition == 1000) {
            return false;
        }
        Fragment fragment;
        SectionHolderFragment.PagerAdapterFactory socialFactory;
        // My News and top stories both look for the tagged home; watch looks at whatever sits in
        // the container and uses the ad pager factory. Any other tab gets false, so it goes
        // through the normal selection.
        switch (id) {
            case R.id.bottom_nav_item_mynews:
                fragment = findHomeFragment();
                socialFactory = new SectionHolderFragment.DefaultPagerAdapterFactory();
                break;
            case R.id.bottom_nav_item_topstories:
                fragment = findHomeFragment();
                socialFactory = new SectionHolderFragment.DefaultPagerAdapterFactory();
                break;
            case R.id.bottom_nav_item_watch:
                fragment = findMainContainerFragment();
                socialFactory = new SectionHolderFragment.AdPagerAdapterFactory();
                break;
            default:
                return false;
        }

        // Sections are filled in only if the restored fragment has none, so a fragment that
        // restored its own sections keeps them.
        if (fragment != null && fragment instanceof SectionHolderFragment) {
            SectionHolderFragment it = (SectionHolderFragment) fragment;
            if (!it.hasSections()) {
                it.updateSections(sections, socialFactory);
            }
            return true;
        }
        return false;
    }

    /**
     * Pops the current content layer first and then adds the new fragment over the home.
     * Switching, for example, from Saved Articles to Edition therefore swaps the top layer. A null
     * fragment returns false, and callers then start an intent or do nothing.
     */
    private boolean showFragmentAndClose(
            Fragment fragment, String title, int toolbarMenuId, boolean showToolbarButton) {
        if (fragment == null) {
            return false;
        } else {
            // popBackStack is asynchronous. It is queued ahead of the add transaction committed
            // next, so the pop runs first.
            getSupportFragmentManager().popBackStack();
            replaceFragment(null, fragment);
            configureToolbar(title, toolbarMenuId, showToolbarButton);
            fragmentLayer = 1;
            return true;
        }
    }

    /**
     * Listener for the comics screen: section names reported by ComicsEventBus are lowercased and
     * tracked as screen states.
     */
    private Unit trackScreenLowercase(String s) {
        trackScreen(s.toLowerCase());
        return null;
    }

    /**
     * Positive button. It clears the migration flag, then opens Settings at the notification
     * screen.
     */
    private void onNotificationDialogStart(DialogInterface dialog, int which) {
        PreferenceHelper.setNotificationMigrationDialogNeeded(this, false);
        startActivity(
                SettingsActivity.createIntent(
                        this, SettingsNavigation.Screen.NOTIFICATION));
    }

    /**
     * The sync step runs directly only when ACCESS_FINE_LOCATION is already granted. Otherwise it
     * is deferred until onRequestPermissionsResult reports a grant for code 1.
     */
    private void requestLocationThenSync(d_2 sdk) {
        int status = ActivityCompat.checkSelfPermission(
                getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (status != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            syncMarketingCloudContact(sdk);
        }
    }

    /**
     * Used for restored toolbar state, where the shadow flag passed to the binding is always
     * false.
     */
    private void configureToolbarNoAnimation(String title, int toolbarMenuId) {
        configureToolbar(title, toolbarMenuId, false);
    }

    /**
     * The from_external extra decides whether the link's data URI is treated as a section path for
     * onResume.
     */
    private void readExternalIntent(Intent intent) {
        Uri uri = intent.getData();
        fromExternal = intent.getBooleanExtra("from_external", false);
        if (fromExternal && uri != null) {
            externalPath = uri.toString().replaceAll("([a-z0-9-]*):\\/\\/[a-z]*\\/", "");
        }
    }

    /**
     * The selected state drives the elevation animator set up in setupAppBarAnimation. The bar is
     * also expanded with animation, and the bottom bar redraws its selection.
     */
    private void setAppBarSelected(boolean selected) {
        if (appBar != null) {
            appBar.setSelected(selected);
            appBar.setExpanded(true, true);
        }
        if (bottomNavBar != null) {
            bottomNavBar.refreshSelection();
        }
    }

    /**
     * The rationale dialog is shown only when the platform says one is due. Both branches request
     * with code 1, the code onRequestPermissionsResult checks.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionRationale(
                    getString(R.string.location_permission_rationale_title),
                    getString(R.string.location_permission_rationale),
                    android.Manifest.permission.ACCESS_FINE_LOCATION, 1);
        } else {
            requestPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 1);
        }
    }

    /**
     * Refreshes the drawer and the bound logged-in flag from whether AuthAPI holds saved
     * credentials.
     */
    private void refreshUserAndNotifications() {
        navigationDrawer.refresh();
        binding.setLoggedIn(
                AuthAPI.getInstance(getApplicationContext()).hasSavedCredentials());
    }

    /**
     * Home-layer toolbar: no title, the edit button, and the shadow flag set to true.
     */
    private void showEditToolbarButton() {
        configureToolbar(null, R.id.button_toolbar_edit, true);
    }

    /**
     * Adds four tabs. Only My News receives a section list, loaded from the user's saved sections;
     * the other tabs get null.
     */
    private void setupBottomNavigation() {
        bottomNavBar = findViewById(R.id.bottom_navbar);
        bottomNavBar.setOnBottomNavigationItemSelectListener(this);
        bottomNavBar.addItem(
                R.id.bottom_nav_item_mynews,
                R.string.bottom_nav_my_news,
                R.drawable.ic_tab_mynews,
                SectionConfigs.loadUserSections(getApplicationContext()));
        bottomNavBar.addItem(
                R.id.bottom_nav_item_edition,
                R.string.bottom_nav_edition,
                R.drawable.ic_tab_edition,
                null);
        bottomNavBar.addItem(
                R.id.bottom_nav_item_saved_articles,
                R.string.bottom_nav_saved_articles,
                R.drawable.ic_tab_article_save,
                null);
        bottomNavBar.addItem(
                R.id.bottom_nav_item_podcasts,
                R.string.bottom_nav_podcasts,
                R.drawable.ic_podcast,
                null);
    }

    private void setupToolbarAndDrawer() {
        // Setup the top toolbar.
        toolbar = findViewById(com.dorvinor.library.R.id.toolbar);
        // A null toolbarTitle means a fresh start or a restore from the home layer. Either way the
        // toolbar shows the edit button.
        if (toolbarTitle == null) {
            showEditToolbarButton();
        } else {
            configureToolbarNoAnimation(toolbarTitle, toolbarButtonId);
        }
        setSupportActionBar(toolbar);

        // Clears the action bar's own title after setSupportActionBar installs the toolbar.
        getSupportActionBar().setTitle((CharSequence) null);
        // Setup the off canvas navigation menu.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.setScrimColor(
                ResourcesCompat.getColor(getResources(), R.color.drawer_scrim, null));
        // The drawer fragment comes from the layout. It receives the drawer, the toolbar and the
        // news sections from appConfig, and calls back into onNavigationItemSelected.
        navigationDrawer =
                (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        navigationDrawer.setupDrawer(drawer, toolbar, appConfig.getNewsSections());
        navigationDrawer.setNavigationItemListener(this);
    }

    /**
     * appBar is assigned only on Lollipop and later. On older versions it stays null, and
     * setAppBarSelected and onSaveInstanceState skip it.
     */
    private void setupAppBarAnimation() {
        // Setup the appbar animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBar = findViewById(R.id.appbar_main);

            StateListAnimator stateListAnimator = new StateListAnimator();
            // set the animation for the selected state.
            stateListAnimator.addState(
                    new int[] { android.R.attr.state_selected },
                    ObjectAnimator.ofFloat(
                            appBar,
                            "elevation",
                            getResources().getDimension(R.dimen.appbar_elevation)).setDuration(0));
            // set the animation for the non selected state.
            stateListAnimator.addState(
                    new int[] {},
                    ObjectAnimator.ofFloat(appBar, "elevation", 0).setDuration(0));
            // Apply the animator to the top appbar.
            appBar.setStateListAnimator(stateListAnimator);
            // Reapplies the shadow state restored in onRestoreInstanceState, which runs before
            // onPostCreate.
            appBar.setSelected(appbarShadow);
        }
    }

    /**
     * Returns null until showMyNewsHome has added the tagged home.
     */
    private Fragment findHomeFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG_HOME);
    }

    /**
     * Returns whatever fragment is currently on top in the container, whether or not it is the
     * home.
     */
    private Fragment findMainContainerFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
    }

    /**
     * The masthead changes only when the day differs from the one last recorded. Sunday, or
     * Saturday when has_weekend_edition is set, shows the weekend masthead. The regular one comes
     * back only if the recorded day showed the weekend masthead. currentWeekday is set in onCreate, so the first
     * onResume of a new activity never changes the image.
     */
    private void updateMastheadForWeekday() {
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (weekday != currentWeekday) {
            if (binding != null) {
                boolean weekend = getResources().getBoolean(R.bool.has_weekend_edition);
                // Calendar numbers SUNDAY as 1 and SATURDAY as 7. For example, if the recorded day
                // is 1 and today is 2, the first test fails and the second passes, so the regular
                // logo is restored.
                if (weekday == Calendar.SUNDAY || (weekend && weekday == Calendar.SATURDAY)) {
                    binding.toolbarContent.logo.setImageResource(
                            R.drawable.logo_masthead_main_sunday);
                } else if (currentWeekday == Calendar.SUNDAY
                        || (weekend && currentWeekday == Calendar.SATURDAY)) {
                    binding.toolbarContent.logo.setImageResource(
                            R.drawable.logo_masthead_main);
                }
            }
            // The day is recorded even when binding is null, so a skipped update is not retried
            // for the same day.
            currentWeekday = weekday;
        }
    }

    private void showNotificationDialog() {
        boolean needed = PreferenceHelper.isNotificationMigrationDialogNeeded(this);
        // The dialog is skipped while the activity is finishing. It appears only while the
        // migration preference is still set.
        if (!isFinishing() && needed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.notification_dialog_title);
            builder.setMessage(R.string.notification_dialog_message);
            builder.setPositiveButton(R.string.dialog_button_start_now, (dialog, which) -> onNotificationDialogStart(dialog, which));
            builder.setNegativeButton(R.string.dialog_button_cancel, (dialog, which) -> onNotificationDialogSkipped(dialog, which));
            builder.setOnCancelListener(dialog -> onNotificationDialogDismissed(dialog));

            AlertDialog it = builder.create();
            // Outside touches cannot close the dialog. Each remaining exit, the two buttons and
            // the back-key cancel, clears the preference.
            it.setCanceledOnTouchOutside(false);
            it.show();
        }
    }

    @Override
    public void onSectionSelected(int sectionIndex, NavItem section) {
        activeSection = section;
    }

    @Override
    public void onBottomNavigationItemSelected(int id, String title, int position,
                                               List<NavItem> sections) {
        // During a restore, an existing home fragment is refreshed in place and the normal switch
        // is skipped.
        if (refreshBottomNavFragment(id, sections)) {
            return;
        }

        // Close the navigation menu if it is showing.
        if (navigationDrawer != null && !navigationDrawer.isDrawerClosed()) {
            navigationDrawer.closeDrawer();
        }

        boolean showAppBar = false;
        Fragment fragment;

        switch (id) {
            case R.id.bottom_nav_item_edition:
                // Without saved credentials the Edition tab shows a roadblock. Otherwise
                // MagazineFragment's static paper id and title are set from resources before the
                // newsstand fragment is created.
                if (!AuthAPI.getInstance(getApplicationContext()).hasSavedCredentials()) {
                    fragment = RoadblockFragment.newInstance(0);
                } else {
                    MagazineFragment.paperId = getResources().getInteger(R.integer.smedia_masthead_reference_number);
                    MagazineFragment.paperTitle = getResources().getString(R.string.app_name);
                    fragment = NewsstandFragment.newInstance();
                }
                showAppBar = true;
                AnalyticsTracker.getInstance().trackPageAction(
                        getApplicationContext(),
                        getApplicationContext().getString(R.string.analytics_brand_name),
                        getApplicationContext().getString(R.string.analytics_site_name),
                        AnalyticsHelper.AnalyticsEvent.LAUNCHED_TODAYS_PAPER.getValue(),
                        null,
                        null,
                        null);
                break;

            case R.id.bottom_nav_item_saved_articles:
                fragment = SavedArticlesFragment.newInstance();
                showAppBar = true;
                AnalyticsTracker.getInstance().trackPageAction(
                        getApplicationContext(),
                        getApplicationContext().getString(R.string.analytics_brand_name),
                        getApplicationContext().getString(R.string.analytics_site_name),
                        AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLES_BOTTOM_NAVIGATION_CLICKED.getValue(),
                        null,
                        null,
                        null);
                break;
            case R.id.bottom_nav_item_mynews:
                // -1 builds the home. At 1, onBackPressed pops the content layer and resets the
                // layer, toolbar and tab.
                if (fragmentLayer != -1) {
                    if (fragmentLayer == 0) {
                        // The home is already showing.
                    } else {
                        // Return from the content layer to the home.
                        onBackPressed();
                    }
                } else {
                    // Show the "My News" home in the content area.
                    showMyNewsHome(sections);
                    showEditToolbarButton();
                }
                AnalyticsTracker.getInstance().trackPageAction(
                        getApplicationContext(),
                        getApplicationContext().getString(R.string.analytics_brand_name),
                        getApplicationContext().getString(R.string.analytics_site_name),
                        AnalyticsHelper.AnalyticsEvent.LAUNCHED_MY_NEWS.getValue(),
                        null,
                        null,
                        null);

                // Metadata is sent only for a known active section. Without one, the first section
                // becomes active but nothing is sent yet.
                if (activeSection != null) {
                    NielsenTracker.getInstance(getApplicationContext())
                            .sendMetadata(
                                    activeSection.slug,
                                    getString(R.string.app_name),
                                    activeSection.title);
                } else if (sections != null && sections.size() > 0) {
                    activeSection = sections.get(0);
                }
                // Clearing pendingSection makes later metadata in onActivityResult fall back to
                // activeSection. The early return skips showFragmentAndClose and the app bar
                // update below.
                pendingSection = null;
                return;
            case R.id.bottom_nav_item_podcasts:
                Intent podcastsIntent = new Intent(this, PodcastActivity.class);
                // Podcasts opens as an activity. Setting the layer to 1 makes the RC_RETURN_HOME
                // result run the return-to-home steps.
                startActivityForResult(podcastsIntent, RC_RETURN_HOME);
                // Switch to content area.
                fragmentLayer = 1;
                AnalyticsTracker.getInstance().trackPageAction(
                        getApplicationContext(),
                        getApplicationContext().getString(R.string.analytics_brand_name),
                        getApplicationContext().getString(R.string.analytics_site_name),
                        AnalyticsHelper.AnalyticsEvent.LAUNCHED_PODCAST.getValue(),
                        null,
                        null,
                        null);
                return;
            default:
                return;
        }
        // Show the selected fragment in the content area.
        if (showFragmentAndClose(fragment, title, 0, true)) {
            // Update the appbar when switching to a different layer.
            setAppBarSelected(showAppBar);
        }
    }

    @Override
    public void onResult(boolean connected) {
        if (!connected) {
            if (snackbar == null) {
                snackbar = MessageBar
                        .makeWithResource(
                                (View) bottomNavBar.getParent(),
                                R.string.dialog_msg_no_connection,
                                -1L)
                        .setActionResource(
                                R.string.dialog_button_close,
                                view -> dismissSnackbar(view));
            }

            if (!snackbar.isShown() && !snackbar.isActionClicked()) {
                snackbar.setAnimationEnabled(!needsRefresh).show();
            }
        } else if (snackbar != null) {
            snackbar.setAnimationEnabled(!needsRefresh).dismiss();
            snackbar = null;
        }

        needsRefresh = false;
    }

    /**
     * Maps a drawer item to a fragment or an intent. Fragments are shown over the home; intents
     * are started, routed through a roadblock for premium items when there are no saved
     * credentials. Returns false when a section is not multi-fragment or when the bottom selection
     * was cleared, and true otherwise.
     */
    @Override
    public boolean onNavigationItemSelected(int id, String title, int groupPos, int childPos,
                                            NavItem navItem, boolean multipleFragments) {
        boolean clearBottomNavSelection = false;
        boolean trackItem = false;
        Fragment fragment = null;
        Intent intent = null;
        int requestCode = -1;

        switch (id) {
            case R.id.nav_item_app:
                openDeepLinkApp(navItem);
                return true;
            case R.id.nav_item_browser:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navItem.url));
                trackItem = true;
                break;
            case R.id.nav_item_comics:
                intent = ComicsChooserActivity.createIntent(
                        getApplicationContext(),
                        title,
                        R.style.AppTheme_NoActionBar,
                        R.style.Toolbar_TitleTextAppearance);
                // Replaces the comics listener on each open, so section changes inside the comics
                // screen are tracked as lowercase screen states.
                ComicsEventBus.setListener(
                        sectionName -> trackScreenLowercase(sectionName));
                trackItem = true;
                break;
            case R.id.nav_item_commgames:
                intent = OlympicActivity.createIntent(
                        getApplicationContext(),
                        navItem.title,
                        navItem.slug,
                        navItem.url,
                        R.layout.row_medal_header_commonwealth,
                        R.layout.row_medal_tally,
                        R.layout.dropdown_menu_commonwealth,
                        R.layout.content_event_schedule_commonwealth,
                        R.layout.row_event_scheduler_commonwealth);
                requestCode = RC_RETURN_HOME;
                trackItem = true;
                break;
            case R.id.nav_item_fifa:
                intent = OlympicActivity.createIntent(
                        getApplicationContext(),
                        navItem.title,
                        navItem.slug,
                        navItem.url,
                        R.layout.row_medal_header_fifa,
                        R.layout.row_medal_tally_fifa,
                        R.layout.dropdown_menu_commonwealth,
                        R.layout.content_event_schedule_commonwealth,
                        R.layout.row_event_scheduler_commonwealth,
                        true);
                requestCode = RC_RETURN_HOME;
                trackItem = true;
                break;
            case R.id.nav_item_podcasts:
                intent = new Intent(this, PodcastActivity.class);
                requestCode = RC_RETURN_HOME;
                break;
            case R.id.nav_item_games:
                intent = new Intent(getApplicationContext(), GamesActivity.class);
                intent.putExtra("com.sylavel.GAMES_PAGE_TITLE", title);
                requestCode = RC_GAMES;
                trackItem = true;
                break;
            case R.id.nav_item_olympic:
                intent = OlympicActivity.createIntent(
                        getApplicationContext(), navItem.title, navItem.slug, navItem.url);
                requestCode = RC_RETURN_HOME;
                trackItem = true;
                break;
            case R.id.nav_item_rewards:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navItem.url));
                trackItem = true;
                break;
            case R.id.nav_item_scores:
                fragment = RoundPagerFragment.newInstance(navItem.endpoint, navItem.path);
                // Deselect the bottom navigation bar.
                clearBottomNavSelection = true;
                trackItem = true;
                break;
            case R.id.nav_item_settings:
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
                requestCode = RC_SETTINGS;
                trackItem = true;
                break;
            case R.id.nav_item_webview:
                intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("extra_title", title);
                intent.putExtra("extra_url", navItem.url);
                intent.putExtra("extra_section", navItem);
                trackItem = true;
                break;
            case R.id.nav_item_header:
                // When an access token is already held, no intent is set, so this item does
                // nothing beyond returning true.
                if (!AuthAPI
                        .getInstance(getApplicationContext())
                        .hasAccessToken()) {
                    // Load the login screen if the user is not logged in.
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    requestCode = RC_LOGIN;
                }
                break;
            case R.id.nav_item_section:
                // A section item without data is consumed without action. A section with
                // multipleFragments false is handed back by returning false.
                if (navItem == null) {
                    return true;
                }

                if(!multipleFragments) {
                    return false;
                }

                fragment = SectionFragment.newInstance(navItem);
                pendingSection = navItem;
                // Deselect the bottom navigation bar.
                clearBottomNavSelection = true;
                trackItem = true;
                break;
            default:
                // Ignore unknown items from the navigation menu.
                return true;
        }

        // Show the fragment in the content area, otherwise start the activity.
        if (showFragmentAndClose(fragment, title, 0, false)) {
            setAppBarSelected(true);
        } else if (intent != null) {
            if (navItem != null && navItem.premium && !AuthAPI
                    .getInstance(getApplicationContext())
                    .hasSavedCredentials()) {
                // Show the roadblock screen for premium items only
                pendingIntent = intent;
                intent = new Intent(getApplicationContext(), RoadblockActivity.class);
                intent.putExtra(
                        "extra_roadblock_type", Integer.valueOf(4));
                intent.putExtra("extra_actionbar_title", navItem.title);
                requestCode = RC_ROADBLOCK;
            }
            // -1 means no result is expected, so the intent starts without a request code.
            if (requestCode == -1) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, requestCode);
            }
        }

        if (clearBottomNavSelection && bottomNavBar != null) {
            bottomNavBar.clearSelection();
        }
        if (trackItem) {
            // Uses navItem, which every case that sets trackItem reaches with a drawer item.
            trackNavigationItem(navItem, multipleFragments);

            NielsenTracker.getInstance(getApplicationContext())
                    .sendMetadata(navItem.slug, getString(R.string.app_name), navItem.title);
        }
        return !clearBottomNavSelection;
    }

    /**
     * Resets the action-tapped state only when the bar is not showing, then reports offline again.
     * This lets a bar that the user closed earlier be shown once more.
     */
    public void hideNoConnectionSnackbar() {
        if (snackbar != null && !snackbar.isShown()) {
            snackbar.resetActionClicked();
        }
        onResult(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RC_LOGIN_REDIRECT:
                // A result code of 2 starts login, using the returned intent if there is one. Any
                // other code falls through to the shared handling below.
                if (resultCode == 2) {
                    Intent loginIntent = data == null
                            ? new Intent(getApplicationContext(), LoginActivity.class)
                            : data;
                    startActivityForResult(loginIntent, RC_LOGIN);
                    break;
                }
                // Any other result is handled like the results below.
            case RC_LOGIN:
            case RC_SETTINGS:
            case RC_GAMES:
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful login, settings or games result, the Edition tab is
                    // rebuilt if it is selected, because saved credentials may have changed. With
                    // credentials it shows the newsstand, otherwise the roadblock.
                    if (bottomNavBar.getSelectedTabId() == R.id.bottom_nav_item_edition) {
                        Fragment fragment;
                        if (AuthAPI.getOrCreateInstance().hasSavedCredentials()) {
                            MagazineFragment.paperId = getResources().getInteger(R.integer.smedia_masthead_reference_number);
                            MagazineFragment.paperTitle = getResources().getString(R.string.app_name);
                            fragment = NewsstandFragment.newInstance();
                        } else {
                            fragment = RoadblockFragment.newInstance(0);
                        }


                        showFragmentAndClose(fragment, "", 0, true);
                    }
                }
                else {
                    NielsenTracker nielsenTracker = NielsenTracker.getInstance(getApplicationContext());
                    // On any non-OK result the Nielsen SDK is started if needed. Metadata then
                    // goes to the pending section, else the active section, else the slug and
                    // title restored from saved state.
                    if (!nielsenTracker.isInitialized()) {
                        nielsenTracker.initSdk(getString(R.string.appid), getString(R.string.app_name), ArticleHelper.getAppVersion(this));
                    }
                    NavItem pageRequested = (pendingSection != null) ? pendingSection : activeSection;
                    if (pageRequested == null) {
                        nielsenTracker.sendMetadata(
                                appbarActiveSlug,
                                getString(R.string.app_name),
                                appbarActiveTitle);
                    } else {
                        nielsenTracker.sendMetadata(
                                pageRequested.slug,
                                getString(R.string.app_name),
                                pageRequested.title);
                    }
                }
                break;
            case RC_EDIT_MY_NEWS_INTRO:
                // The intro screen, shown to users without an access token, chains to the editor
                // on OK. The editor's result then lands in RC_EDIT_MY_NEWS.
                if (resultCode == Activity.RESULT_OK) {
                    Intent editNewsIntent = new Intent(getApplicationContext(), EditMyNewsActivity.class);
                    startActivityForResult(editNewsIntent, RC_EDIT_MY_NEWS);
                }
                break;
            case RC_EDIT_MY_NEWS:
                if (resultCode == Activity.RESULT_OK) {
                    if (bottomNavBar.getSelectedTabId() == R.id.bottom_nav_item_mynews) {
                        // Rebuild the "My News" home with the new sections.
                        if (fragmentLayer == 0) {
                            fragmentLayer = -1;
                        }
                        List<NavItem> sections = SectionConfigs.loadSections(getApplicationContext());
                        bottomNavBar.setSelectedSections(sections);
                        onBottomNavigationItemSelected(
                                R.id.bottom_nav_item_mynews,
                                getString(R.string.bottom_nav_my_news),
                                bottomNavBar.getSelectedTabPosition(),
                                bottomNavBar.getSelectedSections());
                    } else {
                        // Preload the stories in the "My News" section without activating the
                        // section.
                        bottomNavBar.setItemSections(
                                bottomNavBar.findItemPosition(R.id.bottom_nav_item_mynews),
                                SectionConfigs.loadSections(getApplicationContext()));
                    }
                }
                break;
            case RC_ROADBLOCK:
                if (resultCode == Activity.RESULT_OK && pendingIntent != null) {
                    startActivity(pendingIntent);
                }
                pendingIntent = null;
                break;
            case RC_RETURN_HOME:
                if (navigationDrawer != null) {
                    navigationDrawer.closeDrawer();
                }

                // Returning from an activity started with RC_RETURN_HOME while content was layered
                // pops it immediately and resets the toolbar, tab 0 and the app bar shadow to the
                // home state.
                if (fragmentLayer == 1) {
                    getSupportFragmentManager().popBackStackImmediate();
                    fragmentLayer = 0;
                    showEditToolbarButton();

                    if(bottomNavBar != null) {
                        bottomNavBar.selectItem(0);
                    }
                    setAppBarSelected(false);


                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The drawer may consume the back press, for example to close itself. Otherwise, leaving
        // layer 1 resets the home state before the superclass pops the back stack. At layer 0 the
        // superclass handles the press directly.
        if (!(navigationDrawer != null && navigationDrawer.consumeBackPress())) {
            // Return to the home when leaving the content layer.
            if (fragmentLayer == 1) {
                fragmentLayer = 0;
                showEditToolbarButton();
                navigationDrawer.closeDrawer();
                if(bottomNavBar != null) {
                    bottomNavBar.selectItem(0);
                }
                setAppBarSelected(false);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar edit button is handled. Users without an access token see the intro
        // first, and a successful intro result then opens the editor.
        if (v.getId() == R.id.button_toolbar_edit) {
            Intent intent;
            if (!AuthAPI.getInstance(getApplicationContext()).hasAccessToken()) {
                intent = new Intent(getApplicationContext(), EditMyNewsIntroActivity.class);
                startActivityForResult(intent, RC_EDIT_MY_NEWS_INTRO);
            } else {
                intent = new Intent(getApplicationContext(), EditMyNewsActivity.class);
                startActivityForResult(intent, RC_EDIT_MY_NEWS);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before any configureToolbar call, because that method does
        // nothing while binding is null.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setClickListener(this);
        binding.setLoggedIn(
                AuthAPI.getInstance(getApplicationContext()).hasSavedCredentials());

        appConfig = (AppConfig) RemoteConfig.getInstance(getApplicationContext()).getConfig(AppConfig.class);
        // The first connectivity report after creation shows or dismisses without animation.
        needsRefresh = true;
        // Seeding the day here means the first onResume finds no change and keeps the layout's
        // logo.
        currentWeekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // Setup the url based on the development mode.
        TcogService.setBaseUrl(
                getResources().getStringArray(
                        R.array.tcog_urls)[PreferenceHelper.getEnvMode(this)]);
        // Register for user session events.
        EventBus.getDefault().register(this);

        // see if we need to deep link later.
        readExternalIntent(getIntent());

        // Configure the bottom advertisement banner.
        PublisherAdView m = findViewById(R.id.bottom_ad_view);

        // Users without saved credentials get a bottom ad request. Users with credentials have the
        // ad container hidden.
        if (!AuthAPI.getInstance(this).hasSavedCredentials()) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            m.loadAd(adRequest);
        } else {
            findViewById(R.id.bottom_ads_container).setVisibility(View.GONE);
        }

        // With geofenced notifications enabled, the lambda given to d_2.a passes the sdk it
        // receives to requestLocationThenSync.
        if (getResources().getBoolean(R.bool.enable_geofenced_push_notifications)) {
            d_2.a(sdk -> requestLocationThenSync(sdk));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears RegistrationTagStore's added state and stops EventBus delivery to this activity.
        super.onDestroy();
        RegistrationTagStore.clearAdded();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called when a UserSession event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserSession session) {
        // Redraws the drawer and the logged-in flag for the new session. Logged-in full
        // subscribers have the ads hidden. Other logged-in users keep the current ad state, and
        // logged-out users get the container shown with a new request.
        refreshUserAndNotifications();

        PublisherAdView bottomAdView;
        if (session.isLoggedIn()) {
            if (session.isFullSubscriber()) {
                findViewById(R.id.bottom_ads_container).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.bottom_ads_container).setVisibility(View.VISIBLE);
            bottomAdView = findViewById(R.id.bottom_ad_view);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            bottomAdView.loadAd(adRequest);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the link flag and path. onResume, which follows, opens the section.
        readExternalIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the next connectivity report to skip animation.
        needsRefresh = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onRestoreInstanceState, so restored toolbar, shadow and position values
        // exist. The drawer and bottom bar must be set up before restorePendingNavigation uses
        // them.
        super.onPostCreate(savedInstanceState);

        // Configure the off canvas navigation menu, top app bar and the bottom navigation tab
        // bar.
        setupToolbarAndDrawer();
        setupBottomNavigation();
        setupAppBarAnimation();
        restorePendingNavigation(savedInstanceState);

        showNotificationDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 1 is the code requestLocationPermission uses. The sync runs only when that single
        // permission is granted.
        if (requestCode == 1
                && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            d_2.a(sdk -> syncMarketingCloudContact(sdk));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults match the field initializers, so missing keys leave the fresh-start values.
        pendingBottomNavPosition = savedInstanceState.getInt("bottom_nav_position", 1000);
        navGroupPosition = savedInstanceState.getInt("nav_group_position", 0);
        navChildPosition = savedInstanceState.getInt("nav_child_position", -1);
        homeTabPosition = savedInstanceState.getInt("home_tab_position", 0);
        fragmentLayer = savedInstanceState.getInt("fragment_layer", -1);
        toolbarTitle = savedInstanceState.getString("toolbar_title", null);
        toolbarButtonId = savedInstanceState.getInt("toolbar_button_id", 0);
        appbarShadow = savedInstanceState.getBoolean("appbar_shadow", false);
        // Restore the active section for Nielsen app metadata.
        appbarActiveSlug = savedInstanceState.getString("appbar_active_slug", null);
        appbarActiveTitle = savedInstanceState.getString("appbar_active_title", null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Switches the masthead if the day changed while the activity was in the background.
        updateMastheadForWeekday();

        // Load the URI link if it exists.
        if (fromExternal && externalPath != null) {
            // Finds the section by path. A drawer id named by the item is resolved in the given
            // package, otherwise the generic section id is used. getIdentifier returns 0 for an
            // unknown name, which onNavigationItemSelected's default case ignores.
            NavItem navItem = appConfig.findSection(externalPath);
            if (navItem != null) {
                int resId = navItem.id != null ? getResources().getIdentifier(navItem.id, "id",
                        "com.dorvinor.newspaper.ncmercury") : R.id.nav_item_section;
                onNavigationItemSelected(resId, navItem.title, -1, -1, navItem, true);
            }
            // Clearing both the flag and the intent extra keeps later resumes from reopening the
            // same link.
            fromExternal = false;
            getIntent().putExtra("from_external", false);
        }

        // Initialise the Nielsen SDK.
        NielsenTracker.getInstance(getApplicationContext()).initSdk(
                getString(R.string.appid),
                getString(R.string.app_name),
                ArticleHelper.getAppVersion(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the bottom navigation selection, or the drawer selection when none is selected.
        if (bottomNavBar != null) {
            // -1 means no tab is selected. In that case the drawer's group and child are saved so
            // restorePendingNavigation can reselect the drawer item.
            int tabId = bottomNavBar.getSelectedPosition();
            outState.putInt("bottom_nav_position", tabId);
            if (tabId == -1 && navigationDrawer != null) {
                outState.putInt("nav_group_position", navigationDrawer.getGroupPosition());
                outState.putInt("nav_child_position", navigationDrawer.getChildPosition());
            }
        }

        // Save the toolbar title and button when not on the home layer.
        if (binding != null && fragmentLayer != 0) {
            outState.putString("toolbar_title", binding.getToolbarTitle());
            outState.putInt("toolbar_button_id", binding.getToolbarButtonId());
        }
        if (appBar != null) {
            outState.putBoolean("appbar_shadow", appBar.isSelected());
        }

        outState.putInt("home_tab_position", homeTabPosition);
        outState.putInt("fragment_layer", fragmentLayer);
        // Save the active section for Nielsen app metadata.
        if (activeSection != null) {
            outState.putString("appbar_active_slug", activeSection.slug);
            outState.putString("appbar_active_title", activeSection.title);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Clicks the toolbar edit button, which goes to onClick, but only while it is visible.
     */
    public void clickEditButton() {
        if (binding != null && binding.toolbarContent.editButton.getVisibility() == View.VISIBLE) {
            binding.toolbarContent.editButton.performClick();
        }
    }
}
