/*
 * Checks, under Robolectric against StandInServer, how section lists come out of the remote app
 * config once the environment's section config is merged into it. setUp starts the server and
 * drops the static preferences handle. It also clears the RemoteConfig singleton through
 * reflection, then points a new instance at the server. Each test calls
 * loadConfigsAsTheSplashDoes, which starts both fetches and runs the main looper until both
 * answers are in. It then applies the parsed SectionGroups to the AppConfig before SectionConfigs
 * or the resources are read. The section and slugs helpers convert between slugs and NavItem
 * lists.
 */
package com.sylavel.handset.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.sylavel.api.config.ConfigCallback;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.R;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.model.SectionGroups;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SectionConfigsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppConfig appConfig;
    private String sectionConfig;
    private ConfigCallback<AppConfig> listener;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // A new process: the preferences and the remote config are opened afresh.
        PreferenceHelper.prefs = null;
        Field instance = RemoteConfig.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Set after the reset, so the instance getInstance builds here fetches from StandInServer.
        RemoteConfig.getInstance(context).setBaseUrl(StandInServer.BASE_URL + "appconfig/");
    }

    @Test
    public void myNewsShowsLockedSectionsFirstThenTheChosenTopicsInTheirOrder() {
        loadConfigsAsTheSplashDoes();

        // No topics are saved yet, so loadSections gives null.
        assertNull(SectionConfigs.loadSections(context));
        // Nothing chosen yet: the default My News sections.
        assertEquals(Arrays.asList("news", "sport"), slugs(SectionConfigs.loadUserSections(context)));

        PreferenceHelper.setMyTopics(context, Arrays.asList(section("business"), section("sport")));
        // The locked news section comes first, then business and sport in the order they were
        // saved.
        assertEquals(Arrays.asList("news", "business", "sport"), slugs(SectionConfigs.loadSections(context)));
        // The locked section is not offered for hiding: the News group keeps only Business.
        assertEquals(Arrays.asList("business"), slugs(SectionConfigs.loadCachedSections(context).get(0).items));
    }

    @Test
    public void theEnvironmentIndexPicksTheEndpoints() {
        // Saved with commit before the configs load, because the URL prefix is looked up at the
        // getEnvMode index while the URL is built.
        context.getSharedPreferences(context.getString(R.string.shared_preferences_name), 0)
                .edit().putInt("env_mode", 1).commit();

        loadConfigsAsTheSplashDoes();

        assertTrue(sectionConfig.contains("\"test\""));
        assertTrue(context.getResources().getStringArray(R.array.comment_endpoints)[PreferenceHelper.getEnvMode(context)]
                .contains("/sit/"));
    }

    /** The remote config, then the section config of the environment merged into it. */
    private void loadConfigsAsTheSplashDoes() {
        RemoteConfig config = RemoteConfig.getInstance(context);
        config.initDefaultProject(context, false, "4.0.0");
        // RemoteConfig holds its listener weakly, as the splash screen (the listener) outlives the fetch
        listener = new ConfigCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig loaded) {
                appConfig = loaded;
            }

            // An error leaves appConfig null, so Wait.until below times out after 15 seconds.
            @Override
            public void onError(Exception e) {
            }
        };
        config.fetchConfig(AppConfig.class, listener);
        String url = String.format(context.getString(R.string.url_section_config),
                context.getResources().getStringArray(R.array.tcog_config_url_prefix)[PreferenceHelper.getEnvMode(context)],
                AppConstants.CONFIG_VERSION, context.getString(R.string.section_config_file_name));
        // Runs alongside fetchConfig; the wait below checks both fields, so either answer may
        // arrive first.
        TcogService.loadStringContent(context, url, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // String.valueOf turns a null body into the text "null", which still ends the
                // wait.
                sectionConfig = String.valueOf(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Ends the wait; Gson then cannot parse this text as SectionGroups, so the test
                // errors at applyConfig instead of timing out.
                sectionConfig = "failed";
            }
        });
        Wait.until(() -> appConfig != null && sectionConfig != null);
        appConfig.applyConfig(new Gson().fromJson(sectionConfig, SectionGroups.class));
    }

    private static NavItem section(String slug) {
        NavItem item = new NavItem();
        item.slug = slug;
        return item;
    }

    private static List<String> slugs(List<NavItem> sections) {
        List<String> slugs = new ArrayList<>();
        for (NavItem section : sections) {
            slugs.add(section.slug);
        }
        return slugs;
    }
}
