/*
 * Fetches a typed configuration as a JSON string over Retrofit, parses it with Gson, and keeps it
 * both in memory and in ConfigCache. When the request or the parse fails, it falls back to the
 * cached copy. A single shared instance is set up by init; fetchConfig then enqueues the request
 * with the instance itself as callback, and onResponse or onFailure settles the config and reports
 * to the weakly held listener. getConfig serves the in-memory value and reads the cache on first
 * use.
 */
package com.sylavel.api.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RemoteConfig<T> implements Callback<String> {

    /**
     * Shared across callers; getInstance creates it on the first call and ignores the context on
     * later calls.
     */
    private static RemoteConfig mInstance;

    private String projectId = "nca-dna-apps-android";
    private String configName;
    private String apiKey;
    private ConfigService service;
    private boolean debug;
    /**
     * Held weakly, so a listener with no other strong reference may be collected, and then it gets
     * no callback.
     */
    private WeakReference<ConfigCallback> listenerRef;
    private ConfigCache cache;
    private T config;
    private Class<T> configClass;
    private boolean fromCache;
    private String baseUrl;

    private RemoteConfig(Context context) {
        this.cache = new ConfigCache(context);
    }

    public static RemoteConfig getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new RemoteConfig(ctx);
        }
        return mInstance;
    }

    private void notifyListener(Exception e) {
        if(listenerRef == null) {
            return;
        }

        ConfigCallback listener = listenerRef.get();
        // Success is reported whenever any config is held, even after a failed request, so an
        // older or cached value counts as success; onError gets e only when no config exists.
        if(listener != null && config != null) {
            listener.onSuccess(config);
        } else if (listener != null){
            listener.onError(e);
        }
    }

    private void cacheConfig(T config) {
        if (cache != null) {
            cache.saveConfig(config);
        }
    }

    private void createService() {
        // Without a base URL, the host is the project id with a -dev or -prod suffix, chosen by
        // debug, on the hosting domain. The service is built once and reused until setBaseUrl
        // clears it.
        service =  new Retrofit.Builder()
                .baseUrl(baseUrl != null ? baseUrl : String.format("https://%1$s-%2$s.firebaseapp.com", projectId, (debug) ? "dev" : "prod"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build().create(ConfigService.class);
    }

    private ConfigService getService() {
        if(service == null) {
            createService();
        }
        return service;
    }

    private void loadFromCache() {
        if (cache != null) {
            T cachedConfig = (T) cache.loadConfig(configClass);
            if (cachedConfig != null) {
                config = cachedConfig;
                fromCache = true;
            }
        }
    }

    private void clearCache() {
        if (cache != null) {
            cache.clearConfig();
        }
    }

    /**
     * Points the fetch at another host than the project's; the next fetch builds its service
     * against it.
     */
    public void setBaseUrl(String url) {
        baseUrl = url;
        service = null;
    }

    public T getConfig(Class<T> clazz) {
        // The cache is read only while nothing is in memory, so once a config is held, clazz is no
        // longer consulted.
        if(config == null) {
            configClass = clazz;
            loadFromCache();
        }
        return config;
    }

    public void reset() {
        config = null;
        clearCache();
    }

    public void init(Context context, String project, boolean debug, String key) {
        // The resource must be non-empty, or init throws before changing any state.
        String configNamePrefix = context.getString(R.string.app_config_file_name_prefix);
        if (TextUtils.isEmpty(configNamePrefix))
            throw new IllegalArgumentException("app module should define 'R.string.app_config_file_name_prefix' in its string resource file.");

        if (project != null)
            this.projectId = project;

        this.debug = debug;
        this.apiKey = key;
        // For a prefix "app", debug gives the name "app_debug"; otherwise the name is "app".
        this.configName = debug ? configNamePrefix.concat("_debug") : configNamePrefix;
    }

    public void initDefaultProject(Context context, boolean debug, String key) {
        init(context, null, debug, key);
    }

    public void fetchConfig(Class<T> clazz, ConfigCallback listener) {
        // configName is set only by init, so this stops a fetch that comes before it.
        if (this.configName == null)
            throw new IllegalStateException("You need to call init() before fetching the config.");

        listenerRef = new WeakReference<>(listener);
        configClass = clazz;
        // The call runs asynchronously, and this object receives the result.
        getService().fetchConfig(apiKey, configName).enqueue(this);
    }

    public void setConfig(T config) {
        this.config = config;
        cacheConfig(this.config);
    }

    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        loadFromCache();
        notifyListener(new Exception(t));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        T parsed = null;
        if (response.isSuccessful() && response.body() != null) {
            try {
                parsed = new Gson().fromJson(response.body(), configClass);
            } catch (JsonParseException ignored) {
                // An unreadable body is treated like an empty one.
            }
        }
        if (parsed != null) {
            config = parsed;
            cacheConfig(config);
            fromCache = false;
        } else {
            // A failed, empty or unparseable response falls back to the cache; if the cache is
            // also empty, any config held from before stays.
            loadFromCache();
        }

        // With no config from the response, the cache or earlier, the listener gets onError with
        // this exception.
        Exception e = config == null ? new NullPointerException("Response is null") : null;
        notifyListener(e);
    }
}
