// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: the device's registration (device id, contact key, tags), kept on the device per app id.
package com.salesforce.marketingcloud.registration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class RegistrationManager implements com.salesforce.marketingcloud.j.c {
    private final SharedPreferences store;

    public RegistrationManager(Context context, String appId) {
        store = context.getSharedPreferences("marketingcloud_registration_" + appId, Context.MODE_PRIVATE);
        if (!store.contains("device_id")) {
            store.edit().putString("device_id", UUID.randomUUID().toString()).commit();
        }
    }

    public Set<String> getTags() {
        return new HashSet<>(store.getStringSet("tags", new HashSet<>()));
    }

    /** The device id. */
    public String c() {
        return store.getString("device_id", null);
    }

    /** The contact key, null until one is set. */
    public String d() {
        return store.getString("contact_key", null);
    }

    @Override
    public a_2 e() {
        return new Editor();
    }

    private final class Editor implements a_2 {
        private final Set<String> tags = getTags();
        private String contactKey = d();

        @Override
        public a_2 a(String contactKey) {
            this.contactKey = contactKey;
            return this;
        }

        @Override
        public a_2 a(String[] tags) {
            this.tags.addAll(Arrays.asList(tags));
            return this;
        }

        @Override
        public a_2 a(Set<String> tags) {
            this.tags.addAll(tags);
            return this;
        }

        @Override
        public a_2 b(String... tags) {
            this.tags.removeAll(Arrays.asList(tags));
            return this;
        }

        @Override
        public boolean a() {
            // Commit only writes the tags and contact key into the local preferences and reports
            // whether that write succeeded; the Marketing Cloud SDK's commit also sends the
            // changed registration to its servers.
            return store.edit().putStringSet("tags", tags).putString("contact_key", contactKey).commit();
        }
    }
}
